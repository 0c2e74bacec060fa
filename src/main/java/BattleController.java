/*
 * Handles battle input through the battle object reached as SceneCanvas.self.game.battle, and acts
 * only while the game state is 6 and the battle state is 1. keyPressed branches first on
 * battleState: dialogue, command entry, spoils after a win, or messages after a loss. During
 * command entry it branches again on commandState, a state machine that moves between the command
 * menu and the target, skill, item, pet-swap and capture screens. Each confirmed command stores
 * playerNextAct and targetIndex on the acting role and calls jumpRole, which walks cmdRoleQueue to
 * the next role able to act or, when none is left, orders the turn and starts combat. Touches
 * become soft-key presses, and changeBattleRole applies the pet swap picked on the pet screens.
 */
import java.util.Random;

public class BattleController {
	/**
	 * Single entry point for battle keys; every branch reads and writes shared fields on the
	 * battle object, so the meaning of a key depends entirely on battleState, commandState and
	 * menuIndex at the moment of the press.
	 */
	public static void keyPressed(int gameAction) {
		// Runs before any state check, so it happens on every key press in any state, even when
		// the press is otherwise ignored.
		MyTools.initDisplayText();
		if (SceneCanvas.self.game.gameState == 6) {
			if (SceneCanvas.self.game.battle.state == 1) {
				// keyCt gates all key handling below; the confirm keys of commandState 6 and 8 set
				// it to false, and jumpRole sets it back to true.
				if (SceneCanvas.self.game.battle.keyCt) {
					if (SceneCanvas.self.game.battle.battleState == 0) {
						int keyCode;
						keyCode = 0;
						for (int i = 0; i < SceneCanvas.self.game.battle.enemy.length; i++) {
							if (SceneCanvas.self.game.battle.enemy[i].visible) {
								keyCode += SceneCanvas.self.game.battle.enemy[i].enemyData[1];
							}
						}
						keyCode = 8;
						// In the dialogue state only action 8 is handled, and only while a chat
						// board exists and is in STATE_CHAT; any other action falls through and
						// does nothing.
						if ((gameAction == keyCode)
								&& (SceneCanvas.self.game.battle.chatBoard != null)
								&& (SceneCanvas.self.game.battle.chatBoard.state == ChatMenu.STATE_CHAT)) {
							// 显示文字对话框
							if (SceneCanvas.self.game.battle.chatBoard.isEnd()) {
								// 如果当前点到达末尾
								if (SceneCanvas.self.game.battle.chatBoard.msgPoint >= (SceneCanvas.self.game.battle.chatBoard.chatArr.length
										- 1)) {
									// 根据不同的chatView选择后续操作
									if (SceneCanvas.self.game.battle.chatView == 1) {
										// chatView 1 closes the opening dialogue: a scripted
										// battle either finishes or plays its next fixed round,
										// and any other battle hands control to the command menu.
										if (SceneCanvas.self.game.battle.scripBattle) {
											// Once roundIndex reaches maxRound the scripted battle
											// is over; the scene is reloaded or its music resumed,
											// depending on Config.unloadBeforeBattle.
											if (SceneCanvas.self.game.battle.roundIndex >= SceneCanvas.self.game.battle.maxRound) {
												SceneCanvas.self.game.endBattle();
												if (Config.unloadBeforeBattle) {
													SceneCanvas.self.game.startLoadScene();
												} else {
													SceneCanvas.self.game.playBackMusic();
												}
												// Moves the event script on after the battle has
												// been torn down by endBattle.
												SceneCanvas.self.game.eventManager.nextScript(0);
											} else {
												// Scripted round: no menu is shown and each role is
												// given act 1 with fixed targets, so the round plays
												// on its own.
												for (int m = 0; m < SceneCanvas.self.game.battle.roles.length; m++) {
													SceneCanvas.self.game.battle.roles[m].playerNextAct = 1;
													// The skill slot used equals the round number, so
													// round 2 gives choosedSkill 2 for every role.
													SceneCanvas.self.game.battle.roles[m].choosedSkill = SceneCanvas.self.game.battle.roundIndex;
													for (int n = 0; n < SceneCanvas.self.game.battle.enemy.length; n++) {
														// Adds one target code per enemy slot, 10 + n, to
														// whatever targetIndex already holds, whether or not
														// that enemy is alive.
														SceneCanvas.self.game.battle.roles[m].targetIndex = Tools
																.addToByteArr(
																		SceneCanvas.self.game.battle.roles[m].targetIndex,
																		10 + n);
													}
												}
												// battleIndex and attackStep are reset before
												// startBattle so the round runs from the first
												// actor.
												SceneCanvas.self.game.battle.battleIndex = 0;
												SceneCanvas.self.game.battle.attackStep = 0;
												SceneCanvas.self.game.battle.startBattle();

											}
										} else {
											// Non-scripted battles switch to command entry, and
											// the enemy's dialogue is dropped.
											SceneCanvas.self.game.battle.battleState = 1;
											SceneCanvas.self.game.battle.enemyChat = null;
										}
									} else if (SceneCanvas.self.game.battle.chatView == 2) {
										// 需要显示援兵部分
										boolean haveSupport = false;
										// An enemy with HP above zero that is not visible is
										// waiting to come in; it is flagged with enemyShow.
										for (int m = 0; m < SceneCanvas.self.game.battle.enemy.length; m++) {
											if ((SceneCanvas.self.game.battle.enemy[m].enemyData[1] > 0)
													&& (!SceneCanvas.self.game.battle.enemy[m].visible)) {
												SceneCanvas.self.game.battle.enemy[m].enemyShow = true;
												haveSupport = true;
											}
										}
										// With reinforcements the battle sequence resumes at the
										// next battleIndex; without them, state 3 is entered and
										// the enemies act.
										if (haveSupport) {
											SceneCanvas.self.game.battle.battleIndex++;
											SceneCanvas.self.game.battle.attackStep = 0;
											SceneCanvas.self.game.battle.startBattle();
										} else {
											SceneCanvas.self.game.battle.battleState = 3;
											SceneCanvas.self.game.battle.startEnemyAct();
										}
									} else if (SceneCanvas.self.game.battle.chatView == 3) {
										// 需要显示援兵部分
										for (int m = 0; m < SceneCanvas.self.game.battle.enemy.length; m++) {
											// Only slots marked 2 in enemyVisible are brought
											// back; each has HP and MP refilled from its own
											// maximum fields before being shown.
											if (SceneCanvas.self.game.battle.enemyVisible[m] == 2) {
												// enemyData[1] is treated as HP throughout this
												// class; here it is refilled from enemyData[6], and
												// hpLast is synced to the new value.
												SceneCanvas.self.game.battle.enemy[m].enemyData[1] = SceneCanvas.self.game.battle.enemy[m].enemyData[6];
												SceneCanvas.self.game.battle.enemy[m].hpLast = SceneCanvas.self.game.battle.enemy[m].enemyData[1];
												SceneCanvas.self.game.battle.enemy[m].enemyData[13] = SceneCanvas.self.game.battle.enemy[m].enemyData[14];
												SceneCanvas.self.game.battle.enemy[m].mpLast = SceneCanvas.self.game.battle.enemy[m].enemyData[13];
												// Clears status effects so a returning enemy does
												// not keep the effects it had before.
												Battle.initialAllState(SceneCanvas.self.game.battle.enemy[m]);
												SceneCanvas.self.game.battle.enemy[m].enemyShow = true;
												// Starts the enemy animation from its first frame
												// and makes it visible again.
												SceneCanvas.self.game.battle.enemy[m].enemyDisp.setFrame(0);
												SceneCanvas.self.game.battle.enemy[m].enemyDisp.visible = true;
											}
										}
										// Resumes the battle sequence at the next step, just as
										// the reinforcement branch does.
										SceneCanvas.self.game.battle.battleIndex++;
										SceneCanvas.self.game.battle.attackStep = 0;
										SceneCanvas.self.game.battle.startBattle();
									} else if (SceneCanvas.self.game.battle.chatView == 4) {
										// chatView 4 ends the battle as a win.
										SceneCanvas.self.game.battle.battleWin();
									}
								} else {
									// 如果当前点并没有到达末尾,则显示下一条对话
									SceneCanvas.self.game.battle.chatBoard.nextMsg();
								}
							} else {
								// The current message is not yet fully shown, so the press scrolls
								// it instead of moving on to the next message.
								SceneCanvas.self.game.battle.chatBoard.scrollDown();
							}

						}
					} else if (SceneCanvas.self.game.battle.battleState == 1) {
						if (SceneCanvas.self.game.battle.commandState == 0) {
							// The role taking commands is looked up through
							// cmdRoleQueue[cmdRoleIndex], not directly through roleIndex.
							MySprite currentRole = SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.cmdRoleQueue[SceneCanvas.self.game.battle.cmdRoleIndex]];
							// These checks run before the key is examined, so any press while the
							// current role is asleep, confused or petrified passes its turn on.
							if (currentRole.SLEEP_TURN > 0) {
								currentRole.playerNextAct = 5;
								jumpRole();
							} else if (currentRole.MESS_TURN > 0) {
								// A confused role is skipped without a new playerNextAct, so it
								// keeps whatever act it already had.
								jumpRole();
							} else if (currentRole.PETRUFY_TURN[0] > 0) {
								currentRole.playerNextAct = 5;
								jumpRole();
							} else if (gameAction == 8 || gameAction == Key.LEFT_SOFT) {
								// Attack starts on the first enemy with HP above zero whose battle
								// animation is visible; if there is none, targetIndex stays null.
								if (SceneCanvas.self.game.battle.menuIndex == 8) {
									currentRole.targetIndex = null;
									for (int i = 0; i < SceneCanvas.self.game.battle.enemy.length; i++) {
										if ((SceneCanvas.self.game.battle.enemy[i].enemyData[1] > 0)
												&& (SceneCanvas.self.game.battle.enemy[i].battleenemyAni.visible))
										{
											// 敌人的目标编号从10开始
											currentRole.targetIndex = Tools
													.addToByteArr(currentRole.targetIndex,
																	10 + i);
											break;
										}
									}
									// Moves to commandState 1, where up and down cycle the chosen
									// enemy.
									SceneCanvas.self.game.battle.commandState = 1;
								} else if (SceneCanvas.self.game.battle.menuIndex == 0) {
									currentRole.targetIndex = null;
									for (int i = 0; i < SceneCanvas.self.game.battle.enemy.length; i++) {
										if ((SceneCanvas.self.game.battle.enemy[i].enemyData[1] > 0)
												&& (SceneCanvas.self.game.battle.enemy[i].battleenemyAni.visible)) {
											currentRole.targetIndex = Tools
													.addToByteArr(currentRole.targetIndex,
																	10 + i);
											break;
										}
									}
									SceneCanvas.self.game.battle.commandState = 1;
								} else if (SceneCanvas.self.game.battle.menuIndex == 2) {
									// 如果该角色不能使用技能,显示提示
									if (currentRole.SILENCE_TURN > 0) {
										// Silenced roles cannot open the skill list, and the turn
										// is not used up.
										SceneCanvas.self.game.battle.showAlert("暂时不能使用技能",
												10);
									} else if (SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.roleIndex].tmpBattleSkill == null) {
										SceneCanvas.self.game.battle.showAlert("没有可用的技能",
												10);
									} else {
										// 否则进入选择技能界面
										currentRole.choosedSkill = 0;
										// Skill selection always opens at the first entry.
										SceneCanvas.self.game.battle.skillIndex = 0;
										SceneCanvas.self.game.battle.commandState = 2;
									}
								} else if (SceneCanvas.self.game.battle.menuIndex == 4) {
									// 如果没有可使用的道具,提示
									if (SceneCanvas.self.game.battle.canUsedItems == null) {
										SceneCanvas.self.game.battle.showAlert("没有可用的道具", 10);
									} else {
										// 否则进入选择道具
										SceneCanvas.self.game.battle.commandState = 3;
									}
								} else if (SceneCanvas.self.game.battle.menuIndex == 6) {
									// Escape is refused outright in boss, death and common
									// battles; the early return leaves the turn unused.
									boolean escape = false;
									if (SceneCanvas.self.game.battle.bossBattle || SceneCanvas.self.game.battle.deathBattle
											|| SceneCanvas.self.game.battle.commonBattle) {
										if (Config.debug)
											System.out.println("逃跑无效");
										escape = false;
										SceneCanvas.self.game.battle.showAlert(("逃跑无效"), 10);
										return;
									} else {
										// 逃走判定
										Random ran = new Random();
										// A new generator is seeded from the clock on every escape
										// attempt.
										ran.setSeed(System.currentTimeMillis());
										// Math.abs(nextInt()) divided by 21474836 lands in 0..100,
										// since the largest int divided by it gives 100; 30 or
										// less means escape, roughly 31 chances in 101. Example:
										// 600000000 gives 27 and escapes, 1000000000 gives 46 and
										// fails.
										int rnd = Math.abs(ran.nextInt()) / 21474836;
										if (rnd <= 30)
											escape = true;
									}
									if (!escape) { // 逃跑失败
										// A failed escape overrides every role's command,
										// including those already entered this turn, with act 0
										// against target 10, then starts the round at once.
										for (int i = 0; i < SceneCanvas.self.game.battle.roles.length; i++) {
											if (SceneCanvas.self.game.battle.roles[i] != null) {
												SceneCanvas.self.game.battle.roles[i].playerNextAct = 0;
												byte[] enemy = new byte[] { 10 };
												SceneCanvas.self.game.battle.roles[i].targetIndex = enemy;
											}
										}
										SceneCanvas.self.game.battle.showAlert(("逃跑失败"), 10);
										SceneCanvas.self.game.battle.startBattle();
										return;
									}
									// On success pet data is saved and pets are removed from the
									// team before endBattle, and battleResult 1 is left for the
									// event script.
									GameData.updateBattlePetData(SceneCanvas.self.game.battle.roles);
									GameData.removeBattleTeamPet(SceneCanvas.self.game.battle.roles);
									SceneCanvas.self.game.eventManager.battleResult = 1;// 战斗结果脚本
									SceneCanvas.self.game.endBattle();
									if (Config.unloadBeforeBattle) {
										SceneCanvas.self.game.startLoadScene();
									} else {
										SceneCanvas.self.game.playBackMusic();
									}
								} else if (SceneCanvas.self.game.battle.menuIndex == 1) {
									// Menu entries 1 and 11 both set act 3 with the commander as
									// its only target, then move on.
									currentRole.playerNextAct = 3;
									currentRole.targetIndex = new byte[] { SceneCanvas.self.game.battle.roleIndex };
									jumpRole();
								} else if (SceneCanvas.self.game.battle.menuIndex == 3) {
									// Pet switching needs at least one pet in petroles; otherwise
									// only an alert is shown.
									if (SceneCanvas.self.game.battle.petroles == null) {
										SceneCanvas.self.game.battle.showAlert("没有可选择的宠物", 10);
									} else {
										// 加载第一个宠物头像
										Battle.petIndex = 0;
										// Opens the pet list at index 0 and loads that pet's
										// portrait for commandState 5.
										SceneCanvas.self.game.battle.petAni = null;
										SceneCanvas.self.game.battle.petAni = MyTools
												.getOnePetAv(SceneCanvas.self.game.battle.petroles[Battle.petIndex].id);
										SceneCanvas.self.game.battle.commandState = 5;
									}
								} else if (SceneCanvas.self.game.battle.menuIndex == 9) {
									// 如果该角色不能使用技能,显示提示
									if (currentRole.SILENCE_TURN > 0) {
										SceneCanvas.self.game.battle.showAlert("暂时不能使用技能",
												10);
									} else {
										// 否则进入选择技能界面
										currentRole.choosedSkill = 0;
										SceneCanvas.self.game.battle.skillIndex = 0;
										// The pet skill entry also clears the page offset haveFy,
										// which entry 2 does not.
										SceneCanvas.self.game.battle.haveFy = 0;
										SceneCanvas.self.game.battle.commandState = 2;
									}
								} else if (SceneCanvas.self.game.battle.menuIndex == 5) {
									// Capture is refused when the owned pet count has reached
									// maxPetNumber, and also in boss, death and common battles.
									if ((GameData.myPet != null) && (GameData.myPet.length >= GameData.maxPetNumber)) {
										SceneCanvas.self.game.battle.showAlert(("宠物数目已达上限" + GameData.maxPetNumber
												+ "个"), 10);
									} else {
										if (SceneCanvas.self.game.battle.bossBattle || SceneCanvas.self.game.battle.deathBattle
												|| SceneCanvas.self.game.battle.commonBattle) {
											SceneCanvas.self.game.battle.showAlert(("当前战斗不能使用捕捉"), 10);
										} else {
											// 清零目标选择
											if (currentRole.targetIndex == null
													|| currentRole.targetIndex.length > 1) {
												// Capture needs exactly one target, so a null or
												// multi-target list is replaced with enemy slot 0.
												currentRole.targetIndex = new byte[] { 10 };
											}
											// 捕捉只能对一个敌人使用，所以只能保留一个目标
											if (currentRole.targetIndex[0] < 10) {
												// A code below 10 points at an ally, so it is moved
												// to the first enemy and then forward past enemies
												// at zero HP. Example: enemy 0 dead, enemy 1 alive,
												// giving 11.
												currentRole.targetIndex[0] = 10;
												// The walk stops at enemyCount - 1 even if that
												// enemy is also dead, so the result can still be a
												// dead enemy.
												while (SceneCanvas.self.game.battle.enemy[currentRole.targetIndex[0]
														- 10].enemyData[1] <= 0)
												{
													if (currentRole.targetIndex[0]
															- 10 < SceneCanvas.self.game.battle.enemyCount - 1) {
														currentRole.targetIndex[0]++;
													}
													else {
														break;
													}

												}

											}
											// commandState 7 is the capture target screen.
											SceneCanvas.self.game.battle.commandState = 7;
										}
									}
								} else if (SceneCanvas.self.game.battle.menuIndex == 10) {

									// Entry 10 passes the turn with act 5 and moves straight on.
									currentRole.playerNextAct = 5;// 自动执行跳过指令
									jumpRole();
								} else if (SceneCanvas.self.game.battle.menuIndex == 11) {
									currentRole.playerNextAct = 3;
									currentRole.targetIndex = new byte[] { SceneCanvas.self.game.battle.roleIndex };
									jumpRole();
								} else if (SceneCanvas.self.game.battle.menuIndex == 12) {
									// Entry 12 targets the commander itself and opens the
									// confirmation in commandState 8 instead of ending the turn
									// here.
									currentRole.targetIndex = new byte[] { SceneCanvas.self.game.battle.roleIndex };
									SceneCanvas.self.game.battle.commandState = 8;
								} else if (SceneCanvas.self.game.battle.menuIndex == 7) {// 点卡购买指令
									// Entry 7 opens the purchase board and sets Battle.winorend to
									// 3; the turn does not advance.
									Message.showSmsBoard("/bin/smsmenu.bin");
									SceneCanvas.self.game.smsBoard.smsBuy(12);
									Battle.winorend = 3;
								}
							} else if (gameAction == 1) {
								// Up and down move menuIndex only when UIModule.gLIST_Way is 0;
								// the list widget is updated in the same branch.
								if (UIModule.gLIST_Way == 0) {
									// 宠物的指令菜单编号从8开始
									if (SceneCanvas.self.game.battle.roleIndex > 0) {
										// Pets move within indices 8 and up; going up past 8 wraps
										// to 12.
										SceneCanvas.self.game.battle.menuIndex--;
										if (SceneCanvas.self.game.battle.menuIndex < 8) {
											SceneCanvas.self.game.battle.menuIndex = 12;
										}
									} else {
										SceneCanvas.self.game.battle.menuIndex--;
										if (SceneCanvas.self.game.battle.menuIndex < 0) {
											// The hero wraps from 0 to the last entry of
											// commandPc.
											SceneCanvas.self.game.battle.menuIndex = (byte) (SceneCanvas.self.game.battle.commandPc.length - 1);
										}
									}
									// Keeps the on-screen list in step with menuIndex, using the
									// number of entries in commandPc.
									UIModule.eddyListKeypressed(gameAction, SceneCanvas.self.game.battle.commandPc.length, 6);
								}
							} else if (gameAction == 6) {
								if (UIModule.gLIST_Way == 0) {
									if (SceneCanvas.self.game.battle.roleIndex > 0) {
										SceneCanvas.self.game.battle.menuIndex++;
										// Going down past the end wraps back to 8; with five
										// entries in commandPc the pet range runs 8..12, which
										// matches the upward wrap.
										if (SceneCanvas.self.game.battle.menuIndex >= SceneCanvas.self.game.battle.commandPc.length + 8) {
											SceneCanvas.self.game.battle.menuIndex = 8;
										}
									} else {
										SceneCanvas.self.game.battle.menuIndex++;
										if (SceneCanvas.self.game.battle.menuIndex >= SceneCanvas.self.game.battle.commandPc.length) {
											SceneCanvas.self.game.battle.menuIndex = 0;
										}
									}
									UIModule.eddyListKeypressed(gameAction, SceneCanvas.self.game.battle.commandPc.length, 6);
								}
							} else if (gameAction == Key.RIGHT_SOFT) {
								// 退回到上一个可下指令的角色
								if (SceneCanvas.self.game.battle.cmdRoleIndex > 0) {
									// Back steps to the previous commander in cmdRoleQueue; once a
									// pet has been swapped this turn (changePetCt) only the step
									// from slot 2 to slot 1 is allowed.
									if (!SceneCanvas.self.game.battle.changePetCt) {
										// From queue slot 2, step to 1; if that role is empty,
										// dead, asleep, confused or petrified, step to 0; if that
										// is also unusable, return to 2.
										if (SceneCanvas.self.game.battle.cmdRoleIndex == 2) {
											SceneCanvas.self.game.battle.cmdRoleIndex--;
											SceneCanvas.self.game.battle.roleIndex = SceneCanvas.self.game.battle.cmdRoleQueue[SceneCanvas.self.game.battle.cmdRoleIndex];
											// statusData[3] is the HP value used in every
											// usability test in this class.
											if ((SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.roleIndex] == null)
													|| (SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.roleIndex].statusData[3] <= 0)
													|| (SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.roleIndex].SLEEP_TURN > 0)
													|| (SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.roleIndex].MESS_TURN > 0)
													|| (SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.roleIndex].PETRUFY_TURN[0] > 0)) {
												SceneCanvas.self.game.battle.cmdRoleIndex--;
												SceneCanvas.self.game.battle.roleIndex = SceneCanvas.self.game.battle.cmdRoleQueue[SceneCanvas.self.game.battle.cmdRoleIndex];
												if ((SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.roleIndex] == null)
														|| (SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.roleIndex].statusData[3] <= 0)
														|| (SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.roleIndex].SLEEP_TURN > 0)
														|| (SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.roleIndex].MESS_TURN > 0)
														|| (SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.roleIndex].PETRUFY_TURN[0] > 0)) {
													SceneCanvas.self.game.battle.cmdRoleIndex = 2;
													SceneCanvas.self.game.battle.roleIndex = SceneCanvas.self.game.battle.cmdRoleQueue[SceneCanvas.self.game.battle.cmdRoleIndex];
												}
											}
											// Back on the hero, commandPc is cleared and menuIndex
											// returns to 0; a pet gets menuIndex 8.
											if (SceneCanvas.self.game.battle.roleIndex == 0) {
												SceneCanvas.self.game.battle.commandPc = null;
												UIModule.initEddyList(2);
												SceneCanvas.self.game.battle.menuIndex = 0;
											} else {
												UIModule.initEddyList(2);
												SceneCanvas.self.game.battle.menuIndex = 8;
											}
										} else if (SceneCanvas.self.game.battle.cmdRoleIndex == 1) {
											// From queue slot 1 the step goes to 0, and stays at 1
											// if role 0 cannot act.
											SceneCanvas.self.game.battle.cmdRoleIndex--;
											SceneCanvas.self.game.battle.roleIndex = SceneCanvas.self.game.battle.cmdRoleQueue[SceneCanvas.self.game.battle.cmdRoleIndex];
											if ((SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.roleIndex] == null)
													|| (SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.roleIndex].statusData[3] <= 0)
													|| (SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.roleIndex].SLEEP_TURN > 0)
													|| (SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.roleIndex].MESS_TURN > 0)
													|| (SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.roleIndex].PETRUFY_TURN[0] > 0)) {
												SceneCanvas.self.game.battle.cmdRoleIndex = 1;
												SceneCanvas.self.game.battle.roleIndex = SceneCanvas.self.game.battle.cmdRoleQueue[SceneCanvas.self.game.battle.cmdRoleIndex];
											}
											if (SceneCanvas.self.game.battle.roleIndex == 0) {
												SceneCanvas.self.game.battle.commandPc = null;
												UIModule.initEddyList(2);
												SceneCanvas.self.game.battle.menuIndex = 0;
											} else {
												UIModule.initEddyList(2);
												SceneCanvas.self.game.battle.menuIndex = 8;
											}
										}
									} else if (SceneCanvas.self.game.battle.cmdRoleIndex == 2) {
										// After a pet swap the step back is allowed only if
										// roles[1] can act; otherwise the press is ignored.
										if ((SceneCanvas.self.game.battle.roles[1] == null)
												|| (SceneCanvas.self.game.battle.roles[1].statusData[3] <= 0)
												|| (SceneCanvas.self.game.battle.roles[1].SLEEP_TURN > 0)
												|| (SceneCanvas.self.game.battle.roles[1].MESS_TURN > 0)
												|| (SceneCanvas.self.game.battle.roles[1].PETRUFY_TURN[0] > 0)) {
											return;
										}
										SceneCanvas.self.game.battle.cmdRoleIndex--;
										SceneCanvas.self.game.battle.roleIndex = SceneCanvas.self.game.battle.cmdRoleQueue[SceneCanvas.self.game.battle.cmdRoleIndex];
										if (SceneCanvas.self.game.battle.roleIndex == 0) {
											SceneCanvas.self.game.battle.commandPc = null;
											UIModule.initEddyList(2);
											SceneCanvas.self.game.battle.menuIndex = 0;
										} else {
											UIModule.initEddyList(2);
											SceneCanvas.self.game.battle.menuIndex = 8;
										}
									}
								}
								// 清除技术和定位的数据
								SceneCanvas.self.game.battle.noteXOffset = 0;
								// Scroll position of the help text is reset after a back press,
								// whichever branch ran.
								SceneCanvas.self.game.battle.noteDelay = 0;
							} else if (gameAction == 49 && Config.alowDebug) {
								// Debug action 49, active only when Config.alowDebug is set,
								// zeroes every enemy's HP and ends the battle as a win.
								System.out.println("按键响应!!!");
								for (int i = 0; i < SceneCanvas.self.game.battle.enemy.length; i++) {
									SceneCanvas.self.game.battle.enemy[i].enemyData[1] = 0;
								}
								SceneCanvas.self.game.battle.battleWin();
								return;
							}
						} else if (SceneCanvas.self.game.battle.commandState == 4) {
							// commandState 4 passes keys on to the system menu controller.
							SystemMenuController.keyPressed(gameAction);
						} else if (SceneCanvas.self.game.battle.commandState == 8) {
							if (gameAction == 8 || gameAction == Key.LEFT_SOFT) {
								// Confirming in commandState 8 stops key handling and raises
								// isShow, with roleShow rewound to frame 0; key handling stays off
								// until keyCt is set again.
								SceneCanvas.self.game.battle.keyCt = false;
								SceneCanvas.self.game.battle.isShow = true;
								if (SceneCanvas.self.game.battle.roleShow != null) {
									SceneCanvas.self.game.battle.roleShow.setFrame(0);
								}
							} else if (gameAction == Key.RIGHT_SOFT) {
								SceneCanvas.self.game.battle.commandState = 0;
							}
						} else if (SceneCanvas.self.game.battle.commandState == 1) {
							MySprite currentRole = SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.cmdRoleQueue[SceneCanvas.self.game.battle.cmdRoleIndex]];
							if (gameAction == 8 || gameAction == Key.LEFT_SOFT) {
								// Confirming an attack target records act 0 and moves to the next
								// commander.
								currentRole.playerNextAct = 0;
								jumpRole();
							} else if ((gameAction == 6) || (gameAction == 2)) {
								// 下
								currentRole.targetIndex[0] = getIndexDown(currentRole.targetIndex[0]);
							} else if ((gameAction == 1)
									|| (gameAction == 5)) {
								// 上
								currentRole.targetIndex[0] = getIndexUp(currentRole.targetIndex[0]);
							} else if (gameAction == Key.RIGHT_SOFT) {
								SceneCanvas.self.game.battle.commandState = 0;
								// 清除技术和定位的数据
								SceneCanvas.self.game.battle.noteXOffset = 0;
								SceneCanvas.self.game.battle.noteDelay = 0;
							}

						} else if (SceneCanvas.self.game.battle.commandState == 21) {
							// Skill target screen; the skill and its targets were set in
							// commandState 2.
							MySprite currentRole = SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.cmdRoleQueue[SceneCanvas.self.game.battle.cmdRoleIndex]];
							if (currentRole.tmpBattleSkill != null) {
								// Confirm records act 1 and resets the skill list position for the
								// next commander.
								if (gameAction == 8 || gameAction == Key.LEFT_SOFT) {
									SceneCanvas.self.game.battle.skillIndex = 0;
									SceneCanvas.self.game.battle.haveFy = 0;
									currentRole.playerNextAct = 1;
									jumpRole();
								} else if ((gameAction == 2) || (gameAction == 6)) {
									// 单体技能才能切换目标
									if (Skill.skillRange[currentRole.tmpBattleSkill[currentRole.choosedSkill] - 1] == 1) {
										// Only single-target skills move the cursor; type 2 steps
										// through enemies, type 1 steps through allies.
										if (Skill.skillType[currentRole.tmpBattleSkill[SceneCanvas.self.game.battle.skillIndex] - 1] == 2) {
											currentRole.targetIndex[0] = getIndexDown(currentRole.targetIndex[0]);
										} else if (Skill.skillType[currentRole.tmpBattleSkill[SceneCanvas.self.game.battle.skillIndex] - 1] == 1) {
											// Stepping back among allies skips one empty or
											// zero-HP slot; going below 0 wraps to the last role,
											// or to the highest-numbered living role if the last
											// one cannot be chosen.
											currentRole.targetIndex[0]--;
											if ((currentRole.targetIndex[0] >= 0)
													&& ((SceneCanvas.self.game.battle.roles[currentRole.targetIndex[0]] == null)
															|| (SceneCanvas.self.game.battle.roles[currentRole.targetIndex[0]].statusData[3] <= 0))) {
												currentRole.targetIndex[0]--;
											}
											if (currentRole.targetIndex[0] < 0) {
												currentRole.targetIndex[0] = (byte) (SceneCanvas.self.game.battle.roles.length - 1);
												if ((SceneCanvas.self.game.battle.roles[currentRole.targetIndex[0]] == null)
														|| (SceneCanvas.self.game.battle.roles[currentRole.targetIndex[0]].statusData[3] <= 0)) {
													for (int i = SceneCanvas.self.game.battle.roles.length - 1; i >= 0; i--) {
														if ((SceneCanvas.self.game.battle.roles[i] != null)
																&& (SceneCanvas.self.game.battle.roles[i].statusData[3] > 0)) {
															currentRole.targetIndex[0] = (byte) i;
															break;
														}
													}
												}
											}
										}
									}
								} else if (((gameAction == 5) || (gameAction == 1))
										&& (Skill.skillRange[currentRole.tmpBattleSkill[currentRole.choosedSkill] - 1] == 1)) {
									// Moving forward among allies skips every empty or zero-HP
									// slot, and wraps to 0 after the last role.
									if (Skill.skillType[currentRole.tmpBattleSkill[SceneCanvas.self.game.battle.skillIndex] - 1] == 2) {
										currentRole.targetIndex[0] = getIndexUp(currentRole.targetIndex[0]);
									} else if (Skill.skillType[currentRole.tmpBattleSkill[SceneCanvas.self.game.battle.skillIndex] - 1] == 1) {
										currentRole.targetIndex[0]++;
										while ((currentRole.targetIndex[0] <= SceneCanvas.self.game.battle.roles.length - 1)
												&& ((SceneCanvas.self.game.battle.roles[currentRole.targetIndex[0]] == null)
														|| (SceneCanvas.self.game.battle.roles[currentRole.targetIndex[0]].statusData[3] <= 0))) {
											currentRole.targetIndex[0]++;
										}
										// After the wrap, slot 0 is used without checking whether
										// it is alive.
										if (currentRole.targetIndex[0] > SceneCanvas.self.game.battle.roles.length - 1) {
											currentRole.targetIndex[0] = 0;
										}
									}
								}
							}
							// Back from target choice returns to the skill list, whether or not
							// the role has skills.
							if (gameAction == Key.RIGHT_SOFT) {
								SceneCanvas.self.game.battle.commandState = 2;
							}

						} else if (SceneCanvas.self.game.battle.commandState == 7) {
							MySprite currentRole = SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.cmdRoleQueue[SceneCanvas.self.game.battle.cmdRoleIndex]];
							// Confirm records act 4, the capture action, for the chosen enemy.
							if (gameAction == 8 || gameAction == Key.LEFT_SOFT) {
								currentRole.playerNextAct = 4;
								jumpRole();
							} else if (gameAction == 1) {
								// 上
								if (currentRole.targetIndex[0] > 10) {
									// Up moves to lower enemy codes, skipping enemies at zero HP
									// but never going below code 10, so it can stop on a dead
									// enemy 0.
									currentRole.targetIndex[0]--;
									while ((SceneCanvas.self.game.battle.enemy[currentRole.targetIndex[0] - 10].enemyData[1] <= 0)
											&& (currentRole.targetIndex[0] - 10 > 0)) {
										currentRole.targetIndex[0]--;
									}
								}
							} else if (gameAction == 6) {
								// 下
								if (currentRole.targetIndex[0] - 10 < SceneCanvas.self.game.battle.enemyCount - 1) {
									// Down moves to higher codes, bounded by enemyCount - 1;
									// example with three enemies: code 11 with enemy 2 alive gives
									// 12.
									currentRole.targetIndex[0]++;
									while ((SceneCanvas.self.game.battle.enemy[currentRole.targetIndex[0] - 10].enemyData[1] <= 0)
											&& (currentRole.targetIndex[0] - 10 < SceneCanvas.self.game.battle.enemyCount - 1)) {
										currentRole.targetIndex[0]++;
									}
								}
							} else if (gameAction == Key.RIGHT_SOFT) {
								SceneCanvas.self.game.battle.commandState = 0;
								// 清除技术和定位的数据
								SceneCanvas.self.game.battle.noteXOffset = 0;
								SceneCanvas.self.game.battle.noteDelay = 0;
							}

						} else if (SceneCanvas.self.game.battle.commandState == 2) {
							// Refreshes the scrolling help text before the key is handled.
							MyTools.scrollNote_UpAndDown_renew();
							MySprite currentRole = SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.cmdRoleQueue[SceneCanvas.self.game.battle.cmdRoleIndex]];

							// currId holds the enemy code found for a single-target skill.
							byte currId = 0;
							if (currentRole.tmpBattleSkill != null) {
								// 选择技能
								if (gameAction == 8 || gameAction == Key.LEFT_SOFT) {
									// 只消耗MP的技能符合消耗的值
									int tmpRecoad = GameData.getSkillSite(currentRole.tmpBattleSkill[SceneCanvas.self.game.battle.skillIndex]);
									short totalMP = Skill.skillMP[tmpRecoad];
									// statusData[5] is compared with the cost as MP; with 20 MP
									// and a cost of 25 the alert is shown and the state does not
									// change.
									if (currentRole.statusData[5] >= totalMP) {
										currentRole.choosedSkill = (byte) SceneCanvas.self.game.battle.skillIndex;
										// 判断技能为对敌使用还是对己方使用
										if (Skill.skillType[currentRole.tmpBattleSkill[currentRole.choosedSkill] - 1] == 2) {
											// 单体技能默认选择第一个存活的敌人,否则选择所有存活的敌人
											if (Skill.skillRange[currentRole.tmpBattleSkill[currentRole.choosedSkill] - 1] == 1) {
												// Both branches pick the first enemy with HP above
												// zero, starting at code 10 and stopping at
												// enemyCount - 1.
												if (currentRole.tmpBattleSkill[currentRole.choosedSkill] == 1) {
													currId = 10;
													// 寻找可面对的敌人
													while (SceneCanvas.self.game.battle.enemy[currId
															- 10].enemyData[1] <= 0) {
														if ((currId - 10) < SceneCanvas.self.game.battle.enemyCount - 1)
															currId++;
														else {
															break;
														}

													}
													// Single-target enemy skills always begin on that
													// enemy; multi-target ones take every living enemy
													// from getLivedEnemysIndex.
													currentRole.targetIndex = new byte[] { currId, };
												} else {
													currId = 10;
													// 寻找可面对的敌人
													while (SceneCanvas.self.game.battle.enemy[currId
															- 10].enemyData[1] <= 0) {
														if ((currId - 10) < SceneCanvas.self.game.battle.enemyCount - 1)
															currId++;
														else {
															break;
														}

													}
													currentRole.targetIndex = new byte[] { currId, };
												}
											} else
												currentRole.targetIndex = SceneCanvas.self.game.battle.getLivedEnemysIndex();
											// Every successful choice moves to commandState 21 to
											// confirm or adjust the targets.
											SceneCanvas.self.game.battle.commandState = 21;

										} else if (Skill.skillType[currentRole.tmpBattleSkill[currentRole.choosedSkill] - 1] == 1) {
											// 有补血的技能
											// 判断该技能是以自己为目标还是以全队为目标
											if (Skill.skillRange[currentRole.tmpBattleSkill[currentRole.choosedSkill] - 1] == 1) {
												// A single-target ally skill starts on the commander
												// itself; a wider one lists every role slot, 0 to
												// roles.length - 1.
												currentRole.targetIndex = new byte[1];
												currentRole.targetIndex[0] = SceneCanvas.self.game.battle.cmdRoleQueue[SceneCanvas.self.game.battle.cmdRoleIndex];
											} else {
												currentRole.targetIndex = new byte[SceneCanvas.self.game.battle.roles.length];
												for (int i = 0; i < SceneCanvas.self.game.battle.roles.length; i++) {
													currentRole.targetIndex[i] = (byte) i;
												}
											}
											SceneCanvas.self.game.battle.commandState = 21;
										} else if (Skill.skillType[currentRole.tmpBattleSkill[currentRole.choosedSkill] - 1] == 0) {
											// A type 0 skill with range 1 targets the commander;
											// with any other range targetIndex is left as it was.
											if (Skill.skillRange[currentRole.tmpBattleSkill[currentRole.choosedSkill] - 1] == 1)
												currentRole.targetIndex = new byte[] { SceneCanvas.self.game.battle.cmdRoleQueue[SceneCanvas.self.game.battle.cmdRoleIndex], };
											SceneCanvas.self.game.battle.commandState = 21;
										}

									} else {
										// MP不足,显示提示
										SceneCanvas.self.game.battle.showAlert(("气力值不够"), 10);
									}
								} else if (gameAction == 1) {
									// haveFy is the page offset of the list: moving up from an
									// index that is a multiple of showRow turns back a page.
									// Example with showRow 4: index 4 goes to 3 and haveFy from 1
									// to 0.
									if (SceneCanvas.self.game.battle.skillIndex % SceneCanvas.self.game.battle.showRow == 0) {
										SceneCanvas.self.game.battle.haveFy--;
										if (SceneCanvas.self.game.battle.haveFy < 0) {
											SceneCanvas.self.game.battle.haveFy = 0;
										}
									}
									SceneCanvas.self.game.battle.skillIndex--;
									if (SceneCanvas.self.game.battle.skillIndex < 0) {
										SceneCanvas.self.game.battle.skillIndex = 0;
									}
									currentRole.choosedSkill = (byte) SceneCanvas.self.game.battle.skillIndex;
								} else if (gameAction == 6) {
									// Moving down onto a multiple of showRow turns forward a page,
									// e.g. index 3 to 4 makes haveFy 1 when showRow is 4; at the
									// last skill the index stays put.
									if (SceneCanvas.self.game.battle.skillIndex < currentRole.tmpBattleSkill.length - 1) {
										SceneCanvas.self.game.battle.skillIndex++;
										if (SceneCanvas.self.game.battle.skillIndex % SceneCanvas.self.game.battle.showRow == 0) {
											SceneCanvas.self.game.battle.haveFy++;
										}
									} else {
										SceneCanvas.self.game.battle.skillIndex = (byte) (currentRole.tmpBattleSkill.length - 1);
									}
									currentRole.choosedSkill = (byte) SceneCanvas.self.game.battle.skillIndex;
								}
							}
							// Back closes the skill list and resets its cursor, page and chosen
							// skill.
							if (gameAction == Key.RIGHT_SOFT) {
								SceneCanvas.self.game.battle.commandState = 0;
								SceneCanvas.self.game.battle.skillIndex = 0;
								SceneCanvas.self.game.battle.haveFy = 0;
								currentRole.choosedSkill = 0;
							}

							// 清除技术和定位的数据
							SceneCanvas.self.game.battle.noteXOffset = 0;
							// The help text scroll is reset after every key in this state.
							SceneCanvas.self.game.battle.noteDelay = 0;

						} else if (SceneCanvas.self.game.battle.commandState == 3) {
							// Item list; each canUsedItems row holds the item id at [0] and its
							// count at [1].
							MyTools.scrollNote_UpAndDown_renew();
							MySprite currentRole = SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.cmdRoleQueue[SceneCanvas.self.game.battle.cmdRoleIndex]];
							if (SceneCanvas.self.game.battle.canUsedItems != null) {
								// 选择道具
								if (gameAction == 8
										|| gameAction == Key.LEFT_SOFT) {
									// 道具数量大于0才可使用
									if ((SceneCanvas.self.game.battle.canUsedItems[SceneCanvas.self.game.battle.itemIndex][1] > 0)) {
										// An item with a count of 0 cannot be chosen, and nothing
										// changes.
										currentRole.choosedItem = (byte) SceneCanvas.self.game.battle.itemIndex;
										// 该道具只能在普通战斗中使用
										if (SceneCanvas.self.game.battle.canUsedItems[currentRole.choosedItem][0] == 187)
										{
											// Item 187 is refused in boss, death and common
											// battles; elsewhere it takes the same targeting path
											// as other items.
											if (SceneCanvas.self.game.battle.bossBattle || SceneCanvas.self.game.battle.deathBattle
													|| SceneCanvas.self.game.battle.commonBattle)
											{
												SceneCanvas.self.game.battle.showAlert(("当前战斗不能使用"), 10);
											}
											else
											{
												// Item tables are indexed by item id - 1; target 1
												// with range 1 starts on the commander, target 1
												// with any other range covers every role slot.
												if (GameData.itemTarget[SceneCanvas.self.game.battle.canUsedItems[SceneCanvas.self.game.battle.itemIndex][0] - 1] == 1) {
													if (GameData.itemRange[SceneCanvas.self.game.battle.canUsedItems[SceneCanvas.self.game.battle.itemIndex][0] - 1] == 1) {
														currentRole.targetIndex = new byte[1];
														currentRole.targetIndex[0] = SceneCanvas.self.game.battle.cmdRoleQueue[SceneCanvas.self.game.battle.cmdRoleIndex];
													} else {
														currentRole.targetIndex = new byte[SceneCanvas.self.game.battle.roles.length];
														for (int i = 0; i < SceneCanvas.self.game.battle.roles.length; i++) {
															currentRole.targetIndex[i] = (byte) i;
														}
													}
												}
												// Other target types leave targetIndex unchanged,
												// then move to commandState 31.
												SceneCanvas.self.game.battle.commandState = 31;
											}
										}
										else {
											if (GameData.itemTarget[SceneCanvas.self.game.battle.canUsedItems[SceneCanvas.self.game.battle.itemIndex][0] - 1] == 1) {
												if (GameData.itemRange[SceneCanvas.self.game.battle.canUsedItems[SceneCanvas.self.game.battle.itemIndex][0] - 1] == 1) {
													currentRole.targetIndex = new byte[1];
													currentRole.targetIndex[0] = SceneCanvas.self.game.battle.cmdRoleQueue[SceneCanvas.self.game.battle.cmdRoleIndex];
												} else {
													currentRole.targetIndex = new byte[SceneCanvas.self.game.battle.roles.length];
													for (int i = 0; i < SceneCanvas.self.game.battle.roles.length; i++) {
														currentRole.targetIndex[i] = (byte) i;
													}
												}

											}
											SceneCanvas.self.game.battle.commandState = 31;
										}
									}
								} else if (gameAction == 1) {
									// Paging follows the same haveFy rule as the skill list, using
									// itemIndex.
									if (SceneCanvas.self.game.battle.itemIndex % SceneCanvas.self.game.battle.showRow == 0) {
										SceneCanvas.self.game.battle.haveFy--;
										if (SceneCanvas.self.game.battle.haveFy < 0) {
											SceneCanvas.self.game.battle.haveFy = 0;
										}
									}
									SceneCanvas.self.game.battle.itemIndex--;
									if (SceneCanvas.self.game.battle.itemIndex < 0) {
										SceneCanvas.self.game.battle.itemIndex = 0;
									}
								} else if (gameAction == 6) {
									// Down stops at the last item row.
									if (SceneCanvas.self.game.battle.itemIndex < SceneCanvas.self.game.battle.canUsedItems.length - 1) {
										SceneCanvas.self.game.battle.itemIndex++;
										if (SceneCanvas.self.game.battle.itemIndex % SceneCanvas.self.game.battle.showRow == 0) {
											SceneCanvas.self.game.battle.haveFy++;
										}
									} else {
										SceneCanvas.self.game.battle.itemIndex = (byte) (SceneCanvas.self.game.battle.canUsedItems.length - 1);
									}
								}
							}
							// Back closes the item list and resets its cursor and page.
							if (gameAction == Key.RIGHT_SOFT) {
								SceneCanvas.self.game.battle.commandState = 0;
								SceneCanvas.self.game.battle.itemIndex = 0;
								SceneCanvas.self.game.battle.haveFy = 0;
							}
							// 清除技术和定位的数据
							SceneCanvas.self.game.battle.noteXOffset = 0;
							SceneCanvas.self.game.battle.noteDelay = 0;
						} else if (SceneCanvas.self.game.battle.commandState == 31) {
							// Item target screen.
							MySprite currentRole = SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.cmdRoleQueue[SceneCanvas.self.game.battle.cmdRoleIndex]];
							if (SceneCanvas.self.game.battle.canUsedItems != null) {
								// 选择道具的使用目标
								if (gameAction == 8
										|| gameAction == Key.LEFT_SOFT) {
									// Confirm records act 2 and resets the item list cursor and
									// page before moving on.
									SceneCanvas.self.game.battle.itemIndex = 0;
									SceneCanvas.self.game.battle.haveFy = 0;
									currentRole.playerNextAct = 2;
									jumpRole();
								} else if ((gameAction == 2)
										|| (gameAction == 6)) {
									// 左移选择目标
									if (GameData.itemRange[SceneCanvas.self.game.battle.canUsedItems[SceneCanvas.self.game.battle.itemIndex][0] - 1] == 1
											&& (GameData.itemTarget[SceneCanvas.self.game.battle.canUsedItems[SceneCanvas.self.game.battle.itemIndex][0] - 1] == 1)) {
										// Only items with range 1 and target 1 let the cursor move
										// among allies, with the same skip and wrap rules as the
										// skill target screen.
										currentRole.targetIndex[0]--;
										if ((currentRole.targetIndex[0] >= 0)
												&& ((SceneCanvas.self.game.battle.roles[currentRole.targetIndex[0]] == null) || (SceneCanvas.self.game.battle.roles[currentRole.targetIndex[0]].statusData[3] <= 0))) {
											currentRole.targetIndex[0]--;
										}

										// Below slot 0 the cursor wraps to the last role, or to
										// the highest-numbered living role.
										if (currentRole.targetIndex[0] < 0) {
											currentRole.targetIndex[0] = (byte) (SceneCanvas.self.game.battle.roles.length - 1);
											if ((SceneCanvas.self.game.battle.roles[currentRole.targetIndex[0]] == null)
													|| (SceneCanvas.self.game.battle.roles[currentRole.targetIndex[0]].statusData[3] <= 0)) {
												for (int i = SceneCanvas.self.game.battle.roles.length - 1; i >= 0; i--) {
													if ((SceneCanvas.self.game.battle.roles[i] != null) && (SceneCanvas.self.game.battle.roles[i].statusData[3] > 0)) {
														currentRole.targetIndex[0] = (byte) i;
														break;
													}
												}
											}
										}

									}
								} else if ((gameAction == 5)
										|| (gameAction == 1)) {
									// 右移选择目标
									if (GameData.itemRange[SceneCanvas.self.game.battle.canUsedItems[SceneCanvas.self.game.battle.itemIndex][0] - 1] == 1
											&& (GameData.itemTarget[SceneCanvas.self.game.battle.canUsedItems[SceneCanvas.self.game.battle.itemIndex][0] - 1] == 1)) {
										// Moving forward skips every empty or zero-HP slot and
										// wraps to 0.
										currentRole.targetIndex[0]++;
										while ((currentRole.targetIndex[0] <= SceneCanvas.self.game.battle.roles.length - 1)
												&& ((SceneCanvas.self.game.battle.roles[currentRole.targetIndex[0]] == null) || (SceneCanvas.self.game.battle.roles[currentRole.targetIndex[0]].statusData[3] <= 0))) {
											currentRole.targetIndex[0]++;
										}
										if (currentRole.targetIndex[0] > SceneCanvas.self.game.battle.roles.length - 1) {
											currentRole.targetIndex[0] = 0;
										}
									}
								} else if (gameAction == Key.RIGHT_SOFT) {
									// Back returns to the item list with its cursor and page
									// reset.
									SceneCanvas.self.game.battle.itemIndex = 0;
									SceneCanvas.self.game.battle.haveFy = 0;
									SceneCanvas.self.game.battle.commandState = 3;
								}
							}
						} else if (SceneCanvas.self.game.battle.commandState == 5) {
							if (gameAction == 5) {
								// Action 5 moves to the next pet and reloads its portrait; at the
								// last pet the index stays put.
								if (Battle.petIndex < (SceneCanvas.self.game.battle.petroles.length - 1)) {
									Battle.petIndex++;
									// 卸载第一个头像
									SceneCanvas.self.game.battle.petAni = null;
									// 加载第二个宠物头像
									SceneCanvas.self.game.battle.petAni = MyTools
											.getOnePetAv(SceneCanvas.self.game.battle.petroles[Battle.petIndex].id);
								} else {
									// 停留在最后一个
									Battle.petIndex = (byte) (SceneCanvas.self.game.battle.petroles.length - 1);
								}
							} else if (gameAction == 2) {
								// Action 2 moves to the previous pet; at index 0 nothing happens.
								if (Battle.petIndex > 0) {
									Battle.petIndex--;
									// 卸载第二个头像
									SceneCanvas.self.game.battle.petAni = null;
									// 加载第一个宠物头像
									SceneCanvas.self.game.battle.petAni = MyTools
											.getOnePetAv(SceneCanvas.self.game.battle.petroles[Battle.petIndex].id);
								}
							} else if (gameAction == 8 || gameAction == Key.LEFT_SOFT) {
								// 进入选择替换位置的界面
								Battle.choosePetIndex = 1;
								// commandState 6 picks the slot to fill, starting at slot 1.
								SceneCanvas.self.game.battle.commandState = 6;

							} else if (gameAction == Key.RIGHT_SOFT) {
								// 退回到主指令菜单
								SceneCanvas.self.game.battle.commandState = 0;
							}
						} else if (SceneCanvas.self.game.battle.commandState == 6) {
							// Confirming the slot stops key handling and raises isShow, with
							// roleShow rewound, in the same way as commandState 8.
							if (gameAction == 8 || gameAction == Key.LEFT_SOFT) {
								SceneCanvas.self.game.battle.keyCt = false;
								SceneCanvas.self.game.battle.isShow = true;
								if (SceneCanvas.self.game.battle.roleShow != null) {
									SceneCanvas.self.game.battle.roleShow.setFrame(0);
								}
							} else if (gameAction == Key.RIGHT_SOFT) {
								SceneCanvas.self.game.battle.commandState = 5;
							} else if (gameAction == 5) {
								// Slots 1 and 2 alternate when at least two roles exist: 1, then
								// 2, then back to 1; with fewer roles the slot stays 1.
								if (SceneCanvas.self.game.battle.roles.length >= 2) {
									Battle.choosePetIndex++;
									if (Battle.choosePetIndex > 2)
										Battle.choosePetIndex = 1;
								} else
									Battle.choosePetIndex = 1;
							} else if (gameAction == 2) {
								// Moving back from slot 1 wraps to 2.
								if (SceneCanvas.self.game.battle.roles.length >= 2) {
									Battle.choosePetIndex--;
									if (Battle.choosePetIndex < 1)
										Battle.choosePetIndex = 2;
								} else
									Battle.choosePetIndex = 1;
							}
						}
					} else if (!(SceneCanvas.self.game.battle.battleState == 2 || SceneCanvas.self.game.battle.battleState == 3)) {
						// States 2 and 3 fall to the final else branch; 4 and 5 show the win and
						// loss messages.
						if (SceneCanvas.self.game.battle.battleState == 4) {
							// 战斗胜利后的战利品信息显示
							if (gameAction == 8 || gameAction == Key.LEFT_SOFT) {
								// battleResult is set on every confirm press here, including
								// presses that only turn a page.
								SceneCanvas.self.game.eventManager.battleResult = 2;
								// Spoils are shown four entries per page; winIndex counts pages.
								// Example with ten entries: 4 < 10 gives page 1, 8 < 10 gives page
								// 2, and 12 is not below 10, so the next confirm leaves the
								// battle.
								if (SceneCanvas.self.game.battle.winInfo != null) {
									if ((SceneCanvas.self.game.battle.winIndex + 1) * 4 < SceneCanvas.self.game.battle.winInfo.length) {
										SceneCanvas.self.game.battle.winIndex++;
									} else {
										// Pets are removed from the team and role data is saved
										// before endBattle.
										// 战斗胜利次数的全局变量
										SceneCanvas.self.game.eventManager.battleWinNum++;
										// The win count is raised, pets are removed from the team
										// and role data is saved before endBattle tears the battle
										// down.
										GameData.removeBattleTeamPet(SceneCanvas.self.game.battle.roles);

										GameData.updateRoleData(SceneCanvas.self.game.battle.roles);
										SceneCanvas.self.game.endBattle();
										if (Config.unloadBeforeBattle) {
											SceneCanvas.self.game.startLoadScene();
										} else {
											SceneCanvas.self.game.playBackMusic();
										}
										// Moves the event script on after the scene is reloaded or
										// its music resumed.
										SceneCanvas.self.game.eventManager.nextScript(0);
									}
								}
							}
						} else if (SceneCanvas.self.game.battle.battleState == 5) {
							if (gameAction == 8 || gameAction == Key.LEFT_SOFT) {
								// 玩家点击后,进入下一条信息的提示
								synchronized (SceneCanvas.self) {
									// battleResult 0 is stored on every confirm, including presses
									// that only show the next loss message.
									SceneCanvas.self.game.eventManager.battleResult = 0;
									// Confirm steps through loseInfo until its last entry; with no
									// loseInfo the first confirm leaves the battle.
									if (SceneCanvas.self.game.battle.loseInfo != null
											&& SceneCanvas.self.game.battle.loseInfoIndex < SceneCanvas.self.game.battle.loseInfo.length - 1) {
										SceneCanvas.self.game.battle.loseInfoIndex++;
									} else {
										// 更新宠物数据
										GameData.updateBattlePetData(SceneCanvas.self.game.battle.roles);
										// Pet data is saved and pets are removed from the team
										// before any branch ends the battle.
										GameData.removeBattleTeamPet(SceneCanvas.self.game.battle.roles);

										// Death and common battles end in place, with the scene
										// reloaded or its music resumed.
										if (SceneCanvas.self.game.battle.deathBattle || SceneCanvas.self.game.battle.commonBattle) {
											// 死亡战斗失败后的处理
											SceneCanvas.self.game.endBattle();
											if (Config.unloadBeforeBattle) {
												SceneCanvas.self.game.startLoadScene();
											} else {
												SceneCanvas.self.game.playBackMusic();
											}
										} else if (!SceneCanvas.self.game.battle.bossBattle) {
											// 非剧情对战失败后的处理
											SceneCanvas.self.game.endBattle();
											// Other non-boss losses apply dealBattleLose and move
											// to the comeback scene and position when one is set,
											// or else to the revive scene.
											GameData.dealBattleLose();
											if (GameData.comeback != null) {
												Game.nextRolePos = GameData.comeback[1];
												SceneCanvas.self.game.gotoScene(GameData.comeback[0]);
											} else {
												Game.nextRolePos = GameData.liveBackPos;
												SceneCanvas.self.game.gotoScene(GameData.liveBackScene);
											}
										}
										else {
											SceneCanvas.self.game.endBattle();
											if (Config.unloadBeforeBattle) {
												SceneCanvas.self.game.startLoadScene();
											} else {
												SceneCanvas.self.game.playBackMusic();
											}
										}
										// Every loss path moves the event script on after the
										// battle ends.
										SceneCanvas.self.game.eventManager.nextScript(0);
									}
								}
							}
						}
					} else {
						// In battleState 2 or 3 any key turns auto battle off and puts the menu
						// back on entry 0.
						SceneCanvas.self.game.battle.autoBattle = false;
						SceneCanvas.self.game.battle.menuIndex = 0;
					}
				}
			}
		}
	}

	/**
	 * Touch input works only in the same game and battle states as key input, and acts only on
	 * command touches.
	 */
	public static void pointerPressed(int x, int y) {
		if (SceneCanvas.self.game.gameState == 6) {
			if (SceneCanvas.self.game.battle.state == 1) {
				// Asks Touch which command area, if any, contains the point; touches outside every
				// area do nothing.
				TouchCmd cmd = Touch.checkTouchedCmd(x, y);
				if (cmd != null) {
					// Act 2 becomes the right soft key and act 1 the left, so touches follow
					// exactly the same state logic as key presses.
					if (cmd.act == 2) {
						keyPressed(Key.RIGHT_SOFT);
					} else if (cmd.act == 1) {
						keyPressed(Key.LEFT_SOFT);
					}
				}
			}
		}
	}

	/**
	 * Ends the current commander's input and either opens the menu for the next commander who can
	 * act or, when none is left, starts the round.
	 */
	public static void jumpRole() { // 需要切换下一个
		// At the last queue slot, turn order is rebuilt with newBattleOrder before startBattle
		// runs.
		if (SceneCanvas.self.game.battle.cmdRoleIndex >= SceneCanvas.self.game.battle.cmdRoleQueue.length - 1) {
			// 最后一个,开始战斗
			SceneCanvas.self.game.battle.newBattleOrder();
			SceneCanvas.self.game.battle.startBattle();
		} else {
			// 还有人,继续往下取
			SceneCanvas.self.game.battle.cmdRoleIndex++;
			// roleIndex is kept equal to the queue entry so the menu code can find the role by it.
			SceneCanvas.self.game.battle.roleIndex = SceneCanvas.self.game.battle.cmdRoleQueue[SceneCanvas.self.game.battle.cmdRoleIndex];
			// A role that is missing, at zero HP, petrified, asleep or confused cannot enter
			// commands, so the rest of the queue is searched.
			if ((SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.roleIndex] == null)
					|| (SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.roleIndex].statusData[3] <= 0)
					|| (SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.roleIndex].PETRUFY_TURN[0] > 0)
					|| (SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.roleIndex].SLEEP_TURN > 0)
					|| (SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.roleIndex].MESS_TURN > 0)) {
				// 该人也不需要
				boolean haveLive = false;
				// Finds the first later queue slot whose role can act. Example: queue {0, 1, 2} at
				// slot 0 with role 1 asleep and role 2 fine moves to slot 2, roleIndex 2,
				// menuIndex 8.
				for (int i = SceneCanvas.self.game.battle.cmdRoleIndex + 1; i < SceneCanvas.self.game.battle.cmdRoleQueue.length; i++) {
					if ((SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.cmdRoleQueue[i]] != null)
							&& (SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.cmdRoleQueue[i]].statusData[3] > 0)
							&& (SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.cmdRoleQueue[i]].PETRUFY_TURN[0] == 0)
							&& (SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.cmdRoleQueue[i]].SLEEP_TURN == 0)
							&& (SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.cmdRoleQueue[i]].MESS_TURN == 0)) {
						// 还能继续执行
						SceneCanvas.self.game.battle.cmdRoleIndex = (byte) i;
						SceneCanvas.self.game.battle.roleIndex = SceneCanvas.self.game.battle.cmdRoleQueue[SceneCanvas.self.game.battle.cmdRoleIndex];
						haveLive = true;
						break;
					}

				}
				if (haveLive) {
					// 可继续
					SceneCanvas.self.game.battle.commandState = 0;
					// The hero's menu starts at 0 and a pet's at 8; commandPc is cleared and the
					// list widget is reset for the new commander.
					if (SceneCanvas.self.game.battle.roleIndex == 0) {
						SceneCanvas.self.game.battle.menuIndex = 0;
					} else {
						SceneCanvas.self.game.battle.menuIndex = 8;
					}
					SceneCanvas.self.game.battle.commandPc = null;
					UIModule.initEddyList(2);
				} else {
					// No one later in the queue can act, so the round starts at once.
					SceneCanvas.self.game.battle.newBattleOrder();
					SceneCanvas.self.game.battle.startBattle();
				}
			} else {
				// 该人能先
				SceneCanvas.self.game.battle.commandState = 0;
				if (SceneCanvas.self.game.battle.roleIndex == 0) {
					SceneCanvas.self.game.battle.menuIndex = 0;
				} else {
					SceneCanvas.self.game.battle.menuIndex = 8;
				}
				SceneCanvas.self.game.battle.commandPc = null;
				UIModule.initEddyList(2);
			}

		}
		// Every path clears the list page and turns key handling back on.
		SceneCanvas.self.game.battle.haveFy = 0;
		SceneCanvas.self.game.battle.keyCt = true;
	}

	// 向前查找存活且可见的敌人位置,越界时从末尾重新查找
	public static byte getIndexDown(byte battIndex)
	{
		// Enemy slot i has target code i + 10; this steps to the previous code and keeps going
		// back past enemies that are dead or hidden.
		byte nextIndex = (byte) (battIndex - 1);

		// The loop stops when the code drops below 10. Example: from 12 with enemy 1 dead and
		// enemy 0 alive, it returns 10.
		while (nextIndex - 10 >= 0)
		{
			if ((SceneCanvas.self.game.battle.enemy[nextIndex - 10].enemyData[1] > 0)
					&& (SceneCanvas.self.game.battle.enemy[nextIndex - 10].visible))
			{
				break;
			}
			else
			{
				nextIndex--;
			}
		}

		// Below code 10 the cursor wraps to the last enemy slot; if that one is dead or hidden, a
		// scan from the end picks the highest-numbered enemy that is alive and visible.
		if (nextIndex - 10 < 0) {
			nextIndex = (byte) (SceneCanvas.self.game.battle.enemy.length + 10 - 1);
			if ((SceneCanvas.self.game.battle.enemy[nextIndex - 10].enemyData[1] <= 0)
					|| (!SceneCanvas.self.game.battle.enemy[nextIndex - 10].visible)) {
				for (int i = SceneCanvas.self.game.battle.enemy.length - 1; i > 0; i--) {
					if ((SceneCanvas.self.game.battle.enemy[i].enemyData[1] > 0)
							&& (SceneCanvas.self.game.battle.enemy[i].visible)
							)
					{
						nextIndex = (byte) (i + 10);
						break;
					}
				}
			}
		}

		return nextIndex;
	}

	// 找到下一个位置的index
	public static byte getIndexUp(byte battIndex)
	{
		// Steps to the next code and keeps moving past hidden or dead enemies, bounded by
		// enemyCount rather than by the array length.
		byte nextIndex = (byte) (battIndex + 1);
		// 跳过不可见或血为0的敌人
		while (nextIndex - 10 <= SceneCanvas.self.game.battle.enemyCount - 1) {
			if ((SceneCanvas.self.game.battle.enemy[nextIndex - 10].visible)
					&& (SceneCanvas.self.game.battle.enemy[nextIndex - 10].enemyData[1] > 0)) {
				break;
			} else
			{
				nextIndex++;
			}
		}

		// Past the last counted enemy the cursor wraps to code 10; if enemy 0 is dead or hidden,
		// the first living visible enemy in the array is used.
		if (nextIndex - 10 > SceneCanvas.self.game.battle.enemyCount - 1) {
			nextIndex = 10;
			if ((SceneCanvas.self.game.battle.enemy[nextIndex - 10].enemyData[1] <= 0)
					|| (!SceneCanvas.self.game.battle.enemy[nextIndex - 10].visible)) {
				for (int i = 0; i < SceneCanvas.self.game.battle.enemy.length; i++) {
					if ((SceneCanvas.self.game.battle.enemy[i].enemyData[1] > 0)
							&& (SceneCanvas.self.game.battle.enemy[i].visible)
							)
					{
						nextIndex = (byte) (i + 10);
						break;
					}
				}
			}
		}

		return nextIndex;
	}

	/**
	 * 切换宠物事件
	 */
	public static void changeBattleRole() {
		// 能切换的前提:宠物HP>0
		// Battle.choosePetIndex 表示要替换的位置
		if (Battle.choosePetIndex == 1) {
			// Slot 1 exists when roles has at least two entries, so the chosen pet replaces it;
			// otherwise the pet is appended.
			if (SceneCanvas.self.game.battle.roles.length >= 2) {
				// petStData[1] must be above zero, or nothing is swapped, though the turn still
				// ends below.
				if (SceneCanvas.self.game.battle.petroles[Battle.petIndex].petStData[1] > 0) {
					boolean haveExist = false;
					// The outgoing pet is found in GameData.myPet by onlyId and stops being able
					// to battle; if its HP reached zero it is also marked alreadyBattle.
					if (SceneCanvas.self.game.battle.roles[1] != null) {
						for (int i = 0; i < GameData.myPet.length; i++) {
							if (GameData.myPet[i].onlyId == SceneCanvas.self.game.battle.roles[1].onlyId) {
								GameData.myPet[i].canBattle = false;
								if (SceneCanvas.self.game.battle.roles[1].statusData[3] <= 0) {
									GameData.myPet[i].alreadyBattle = true;
								}
								haveExist = true;
								break;

							}
						}
					} else {
						// An empty slot counts as found, so the new pet simply fills it.
						haveExist = true;
					}

					if (haveExist) {
						// 这是满状态的替换
						// 把要替换掉的宠物换下来
						GameData.updateBattlePetData(SceneCanvas.self.game.battle.roles);
						// Team data is saved by updateBattlePetData before slot 1 is overwritten,
						// so the outgoing pet's stats are kept.
						SceneCanvas.self.game.battle.petroles[Battle.petIndex].canBattle = true;
						// The slot gets a fresh battle sprite built from the chosen pet record.
						SceneCanvas.self.game.battle.roles[1] = GameData.turnPetIntoBettleSprite(SceneCanvas.self.game.battle.petroles[Battle.petIndex]);
						SceneCanvas.self.game.battle.updatePetData(1);
						SceneCanvas.self.game.battle.petroles = null;
						// 要替换后的宠物加上
						SceneCanvas.self.game.battle.petroles = GameData.getBattlePet();
						// petroles is rebuilt from GameData.getBattlePet so it reflects the new
						// line-up, and changePetCt limits the back key for the rest of this input
						// phase.
						SceneCanvas.self.game.battle.changePetCt = true;
					} else {
						System.out.println("队列中的宠物在宠物数组中没有找到");
					}
				}
			} else {
				// 位置空着的时候直接添加上去
				MySprite newPetRole = new MySprite();
				// The sprite created on the line above is discarded; only the one returned by
				// turnPetIntoBettleSprite is kept.
				newPetRole = GameData.turnPetIntoBettleSprite(SceneCanvas.self.game.battle.petroles[Battle.petIndex]);
				if (SceneCanvas.self.game.battle.roles == null) {
					SceneCanvas.self.game.battle.roles = new MySprite[1];
				} else {
					// roles grows by one, the existing entries are copied over and the new pet
					// goes in the last position.
					MySprite[] temRole = new MySprite[SceneCanvas.self.game.battle.roles.length + 1];
					System.arraycopy(SceneCanvas.self.game.battle.roles, 0, temRole, 0, SceneCanvas.self.game.battle.roles.length);
					SceneCanvas.self.game.battle.roles = temRole;
				}
				SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.roles.length - 1] = newPetRole;
				SceneCanvas.self.game.battle.updatePetData(1);
				SceneCanvas.self.game.battle.updateRoles();
				// 要替换的宠物
				SceneCanvas.self.game.battle.petroles[Battle.petIndex].canBattle = true;
				// canBtNum counts pets added this way; a swap into an occupied slot leaves it
				// unchanged.
				GameData.canBtNum++;
				SceneCanvas.self.game.battle.changePetCt = true;
				SceneCanvas.self.game.battle.petroles = null;
				// 要替换后的宠物加上去
				SceneCanvas.self.game.battle.petroles = GameData.getBattlePet();
			}

		} else if (Battle.choosePetIndex == 2) {

			// Slot 2 follows the same rules as slot 1 but needs at least three roles; the slot
			// screen offers 2 only when there are at least two roles, so an append here lands at
			// index 2.
			if (SceneCanvas.self.game.battle.roles.length >= 3) {
				if (SceneCanvas.self.game.battle.petroles[Battle.petIndex].petStData[1] > 0) {
					boolean haveExist = false;
					if (SceneCanvas.self.game.battle.roles[2] != null) {
						for (int i = 0; i < GameData.myPet.length; i++) {
							if (GameData.myPet[i].onlyId == SceneCanvas.self.game.battle.roles[2].onlyId) {
								GameData.myPet[i].canBattle = false;
								if (SceneCanvas.self.game.battle.roles[2].statusData[3] <= 0) {
									GameData.myPet[i].alreadyBattle = true;
								}
								haveExist = true;
								break;
							}
						}
					} else {
						haveExist = true;
					}
					if (haveExist) {
						// 这是满状态的替换
						// 把要替换掉的宠物换下来
						GameData.updateBattlePetData(SceneCanvas.self.game.battle.roles);
						SceneCanvas.self.game.battle.petroles[Battle.petIndex].canBattle = true;
						SceneCanvas.self.game.battle.roles[2] = GameData.turnPetIntoBettleSprite(SceneCanvas.self.game.battle.petroles[Battle.petIndex]);
						SceneCanvas.self.game.battle.updatePetData(2);
						SceneCanvas.self.game.battle.petroles = null;
						// 要替换后的宠物加上去
						SceneCanvas.self.game.battle.petroles = GameData.getBattlePet();
						SceneCanvas.self.game.battle.changePetCt = true;
					}
				}
			} else {
				// 位置空着的时候直接添加上去
				MySprite newPetRole = new MySprite();
				newPetRole = GameData.turnPetIntoBettleSprite(SceneCanvas.self.game.battle.petroles[Battle.petIndex]);

				if (SceneCanvas.self.game.battle.roles == null) {
					SceneCanvas.self.game.battle.roles = new MySprite[1];
				} else {
					MySprite[] temRole = new MySprite[SceneCanvas.self.game.battle.roles.length + 1];
					System.arraycopy(SceneCanvas.self.game.battle.roles, 0, temRole, 0, SceneCanvas.self.game.battle.roles.length);
					SceneCanvas.self.game.battle.roles = temRole;
				}

				SceneCanvas.self.game.battle.roles[SceneCanvas.self.game.battle.roles.length - 1] = newPetRole;
				SceneCanvas.self.game.battle.updatePetData(2);
				SceneCanvas.self.game.battle.updateRoles();
				// 要替换的宠物
				SceneCanvas.self.game.battle.petroles[Battle.petIndex].canBattle = true;
				// 出战宠物个数+1
				GameData.canBtNum++;
				SceneCanvas.self.game.battle.changePetCt = true;
				SceneCanvas.self.game.battle.petroles = null;
				// 要替换后的宠物加上去
				SceneCanvas.self.game.battle.petroles = GameData.getBattlePet();
			}
		}

		// Resets the pet list cursor for the next time the pet screen is opened.
		Battle.petIndex = 0;

		// The swap takes the turn of role 0: it gets act 5 with target 10, and jumpRole moves
		// input on.
		SceneCanvas.self.game.battle.roles[0].playerNextAct = 5;
		SceneCanvas.self.game.battle.roles[0].targetIndex = new byte[] { 10, };
		jumpRole();
		// keyCt ends true, as jumpRole also leaves it, so keys work again after the slot screen
		// turned them off.
		SceneCanvas.self.game.battle.keyCt = true;
	}

}
