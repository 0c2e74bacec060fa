import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Battle {
	public static final byte startBattle = 1;

	public byte battleState;

	public int attackStep;

	byte battleIndex;

	public MySprite[] roles;

	public MySprite[] enemy;

	public byte roleIndex;

	public byte cmdRoleIndex;

	public byte[] cmdRoleQueue;

	public boolean autoBattle;

	public boolean inAutoBattle;

	public boolean bossBattle;

	public byte commandState;

	public byte menuIndex;

	public byte loseInfoIndex;

	public String[] loseInfo;

	public boolean commonBattle;

	public boolean deathBattle;

	Image[] commandPc = null;

	/**
	 * Adds one tenth of base attack per point that tempStutas differs from roleStutas, for each
	 * orb skill held. Type 0 reads statusData[22]; any other type reads enemyData[2]. Example:
	 * difference 3 with attack 50 gives 3*50/10 = 15. A negative difference lowers the total.
	 */
	private int updateAddAtk(MySprite sp, int type) {
		int tmpRecordAtk = 0;
		if (sp.battleSkillIndex != null) {
			for (int j = 0; j < sp.battleSkillIndex.length; j++) {
				// Skill ids map to slots out of numeric order: 164 to 0, 167 to 1, 166 to 2, 165
				// to 3.
				if (sp.battleSkillIndex[j] == 164) {// 地魂之球
					if ((sp.tempStutas[0] - sp.roleStutas[0]) != 0) {
						if (type == 0) {
							tmpRecordAtk += ((sp.tempStutas[0] - sp.roleStutas[0])
									* sp.statusData[22] / 10);
						} else {
							tmpRecordAtk += ((sp.tempStutas[0] - sp.roleStutas[0])
									* sp.enemyData[2] / 10);
						}
					}
				} else if (sp.battleSkillIndex[j] == 167) {// 水魂之球
					if (sp.tempStutas[1] - sp.roleStutas[1] != 0) {
						if (type == 0) {
							tmpRecordAtk += ((sp.tempStutas[1] - sp.roleStutas[1])
									* sp.statusData[22] / 10);
						} else {
							tmpRecordAtk += ((sp.tempStutas[1] - sp.roleStutas[1])
									* sp.enemyData[2] / 10);
						}
					}
				} else if (sp.battleSkillIndex[j] == 166) {// 火魂之球
					if (sp.tempStutas[2] - sp.roleStutas[2] != 0) {
						if (type == 0) {
							tmpRecordAtk += ((sp.tempStutas[2] - sp.roleStutas[2])
									* sp.statusData[22] / 10);
						} else {
							tmpRecordAtk += ((sp.tempStutas[2] - sp.roleStutas[2])
									* sp.enemyData[2] / 10);
						}
					}
				} else if (sp.battleSkillIndex[j] == 165) {// 风魂之球
					if (sp.tempStutas[3] - sp.roleStutas[3] != 0) {
						if (type == 0) {
							tmpRecordAtk += ((sp.tempStutas[3] - sp.roleStutas[3])
									* sp.statusData[22] / 10);
						} else {
							tmpRecordAtk += ((sp.tempStutas[3] - sp.roleStutas[3])
									* sp.enemyData[2] / 10);
						}
					}
				}
			}
			return tmpRecordAtk;
		}
		return tmpRecordAtk;
	}

	/**
	 * Like updateAddAtk, but it uses the whole tempStutas value and skips slots at zero or below.
	 */
	private int attachedAtk(MySprite sp, int type) {
		int tmpRecordAtk = 0;
		if (sp.battleSkillIndex != null) {
			for (int j = 0; j < sp.battleSkillIndex.length; j++) {
				if (sp.battleSkillIndex[j] == 164) {// 地魂之球
					if (sp.tempStutas[0] > 0) {
						if (type == 0) {
							tmpRecordAtk += (sp.tempStutas[0]
									* sp.statusData[22] / 10);
						} else {
							tmpRecordAtk += (sp.tempStutas[0]
									* sp.enemyData[2] / 10);
						}
					}
				}
				if (sp.battleSkillIndex[j] == 167) {// 水魂之球
					if (sp.tempStutas[1] > 0) {
						if (type == 0) {
							tmpRecordAtk += (sp.tempStutas[1]
									* sp.statusData[22] / 10);
						} else {
							tmpRecordAtk += (sp.tempStutas[1]
									* sp.enemyData[2] / 10);
						}
					}
				}
				if (sp.battleSkillIndex[j] == 166) {// 火魂之球
					if (sp.tempStutas[2] > 0) {
						if (type == 0) {
							tmpRecordAtk += (sp.tempStutas[2]
									* sp.statusData[22] / 10);
						} else {
							tmpRecordAtk += (sp.tempStutas[2]
									* sp.enemyData[2] / 10);
						}
					}
				}
				if (sp.battleSkillIndex[j] == 165) {// 风魂之球
					if (sp.tempStutas[3] > 0) {
						if (type == 0) {
							tmpRecordAtk += (sp.tempStutas[3]
									* sp.statusData[22] / 10);
						} else {
							tmpRecordAtk += (sp.tempStutas[3]
									* sp.enemyData[2] / 10);
						}
					}
				}
			}
			return tmpRecordAtk;
		}
		return tmpRecordAtk;
	}

	/**
	 * Moves slot 0 into slot 2 or slot 2 into slot 0, then slot 1 into 3 or 3 into 1. The emptied
	 * slot is left at 0. Example: {5,0,0,4} becomes {0,4,5,0}. When both slots of a pair are
	 * positive, only the lower one moves, replacing the other's value.
	 */
	private void changeStutas(MySprite actor) {
		actor.TIAOXIE_TURN = 0;
		// A fresh array, so changes to tempStutas never write through to roleStutas.
		actor.tempStutas = new byte[4];
		for (int j = 0; j < actor.roleStutas.length; j++) {
			actor.tempStutas[j] = actor.roleStutas[j];
		}
		if (actor.tempStutas[0] > 0) {
			actor.tempStutas[2] = actor.tempStutas[0];
			actor.tempStutas[0] = 0;
		} else if (actor.tempStutas[2] > 0) {
			actor.tempStutas[0] = actor.tempStutas[2];
			actor.tempStutas[2] = 0;
		}
		if (actor.tempStutas[1] > 0) {
			actor.tempStutas[3] = actor.tempStutas[1];
			actor.tempStutas[1] = 0;
		} else if (actor.tempStutas[3] > 0) {
			actor.tempStutas[1] = actor.tempStutas[3];
			actor.tempStutas[3] = 0;
		}
	}

	/**
	 * 是否存在状态
	 * 
	 * @return true-是
	 */
	private boolean judgeExistState(MySprite actor) {
		// A null poison or petrify array counts as no state.
		return actor.DRUG_TURN != null && actor.DRUG_TURN[0] > 0 ? true
				: actor.PETRUFY_TURN != null
						&& actor.PETRUFY_TURN[0] > 0 ? true
						: actor.SLEEP_TURN > 0 ? true : actor.MESS_TURN > 0;
	}

	private void clearAllLightBf(MySprite actor) {
		actor.SHOUHU_TURN = 0;
		actor.JIN_TURN = 0;
		actor.LIGHT_TURN = 0;
	}

	/**
	 * Each buff is undone by subtracting the amount recomputed from base stats, so the base must
	 * be the one used when the buff was applied. Type 0 reads statusData, type 1 reads enemyData.
	 * Any other type only resets the counters. Always returns true.
	 */
	private boolean clearAllbf(MySprite actor, int enemyOrRole) {
		if (actor.EARTH_TURN[0] > 0) {
			// Percentage of base: roleStutas 40 with EARTH_TURN[1] 25 removes 10.
			actor.tempStutas[0] -= actor.roleStutas[0] * actor.EARTH_TURN[1]
					/ 100;
			actor.EARTH_TURN = new byte[2];
		}
		if (actor.SEA_TURN[0] > 0) {
			actor.tempStutas[1] -= actor.roleStutas[1] * actor.SEA_TURN[1]
					/ 100;
			actor.SEA_TURN = new byte[2];
		}
		if (actor.FIRE_TURN[0] > 0) {
			actor.tempStutas[2] -= actor.roleStutas[2] * actor.FIRE_TURN[1]
					/ 100;
			actor.FIRE_TURN = new byte[2];
		}
		if (actor.WIND_TURN[0] > 0) {
			actor.tempStutas[3] -= actor.roleStutas[3] * actor.WIND_TURN[1]
					/ 100;
			actor.WIND_TURN = new byte[2];
		}

		if (actor.DIJIN_TURN > 0) {
			if (enemyOrRole == 0) {
				actor.tempDef -= actor.statusData[23] * 15 / 100;
			} else if (enemyOrRole == 1) {
				actor.tempDef -= actor.enemyData[3] * 15 / 100;
			}
			actor.DIJIN_TURN = 0;
		}
		if (actor.FENGJIN_TURN > 0) {
			if (enemyOrRole == 0) {
				actor.tempMove -= actor.statusData[24] * 15 / 100;
			} else if (enemyOrRole == 1) {
				actor.tempMove -= actor.enemyData[4] * 15 / 100;
			}
			actor.FENGJIN_TURN = 0;
		}
		if (actor.HUOJIN_TURN > 0) {
			if (enemyOrRole == 0) {
				actor.tempAtk -= actor.statusData[22] * 15 / 100;
			} else if (enemyOrRole == 1) {
				actor.tempAtk -= actor.enemyData[2] * 15 / 100;
			}
			actor.HUOJIN_TURN = 0;
		}
		if (actor.SHUIJIN_TURN > 0) {
			if (enemyOrRole == 0) {
				// Reverses a 15% rise in max HP: 230 becomes 200. Current HP is clamped to the new
				// max and copied back into the live HP field.
				actor.statusData[16] = actor.statusData[16] * 100 / 115;
				if (actor.hpLast > actor.statusData[16]) {
					actor.hpLast = actor.statusData[16];
				}
				actor.statusData[3] = actor.hpLast;
			} else if (enemyOrRole == 1) {
				actor.enemyData[6] = actor.enemyData[6] * 100 / 115;
				if (actor.hpLast > actor.enemyData[6]) {
					actor.hpLast = actor.enemyData[6];
				}
				actor.enemyData[1] = actor.hpLast;
			}
			actor.SHUIJIN_TURN = 0;
		}

		return true;

	}

	private void clearAllDbf(MySprite actor, int type) {
		if (type == 1) {
			if (actor.DRUNK_TURN[0] > 0) {
				// DRUNK_TURN[1] is in tenths, not percent: move 50 with value 2 restores 10.
				actor.tempMove += actor.enemyData[4] * actor.DRUNK_TURN[1] / 10;
				actor.DRUNK_TURN = new byte[2];
			}
			if (actor.SILENCE_TURN > 0) {
				actor.SILENCE_TURN = 0;
			}
			if (actor.weakNess_TURN[0] > 0) {
				actor.tempAtk += actor.enemyData[2] * actor.weakNess_TURN[1]
						/ 100;
				actor.tempDef += actor.enemyData[3] * actor.weakNess_TURN[1]
						/ 100;
				actor.tempMove += actor.enemyData[0] * actor.weakNess_TURN[1]
						/ 100;
				actor.weakNess_TURN = new byte[2];
			}
		} else if (type == 0) {
			if (actor.DRUNK_TURN[0] > 0) {
				actor.tempMove += actor.statusData[24] * actor.DRUNK_TURN[1] / 10;
				actor.DRUNK_TURN = new byte[2];
			}
			if (actor.SILENCE_TURN > 0) {
				actor.SILENCE_TURN = 0;
			}
			if (actor.weakNess_TURN[0] > 0) {
				actor.tempAtk += actor.statusData[22] * actor.weakNess_TURN[1]
						/ 100;
				actor.tempDef += actor.statusData[23] * actor.weakNess_TURN[1]
						/ 100;
				actor.tempMove += actor.statusData[24] * actor.weakNess_TURN[1]
						/ 100;
				actor.weakNess_TURN = new byte[2];
			}
		}
	}

	/**
	 * 清理角色全部状态
	 */
	public static void initialAllState(MySprite actor) {
		actor.DRUG_TURN = new byte[2];// 中毒
		actor.PETRUFY_TURN = new byte[2];// 石化
		actor.SLEEP_TURN = 0;
		actor.MESS_TURN = 0;

		actor.DRUNK_TURN = new byte[2];// 酒醉
		actor.SHOUHU_TURN = 0;// 守护
		actor.JIN_TURN = 0;// 金
		actor.LIGHT_TURN = 0;// 光

		actor.EARTH_TURN = new byte[2];// 地
		actor.SEA_TURN = new byte[2];// 水
		actor.FIRE_TURN = new byte[2];// 火
		actor.WIND_TURN = new byte[2];// 风
		actor.TIAOXIE_TURN = 0;

		actor.DIJIN_TURN = 0;
		actor.FENGJIN_TURN = 0;
		actor.HUOJIN_TURN = 0;
		actor.SHUIJIN_TURN = 0;

		actor.SILENCE_TURN = 0;

		actor.ZHONGQ = new byte[2];
		actor.BEISHUI_TURN = new byte[2];
		actor.duoCheng = new byte[2];
		actor.weakNess_TURN = new byte[2];
		actor.POMO = 0;
	}

	/**
	 * 获取存活敌人的索引（敌人索引加10）
	 */
	public byte[] getLivedEnemysIndex() {
		int liveCount = 0;
		int i = 0;
		for (i = 0; i < enemy.length; i++) {
			if (enemy[i].enemyData[1] > 0 && enemy[i].visible) {
				liveCount++;
			}
		}
		byte[] enemyIndexs = new byte[liveCount];
		int index = 0;
		for (i = 0; i < enemy.length; i++) {
			if (enemy[i].enemyData[1] > 0 && enemy[i].visible) {
				enemyIndexs[index] = (byte) (i + 10);
				index++;
			}
		}
		return enemyIndexs;
	}

	public void battleLose() {
		Battle.this.playBattleMusic(2);
		// The three-line loss message is used only for battles that are not death, common or boss
		// battles. The others get the single line.
		if (!deathBattle && !commonBattle && !bossBattle) {
			loseInfo = new String[] { "\u6218\u6597\u5931\u8d25",
					"\u91d1\u94b1\u635f\u5931\u4e00\u534a",
					"\u81ea\u52a8\u56de\u6751" };
		} else {
			loseInfo = new String[] { "\u6218\u6597\u5931\u8d25" };
		}
		// The loss lines are shown from the first one. State 5 is the loss display.
		loseInfoIndex = 0;
		GameData.updateRoleData(roles);
		battleState = 5;
	}

	public void rechangeRoleBody() {
		GameData.updateRoleData(GameData.teamRoles);
	}

	public void newTurn() {
		// 更新可以使用物品标志
		updateCanUsedItems();
		// Turn effects tick before the check below, so states that end this turn no longer block
		// commands.
		changeEnemyTurnEffect();
		changeRolesTurnEffect();
		boolean allFr = false;
		// allFr is true if at least one role is alive and not petrified, asleep or confused.
		for (int i = 0; i < roles.length; i++) {
			if (roles[i].statusData[3] > 0 && roles[i].PETRUFY_TURN[0] == 0
					&& roles[i].SLEEP_TURN == 0 && roles[i].MESS_TURN == 0) {
				allFr = true;
				break;
			}
		}

		if (allFr) {
			if (autoBattle) {
				inAutoBattle = true;
			} else {
				inAutoBattle = false;
			}
			if (inAutoBattle == true) {
				battleIndex = 0;
				attackStep = 0;
				Battle.this.startBattle();
			} else {
				battleState = 1;
				commandState = 0;
				battleIndex = 0;
				attackStep = 0;
				cmdRoleIndex = 0;
				roleIndex = cmdRoleQueue[cmdRoleIndex];
				// The head of the queue cannot act, so command input starts at the first queued
				// role that can.
				if (roles[roleIndex].statusData[3] <= 0
						|| roles[roleIndex].PETRUFY_TURN[0] > 0
						|| roles[roleIndex].SLEEP_TURN > 0
						|| roles[roleIndex].MESS_TURN > 0) {
					for (int j = 0; j < cmdRoleQueue.length; j++) {
						if (roles[cmdRoleQueue[j]].statusData[3] > 0
								&& roles[cmdRoleQueue[j]].PETRUFY_TURN[0] == 0
								&& roles[cmdRoleQueue[j]].SLEEP_TURN == 0
								&& roles[cmdRoleQueue[j]].MESS_TURN == 0) {
							cmdRoleIndex = (byte) j;
							roleIndex = cmdRoleQueue[cmdRoleIndex];
							break;
						}
					}
				}
				commandPc = null;
				// menuIndex 8 is used when input starts past the queue head.
				if (cmdRoleIndex > 0) {
					menuIndex = 8;
				} else {
					menuIndex = 0;
				}
				UIModule.initEddyList(2);
			}
		} else {
			// No role can act, so the command phase is skipped and the turn runs at once.
			battleIndex = 0;
			attackStep = 0;
			Battle.this.startBattle();
		}
	}

	/**
	 * 主角和敌人的血量、魔法量UI显示
	 */
	public void drawbattleHPMPBar(Graphics g, MySprite dead, Image numberImgs,
			int length, int x, int y) {
		// Bars scale to length-2 pixels. Example: HP 50 of 100 with length 42 gives 20. Max HP and
		// max MP must be nonzero.
		short hpbarLength = (short) (dead.statusData[3] * (length - 2) / dead.statusData[16]);
		short mpbarLength = (short) (dead.statusData[5] * (length - 2) / dead.statusData[17]);
		int fx = x;
		int fy = y;
		int sx = x;
		// The MP bar sits 10 pixels below the HP bar.
		int sy = y + 10;

		// 血量、魔法量底框
		g.setColor(0x38A3C4);
		g.fillRect(fx, fy, length, 6);
		g.fillRect(fx - 1, fy + 1, length + 2, 4);
		g.setColor(0x6C1712);
		g.fillRect(fx, fy + 1, length, 4);
		g.setColor(0xA20C0C);
		g.fillRect(fx, fy + 2, length, 2);

		g.setColor(0x38A3C4);
		g.fillRect(sx, sy, length, 6);
		g.fillRect(sx - 1, sy + 1, length + 2, 4);
		g.setColor(0x184490);
		g.fillRect(sx, sy + 1, length, 4);
		g.setColor(0x2F8ECE);
		g.fillRect(sx, sy + 2, length, 2);

		if (hpbarLength > 0) {
			g.setColor(0xE02F20);
			// A full bar runs from x to x+length-1, so it never spills past the frame.
			g.drawLine(fx, fy + 1, fx + 1 + hpbarLength, fy + 1);
			g.drawLine(fx, fy + 3, fx + 1 + hpbarLength, fy + 3);
			g.drawLine(fx, fy + 4, fx + 1 + hpbarLength, fy + 4);
			g.setColor(0xFAEEF0);
			g.drawLine(fx, fy + 2, fx + 1 + hpbarLength, fy + 2);
		}

		if (mpbarLength > 0) {
			g.setColor(0x28C0F0);
			g.drawLine(sx, sy + 1, sx + 1 + mpbarLength, sy + 1);
			g.drawLine(sx, sy + 3, sx + 1 + mpbarLength, sy + 3);
			g.drawLine(sx, sy + 4, sx + 1 + mpbarLength, sy + 4);
			g.setColor(0xFAEEF0);
			g.drawLine(sx, sy + 2, sx + 1 + mpbarLength, sy + 2);
		}

		// 显示血量、魔法量数值
		Tools.drawNumberImage(g, dead.statusData[3], (x + 24), y, numberImgs,
				7, 10, 20);
		Tools.drawNumberImage(g, dead.statusData[5], (x + 24), y + 8,
				numberImgs, 7, 10, 20);

	}
}
