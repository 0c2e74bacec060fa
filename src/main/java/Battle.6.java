import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Battle {

	public static final byte startBattle = 1;// 开始战斗的标志
	private byte[]tmpBattleAct;// 保存回合战斗主动者记录
	private byte[]tmpBattleTarget;// 保存回合战斗主动者攻击目标记录
	private static byte PLAYERTURN = 1;// 玩家回合的标志;
	private static byte ENEMYTURN = 2;// 敌人回合的标志
	public MySprite[] roles;
	public MySprite[] enemy;
	public byte roleIndex;// 主动角色的索引
	public byte enemyIndex;// 主动敌人的索引
	private byte whoTurn;// 决定是谁的回合
	private boolean turnTimerOn;// 回合计时器是否启动? true:启动
	public int attackStep;// 当前的攻击动作的顺序
	byte battleIndex;// 战斗序列的索引
	byte[]beatBack;// 打反击待定序列
	boolean canBeatBack;// 可以反击?
	/**
	 * Remaining repeats of the current slot; -1 means none.
	 */
	byte battleNumber = -1;// 连续回合计数
	boolean lostBloodEnd = false;// 动作影响结束?
	boolean dispEnd = false;// 角色死亡状态是否处理完毕
	boolean inCrit=false;//正在暴击
	int offY1 = 0, offY2 = 0, offY3 = 0;// 角色动画偏移量
	/**
	 * -1 means no counter has been inserted. Otherwise it holds the battleIndex to return to.
	 */
	byte recoadBattleSite = -1;// 记录插入反击前的战斗位置
	short[]roleX, roleY;// 起始位置坐标
	public boolean inDuoBattle;
	short[][] queue;// 战斗序列
	Image battleBack = null;// 战斗背景
	Image battleBack1 = null;// 战斗背景
	Image stand;

	// 改变角色回合效果
	private void changeRolesTurnEffect() {
		// Only living roles with HP above 0 are processed. Each timed effect counts down by one,
		// and an effect that reaches 0 takes back what it changed.
		for (int i = 0; roles != null && i < roles.length; i++) {
			if (roles[i] != null && roles[i].statusData[3] > 0) {
				// 状态效果处理
				if (roles[i].POMO > 0)
					--roles[i].POMO;// 破魔
				// Defence lasts only until the owner's next turn.
				if (roles[i].defStatus)
					roles[i].defStatus = false;// 防御状态不持续
				if (roles[i].duoCheng[0] > 0) {// 怒斩
					if (--roles[i].duoCheng[0] == 0) {
						// The strength here is in tenths, not percent: atk 200 at strength 3 gives
						// back 60. tempAtk is then kept from going below 0.
						roles[i].tempAtk -= roles[i].statusData[22]
								* roles[i].duoCheng[1] / 10;// 怒斩完成
						// A fresh byte[2] sets both the count and the strength to 0, so the effect
						// cannot be undone twice.
						roles[i].duoCheng = new byte[2];
					}
					if (roles[i].tempAtk < 0)
						roles[i].tempAtk = 0;
				}
				if (roles[i].DRUG_TURN[0] > 0) {// 毒气状态
					// Poison takes a percentage of current HP, never less than 1. For example, 250
					// HP at 3 gives 7, since 7.5 is cut to 7.
					int lostBlood = roles[i].statusData[3]
							* roles[i].DRUG_TURN[1] / 100;
					if (lostBlood <= 0)
						lostBlood = 1;
					roles[i].hpLast -= lostBlood;
					if (--roles[i].DRUG_TURN[0] == 0)
						roles[i].DRUG_TURN = new byte[2];
				}
				if (roles[i].PETRUFY_TURN[0] > 0) {// 玩家石化回合
					if (--roles[i].PETRUFY_TURN[0] == 0) {
						roles[i].tempDef -= roles[i].statusData[23]
								* roles[i].PETRUFY_TURN[1] / 100;
						roles[i].PETRUFY_TURN = new byte[2];
					}
				}
				if (roles[i].SLEEP_TURN > 0)
					--roles[i].SLEEP_TURN;// 睡眠状态
				if (roles[i].MESS_TURN > 0)
					--roles[i].MESS_TURN;// 混乱状态
				if (roles[i].TIAOXIE_TURN > 0) {// 调谐状态
					// When the effect ends, all four tempStutas entries are rebuilt from
					// roleStutas, not adjusted one by one.
					if (--roles[i].TIAOXIE_TURN == 0) {
						roles[i].tempStutas = new byte[4];
						for (int j = 0; j < roles[i].roleStutas.length; j++)
							roles[i].tempStutas[j] = roles[i].roleStutas[j];
					}
				}
				if (roles[i].DRUNK_TURN[0] > 0) {// 醉酒状态
					if (--roles[i].DRUNK_TURN[0] == 0) {
						roles[i].tempMove += roles[i].statusData[24]
								* roles[i].DRUNK_TURN[1] / 100;
					}
				}
				if (roles[i].BEISHUI_TURN[0] > 0) {// 背水状态
					if (--roles[i].BEISHUI_TURN[0] == 0) {
						roles[i].tempDef += roles[i].statusData[23]
								* roles[i].BEISHUI_TURN[1] / 100;
						roles[i].BEISHUI_TURN = new byte[2];
					}
				}
				if (roles[i].weakNess_TURN[0] > 0) {// 虚弱状态
					if (--roles[i].weakNess_TURN[0] == 0) {
						roles[i].tempAtk += roles[i].statusData[22]
								* roles[i].weakNess_TURN[1] / 100;
						roles[i].tempDef += roles[i].statusData[23]
								* roles[i].weakNess_TURN[1] / 100;
						roles[i].tempMove += roles[i].statusData[24]
								* roles[i].weakNess_TURN[1] / 100;
						roles[i].weakNess_TURN = new byte[2];
					}
				}
				if (roles[i].SILENCE_TURN > 0)
					--roles[i].SILENCE_TURN;// 沉默状态
				if (roles[i].SHOUHU_TURN > 0)
					--roles[i].SHOUHU_TURN;// 守护状态
				if (roles[i].JIN_TURN > 0)
					--roles[i].JIN_TURN;
				if (roles[i].LIGHT_TURN > 0)
					--roles[i].LIGHT_TURN;
				if (roles[i].EARTH_TURN[0] > 0) {// 土属性
					if (--roles[i].EARTH_TURN[0] == 0) {
						roles[i].tempStutas[0] -= roles[i].roleStutas[0]
								* roles[i].EARTH_TURN[1] / 100;
					}
				}
				if (roles[i].SEA_TURN[0] > 0) {// 海属性
					if (--roles[i].SEA_TURN[0] == 0) {
						roles[i].tempStutas[1] -= roles[i].roleStutas[1]
								* roles[i].SEA_TURN[1] / 100;
					}
				}
				if (roles[i].FIRE_TURN[0] > 0) {// 火属性
					if (--roles[i].FIRE_TURN[0] == 0) {
						roles[i].tempStutas[2] -= roles[i].roleStutas[2]
								* roles[i].FIRE_TURN[1] / 100;
					}
				}
				if (roles[i].WIND_TURN[0] > 0) {// 风属性
					if (--roles[i].WIND_TURN[0] == 0) {
						roles[i].tempStutas[3] -= roles[i].roleStutas[3]
								* roles[i].WIND_TURN[1] / 100;
					}
				}
				if (roles[i].DIJIN_TURN > 0) {// 地锁
					if (--roles[i].DIJIN_TURN == 0)
						roles[i].tempDef -= roles[i].statusData[23] * 15 / 100;
				}
				if (roles[i].FENGJIN_TURN > 0) {// 风锁
					if (--roles[i].FENGJIN_TURN == 0)
						roles[i].tempMove -= roles[i].statusData[24] * 15
								/ 100;
				}
				if (roles[i].HUOJIN_TURN > 0) {// 火锁
					if (--roles[i].HUOJIN_TURN == 0)
						roles[i].tempAtk -= roles[i].statusData[22] * 15 / 100;
				}
				if (roles[i].SHUIJIN_TURN > 0) {// 水锁
					if (--roles[i].SHUIJIN_TURN == 0) {
						// Dividing by 115/100 undoes a 15% rise in max HP: 460 becomes 400. hpLast
						// is then capped at the new maximum and copied to statusData[3].
						roles[i].statusData[16] = roles[i].statusData[16] * 100
								/ 115;
						if (roles[i].hpLast > roles[i].statusData[16])
							roles[i].hpLast = roles[i].statusData[16];
						roles[i].statusData[3] = roles[i].hpLast;
					}
				}
				if (roles[i].ZHONGQ[0] > 0) {
					if (--roles[i].ZHONGQ[0] == 0) {
						roles[i].ZHONGQ = new byte[2];
					}
				}
			}
		}
	}

	// 改变敌人回合效果
	private void changeEnemyTurnEffect() {
		for (int i = 0; enemy != null && i < enemy.length; i++) {
			// Enemies whose enemyData[1] is 0 or less are skipped.
			if (enemy[i].enemyData[1] > 0) {
				// 状态效果处理
				if (enemy[i].POMO > 0)
					--enemy[i].POMO;// 破魔
				if (enemy[i].defStatus)
					enemy[i].defStatus = false;// 防御状态不持续
				if (enemy[i].duoCheng[0] > 0) {// 怒斩
					if (--enemy[i].duoCheng[0] == 0) {
						enemy[i].tempAtk -= enemy[i].enemyData[2]
								* enemy[i].duoCheng[1] / 10;// 怒斩完成
						enemy[i].duoCheng = new byte[2];
					}
					if (enemy[i].tempAtk < 0)
						enemy[i].tempAtk = 0;
				}
				if (enemy[i].DRUG_TURN[0] > 0) {// 毒气状态
					// Same poison rule as for roles, based on enemyData[1].
					int lostBlood = enemy[i].enemyData[1]
							* enemy[i].DRUG_TURN[1] / 100;
					if (lostBlood <= 0)
						lostBlood = 1;
					enemy[i].hpLast -= lostBlood;
					if (--enemy[i].DRUG_TURN[0] == 0)
						enemy[i].DRUG_TURN = new byte[2];
				}
				if (enemy[i].PETRUFY_TURN[0] > 0) {// 敌人石化回合
					if (--enemy[i].PETRUFY_TURN[0] == 0) {
						enemy[i].tempDef -= enemy[i].enemyData[3]
								* enemy[i].PETRUFY_TURN[1] / 100;
						enemy[i].PETRUFY_TURN = new byte[2];
					}
				}
				if (enemy[i].SLEEP_TURN > 0)
					--enemy[i].SLEEP_TURN;// 睡眠状态
				if (enemy[i].MESS_TURN > 0)
					--enemy[i].MESS_TURN;// 混乱状态
				if (enemy[i].TIAOXIE_TURN > 0) {// 调谐状态
					if (--enemy[i].TIAOXIE_TURN == 0) {
						enemy[i].tempStutas = new byte[4];
						for (int j = 0; j < enemy[i].roleStutas.length; j++)
							enemy[i].tempStutas[j] = enemy[i].roleStutas[j];
					}
				}
				if (enemy[i].DRUNK_TURN[0] > 0) {// 醉酒状态
					if (--enemy[i].DRUNK_TURN[0] == 0) {
						enemy[i].tempMove += enemy[i].enemyData[4]
								* enemy[i].DRUNK_TURN[1] / 100;
						enemy[i].DRUNK_TURN = new byte[2];
					}
				}
				if (enemy[i].BEISHUI_TURN[0] > 0) {// 背水状态
					if (--enemy[i].BEISHUI_TURN[0] == 0) {
						enemy[i].tempDef += enemy[i].enemyData[3]
								* enemy[i].BEISHUI_TURN[1] / 100;
						enemy[i].BEISHUI_TURN = new byte[2];
					}
				}
				if (enemy[i].weakNess_TURN[0] > 0) {// 虚弱状态
					if (--enemy[i].weakNess_TURN[0] == 0) {
						enemy[i].tempAtk += enemy[i].enemyData[2]
								* enemy[i].weakNess_TURN[1] / 100;
						enemy[i].tempDef += enemy[i].enemyData[3]
								* enemy[i].weakNess_TURN[1] / 100;
						enemy[i].tempMove += enemy[i].enemyData[4]
								* enemy[i].weakNess_TURN[1] / 100;
						enemy[i].weakNess_TURN = new byte[2];
					}
				}
				if (enemy[i].SILENCE_TURN > 0)
					--enemy[i].SILENCE_TURN;// 沉默状态
				if (enemy[i].EARTH_TURN[0] > 0) {// 土属性
					if (--enemy[i].EARTH_TURN[0] == 0) {
						enemy[i].tempStutas[0] -= enemy[i].roleStutas[0]
								* enemy[i].EARTH_TURN[1] / 100;
					}
				}
				if (enemy[i].SEA_TURN[0] > 0) {// 海属性
					if (--enemy[i].SEA_TURN[0] == 0) {
						enemy[i].tempStutas[1] -= enemy[i].roleStutas[1]
								* enemy[i].SEA_TURN[1] / 100;
					}
				}
				if (enemy[i].FIRE_TURN[0] > 0) {// 火属性
					if (--enemy[i].FIRE_TURN[0] == 0) {
						enemy[i].tempStutas[2] -= enemy[i].roleStutas[2]
								* enemy[i].FIRE_TURN[1] / 100;
					}
				}
				if (enemy[i].WIND_TURN[0] > 0) {// 风属性
					if (--enemy[i].WIND_TURN[0] == 0) {
						enemy[i].tempStutas[3] -= enemy[i].roleStutas[3]
								* enemy[i].WIND_TURN[1] / 100;
					}
				}
				if (enemy[i].DIJIN_TURN > 0) {// 地锁
					if (--enemy[i].DIJIN_TURN == 0)
						enemy[i].tempDef -= enemy[i].enemyData[3] * 15 / 100;
				}
				if (enemy[i].FENGJIN_TURN > 0) {// 风锁
					if (--enemy[i].FENGJIN_TURN == 0)
						enemy[i].tempMove -= enemy[i].enemyData[4] * 15 / 100;
				}
				if (enemy[i].HUOJIN_TURN > 0) {// 火锁
					if (--enemy[i].HUOJIN_TURN == 0)
						enemy[i].tempAtk -= enemy[i].enemyData[2] * 15 / 100;
				}
				if (enemy[i].SHUIJIN_TURN > 0) {// 水锁
					if (--enemy[i].SHUIJIN_TURN == 0) {
						// Same reversal as the role side: enemyData[6] goes back by 15%, with
						// hpLast capped and copied to enemyData[1].
						enemy[i].enemyData[6] = enemy[i].enemyData[6] * 100
								/ 115;
						if (enemy[i].hpLast > enemy[i].enemyData[6])
							enemy[i].hpLast = enemy[i].enemyData[6];
						enemy[i].enemyData[1] = enemy[i].hpLast;
					}
				}
				if (enemy[i].ZHONGQ[0] > 0) {
					if (--enemy[i].ZHONGQ[0] == 0) {
						enemy[i].ZHONGQ = new byte[2];
					}
				}
			}
		}
	}

	/** ********* 播放战斗动画 **********/
	private void turnTimer() {
		if (!turnTimerOn)
			return;

		// 玩家回合
		if (whoTurn == PLAYERTURN) {
			// The action ends only when its effect has finished and no death handling is pending.
			// Until then each tick only advances attackStep for the animation.
			if (lostBloodEnd && !dispEnd) {
				turnTimerOn = false;
				clearRoleResource();// 清空相关资源
				attackStep = 0;// 清攻击回合时间计数
				// A positive battleNumber repeats the same queue slot and only counts down. -1
				// marks that no repeat is pending.
				if (battleNumber > 0) {
					battleNumber--;
				} else {
					if (canBeatBack && beatBack != null) {// 可以打反击的时候
						boolean haveDeath = false;
						// Entries in beatBack below 10 index roles and entries of 10 or more index
						// enemy at value minus 10, so 12 means enemy[2]. queue[i][0] uses the same
						// ids, which is why it is compared with beatBack[0].
						for (byte i = 0; i < beatBack.length; i++) {
							if (beatBack[i] < 10) {// 角色
								if (roles[beatBack[i]].statusData[3] <= 0) {
									haveDeath = true;
									break;
								}
							} else {// 敌人
								if (enemy[beatBack[i] - 10].enemyData[1] <= 0) {
									haveDeath = true;
									break;
								}
							}
						}
						// If any participant of the counter has died, the counter is dropped and
						// the queue moves on. Otherwise battleIndex jumps to the counterattacker's
						// slot and the old position is kept in recoadBattleSite.
						if (!haveDeath) {// 反击依然有用？
							for (byte i = 0; i < queue.length; i++) {
								if (queue[i][0] == beatBack[0]) {
									recoadBattleSite = battleIndex;
									battleNumber = -1;
									inDuoBattle = false;
									battleIndex = i;
									break;
								}
							}
						} else {// 反击消除
							canBeatBack = false;
							beatBack = null;
							recoadBattleSite = -1;
							battleNumber = -1;
							inDuoBattle = false;
							battleIndex++;
						}
					} else {
						// Coming back from a counter: the role's saved act and targets are handed
						// back, then battleIndex returns to the slot where the counter was
						// inserted. The increment below then moves past that slot.
						if (recoadBattleSite >= 0) {
							if (tmpBattleTarget != null
									&& tmpBattleAct != null) {// 保存的目标序列和攻击模式
								roles[tmpBattleAct[1]].playerNextAct = tmpBattleAct[0];
								for (int i = 0; i < tmpBattleTarget.length; i++) {
									roles[tmpBattleAct[1]].targetIndex = Tools
											.addToByteArr(
													roles[tmpBattleAct[1]].targetIndex,
													tmpBattleTarget[i]);
								}
								tmpBattleTarget = null;
								tmpBattleAct = null;
							}
							battleIndex = recoadBattleSite;
							recoadBattleSite = -1;
						}
						battleNumber = -1;
						inDuoBattle = false;
						battleIndex++;
					}
				}
				startBattle();
			} else
				attackStep++;
		}

		// 敌人回合
		else if (whoTurn == ENEMYTURN) {
			if (lostBloodEnd && !dispEnd) {
				turnTimerOn = false;
				clearEnemyResource();// 清空相关资源
				attackStep = 0;// 清空攻击回合次数
				if (battleNumber > 0) {
					battleNumber--;
				} else {
					if (canBeatBack && beatBack != null) {// 可以打反击的时候
						boolean haveDeath = false;
						for (byte i = 0; i < beatBack.length; i++) {
							if (beatBack[i] < 10) {// 角色
								if (roles[beatBack[i]].statusData[3] <= 0) {
									haveDeath = true;
									break;
								}
							} else {// 敌人
								if (enemy[beatBack[i] - 10].enemyData[1] <= 0) {
									haveDeath = true;
									break;
								}
							}
						}
						if (!haveDeath) {// 反击依然有用？
							for (byte i = 0; i < queue.length; i++) {
								if (queue[i][0] == beatBack[0]) {
									recoadBattleSite = battleIndex;
									battleNumber = -1;
									// The counterattacker's own slot is still ahead of the current
									// position, so its chosen act and targets are saved now. The
									// counter will consume them, and the role needs them again on
									// its real turn.
									if (i > battleIndex && beatBack[0] < 10) {
										tmpBattleAct = null;// 敌人反击角色的时候，只要当攻击者的顺序在现在的顺序之后，保存攻击状态
										tmpBattleAct = Tools.addToByteArr(
												tmpBattleAct,
												roles[beatBack[0]].playerNextAct);
										// tmpBattleAct holds two entries: [0] is the saved
										// playerNextAct and [1] is the role index. The restore
										// step reads them in that order.
										tmpBattleAct = Tools
												.addToByteArr(tmpBattleAct,
														beatBack[0]);
										tmpBattleTarget = null;
										for (int k = 0; k < roles[beatBack[0]].targetIndex.length; k++) {
											tmpBattleTarget = Tools
													.addToByteArr(
															tmpBattleTarget,
															roles[beatBack[0]].targetIndex[k]);
										}
									}
									inDuoBattle = false;
									battleIndex = i;
									break;
								}
							}
						} else {// 反击消除
							canBeatBack = false;
							beatBack = null;
							recoadBattleSite = -1;
							battleNumber = -1;
							inDuoBattle = false;
							battleIndex++;
						}
					} else {
						if (recoadBattleSite >= 0) {
							battleIndex = recoadBattleSite;
							recoadBattleSite = -1;
						}
						battleNumber = -1;
						inDuoBattle = false;
						battleIndex++;
					}
				}
				

				startBattle();
			} else
				attackStep++;
		}
	}

	// ##############初始化玩家回合的数据

	public void startPlayerAct() {
		if (roles[roleIndex].statusData[3] > 0) {
			// 判断这个攻击是否可以发生暴击
			int randNum = MyTools.getRandInt(1, 100);
			// A crit can only come from playerNextAct 0, with bjz as the chance out of 100. inCrit
			// is only set here, never cleared.
			if (roles[roleIndex].playerNextAct==0&&randNum <= roles[roleIndex].bjz) {
				inCrit = true;
			}

			attackStep = 0;
			whoTurn = PLAYERTURN;
			turnTimerOn = true;// 让回合计时器显示有效
		} else {
			attackStep = 0;
			battleIndex++;
			startBattle();
		}
	}

	// ##############初始化敌人回合的数据

	public void startEnemyAct() {
		if (enemy[enemyIndex].enemyData[1] > 0) {
			attackStep = 0;// 清空攻击回合时间计数
			whoTurn = ENEMYTURN;
			turnTimerOn = true;// 让回合计时器显示有效
		} else {
			attackStep = 0;
			battleIndex++;
			startBattle();
		}
	}

	/** **********绘制战斗背景 **********/
	private void drawBack(Graphics g) {
		if (battleBack != null) {
			g.drawImage(battleBack, 0, 0, Graphics.LEFT | Graphics.TOP);
			// Without a second background, the right side is filled from battleBack itself,
			// starting at its width.
			if (battleBack1 != null)
				g.drawImage(battleBack1, battleBack.getWidth(), 0,
						Graphics.LEFT | Graphics.TOP);
			else
				Tools.drawClipImg(g, battleBack, battleBack.getWidth(),
						battleBack.getHeight(), 0, battleBack.getWidth(), 0,
						Graphics.LEFT | Graphics.TOP, 2);
		}
		// Three stands are always drawn, so roleX and roleY need at least three entries. Each
		// stand sits 20 pixels above its role and moves by that role's offY.
		g.drawImage(stand, roleX[0], roleY[0] - 20 + offY1,
				Graphics.HCENTER | Graphics.TOP);
		g.drawImage(stand, roleX[1], roleY[1] - 20 + offY2,
				Graphics.HCENTER | Graphics.TOP);
		g.drawImage(stand, roleX[2], roleY[2] - 20 + offY3,
				Graphics.HCENTER | Graphics.TOP);
	}

}
