import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Battle {
	public static int winorend = 0;
	public Animate battleEffectAni;
	Image chenMo;
	Image dadi;
	Image dahai;
	Image didef;
	int drawBloodIndex;
	public byte[][] effectStep;
	public MySprite[] enemy;
	private short[] enemyId;
	public short[] enemys;
	Image fenMove;
	Image guang;
	public byte[][] headNum;
	Image huoAtk;
	Image huoyan;
	public boolean isDef;
	Image jifen;
	Image jin;
	private Image redNumber;
	short[] roleX;
	short[] roleY;
	public MySprite[] roles;
	Image shouFu;
	Image shuiHp;
	Image xuruo;
	Image zjiao;
	short[] enemyX = null;
	short[] enemyY = null;
	boolean skillEffectsEnd = false;
	boolean lostBloodEnd = false;
	boolean dispEnd = false;
	Animate[] effectArr = null;

	/**
	 * Status icons sit in up to three slots 15 px apart, one icon per group. The first group is
	 * guard, jin or light; the second is the element states; the third is weakness, silence or
	 * drunk. Within a group, the else-if order decides which single icon shows.
	 */
	private void drawAllRoleState(Graphics g, MySprite role, int type) {
		int tpX;
		int tpY;
		if (type == 0) {
			// Type 0 places the icons 30 px left of the sprite and 16 px above the screen bottom.
			// Any other type uses a fixed spot at (2, 22).
			tpX = role.battleSelfAni.xPosition - 30;
			tpY = Config.screenSize[1] - 0x10;
		} else {
			tpX = 2;
			tpY = 0x16;
		}
		boolean jinFlag = false;
		boolean levelTwo = false;
		// The whole block is skipped while dadi is null, so no icons are drawn until the images
		// are loaded.
		if (this.dadi != null) {
			int level = 0;
			if (role.SHOUHU_TURN > 0) {
				g.drawImage(this.shouFu, tpX, tpY, 20);
				// 0x14 is TOP|LEFT. The turn count goes 4 px inside the icon's corner.
				Tools.drawNumberImage(g, role.SHOUHU_TURN, tpX + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
				levelTwo = true;
			} else if (role.JIN_TURN > 0) {
				g.drawImage(this.jin, tpX, tpY, 20);
				Tools.drawNumberImage(g, role.JIN_TURN, tpX + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
				levelTwo = true;
			} else if (role.LIGHT_TURN > 0) {
				g.drawImage(this.guang, tpX, tpY, 20);
				Tools.drawNumberImage(g, role.LIGHT_TURN, tpX + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
				levelTwo = true;
			}
			if (levelTwo) {
				level = 1;
			}

			if (role.EARTH_TURN[0] > 0) {
				g.drawImage(this.dadi, tpX + (level * 0xf), tpY, 20);
				Tools.drawNumberImage(g, role.EARTH_TURN[0], tpX + (level * 0xf) + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
				jinFlag = true;
			} else if (role.SEA_TURN[0] > 0) {
				g.drawImage(this.dahai, tpX + (level * 0xf), tpY, 20);
				Tools.drawNumberImage(g, role.SEA_TURN[0], tpX + (level * 0xf) + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
				jinFlag = true;
			} else if (role.FIRE_TURN[0] > 0) {
				g.drawImage(this.huoyan, tpX + (0x0f * level), tpY, 20);
				Tools.drawNumberImage(g, role.FIRE_TURN[0], tpX + (level * 0xf) + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
				jinFlag = true;
			} else if (role.WIND_TURN[0] > 0) {
				g.drawImage(this.jifen, tpX + (level * 0xf), tpY, 20);
				Tools.drawNumberImage(g, role.WIND_TURN[0], tpX + (level * 0xf) + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
				jinFlag = true;
			} else if (role.DIJIN_TURN > 0) {
				g.drawImage(this.didef, tpX + (0x0f * level), tpY, 20);
				Tools.drawNumberImage(g, role.DIJIN_TURN, tpX + (level * 0xf) + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
				jinFlag = true;
			} else if (role.FENGJIN_TURN > 0) {
				g.drawImage(this.fenMove, tpX + (0x0f * level), tpY, 20);
				Tools.drawNumberImage(g, role.FENGJIN_TURN, tpX + (level * 0xf) + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
				jinFlag = true;
			} else if (role.HUOJIN_TURN > 0) {
				g.drawImage(this.huoAtk, tpX + (0x0f * level), tpY, 20);
				Tools.drawNumberImage(g, role.HUOJIN_TURN, tpX + (level * 0xf) + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
				jinFlag = true;
			} else if (role.SHUIJIN_TURN > 0) {
				g.drawImage(this.shuiHp, tpX + (0x0f * level), tpY, 20);
				Tools.drawNumberImage(g, role.SHUIJIN_TURN, tpX + (level * 0xf) + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
				jinFlag = true;
			}

			// The third group moves right one slot for each earlier group that drew. With a guard
			// icon and an earth icon, the weakness icon goes at tpX + 30; with neither, it goes at
			// tpX.
			if (levelTwo && jinFlag) {
				level = 2;
			} else if ((levelTwo && !jinFlag) || (!levelTwo && jinFlag)) {
				level = 1;
			}


			if (role.weakNess_TURN[0] > 0) {
				g.drawImage(this.xuruo, tpX + (level * 0xf), tpY, 20);
				Tools.drawNumberImage(g, role.weakNess_TURN[0], tpX + (level * 0xf) + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
			} else if (role.SILENCE_TURN > 0) {
				g.drawImage(this.chenMo, tpX + (0x0f * level), tpY, 20);
				Tools.drawNumberImage(g, role.SILENCE_TURN, tpX + (level * 0xf) + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
			} else if (role.DRUNK_TURN[0] > 0) {
				g.drawImage(this.zjiao, tpX + (0x0f * level), tpY, 20);
				Tools.drawNumberImage(g, role.DRUNK_TURN[0], tpX + (level * 0xf) + 4, tpY + 4, this.redNumber, 0x6, 0x7, 0x14);
			}
		}
	}


	/**
	 * Draws at most one looping status animation, chosen in the order drug, petrify, mess, sleep.
	 * If the chosen status has no animation loaded, nothing is drawn; the next status down is not
	 * tried.
	 */
	private void drawSpriteFour(Graphics g, MySprite s, int rORe) {
		int tpX;
		int tpY;
		if (rORe == 0) {
			tpX = s.bxPosition;
			// Lifting y by battleHeight puts the animation at the top of the sprite. rORe 0 reads
			// the role's battle position, any other value reads the enemy animation's position.
			tpY = s.byPosition - s.battleHeight;
		} else {
			tpY = (s.battleenemyAni.yPosition - s.battleHeight);
			tpX = s.battleenemyAni.xPosition;
		}

		if (s.DRUG_TURN[0] > 0) {
			if (s.duo != null) {
				s.duo.xPosition = (short) tpX;
				s.duo.yPosition = (short) tpY;
				s.duo.paint(g);
				// Advances one frame every third thread step, so the loop plays at a third of the
				// frame rate.
				if ((SceneCanvas.self.threadStep) % 3 == 0) {
					s.duo.nextFrame(true);
				}
				return;
			}
		} else if (s.PETRUFY_TURN[0] > 0) {
			if (s.sif != null) {
				s.sif.xPosition = (short) tpX;
				s.sif.yPosition = (short) tpY;
				s.sif.paint(g);
				if ((SceneCanvas.self.threadStep) % 3 == 0) {
					s.sif.nextFrame(true);
				}
				return;
			}
		} else if (s.MESS_TURN > 0) {
			if (s.hr != null) {
				s.hr.xPosition = (short) tpX;
				s.hr.yPosition = (short) tpY;
				s.hr.paint(g);
				if ((SceneCanvas.self.threadStep) % 3 == 0) {
					s.hr.nextFrame(true);
				}
				return;
			}
		} else if (s.SLEEP_TURN > 0) {
			if (s.sleep != null) {
				s.sleep.xPosition = (short) tpX;
				s.sleep.yPosition = (short) tpY;
				s.sleep.paint(g);
				if ((SceneCanvas.self.threadStep) % 3 == 0) {
					s.sleep.nextFrame(true);
				}
				return;
			}
		}
	}

	public void drawAllEnemy(Graphics g, MySprite[] enemys) {
		for (int i = 0; i < enemys.length; i++) {
			enemys[i].paint(g);
			// Enemies with hp above zero draw their flash and status overlay. The rest play their
			// disappear animation while still visible.
			if (enemys[i].enemyData[1] > 0) {
				if (enemys[i].enemy_flash) {
					// this.enemy is indexed with the same i as enemys, so it must be at least as
					// long.
					if (this.enemy[i].flashAv != null) {
						this.enemy[i].flashAv.xPosition = this.enemy[i].xPosition;
						this.enemy[i].flashAv.yPosition = this.enemy[i].yPosition;
						this.enemy[i].flashAv.paint(g);
						this.enemy[i].flashAv.nextFrame(true);
					}
				}
				drawSpriteFour(g, enemys[i], 1);

			} else {
				if (enemys[i].visible) {
					if (enemys[i].drawEnemyDisp(g, enemys[i], this.enemyId[i])) {
						this.dispEnd = false;
					}
				}
			}

			if (enemys[i].enemyShow) {
				drawEnemyShow(g, enemys[i]);
			}
		}
	}

	public void drawEnemyShow(Graphics g, MySprite enemy) {
		if (enemy.enemyDisp != null&&enemy.enemyShow) {
			enemy.enemyDisp.setAct(0);
			enemy.enemyDisp.xPosition = enemy.xPosition;
			enemy.enemyDisp.yPosition = enemy.yPosition;
			enemy.enemyDisp.paint(g);
			enemy.enemyDisp.nextFrame(false);
			// Action 0 plays once. On its last frame the enemy becomes visible and the show ends.
			if (enemy.enemyDisp.getFrame() >= (enemy.enemyDisp.getFrameLength(0) - 1)) {
				enemy.visible = true;
				enemy.battleenemyAni.visible=true;
				enemy.enemyShow = false;
				enemy.enemyDisp.visible=false;
			}
		}
	}

	/**
	 * Target codes below 10 are role indices; 10 and above are enemy index + 10, so 12 means
	 * enemy[2]. An empty tmpArr fails at tmpArr[0].
	 */
	private void drawEffect(Graphics g, byte[] tmpArr) {
		if ((this.battleEffectAni == null) && (this.effectArr == null)) {
			this.skillEffectsEnd = true;
		} else {
			int xPos = 100;
			int xPosOff = 0;
			int yPos = 100;
			int yPosOff = 0;
			if (this.effectStep == null) {
				xPos = 100;
				xPosOff = 0;
				yPos = 100;
				yPosOff = 0;
			} else if (this.effectStep != null) {

				xPos = this.effectStep[0][0];
				xPosOff = this.effectStep[0][1];
				yPos = this.effectStep[0][2];
				yPosOff = this.effectStep[0][3];
			}
			if (!this.skillEffectsEnd) {
				int toX;
				int toY;
				if (tmpArr.length > 1) {
					if (tmpArr.length != this.effectArr.length) {
						System.out.println("new的时候有问题");
					}
					for (int i = 0; i < tmpArr.length; i++) {
						if (tmpArr[i] < 10) {
							// The target blinks on every second thread step while the effect
							// plays, unless isDef is set or goodorbad is nonzero.
							if (!this.isDef && MyConfig.goodorbad == 0) {
								if (SceneCanvas.self.threadStep % 2 == 0) {
									this.roles[tmpArr[i]].battleSelfAni.visible = !this.roles[tmpArr[i]].battleSelfAni.visible;
								}
							}
							toX = this.roleX[tmpArr[i]];
							toY = this.roleY[tmpArr[i]];
						} else {
							if (!this.isDef && MyConfig.goodorbad == 0) {
								if (SceneCanvas.self.threadStep % 2 == 0) {
									this.enemy[tmpArr[i] - 10].battleenemyAni.visible = !this.enemy[tmpArr[i] - 10].battleenemyAni.visible;
								}
							}
							toX = this.enemyX[tmpArr[i] - 10];
							toY = this.enemyY[tmpArr[i] - 10];
						}
						// Position is the target scaled by a percent plus an offset. With toX 80,
						// xPos 50 and xPosOff 10, x = 40 + 10 = 50. The defaults 100 and 0 land
						// exactly on the target.
						this.effectArr[i].xPosition = (short) (((toX * xPos) / 100) + xPosOff);
						this.effectArr[i].yPosition = (short) (((toY * yPos) / 100) + yPosOff);
						this.effectArr[i].paint(g);
						if (this.effectArr[i].getFrame() >= (this.effectArr[i].getFrameLength(0) - 1)) {
							this.effectArr[i].setFrame(0);
							this.effectArr[i].visible = false;

							// Blinking may have left the target hidden, so it is made visible
							// again when its effect ends.
							if (tmpArr[i] >= 10) {
								this.enemy[tmpArr[i] - 10].battleenemyAni.visible = true;
							} else if (tmpArr[i] < 10) {
								this.roles[tmpArr[i]].battleSelfAni.visible = true;
							}

							// In the multi-target case, the first effect to reach its last frame
							// ends the whole skill.
							this.skillEffectsEnd = true;
						} else {
							this.effectArr[i].nextFrame(false);
						}
					}
				} else {
					if (tmpArr[0] >= 10) {
						if (!this.isDef && MyConfig.goodorbad == 0) {
							if (SceneCanvas.self.threadStep % 2 == 0) {
								this.enemy[tmpArr[0] - 10].battleenemyAni.visible = !this.enemy[tmpArr[0] - 10].battleenemyAni.visible;
							}
						}
						toX = this.enemyX[tmpArr[0] - 10];
						toY = this.enemyY[tmpArr[0] - 10];
					} else {
						if (!this.isDef && MyConfig.goodorbad == 0) {
							if (SceneCanvas.self.threadStep % 2 == 0) {
								this.roles[tmpArr[0]].battleSelfAni.visible = !this.roles[tmpArr[0]].battleSelfAni.visible;
							}
						}
						toX = this.roleX[tmpArr[0]];
						toY = this.roleY[tmpArr[0]];
					}
					this.battleEffectAni.xPosition = (short) (((toX * xPos) / 100) + xPosOff);
					this.battleEffectAni.yPosition = (short) (((toY * yPos) / 100) + yPosOff);
					this.battleEffectAni.paint(g);
					if ((this.battleEffectAni.getFrame()) >= (this.battleEffectAni.getFrameLength(0) - 1)) {
						this.battleEffectAni.setFrame(0);
						this.battleEffectAni.visible = false;

						this.skillEffectsEnd = true;
						if (tmpArr[0] >= 10) {
							this.enemy[tmpArr[0] - 10].battleenemyAni.visible = true;
						} else if (tmpArr[0] < 10) {
							this.roles[tmpArr[0]].battleSelfAni.visible = true;
						}

					} else {
						this.battleEffectAni.nextFrame(false);
					}
				}
			}
		}
	}

	private void drawHeadNum(Graphics g) {
		int i;
		if (!this.lostBloodEnd) {
			int yOff;
			int xOff;
			if ((this.headNum != null)) {
				yOff = this.headNum[this.drawBloodIndex][1];
				xOff = this.headNum[this.drawBloodIndex][1];
				for (int j = 0; j < this.enemy.length; j++) {
					if ((this.enemy[j].hpLast) < (this.enemy[j].enemyData[1])) {
						g.setColor(0xff0000);
						if (this.enemy[j].type == 0) {
							// The number is hpLast minus hp, so a drop from 50 to 30 shows "-20".
							// 33 is HCENTER|BOTTOM.
							g.drawString(String.valueOf((this.enemy[j].hpLast - this.enemy[j].enemyData[1])), this.enemyX[j], (this.enemyY[j] - this.enemy[j].roleImg.getHeight()) + yOff, 33);
						} else {
							Tools.drawFontWithShadow(g, String.valueOf((this.enemy[j].hpLast - this.enemy[j].enemyData[1])),
									this.enemyX[j] - xOff, (this.enemyY[j] - this.enemy[j].battleHeight) + yOff, 0xff0000,
									0xffffff, 33);
						}

					}
				}
				for (int j = 0; j < this.roles.length; j++) {

					if (this.roles[j] != null && (this.roles[j].hpLast) < (this.roles[j].statusData[3])) {
						g.setColor(0xff0000);
						Tools.drawFontWithShadow(g, String.valueOf((this.roles[j].hpLast - this.roles[j].statusData[3])),
								this.roleX[j] - xOff, (this.roleY[j] - this.roles[j].battleHeight) + yOff, 0xff0000,
								0xffffff, 33);
					}
				}
			}
		}
		// The headNum row advances every second thread step, which drives the number's rise.
		// headNum must be non-null here even when lostBloodEnd is already set.
		if (SceneCanvas.self.threadStep % 2 == 0) {
			this.drawBloodIndex++;
			if (this.drawBloodIndex > this.headNum.length - 1) {
				this.lostBloodEnd = true;
				int enemyTotalHP = 0;
				for (i = 0; i < this.enemy.length; i++) {
					// Pending hp is committed. Enemies at zero hp that are still shown get
					// dispCtEnd cleared, which starts their disappear animation.
					this.enemy[i].enemyData[1] = this.enemy[i].hpLast;
					if (this.enemy[i].enemyData[1] <= 0) {
						if (this.enemy[i].battleenemyAni != null) {
							if (this.enemy[i].battleenemyAni.visible) {
								this.enemy[i].enemyData[1] = 0;
								this.enemy[i].hpLast = 0;
								this.enemy[i].dispCtEnd = false;
							}
						}
					}
					if (this.enemy[i].visible) {
						enemyTotalHP += this.enemy[i].enemyData[1];
					}

				}
				// Only visible enemies count, so the battle is won once all of them are at zero.
				if (enemyTotalHP <= 0) {
					battleWin();
				} else {
					for (i = 0; i < this.roles.length; i++) {
						if (this.roles[i] != null) {
							this.roles[i].statusData[3] = this.roles[i].hpLast;
							this.roles[i].mpLast = this.roles[i].statusData[5];
						}
					}
					// When role 0 reaches zero hp, the battle is lost only when mustLose is set.
					// Otherwise the purchase board opens and winorend becomes 1.
					if (this.roles[0].statusData[3] == 0) {
						if (SceneCanvas.self.game.eventManager.mustLose) {
							battleLose();
						} else {
							Message.showSmsBoard("/bin/smsmenu.bin");
							SceneCanvas.self.game.smsBoard.smsBuy(0xc);
							Battle.winorend = 1;
						}
					}
				}
			}
		}
	}

}
