import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 战斗类
 */
public final class Battle {

	public boolean visible = false;
	// 敌方角色
	public MySprite[] enemy;
	/**
	 * Holds the same positions as enemy. It supplies the id passed to addOnePet on capture.
	 */
	private short[] enemyId;
	// 己方角色
	public MySprite[] roles;
	// 宠物
	public PetData[] petroles;
	// 可以使用的物品
	public short[][] canUsedItems;
	// 判断是否开始回合，或者继续播放技能效果
	boolean rolePlayEnd = false;
	// 判断技能效果是否播放完成
	boolean skillEffectsEnd = false;
	// 判断失血播放是否完成
	boolean lostBloodEnd = false;
	// 判断是否是暴击
	boolean inCrit = false;
	// 是否是多重攻击
	public boolean inDuoBattle;
	// 是否已计算行动结果
	boolean haveDoActNumber = false;
	boolean isNoAtk = false;
	public byte roleIndex;
	// 判断该行动是否已经显示名字
	boolean haveDisp;
	/** 显示防御图片 */
	public boolean isDef;
	String info;
	short showInfoCounter = 0;
	boolean showInfo = false;
	byte[] beatBack;
	boolean canBeatBack;
	// 战斗类型 1普战 3PK战斗
	byte battleType;
	// 是否掉血
	boolean isDrawBlood;
	// 用于显示失血的数字
	public byte[][] headNum;
	/*
	 * playerNextAct玩家的操作 0直接攻击 1使用法术 2使用道具 3防御 4捕捉
	 */


	/**
	 * 绘制角色的指令起始动画
	 */

	private void drawPlayerActEffect(Graphics g) {
		if (!visible ) return;
		if(isNoAtk) return;
		// Only one alert is shown per action, because haveDisp is set. Skill name comes before
		// defence, and defence before multi-attack.
		if (roles[roleIndex] != null
				&& roles[roleIndex].playerNextAct == 1 && !haveDisp) {
			String skillName = Skill.skillLib[GameData.getSkillSite(roles[roleIndex].tmpBattleSkill[roles[roleIndex].choosedSkill])];
			SceneCanvas.self.game.battle.showAlert(skillName, 10);
			haveDisp = true;
		} else if (roles[roleIndex] != null
				&& roles[roleIndex].playerNextAct == 3
				&& !haveDisp) {
			SceneCanvas.self.game.battle.showAlert("防御", 10);
			isDef = true;
			haveDisp = true;
		} else if (roles[roleIndex] != null && inDuoBattle && !haveDisp) {
			SceneCanvas.self.game.battle.showAlert("多重攻击", 10);
			haveDisp = true;
		}
		// Results are worked out only when statusData[3] of the acting role is positive. They wait
		// until the skill effect has finished playing.
		if (roles[roleIndex] != null && roles[roleIndex].statusData[3] > 0) {
			if (rolePlayEnd && !skillEffectsEnd) drawEffect(g, roles[roleIndex].targetIndex);
			if (headNum != null && !haveDoActNumber
					&& skillEffectsEnd) {
				if (roles[roleIndex].playerNextAct == 0) {
					// 直接攻击
					if (battleType == 1) {
						for (int i = 0; i < roles[roleIndex].targetIndex.length; i++) {// 遍历攻击对象
							// 闪避成功
							if (enemy[roles[roleIndex].targetIndex[i] - 10].PETRUFY_TURN[0] <= 0
									&& enemy[roles[roleIndex].targetIndex[i] - 10].SLEEP_TURN <= 0
									&& !judgeCanDodge(roles[roleIndex], enemy[roles[roleIndex].targetIndex[i] - 10], 0)) {
								// Petrified or sleeping enemies never dodge. A dodge also cancels
								// any pending counter.
								enemy[roles[roleIndex].targetIndex[i] - 10].dodgeSuccess = true;
								if (canBeatBack) {
									canBeatBack = false;
									beatBack = null;
								}
								// 闪避不成功
							} else {
								// 当前攻击对象与攻击者的气势之差
								int oneNum = getTowStutasDiff(
										roles[roleIndex],
										enemy[roles[roleIndex].targetIndex[i] - 10]);
								// The gap in momentum becomes a percentage multiplier. With no
								// gap, attack is doubled: tempAtk 50 gives 50*200/100 = 100, minus
								// tempDef, plus the random offset.
								oneNum += 200;
								int offset = MyTools.getRandNum(0, 5);
								int atkNum = 0;
								// Dividing by the summed special and inlay values is guarded by
								// the check above being positive. Example: 20 gives 100/20+10 =
								// 15, so atkNum is 15% of tempAtk, with integer division
								// throughout.
								if (roles[roleIndex].equip[0] != null
										&& roles[roleIndex].equip[0].special_AtkNum
										+ roles[roleIndex].equip[0].xqAddEquipAtkNum > 0)
									atkNum = roles[roleIndex].tempAtk
											* (100 / (roles[roleIndex].equip[0].special_AtkNum
													+ roles[roleIndex].equip[0].xqAddEquipAtkNum) + 10)
											/ 100;
								else
									atkNum = roles[roleIndex].tempAtk;
								// 暴击判断
								if (inCrit) {
									atkNum *= 2;
								}
								// The order is fixed. The crit doubling is already in atkNum, then
								// defence is subtracted, then the triple split, the counter
								// halving and the defend divisor. The clamp to 1 comes last, so
								// every hit that is not dodged costs at least one point.
								atkNum = atkNum
										* oneNum
										/ 100
										- enemy[roles[roleIndex].targetIndex[i] - 10].tempDef
										+ offset;
								// 多重伤害
								if (inDuoBattle) {
									atkNum = atkNum / 3;
								}
								// A counter set by an earlier target halves this hit and is used
								// up, so only one later target is affected.
								if (canBeatBack) {
									atkNum = atkNum / 2;
									canBeatBack = false;
									beatBack = null;
								}

								// 当前攻击对象处于防御状态
								if (enemy[roles[roleIndex].targetIndex[i] - 10].defStatus)
									atkNum = atkNum / 5;
								if (atkNum < 1)
									atkNum = 1; // 至少一滴血
								enemy[roles[roleIndex].targetIndex[i] - 10].hpLast -= atkNum;

								// 判断被攻击的敌人是否反击
								if (!canBeatBack
										&& roles[roleIndex].duoCheng[0] == 0
										&& enemy[roles[roleIndex].targetIndex[i] - 10].MESS_TURN == 0
										&& enemy[roles[roleIndex].targetIndex[i] - 10].SLEEP_TURN == 0
										&& enemy[roles[roleIndex].targetIndex[i] - 10].PETRUFY_TURN[0] == 0
										&& enemy[roles[roleIndex].targetIndex[i] - 10].duoCheng[0] == 0) {
									// Skills 188, 187 and 186 give a 50, 40 and 30 percent counter
									// chance, each rolled separately. beatBack is rebuilt from
									// null on every success, so it only ever holds {attacked
									// target, attacker roleIndex}.
									for (int j = 0; enemy[roles[roleIndex].targetIndex[i] - 10].battleSkillIndex != null
											&& j < enemy[roles[roleIndex].targetIndex[i] - 10].battleSkillIndex.length; j++) {
										int tmpN = 0;
										if (enemy[roles[roleIndex].targetIndex[i] - 10].battleSkillIndex[j] == 188)
											tmpN = 50;
										else if (enemy[roles[roleIndex].targetIndex[i] - 10].battleSkillIndex[j] == 187)
											tmpN = 40;
										else if (enemy[roles[roleIndex].targetIndex[i] - 10].battleSkillIndex[j] == 186)
											tmpN = 30;
										int tmpRand = MyTools.getRandNum(1,
												100);
										if (tmpN > 0 && tmpN > tmpRand) {
											canBeatBack = true;
											beatBack = null;
											beatBack = Tools.addToByteArr(
													beatBack,
													roles[roleIndex].targetIndex[i]);
											beatBack = Tools.addToByteArr(
													beatBack, roleIndex);
										}
									}
								}

							}
						}

						// ----------------------------计算完了角色普通攻击的伤害就判断装备效果

						if (roles[roleIndex].equip[0] != null) {
							Equip.readEquipData();
							int tmpRecord = -1;
							for (int j = 0; j < Equip.equipId.length; j++) {
								if (Equip.equipId[j] == roles[roleIndex].equip[0].id) {
									tmpRecord = j;
									break;
								}
							}
							if (tmpRecord >= 0) {
								if (Equip.equipType[tmpRecord] == 5) {
									int tempId = 0;
									// targetIndex values of 10 and above address enemy[value-10].
									// Subtracting 11 or 9 picks the neighbours on either side of
									// the first target.
									tempId = roles[roleIndex].targetIndex[0] - 11; // 减10到一团敌人中的数据，在减1得到左边的一个
									
									
									if (enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1]-enemy[roles[roleIndex].targetIndex[0] - 10].hpLast>0) {
										// Splash damage is a third of what the first target lost
										// (enemyData[1] minus hpLast), at least 1. Example: 40
										// lost gives 13 to each living, visible neighbour.
										int tmpXie = (enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1]-enemy[roles[roleIndex].targetIndex[0] - 10].hpLast)/3;
										if (tmpXie < 1) {
											tmpXie = 1;
										}
										if (tempId >= 0 && enemy[tempId].enemyData[1] > 0&& enemy[tempId].visible) {
											// Neighbours that are hit are appended to targetIndex
											// so that later display covers them too.
											roles[roleIndex].targetIndex = Tools.addToByteArr(roles[roleIndex].targetIndex, tempId + 10);
											enemy[tempId].hpLast -= tmpXie;
										}
										tempId = roles[roleIndex].targetIndex[0] - 9;// 减10到一团敌人中的数据，在加1得到右边的一个
										if (tempId <= enemy.length - 1&& enemy[tempId].enemyData[1] > 0&& enemy[tempId].visible) {
											roles[roleIndex].targetIndex = 	Tools.addToByteArr(roles[roleIndex].targetIndex, tempId + 10);
											enemy[tempId].hpLast -= tmpXie;
										}
									}
								}
							}
						}
					} else if (battleType == 3) {
						// 闪避成功
						if (roles[roles[roleIndex].targetIndex[0]].PETRUFY_TURN[0] <= 0
								 && roles[roles[roleIndex].targetIndex[0]].SLEEP_TURN <= 0
								&& !judgeCanDodge(roles[roleIndex],roles[roles[roleIndex].targetIndex[0]], 0)) {
							roles[roles[roleIndex].targetIndex[0]].dodgeSuccess = true;
						} else {
							// 闪避不成功 当前攻击对象与攻击者的气势之差
							int oneNum = getTowStutasDiff(roles[roleIndex],roles[roles[roleIndex].targetIndex[0]]);
							oneNum += 200;
							int offset = MyTools.getRandNum(0, 5);
							int atkNum = roles[roleIndex].tempAtk*oneNum/100 - roles[roles[roleIndex].targetIndex[0]].tempDef + offset;
							if (roles[roles[roleIndex].targetIndex[0]].defStatus) {
								atkNum = atkNum / 5;
							}
							if (atkNum < 1)
								atkNum = 1; // 至少一滴血
							manageBfEffect(roleIndex, roles[roleIndex].targetIndex[0], atkNum, true);
						}
					}
					// 使用法术动画
				} else if (roles[roleIndex].playerNextAct == 1) {
					int tmpIndex = GameData.getSkillSite(roles[roleIndex].tmpBattleSkill[roles[roleIndex].choosedSkill]);
					// 所耗MP
					short totalLostMP = Skill.skillMP[tmpIndex];
					// The skill takes effect only when statusData[5] covers its MP cost. The
					// counter check below runs either way.
					if (roles[roleIndex].statusData[5] >= totalLostMP) {
						useSkill(roles[roleIndex].tmpBattleSkill[roles[roleIndex].choosedSkill]);
					} 
					
					if (roles[roleIndex] != null) {
						int temRecoad = -1;
						int i = 0;
						// There is no break, so if skill ids repeat, the last match is used.
						for ( i = 0; i < Skill.skillId.length; i++) {
							if (Skill.skillId[i] == roles[roleIndex].tmpBattleSkill[roles[roleIndex].choosedSkill]) {
								temRecoad = i;
							}
						}
						if (Skill.skillBeatBack[temRecoad] == 2&& !canBeatBack) {
							// 判断被攻击的敌人是否反击
							if (roles[roleIndex].duoCheng[0] == 0) {
								for (i = 0; i < roles[roleIndex].targetIndex.length; i++) {
									// 目标为怪物且已受伤
									if (roles[roleIndex].targetIndex[i] >= 10 
											&& enemy[roles[roleIndex].targetIndex[i]- 10].enemyData[1]
													> enemy[roles[roleIndex].targetIndex[i]- 10].hpLast) {
										if (enemy[roles[roleIndex].targetIndex[i] - 10].MESS_TURN == 0
												&& enemy[roles[roleIndex].targetIndex[i] - 10].SLEEP_TURN == 0
												&& enemy[roles[roleIndex].targetIndex[i] - 10].PETRUFY_TURN[0] == 0
												&& enemy[roles[roleIndex].targetIndex[i] - 10].duoCheng[0] == 0) {
											for (int j = 0; enemy[roles[roleIndex].targetIndex[i] - 10].battleSkillIndex != null&& j < enemy[roles[roleIndex].targetIndex[i] - 10].battleSkillIndex.length; j++) {
												int tmpN = 0;
												if (enemy[roles[roleIndex].targetIndex[i] - 10].battleSkillIndex[j] == 188)
													tmpN = 50;
												else if (enemy[roles[roleIndex].targetIndex[i] - 10].battleSkillIndex[j] == 187)
													tmpN = 40;
												else if (enemy[roles[roleIndex].targetIndex[i] - 10].battleSkillIndex[j] == 186)
													tmpN = 30;
												int tmpRand = MyTools.getRandNum(1, 100);
												if (tmpN > 0 && tmpN > tmpRand) {
													canBeatBack = true;
													beatBack = null;
													beatBack = Tools.addToByteArr(beatBack,roles[roleIndex].targetIndex[i]);
													beatBack = Tools.addToByteArr(beatBack, roleIndex);
													break;
												}
											}
										}
										if (canBeatBack) {
											break;
										}

									}
								}
							}
						}
					}
				} else if (roles[roleIndex].playerNextAct == 2) {
					if (roles[roleIndex].targetIndex[0] < 10) {
						// 有效物品数目 > 0
						if (canUsedItems != null
								&& roles[roleIndex].choosedItem < canUsedItems.length
								&& canUsedItems[roles[roleIndex].choosedItem][1] > 0) {
							Vector vc = new Vector(1, 1);
							for (int i = 0; roles[roleIndex].targetIndex != null
									&& i < roles[roleIndex].targetIndex.length; i++)
								vc.addElement(roles[roles[roleIndex].targetIndex[i]]);
								if (vc.size() > 0) {
									MySprite[] sprites = new MySprite[vc
											.size()];
									vc.copyInto(sprites);
									GameData.useItem(sprites, canUsedItems[roles[roleIndex].choosedItem][0]);
								}
						}

						// The chosen item is reset after every item action, whether or not
						// anything was used.
						roles[roleIndex].choosedItem = 0;
					} else if (roles[roleIndex].targetIndex[0] >= 10) {
						if (canUsedItems != null && roles[roleIndex].choosedItem < canUsedItems.length) {
							short s = canUsedItems[roles[roleIndex].choosedItem][1];
						}
						roles[roleIndex].choosedItem = 0;
					}

				} else if (roles[roleIndex].playerNextAct == 4) {
					boolean catchSuccess = false;
					int RandInt = MyTools.getRandInt(1, 100);
				
						int successNum = enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[6]
								/ ( enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1]* enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[7]) * 10;
						if(enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[6]/ enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1] >=3)
							successNum += roles[0].statusData[10] / 10 ;
						if (!Message.expCenh && GameData.teamRoles[GameData.firstRoleIndex].statusData[0] < enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[0]- 9) {
						}
						successNum = 100 ;
					if (Config.alowDebug) {
						System.out.println("星值 "
								+ enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[7]);
						System.out.println("血量 "
								+ enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1]
								+ "/"
								+ enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[6]);
						System.out.println("抓捕的成功概率为 " + successNum + "%");
					}
					if (RandInt < successNum) {
						// A capture draws no damage numbers.
						catchSuccess = true;
						isDrawBlood = false;
					}
					if (catchSuccess) {
						PetData.addOnePet(
								enemyId[roles[roleIndex].targetIndex[0] - 10],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[0],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[2],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[3],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[4],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[9],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[10],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[11],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[12],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[13],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[6],
								 enemy[roles[roleIndex].targetIndex[0] - 10].enemy_flash);
						// A captured enemy gets enemyData[8] = 1 and zero HP. The pet list is
						// rebuilt so the new pet is included.
						enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[8] = 1;
						info = "捕捉成功";
						showInfoCounter = 10;
						showInfo = true;
						 enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1] = 0;
						 enemy[roles[roleIndex].targetIndex[0] - 10].hpLast = 0;
						petroles = null;
						petroles = GameData.getBattlePet();
					} else {
						info = "捕捉失败";
						showInfoCounter = 10;
						showInfo = true;
					}
				} else if (roles[roleIndex].playerNextAct == 3) {
					// Defending deals no damage, so no blood numbers are drawn.
					isDrawBlood = false;
					roles[roleIndex].defStatus = true;
				}
				// Set once the results are applied, so later frames only draw the numbers and do
				// not deal damage again.
				haveDoActNumber = true;
			}
		}
		// When no damage numbers are drawn, the blood phase is marked finished at once so the turn
		// can move on.
		if (skillEffectsEnd && haveDoActNumber) {
			if (isDrawBlood) drawHeadNum(g, 1);
			else lostBloodEnd = true;
		}
	}

	/**
	 * Shows at most one effect from each of three groups. Within a group, the first effect with
	 * turns left wins, followed by its remaining turns.
	 */
	private String getStringRoleBf(MySprite sprite) {
		StringBuffer buffString = new StringBuffer();
		if (sprite.SHOUHU_TURN > 0)
			buffString.append("守护" + (int) sprite.SHOUHU_TURN);
		else if (sprite.JIN_TURN > 0)
			buffString.append("镜" + (int) sprite.JIN_TURN);
		else if (sprite.LIGHT_TURN > 0)
			buffString.append("光" + (int) sprite.LIGHT_TURN);
		if (sprite.EARTH_TURN[0] > 0)
			buffString.append("大地" + (int) sprite.EARTH_TURN[0]);
		else if (sprite.SEA_TURN[0] > 0)
			buffString.append("大海" + (int) sprite.SEA_TURN[0]);
		else if (sprite.FIRE_TURN[0] > 0)
			buffString.append("火炎" + (int) sprite.FIRE_TURN[0]);
		else if (sprite.WIND_TURN[0] > 0)
			buffString.append("疾风" + (int) sprite.WIND_TURN[0]);
		else if (sprite.DIJIN_TURN > 0)
			buffString.append("地精" + (int) sprite.DIJIN_TURN);
		else if (sprite.FENGJIN_TURN > 0)
			buffString.append("风精" + (int) sprite.FENGJIN_TURN);
		else if (sprite.HUOJIN_TURN > 0)
			buffString.append("火精" + (int) sprite.HUOJIN_TURN);
		else if (sprite.SHUIJIN_TURN > 0)
			buffString.append("水精" + (int) sprite.SHUIJIN_TURN);
		if (sprite.weakNess_TURN[0] > 0)
			buffString.append("虚弱" + (int) sprite.weakNess_TURN[0]);
		else if (sprite.SILENCE_TURN > 0)
			buffString.append("沉默" + (int) sprite.SILENCE_TURN);
		else if (sprite.DRUNK_TURN[0] > 0)
			buffString.append("醉酒" + (int) sprite.DRUNK_TURN[0]);
		return buffString.toString();
	}

	
}
