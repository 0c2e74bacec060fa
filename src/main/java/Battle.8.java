import javax.microedition.lcdui.Graphics;

public final class Battle {

	public MySprite[] roles = null;
	public MySprite[] enemy = null;
	public byte battleState = 0;
	/* 进行操作的玩家编号，敌方不用记录 */
	public byte roleIndex = 0;
	public byte enemyIndex = 0;
	public byte actStep = 0;

	public byte[] beatRoleIndex = null; // 打人目标编号,只记录玩家目标编号

	/* 显示提示信息 */
	String info = null;

	short showInfoCounter = 0;

	public boolean visible = false;
	boolean rolePlayEnd = false;
	boolean showInfo = false;
	boolean setZero = false;

	public boolean scripBattle = false;

	/**
	 * time counts showSimpleInfo calls while visible, not milliseconds.
	 */
	public void showAlert(String str, int time) {
		showInfo = true;
		info = str;
		showInfoCounter = (short) time;
	}

	public void showSimpleInfo(Graphics g) {
		if (visible && showInfo && info != null) {
			g.setColor(0xff0000);
			Tools.drawFontWithShadow(g, info, Config.screenSize[0] / 2, 30,
					0xff0000, 0xffffff, Graphics.TOP | Graphics.HCENTER);
			showInfoCounter--;
			if (showInfoCounter <= 0) {
				showInfo = false;
				info = null;
			}
		}
	}

	/* 绘制所有敌方图象 */
	private void drawEnemysBoby(Graphics g) {
		if (visible) {
			for (int i = 0; enemy != null && i < enemy.length; i++) {
				if (enemy[i] != null && enemy[i].type == 1) {
					// battleState 3 is the acting enemy's turn. It plays act 1 once; rolePlayEnd
					// marks the end when the second-to-last frame is reached.
					if (battleState == 3 && i == enemyIndex && !rolePlayEnd) {
						// haveDisp limits the counter alert to once per action. The role branch
						// below re-posts it every frame, which keeps its counter at 10.
						if (canBeatBack && !haveDisp) {
							SceneCanvas.self.game.battle.showAlert("反击", 10);
							haveDisp = true;
						}
						if (enemy[i].battleenemyAni != null) {
							enemy[enemyIndex].battleenemyAni.setAct(1);
							// setZero makes the rewind to frame 0 happen only at the start of an
							// action, not on every frame.
							if (enemy[enemyIndex].battleenemyAni.getFrame() != 0
									&& !setZero) {
								enemy[enemyIndex].battleenemyAni.setFrame(0);
								setZero = true;
							}
							// Animations advance only every third thread tick.
							if (SceneCanvas.self.threadStep % 3 == 0) {
								enemy[enemyIndex].battleenemyAni
										.nextFrame(false);
							}
							if (enemy[enemyIndex].battleenemyAni.getFrame() >= enemy[enemyIndex].battleenemyAni
									.getFrameLength(1) - 1) {
								rolePlayEnd = true;
								enemy[enemyIndex].battleenemyAni.prevAct(false);
							}
						}
					} else if (enemy[i].battleenemyAni != null) {
						drawEnemysStand(g, i);
						if (SceneCanvas.self.threadStep % 3 == 0
								&& enemy[i] != null
								&& enemy[i].type == 1) {
							enemy[i].battleenemyAni.nextFrame(true);
						}
					}
				
				}
			}
		}
	}

	/* 绘制所有玩家的图象 */
	private void drawPlayerBody(Graphics g) {
		if (visible) {
			// In state 4, living role 0 with a weapon takes a pose by equip type. Types 1 to 6 map
			// to acts 11, 13, 10, 9, 0, 12. Dead roles use act 2.
			if (battleState == 4) {
				for (int i = 0; i < roles.length; i++) {
					if (roles[i] != null) {
						if (roles[i].statusData[3] > 0) {
							if (i == 0 && roles[i].equip[0] != null) {
								int tmpRecoad = GameData
										.getEquipSite(roles[i].equip[0].id);
								int act = 0;

								if (Equip.equipType[tmpRecoad] == 1) {
									act = 11;
								} else if (Equip.equipType[tmpRecoad] == 2) {
									act = 13;
								} else if (Equip.equipType[tmpRecoad] == 3) {
									act = 10;
								} else if (Equip.equipType[tmpRecoad] == 4) {
									act = 9;
								} else if (Equip.equipType[tmpRecoad] == 5) {
									act = 0;
								} else if (Equip.equipType[tmpRecoad] == 6) {
									act = 12;
								}
								roles[i].battleSelfAni.setAct(act);
							}
						} else {
							roles[i].battleSelfAni.setAct(2);
						}

						if (SceneCanvas.self.threadStep % 3 == 0
								&& roles[i].type == 1) {
							roles[i].battleSelfAni.nextFrame(true);
						}
					}
				}
			} else {

				for (int i = 0; roles != null && i < roles.length; i++) {
					if (battleState == 2
							&& i == roleIndex && !rolePlayEnd) {
						// A negative actStep skips the action animation and ends the turn at once.
						if (actStep >= 0) {

							if (canBeatBack) {
								SceneCanvas.self.game.battle.showAlert("反击", 10);
							}

							int act = actStep;
							if (!scripBattle) {
								if (roleIndex == 0) {
									if (roles[roleIndex].playerNextAct == 0) {
										if (roles[roleIndex].equip[0] != null) {
											// The weapon attack act is equip type + 2, so type 1
											// gives act 3; unarmed gives act 6. A nonzero
											// playerNextAct keeps actStep as the act.
											act = Equip.equipType[roles[roleIndex].equip[0].id - 1] + 2;
										} else {
											act = 6;
										}
									}
								} else {
									act = 1;
								}
							} else {
								act = 1;
							}

							int freamLenght = roles[roleIndex].battleSelfAni
									.getFrameLength(act);
							roles[roleIndex].battleSelfAni.setAct(act);
							if (roles[roleIndex].battleSelfAni.getFrame() != 0
									&& !setZero) {
								roles[roleIndex].battleSelfAni.setFrame(0);
								setZero = true;
							}

							roles[i].xoff = 0;
							roles[i].yoff = 0;

							short[] battBox = roles[i].battleSelfAni
									.getBlockByActFrame(0, 0, 0);
							roles[i].battleHeight = battBox[3];
							battBox = null;
							short[] ss = battBox;

							if (SceneCanvas.self.threadStep % 3 == 0) {
								roles[roleIndex].battleSelfAni.nextFrame(false);
							}
							if (roles[roleIndex].battleSelfAni.getFrame() >= freamLenght - 1) {
								rolePlayEnd = true;
								drawPlayerStand(g, i);
							}
						} else {
							rolePlayEnd = true;
							drawPlayerStand(g, i);
						}
					} else {
						drawPlayerStand(g, i);
					}

				}
			}
		}
	}

	/* 绘制敌人站着的样子 */
	private void drawEnemysStand(Graphics g, int roleNum) {

		// Enemies whose enemyData[1] is not positive keep their current act and height.
		if (enemy[roleNum].enemyData[1] > 0) {
			enemy[roleNum].battleenemyAni.setAct(0);
			short[] battBox = enemy[roleNum].battleenemyAni
					.getBlockByActFrame(0, 0, 0);
			enemy[roleNum].battleHeight = battBox[3];
		}
	}

	/* 绘制玩家站着的样子 */
	private void drawPlayerStand(Graphics g, int roleNum) {
		// Dead roles are hidden. Living role 0 outside scripted battles gets its weapon pose, or
		// act 9 when unarmed; other roles use act 0.
		if (roles[roleNum] != null && roles[roleNum].statusData[3] > 0) {
			int act = 0;
			if (!scripBattle && roleNum == 0) {
				if (roles[roleNum].equip[0] != null) {
					int tmpRecoad = GameData.getEquipSite(roles[roleNum].equip[0].id);
					if (Equip.equipType[tmpRecoad] == 1) {
						act = 11;
					} else if (Equip.equipType[tmpRecoad] == 2) {
						act = 13;
					} else if (Equip.equipType[tmpRecoad] == 3) {
						act = 10;
					} else if (Equip.equipType[tmpRecoad] == 4) {
						act = 9;
					} else if (Equip.equipType[tmpRecoad] == 5) {
						act = 0;
					}else if (Equip.equipType[tmpRecoad] == 6) {
						act = 12;
					} 
				} else {
					act = 9;
				}
			}
			roles[roleNum].battleSelfAni.setAct(act);
			short[] battBox = roles[roleNum].battleSelfAni.getBlockByActFrame(0,
					0, 0);
			roles[roleNum].battleHeight = battBox[3];
			battBox = null;
			short[] ss = battBox;
			if (SceneCanvas.self.threadStep % 3 == 0
					&& roles[roleNum].type == 1) {
				roles[roleNum].battleSelfAni.nextFrame(true);
			}
		} else if (roles[roleNum] != null) {
			roles[roleNum].battleSelfAni.visible = false;
		}

	}
	

	boolean canBeatBack = false;
	boolean haveDisp = false;

	/**
	 * Attacker index below 10 selects roles[atkRole]; 10 and above selects enemy[atkRole - 10]. On
	 * the target, SHOUHU_TURN makes it dodge, JIN_TURN sends the damage back to the attacker,
	 * LIGHT_TURN turns the damage into healing, and otherwise hpLast drops by lostBlood.
	 */
	private void manageBfEffect(int atkRole, int passiveRole, int lostBlood,
			boolean judgeEquip) {

		boolean isLongAtk = false;

		if (judgeEquip && atkRole < 0
				&& roles[atkRole].equip[0] != null) {
			int tmpRecoad = -1;
			for (int j = 0; j < Equip.equipId.length; j++) {
				if (Equip.equipId[j] == roles[atkRole].equip[0].id) {
					tmpRecoad = j;
					break;
				}
			}
			// Equip types 5 and 6 count as long attacks. Under JIN_TURN, a long attack hurts the
			// defender instead of the attacker.
			if (Equip.equipType[tmpRecoad] == 5 || Equip.equipType[tmpRecoad] == 6) {
				isLongAtk = true;
			}

		}

		// With more than one role, a hit on role 0 goes to the first living ally with ZHONGQ[0] >
		// 0. The break means only one ally guards.
		if (roles.length > 1) {
			if (passiveRole == 0) {
				boolean haveZq = false;
				for (int i = 1; i < roles.length; i++) {
					if (roles[i] != null && roles[i].statusData[3] > 0
							&& roles[i].ZHONGQ[0] > 0) {
						if (roles[i].SHOUHU_TURN > 0) {
							roles[i].dodgeSuccess = true;
						} else if (roles[i].JIN_TURN > 0) {
							if (atkRole < 10) {
								if(isLongAtk){
									roles[i].hpLast -= lostBlood;
								}else{
									roles[atkRole].hpLast -= lostBlood;
								}
							} else {
								enemy[atkRole - 10].hpLast -= lostBlood;
							}
						} else if (roles[i].LIGHT_TURN > 0) {
							roles[passiveRole].hpLast += lostBlood;
						} else {
							// Guarded damage is cut by ZHONGQ[1] percent, with a floor of 1.
							// Example: 50 * (100 - 30) / 100 = 35, while 1 * 50 / 100 = 0 is
							// raised to 1. Multiplying first keeps the percentage from truncating
							// to 0.
							int tempXie = lostBlood
									* (100 - roles[i].ZHONGQ[1]) / 100;
							if (tempXie < 1) {
								tempXie = 1;
							}
							roles[i].hpLast -= tempXie;
						}

						// The attack is retargeted to the guarding ally, so later drawing and
						// damage use index i.
						if (atkRole < 10) {
							roles[atkRole].targetIndex[0] = (byte) i;
						} else {
							beatRoleIndex[0] = (byte) i;
						}
						haveZq = true;
						break;
					}
				}
				if (!haveZq) {

					if (roles[passiveRole].SHOUHU_TURN > 0) {

						roles[passiveRole].dodgeSuccess = true;
					} else if (roles[passiveRole].JIN_TURN > 0) {
						if (atkRole < 10) {
							if(isLongAtk){
								roles[passiveRole].hpLast -= lostBlood;
							}else{
								roles[atkRole].hpLast -= lostBlood;
							}
						} else {
							enemy[atkRole - 10].hpLast -= lostBlood;
						}
					} else if (roles[passiveRole].LIGHT_TURN > 0) {
						roles[passiveRole].hpLast += lostBlood;
					} else {
						roles[passiveRole].hpLast -= lostBlood;
					}
				}
			} else {
				if (roles[passiveRole].SHOUHU_TURN > 0) {

					roles[passiveRole].dodgeSuccess = true;
				} else if (roles[passiveRole].JIN_TURN > 0) {
					if (atkRole < 10) {
						if(isLongAtk){
							roles[passiveRole].hpLast -= lostBlood;
						}else{
							roles[atkRole].hpLast -= lostBlood;
						}
					} else {
						enemy[atkRole - 10].hpLast -= lostBlood;
					}
				} else if (roles[passiveRole].LIGHT_TURN > 0) {
					roles[passiveRole].hpLast += lostBlood;
				} else {
					roles[passiveRole].hpLast -= lostBlood;
				}
			}
		} else {
			if (roles[passiveRole].SHOUHU_TURN > 0) {

				roles[passiveRole].dodgeSuccess = true;
			} else if (roles[passiveRole].JIN_TURN > 0) {
				if (atkRole < 10) {
					if(isLongAtk){
						roles[passiveRole].hpLast -= lostBlood;
					}else{
						roles[atkRole].hpLast -= lostBlood;
					}
				} else {
					enemy[atkRole - 10].hpLast -= lostBlood;
				}
			} else if (roles[passiveRole].LIGHT_TURN > 0) {
				roles[passiveRole].hpLast += lostBlood;
			} else {
				roles[passiveRole].hpLast -= lostBlood;
			}
		}
	}
}
