import javax.microedition.lcdui.Image;

public final class Battle {
	public static final byte startBattle = 1;

	public static int winorend = 0; // 本场战斗败北后若选择继续应该是离开战斗界面还是重开

	public int attackStep;
	public boolean autoBattle; // 是否自动战斗
	public byte battleState; // 0:自动战斗, 1:回合制战斗,2、禁止当前操作
	public MySprite[] enemy; // 储存敌人
	public MySprite[] roles; // 储存角色

	int drawBloodIndex; // 相应行动角的下标，根据疗伤量飘血
	boolean isDrawBlood; // 正在加血（掉血）
	byte enemyCount = 0; // 敌方总数

	public boolean bossBattle; // 当前战斗是否为boss战
	boolean changePetCt;
	public boolean inAutoBattle; // 当前界面是否自动战斗中

	public boolean scripBattle; // 是否为剧情战斗

	byte maxRound = 2; // 当前战斗剧情最大回合数
	private boolean moreAtk;
	/**
	 * -1 means no multi-hit is active. A value of 0 or more means a multi-hit sequence is active,
	 * and the actor is forced into normal attacks.
	 */
	byte battleNumber = -1;
	public boolean inDuoBattle;
	boolean inCrit = false;
	boolean chatShow;

	byte battleType;

	byte battleIndex;
	public byte enemyIndex;
	public byte skillIndex;
	public byte roleIndex;

	public byte commandState;

	public byte cmdRoleIndex;

	public byte menuIndex;
	public short enemyChoosedSkillNum;

	public byte enemyNextAct; // 普通攻击 / 技能攻击 ，休息 ,0:普攻,1:施法,2:策反,3:休息，5: 备份为自己的buff
	/**
	 * [0] is the actor who counterattacks and [1] is its target, both in the 10-offset encoding.
	 */
	byte[] beatBack; // 敌人是否需要反击
	boolean canBeatBack;
	public byte[] cmdRoleQueue;
	boolean rolePlayEnd = false;
	boolean lostBloodEnd = false;

	public boolean isDef;
	boolean skillEffectsEnd = false;
	boolean haveDoActNumber;
	boolean setZero = false;
	boolean haveDisp;
	int offY1 = 0;
	int offY2 = 0;
	int offY3 = 0;
	Image[] commandPc = null;
	byte roundIndex;
	Animate[] effectArr = null;
	byte chatView;
	String[] enemyChat;
	public byte[] beatRoleIndex; // 反击角色脚标
	public short[] enemyVisible; // 真正看上去显现的敌人
	public short[] enemys; // 战斗所要显现、更新的敌人
	/**
	 * Turn order for one round. Only [i][0], the actor, is read here.
	 */
	short[][] queue;
	/**
	 * Skill ids the enemy AI never picks. If an enemy only has these skills, it rests instead.
	 */
	short[] bfSkill = {157, 158, 164, 165, 166, 167, 186, 187, 188}; // 敌人战斗中不选用的技能
	
	/**
	 * Runs one actor's step. It first checks whether either side is wiped out, then handles
	 * queue[battleIndex]. A skipped actor advances battleIndex and calls this method again. Once
	 * battleIndex passes the end of queue, the round-end work runs.
	 */
	public void startBattle() {
		offY1 = 0;
		offY2 = 0;
		offY3 = 0;
		for (int i = 0; i < roles.length; i++) {
			if (roles[i] != null) {
				roles[i].offY = 0;
			}
		}

		SceneCanvas.self.game.isLoaded = true;
		SceneCanvas.self.game.inBattleLoading = false;
		commandState = 0;
		skillIndex = 0;

		/** **************** 先解释再初始化所需数据 ****************** */

		int roleTotalHP = 0;
		for (int i = 0; i < roles.length; i++) {// 如果有某角色躲避成功意味着伤害已经反弹，这时应该重置
			if (roles[i] != null) {
				roles[i].dodgeSuccess = false; // 闪避成功
				// Negative HP is clamped to 0 so that overkill damage on one member does not
				// subtract from the party total.
				if (roles[i].statusData[3] < 0) roles[i].statusData[3] = 0;
				roleTotalHP += roles[i].statusData[3]; // 算出当前角色总hp
			}
		}
		// If the lead role has 0 HP, the party counts as defeated even when other members still
		// have HP.
		if (roles[0].statusData[3] == 0) roleTotalHP = 0;

		if (roleTotalHP <= 0) { // 角色总hp没了，战斗结束
			if (SceneCanvas.self.game.eventManager.mustLose) { // 必败判断
				battleLose();
				return;
			}
			Message.showSmsBoard("/bin/smsmenu.bin");
			SceneCanvas.self.game.smsBoard.smsBuy((int) 12);
			// winorend 1 marks that this defeat went through the purchase board.
			winorend = 1;
		}

		int enemyTotalHP = 0;
		for (int i = 0; i < enemy.length; i++) {
			enemy[i].dodgeSuccess = false; // 闪避成功
			if (enemy[i].enemyData[1] <= 0) {
				// Dead enemies release their image; type 0 uses roleImg, every other type uses
				// flashAv.
				if (enemy[i].type == 0) enemy[i].roleImg = null;
				else
					enemy[i].flashAv = null;
			}
			// Only visible enemies count toward the total, so enemies that are hidden or not yet
			// summoned cannot keep the battle going.
			if (enemy[i].visible) {
				enemyTotalHP += enemy[i].enemyData[1]; // 算出当前活着的敌人总血量
			}
		}

		if (enemyTotalHP <= 0) { // 敌人总hp没了，战斗结束
			// 检查若为boss战是否有战败剧情
			if (bossBattle) {
				enemyChat = null;
				// The boss's win chat is the "win:" block inside the "enemy<id>:" section of
				// enemy.bin. If it has lines, battleWin waits until the chat finishes.
				String inBattleChat = Tools.readUTFFile("/bin/enemy.bin");
				String chatRl = Tools.getSubString(inBattleChat, "enemy"
						+ enemys[0] + ":", "enemy" + enemys[0] + "End");
				String chatFile = Tools.getSubString(chatRl, "win:", "winEnd");
				enemyChat = Tools.splitStr(chatFile, "\r\n");
				if (enemyChat != null) {
					chatView = 4;
					doBattleChat(enemyChat);
					return;
				}
				battleWin();
			} else
				battleWin();
		} else {
			/** ****************** 正式战斗开始 ********************** */
			inCrit = false;
			moreAtk = false;
			drawBloodIndex = 0;
			haveDoActNumber = false;
			haveDisp = false;
			changePetCt = false; // 宠物战斗
			rolePlayEnd = false;
			skillEffectsEnd = false;
			lostBloodEnd = false;
			setZero = false;
			effectArr = null;
			isDef = false;
			isDrawBlood = true;
			System.gc();

			// hpLast and mpLast hold the running values. Before every step they are copied into
			// enemyData and statusData, which the rest of this method reads.
			for (int i = 0; i < enemy.length; i++) {
				enemy[i].enemyData[1] = enemy[i].hpLast;
				enemy[i].enemyData[13] = enemy[i].mpLast;
			}
			for (int i = 0; i < roles.length; i++) {
				if (roles[i] != null) {
					roles[i].statusData[3] = (int) roles[i].hpLast;
					roles[i].statusData[5] = (int) roles[i].mpLast;
				}
			}
			// Each queue entry's first value names the actor. Below 10 it is an index into roles;
			// 10 or more is an enemy index plus 10. Target arrays such as targetIndex,
			// beatRoleIndex and beatBack use the same encoding, so enemy[k] is always addressed as
			// 10 + k.
			if (battleIndex < queue.length) {
				attackStep = 0;
				// 这吗应该是对应角色
				if (queue[battleIndex][0] < 10) { // 为角色，注意脚标sim的含义
					roleIndex = (byte) queue[battleIndex][0];
					if (roles[roleIndex] != null && roles[roleIndex].statusData[3] > 0
							&& roles[roleIndex].PETRUFY_TURN[0] == 0 && roles[roleIndex].SLEEP_TURN == 0) {
						if (roles[roleIndex].MESS_TURN > 0) {
							roles[roleIndex].playerNextAct = 0;
						}
						
		
						if (inAutoBattle){
							roles[roleIndex].playerNextAct = 0;
							roles[roleIndex].targetIndex = new byte[] { 10 };
						}
						// While a multi-hit is active, a dead target is replaced by the first
						// living, visible enemy among the first enemyCount slots.
						if (battleNumber >= 0) { // 多重攻击
							// 须判断1-6
							if (enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1] <= 0) { // 目标死亡
								for (byte k = 0; k < SceneCanvas.self.game.battle.enemyCount; k++) {
									if (enemy[k].enemyData[1] > 0 && enemy[k].visible) {
										roles[roleIndex].targetIndex[0] = (byte) (k + 10);
										break;
									}
								}
							}
							moreAtk = true;
							roles[roleIndex].playerNextAct = 0;
							battleType = 1;
							startRoleBattleData();
							return;
						}

						/** 正式战斗，角色先生效剩余反击 */
						if (canBeatBack && beatBack != null) {
							if (canBeatBack && roleIndex == beatBack[0]) {
								roles[roleIndex].playerNextAct = 0;
								roles[roleIndex].targetIndex = new byte[] { beatBack[1] };
								battleType = 1;
							}
							startRoleBattleData();
							return;
						}

						// Action 5 is rest. It restores 5% of max HP (statusData[16]), capped at
						// the max, and 1 MP up to statusData[17], then the turn passes. Example:
						// max HP 230 gives 230*5/100 = 11 under integer division.
						if (roles[roleIndex].playerNextAct == 5) {
							roles[roleIndex].hpLast = roles[roleIndex].hpLast + roles[roleIndex].statusData[16] * 5 / 100;
							if (roles[roleIndex].hpLast > roles[roleIndex].statusData[16]) {
								roles[roleIndex].hpLast = roles[roleIndex].statusData[16];
							}
							if (roles[roleIndex].mpLast < roles[roleIndex].statusData[17])
								roles[roleIndex].mpLast++;

							battleIndex++;
							attackStep = 0;
							startBattle();
							return;
						}

						if (roles[roleIndex].playerNextAct != 5) {
							/**
							 * 这个目标数组在界面开始会设置下，但是敌方从技能攻击变成普通攻击或者休息这个目标数组没有被初始化所以做下判断，若中毒则随机攻击目标
							 */
							if (roles[roleIndex].MESS_TURN > 0) {
								roles[roleIndex].playerNextAct = 0; // 普通攻击
								// Under MESS_TURN the roll covers the whole queue range. Values up
								// to roles.length - 1 pick a role; higher values map to enemy
								// (Random - roles.length). Example: with 4 roles, a roll of 5
								// gives target 11, which is enemy[1].
								int Random = MyTools.getRandInt(0, queue.length);
								if (Random <= roles.length - 1) {
									roles[roleIndex].targetIndex = new byte[] { (byte) Random };
									if (roles[roles[roleIndex].targetIndex[0]] == null
											|| roles[roles[roleIndex].targetIndex[0]].statusData[3] <= 0) {
										for (int i = 0; i < roles.length; i++) {
											if (roles[i] != null && roles[i].statusData[3] > 0) {
												roles[roleIndex].targetIndex[0] = (byte) i;
												break;
											}
										}
									}
									battleType = 3;
								} else {
									roles[roleIndex].targetIndex = new byte[] { (byte) (Random + 10 - roles.length) };
									if (!enemy[roles[roleIndex].targetIndex[0] - 10].visible
											|| enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1] <= 0) {
										for (int i = 0; i < enemy.length; i++) {
											if (enemy[i].enemyData[1] > 0 && enemy[i].visible) {
												roles[roleIndex].targetIndex[0] = (byte) (i + 10);
												break;
											}
										}
									}
									battleType = 1;
								}
								startRoleBattleData();
								return;
							}

							boolean noBattle = false;
							
							// The lead role (index 0) never idles. Other roles with statusData[10]
							// below 60 skip their action when a 0-100 roll falls under
							// statusData[10]. Example: at 40, rolls 0-39 cause the idle.
							if (roleIndex > 0 && roles[roleIndex].statusData[10] < 60) { // 元神出窍（待机）到60%会发生
								int randSuo = MyTools.getRandInt(0, 100);
								if (randSuo < roles[roleIndex].statusData[10]) noBattle = true;
							}
							if (!noBattle) {
								// A single enemy target that has died is moved to the first
								// living, visible enemy. A single ally target that is dead or
								// empty falls back to the acting role itself.
								if (roles[roleIndex].targetIndex.length == 1) {
									if (roles[roleIndex].targetIndex[0] >= 10) {
										if (enemy[roles[roleIndex].targetIndex[0] - 10].enemyData[1] <= 0) {
											for (int i = 0; i < enemyCount; i++) {
												if (enemy[i].enemyData[1] > 0 && enemy[i].visible) {
													roles[roleIndex].targetIndex[0] = (byte) (10 + i);
													break;
												}
											}
										}
									} else if (roles[roles[roleIndex].targetIndex[0]] == null
											|| roles[roles[roleIndex].targetIndex[0]].statusData[3] <= 0) {
										roles[roleIndex].targetIndex[0] = roleIndex;
									}
								}
								// Dead or missing targets are filtered out. If none survive,
								// targetIndex becomes null; normal attacks repair that below.
								if (roles[roleIndex].targetIndex.length >= 1) {
									if (roles[roleIndex].targetIndex[0] >= 10) {
										byte[] tmp = null;
										for (int i = 0; i < roles[roleIndex].targetIndex.length; i++) {
											if (enemy[roles[roleIndex].targetIndex[i] - 10].enemyData[1] > 0
													&& enemy[roles[roleIndex].targetIndex[i] - 10].visible) {
												tmp = (byte[]) Tools.addToByteArr(tmp, roles[roleIndex].targetIndex[i]);
											}
										}
										roles[roleIndex].targetIndex = tmp;
									} else {
										byte[] tmp = null;
										for (int i = 0; i < roles[roleIndex].targetIndex.length; i++) {
											if (roles[roles[roleIndex].targetIndex[i]] != null
													&& roles[roles[roleIndex].targetIndex[i]].statusData[3] > 0) {
												tmp = (byte[]) Tools.addToByteArr(tmp, roles[roleIndex].targetIndex[i]);
											}
										}
										roles[roleIndex].targetIndex = tmp;
									}
								}
								if (roles[roleIndex].playerNextAct == 0) { // 普通攻击
									// The weapon's extra hits start a multi-hit only when none is
									// active. Example: special_AtkNum 2 plus xqAddEquipAtkNum 1
									// gives battleNumber 2.
									if (battleNumber < 0) {
										if (roles[roleIndex].equip[0] != null
												&& (roles[roleIndex].equip[0].special_AtkNum + roles[roleIndex].equip[0].xqAddEquipAtkNum > 0)) {
											battleNumber = (byte) (roles[roleIndex].equip[0].special_AtkNum + roles[roleIndex].equip[0].xqAddEquipAtkNum - 1);
										}
									}
									if(roles[roleIndex].targetIndex == null){
										roles[roleIndex].targetIndex = new byte[] { 10 };
									}
									// A normal attack is never aimed at an ally; a single ally
									// target is replaced by enemy slot 10.
									if (roles[roleIndex].targetIndex.length == 1
											&& roles[roleIndex].targetIndex[0] < 10) {
										roles[roleIndex].targetIndex[0] = 10;
									}
									battleType = 1;

								} else if (roles[roleIndex].playerNextAct == 1) { // 技能攻击
									// Type-2 skills hit enemies (battleType 1); all other skill
									// types target allies (battleType 3).
									if (Skill.skillType[roles[roleIndex].tmpBattleSkill[roles[roleIndex].choosedSkill] - 1] == 2) {
										battleType = 1;
									} else {
										battleType = 3;
									}
									int tmpRecoad = GameData.getSkillSite(roles[roleIndex].tmpBattleSkill[roles[roleIndex].choosedSkill]);
									// Only the 多重攻击N skills deduct MP here. They set battleNumber
									// to N and become normal attacks. 搏击 also becomes a normal
									// attack but leaves MP untouched.
									if (roles[roleIndex].mpLast >= Skill.skillMP[tmpRecoad]) {
										// 同时做多重攻击的判断
										if (Skill.skillLib[tmpRecoad].equals("多重攻击1")) {
											if (battleNumber < 0) {
												battleNumber = 1;
												inDuoBattle = true;
												roles[roleIndex].playerNextAct = 0;
												roles[roleIndex].mpLast -= Skill.skillMP[tmpRecoad];
											}
										} else if (Skill.skillLib[tmpRecoad].equals("多重攻击2")) {
											if (battleNumber < 0) {
												battleNumber = 2;
												inDuoBattle = true;
												roles[roleIndex].playerNextAct = 0;
												roles[roleIndex].mpLast -= Skill.skillMP[tmpRecoad];
											}
										} else if (Skill.skillLib[tmpRecoad].equals("多重攻击3")) {
											if (battleNumber < 0) {
												battleNumber = 3;
												inDuoBattle = true;
												roles[roleIndex].playerNextAct = 0;
												roles[roleIndex].mpLast -= Skill.skillMP[tmpRecoad];
											}
										} else if (Skill.skillLib[tmpRecoad].equals("多重攻击4")) {
											if (battleNumber < 0) {
												battleNumber = 4;
												inDuoBattle = true;
												roles[roleIndex].playerNextAct = 0;
												roles[roleIndex].mpLast -= Skill.skillMP[tmpRecoad];
											}
										} else if (Skill.skillLib[tmpRecoad].equals("多重攻击5")) {
											if (battleNumber < 0) {
												battleNumber = 5;
												inDuoBattle = true;
												roles[roleIndex].playerNextAct = 0;
												roles[roleIndex].mpLast -= Skill.skillMP[tmpRecoad];
											}
										} else if (Skill.skillLib[tmpRecoad].equals("多重攻击6")) {
											if (battleNumber < 0) {
												battleNumber = 6;
												inDuoBattle = true;
												roles[roleIndex].playerNextAct = 0;
												roles[roleIndex].mpLast -= Skill.skillMP[tmpRecoad];
											}
										} else if (Skill.skillLib[tmpRecoad].equals("搏击")) {
											roles[roleIndex].playerNextAct = 0;
										}
									} else {
										// Without enough MP, the role falls back to a normal
										// attack on a random enemy. The loop has no break, so a
										// retarget ends on the last living, visible enemy.
										roles[roleIndex].playerNextAct = 0;
										int Random = MyTools.getRandInt(0, enemy.length);
										roles[roleIndex].targetIndex = new byte[] { (byte) (Random + 10) };
										if (enemy[Random].enemyData[1] < 0) {
											for (int i = 0; i < enemy.length; i++) {
												if (enemy[i].enemyData[1] > 0 && enemy[i].visible) {
													roles[roleIndex].targetIndex[0] = (byte) (i + 10);
												}
											}
										}
										battleType = 1;
									}
								} else if (roles[roleIndex].playerNextAct == 4) {
									battleType = 1;
								} else if (roles[roleIndex].playerNextAct == 3) {
									battleType = 3;
								} else if (roles[roleIndex].playerNextAct == 2) {
									battleType = 3;
								}
								startRoleBattleData();
								return;
							} else { // 战魂出窍
								// battleState 2 blocks input while the idling role is shown.
								battleState = 2;
								setNoatk((byte) roleIndex);
								return;
							}
						}
					} else {
						battleIndex++;
						attackStep = 0;
						startBattle();
						return;
					}
					// 这里应该是对应怪物
				} else {
					// Enemies that are hidden, dead, petrified or asleep lose their turn.
					enemyIndex = (byte) (queue[battleIndex][0] - 10);
					if (!enemy[enemyIndex].visible || enemy[enemyIndex].enemyData[1] <= 0
							|| enemy[enemyIndex].PETRUFY_TURN[0] != 0 || enemy[enemyIndex].SLEEP_TURN != 0) {
						battleIndex++;
						attackStep = 0;
						startBattle();
						return;
					}
					// With a counter pending, only the enemy matching beatBack[0] changes its
					// action. Any other enemy keeps its previous enemyNextAct and beatRoleIndex.
					if (canBeatBack && beatBack != null) { // 反击
						if (enemyIndex == beatBack[0] - 10) {
							enemyNextAct = 0; // 普通攻击
							beatRoleIndex = null;
							beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, beatBack[1]);
							battleType = 2;
						}
					} else {
						if (battleNumber >= 0) { // 多重攻击
							moreAtk = true;
							enemyNextAct = 0;
						} else {
							if (enemy[enemyIndex].MESS_TURN == 0) {
								if (enemy[enemyIndex].SILENCE_TURN > 0) {
									enemyNextAct = 3;
								} else {
									// The roll runs 1-100. Above half of max HP (enemyData[6]):
									// under 50 attacks, under 90 uses a skill, otherwise rests. At
									// or below half: under 30 attacks, under 70 uses a skill,
									// otherwise rests. Example: with max 300 the split is at 150.
									int tmpRand = MyTools.getRandNum(1, 100);
									int x1;
									int x2;
									int x3;
									if (enemy[enemyIndex].hpLast > enemy[enemyIndex].enemyData[6] / 2) {
										x1 = 50;
										x2 = 90;
										x3 = 100;
									} else {
										x1 = 30;
										x2 = 70;
										x3 = 100;
									}
									if (tmpRand < x1) {
										enemyNextAct = 0;
									} else if (tmpRand < x2) {
										if (enemy[enemyIndex].battleSkillIndex != null) {
											short[] tmpSkillArr = null;
											for (int i = 0; i < enemy[enemyIndex].battleSkillIndex.length; i++) {
												if (!Tools.intArrContain(bfSkill,	enemy[enemyIndex].battleSkillIndex[i])) { // 战斗不需要使用的技能
													tmpSkillArr = (short[]) Tools.addToShortArr(tmpSkillArr,	enemy[enemyIndex].battleSkillIndex[i]);
												}
											}
											if (tmpSkillArr == null) {
												enemyNextAct = 3;
											} else {
												int skillNum = MyTools.getRandInt(0, tmpSkillArr.length);
												enemyChoosedSkillNum = tmpSkillArr[skillNum];
												int tmpRecoad = GameData.getSkillSite(enemyChoosedSkillNum);
												short totalLostMP = Skill.skillMP[tmpRecoad];
												// Only multi-hit skills deduct MP here. They also
												// pick a random role as the target, which is
												// replaced below if that role is dead.
												if (enemy[enemyIndex].mpLast >= totalLostMP) {
													if (tmpRecoad >= 0) {
														enemyNextAct = 1;
														
														if (Skill.skillLib[tmpRecoad]	.equals("多重攻击1")) {
															enemyNextAct = 0;
															battleNumber = 1;
															inDuoBattle = true;
														} else if (Skill.skillLib[tmpRecoad]	.equals("多重攻击2")) {
															enemyNextAct = 0;
															battleNumber = 2;
															inDuoBattle = true;
														} else if (Skill.skillLib[tmpRecoad]	.equals("多重攻击3")) {
															enemyNextAct = 0;
															battleNumber = 3;
															inDuoBattle = true;
														} else if (Skill.skillLib[tmpRecoad]	.equals("多重攻击4")) {
															enemyNextAct = 0;
															battleNumber = 4;
															inDuoBattle = true;
														} else if (Skill.skillLib[tmpRecoad]	.equals("多重攻击5")) {
															enemyNextAct = 0;
															battleNumber = 5;
															inDuoBattle = true;
														} else if (Skill.skillLib[tmpRecoad]	.equals("多重攻击6")) {
															enemyNextAct = 0;
															battleNumber = 6;
															inDuoBattle = true;
														} else if (Skill.skillLib[tmpRecoad]	.equals("搏击")) {
															enemyNextAct = 0;
														}														
														if (inDuoBattle) {
															int Random = MyTools.getRandInt(0, roles.length);
															beatRoleIndex = null;
															beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, Random);
															enemy[enemyIndex].mpLast -= totalLostMP;
														}
													}
												} else {
													enemyNextAct = 0;
												}
											}
										} else
											enemyNextAct = 3;
									} else if (tmpRand < x3) {
										enemyNextAct = 3;
									}
								}
							} else {
								enemyNextAct = 0; // 中毒怪物只能平砍
							}
						}

						// If the multi-hit target is missing, dead or empty (laseBoold stays 0),
						// the first living role is taken instead.
						if (battleNumber >= 0) {
							int laseBoold = 0;
							if (beatRoleIndex != null && beatRoleIndex.length == 1) { // 判断
								if (beatRoleIndex[0] < 10) {
									if (roles[beatRoleIndex[0]] == null) {
										laseBoold = 0;
									} else
										laseBoold = roles[beatRoleIndex[0]].statusData[3];
								} else
									laseBoold = enemy[beatRoleIndex[0] - 10].enemyData[1];
							}

							if (laseBoold <= 0) {
								for (int i = 0; i < roles.length; i++) {
									if (roles[i] != null && roles[i].statusData[3] > 0) {
										beatRoleIndex = null;
										beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, i);
										break;
									}
								}
							}
							battleType = 2;
						} else if (enemy[enemyIndex].MESS_TURN > 0) {
							// A confused enemy can hit either side. Enemy targets use battleType
							// 4, role targets use battleType 2.
							int Random = MyTools.getRandInt(0, queue.length);
							if (Random <= roles.length - 1) { // 敌方攻击
								beatRoleIndex = null;
								beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, Random);
								if (roles[beatRoleIndex[0]] == null || roles[beatRoleIndex[0]].statusData[3] <= 0) {
									for (int i = 0; i < roles.length; i++) {
										if (roles[i] != null && roles[i].statusData[3] > 0) {
											beatRoleIndex = null;
											beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, i);
											break;
										}
									}
								}
								battleType = 2;
							} else { // 己方，用脚标
								beatRoleIndex = null;
								beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, Random - roles.length + 10);
								if (!enemy[beatRoleIndex[0] - 10].visible
										|| enemy[beatRoleIndex[0] - 10].enemyData[1] <= 0) {
									for (int i = 0; i < enemy.length; i++) {
										if (enemy[i].enemyData[1] > 0 && enemy[i].visible) {
											beatRoleIndex = null;
											beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, i + 10);
											break;
										}
									}
								}
								battleType = 4;
							}
						} else if (enemyNextAct == 1) { // 技能
							// The skill's slot is found by a linear scan of skillId. skillRange 1
							// picks one random living role; skillRange 2 takes every living role.
							int tmpRecoad = -1;
							for (int i = 0; i < Skill.skillId.length; i++) {
								if (Skill.skillId[i] == enemyChoosedSkillNum) {
									tmpRecoad = i;
									break;
								}
							}
							if (Skill.skillType[tmpRecoad] == 2) {
								if (Skill.skillRange[tmpRecoad] == 1) { // 单体
									int Random = MyTools.getRandInt(0, roles.length);
									beatRoleIndex = null;
									beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, Random);
									if (roles[beatRoleIndex[0]] == null || roles[beatRoleIndex[0]].statusData[3] <= 0) {
										for (int i = 0; i < roles.length; i++) {
											if (roles[i] != null && roles[i].statusData[3] > 0) {
												beatRoleIndex = null;
												beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, i);
												break;
											}
										}
									}
								} else if (Skill.skillRange[tmpRecoad] == 2) {
									beatRoleIndex = null;
									for (int i = 0; i < roles.length; i++) {
										if (roles[i] != null && roles[i].statusData[3] > 0) {
											beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, i);
										}
									}
								}
								battleType = 2;
							} else if (Skill.skillType[tmpRecoad] == 1) { // 辅助型
								// In boss fights, 治愈术 heals enemy[0] first whenever it is alive
								// and hurt. Otherwise, an enemy above two thirds of max HP heals
								// the first hurt, visible enemy, which may be itself. At two
								// thirds or below it heals itself. Example: with max 300 the line
								// is 200.
								if (Skill.skillLib[tmpRecoad].equals("治愈术")) {
									if (bossBattle) { // BOSS战
										// 找血量小于当前的人
										if (enemy[0].enemyData[1] > 0
												&& enemy[0].enemyData[1] < enemy[0].enemyData[6]) {
											beatRoleIndex = null;
											beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, 10);
										} else if (enemy[enemyIndex].enemyData[1] > enemy[enemyIndex].enemyData[6] * 2 / 3) {
											// 当前血量多于三分之二，找其他战友
											boolean haveHelp = false;
											for (int i = 0; i < enemy.length; i++) {
												if (enemy[i].enemyData[1] > 0
														&& enemy[i].enemyData[1] < enemy[i].enemyData[6]
														&& enemy[i].visible) {
													beatRoleIndex = null;
													beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, 10
															+ i);
													haveHelp = true;
													break;
												}
											}
											if (!haveHelp) {
												beatRoleIndex = null;
												beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, 10
														+ enemyIndex);
											}
										} else {
											beatRoleIndex = null;
											beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, 10 + enemyIndex);
										}
									} else {
										if (enemy[enemyIndex].enemyData[1] > enemy[enemyIndex].enemyData[6] * 2 / 3) {
											// 首先检查有没有人血量小于自己的
											boolean haveHelp = false;
											for (int i = 0; i < enemy.length; i++) {
												if (enemy[i].enemyData[1] > 0
														&& enemy[i].enemyData[1] < enemy[i].enemyData[6]
														&& enemy[i].visible) {
													beatRoleIndex = null;
													beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, 10
															+ i);
													haveHelp = true;
													break;
												}
											}
											if (!haveHelp) {
												beatRoleIndex = null;
												beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, 10
														+ enemyIndex);
											}
										} else {
											beatRoleIndex = null;
											beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, 10 + enemyIndex);
										}
									}
								} else {
									// Other support skills pick a random enemy. The fallback only
									// checks HP, so a hidden but living enemy can stay the target.
									int Random = MyTools.getRandInt(0, enemy.length);
									beatRoleIndex = null;
									beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, Random + 10);

									if (enemy[beatRoleIndex[0] - 10].enemyData[1] <= 0) {
										for (int i = 0; i < enemy.length; i++) {
											if (enemy[i].enemyData[1] > 0 && enemy[i].visible) {
												beatRoleIndex = null;
												beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, i + 10);
												break;
											}
										}
									}
								}
								battleType = 4;
							} else if (Skill.skillType[tmpRecoad] == 0) {
								// This branch does not assign battleType, so the value from an
								// earlier step carries over.
								beatRoleIndex = null;
								beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, 10 + enemyIndex);
							}
						} else if (enemyNextAct == 0) { // 普通攻击
							int Random = MyTools.getRandInt(0, roles.length);
							beatRoleIndex = null;
							beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, Random);
							if (roles[beatRoleIndex[0]] == null || roles[beatRoleIndex[0]].statusData[3] <= 0) {
								for (int i = 0; i < roles.length; i++) {
									if (roles[i] != null && roles[i].statusData[3] > 0) {
										beatRoleIndex = null;
										beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, i);
										break;
									}
								}
							}
							battleType = 2;
						} else if (enemyNextAct == 3) {
							beatRoleIndex = null;
							beatRoleIndex = (byte[]) Tools.addToByteArr(beatRoleIndex, 10 + enemyIndex);
							battleType = 4;
						}
					}

					// Boss dialogue is only checked on enemy[0]'s turn and never mid multi-hit.
					if (!moreAtk) {
						if (bossBattle) {
							// 触发条件
							if (enemyIndex == 0) {
								String inBattleChat = Tools.readUTFFile("/bin/enemy.bin");
								// 当剧情战斗id跟遭遇战id符合后，则加载当前id剧情
								String chatComme = Tools.getSubString(inBattleChat, "enemy" + enemys[0] + ":",
										"enemy" + enemys[0] + "End");

								// 召唤判断
								boolean haveEnemy = false;
								boolean haveLift = false;
								for (int i = 0; i < enemy.length; i++) {
									// enemyVisible 2 marks an enemy waiting to be summoned. When
									// all of those are dead, the callchat lines play, then action
									// 6 is used.
									if (enemyVisible[i] == 2) // 即将被召唤出来的
									{
										haveEnemy = true;
										if (enemy[i].enemyData[1] > 0) {
											haveLift = true;
											break;
										}
									}
								}

								if (haveEnemy && !haveLift) {
									String chatFile = Tools.getSubString(chatComme, "callchat:", "callchatEnd");
									enemyChat = null;
									enemyChat = Tools.splitStr(chatFile, "\r\n");
									if (enemyChat != null) {
										chatView = 3;
										doBattleChat(enemyChat);
										return;
									}
									enemyNextAct = 6;
									startEmemyBattle();
									return;
								} else if (!chatShow
										&& (enemy[0].enemyData[1] <= enemy[0].enemyData[6] / 2)) {
									String chatFile = Tools.getSubString(chatComme, "inbattle:", "inbattleEnd");
									enemyChat = null;
									enemyChat = Tools.splitStr(chatFile, "\r\n");
									if (enemyChat != null) {
										chatShow = true;
										chatView = 2;
										doBattleChat(enemyChat);
										return;
									}
									startEmemyBattle();
									return;
								} else {
									startEmemyBattle();
									return;
								}
							} else {
								startEmemyBattle();
								return;
							}
						} else {
							startEmemyBattle();
							return;
						}
					} else {
						startEmemyBattle();
						return;
					}
				}
			} else { // 全军都行动完毕
				// Round end: the round counter advances and items and turn effects are refreshed
				// before the next round is set up.
				MyTools.initDisplayText();
				roundIndex++;
				updateCanUsedItems();
				changeEnemyTurnEffect();
				changeRolesTurnEffect();
				if (scripBattle) {
					String inBattleChat = Tools.readUTFFile("/bin/enemy.bin");
					String chatContent = Tools.getSubString(inBattleChat, "scripBattle:", "scripBattleEnd");
					if (chatContent != null) {
						// Scripted battles play the round-specific chat until roundIndex reaches
						// maxRound, then the win chat. If no scripBattle section exists, enemyChat
						// keeps its previous value.
						if (roundIndex >= maxRound) {
							String chatFile = Tools.getSubString(chatContent, "win:", "winEnd");
							enemyChat = Tools.splitStr(chatFile, "\r\n");
						} else {
							String chatFile = Tools.getSubString(chatContent, "round" + roundIndex + ":", "round" + roundIndex + "End");
							enemyChat = Tools.splitStr(chatFile, "\r\n");

						}
					}
					chatView = 1;
					doBattleChat(enemyChat);
					return;
				} else {
					// allFr is true when at least one role can take commands. If no role can, the
					// next round starts at once with no command menu.
					boolean allFr = false;
					for (int i = 0; i < roles.length; i++) {
						if (roles[i] != null && roles[i].statusData[3] > 0 && roles[i].PETRUFY_TURN[0] == 0
								&& roles[i].SLEEP_TURN == 0 && roles[i].MESS_TURN == 0) {
							allFr = true;
							break;
						}
					}
					if (allFr) {
						if (autoBattle)
							inAutoBattle = true;
						else
							inAutoBattle = false;

						if (inAutoBattle){
							battleIndex = 0;
							attackStep = 0;
							startBattle();
						}else {
							battleState = 1;
							commandState = 0;
							battleIndex = 0; // 用来存储传统回合制脚标
							attackStep = 0;
							cmdRoleIndex = 0;
							// Command entry starts at the first role in cmdRoleQueue that is
							// alive, awake, unpetrified and not confused.
							roleIndex = cmdRoleQueue[cmdRoleIndex]; // 当前选择角色脚标
		
							if (roles[roleIndex] == null || roles[roleIndex].statusData[3] <= 0
									|| roles[roleIndex].PETRUFY_TURN[0] > 0
									|| roles[roleIndex].SLEEP_TURN > 0
									|| roles[roleIndex].MESS_TURN > 0) {
								for (int i = 0; i < cmdRoleQueue.length; i++) {
									if (roles[cmdRoleQueue[i]] != null && roles[cmdRoleQueue[i]].statusData[3] > 0
											&& roles[cmdRoleQueue[i]].PETRUFY_TURN[0] == 0
											&& roles[cmdRoleQueue[i]].SLEEP_TURN == 0
											&& roles[cmdRoleQueue[i]].MESS_TURN == 0) {
										cmdRoleIndex = (byte) i;
										roleIndex = cmdRoleQueue[cmdRoleIndex];
										break;
									}
								}
							}
		
							commandPc = null;
							// The menu starts at entry 8 whenever the first commandable role is
							// not the first in cmdRoleQueue.
							if (cmdRoleIndex > 0) {
								menuIndex = 8;
							} else {
								menuIndex = 0;
							}
							UIModule.initEddyList(2); // 战斗
						}
					} else {
						// 直接进普通攻击环节
						battleIndex = 0; // 用来存储传统回合制脚标
						attackStep = 0;
						startBattle();
					}
				}
			}
		}
	}
}
