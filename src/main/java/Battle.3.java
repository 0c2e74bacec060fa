import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Runs one battle. Paint first shows a loading screen (state 0), then draws the fight every frame
 * (state 1) for the current battleState.
 */
public final class Battle {

	public static final byte startBattle = 1;

	public byte state;
	public MySprite[] roles;
	public MySprite[] enemy;
	public byte roleIndex;
	public byte enemyIndex;
	short[] roleX;
	short[] roleY;
	public byte itemIndex;
	public int attackStep;
	private byte loadingPercent;
	private byte percent;
	public byte battleState;
	public byte commandState;
	public byte actStep;
	public byte[][] effectStep;
	public Animate battleEffectAni;
	public byte[][] headNum;
	public byte[] beatRoleIndex;
	byte battleIndex;
	byte battleType;
	private String[] enemyName;
	public short[][] canUsedItems;
	byte shock;
	public boolean scripBattle;
	public boolean bossBattle;
	ChatMenu chatBoard;
	byte chatView;
	String enemyChat[];
	public static byte choosePetIndex;
	Image jiaoluo;
	Image jiaoluo1;
	Loading loading;
	boolean isLoaded = false; // 地图加载成功或失败
	public boolean visible = false;

	/**
	 * Flips shock between 0 and 3 so the shake offset alternates. Paint calls this every third
	 * thread step.
	 */
	private void fingerShock() {
		if (shock == 0) {
			shock = 3;
		} else {
			shock = 0;
		}
	}

	/**
	 * skillData is parsed only on the first call, but headNum is reparsed from the same file on
	 * every call.
	 */
	public void readSkillData() {
		String sz = null;
		sz = Tools.readUTFFile("/bin/skill.bin");
		// Skill名称
		if (GameData.skillData == null) {
			GameData.skillData = Tools.getStrLineArrEx2(sz, "skill:",
					"skillend", null, "\t");
		}
		if (Skill.skillLib == null)
			Skill.readSkillData();
		headNum = Tools.getByteLineArrEx2(sz, "headNum:", "headNumEnd", "=");
	}

	/**
	 * Keeps only the team items whose battleItem flag is 1. Leaves canUsedItems null rather than
	 * empty when none qualify. itemIndex ends at 0 either way.
	 */
	private void updateCanUsedItems() {
		if (Config.debug == true)
			System.out.println("更新道具列表");
		GameData.readItemData();
		Vector vc = new Vector();
		for (int i = 0; GameData.teamItems != null
				&& i < GameData.teamItems.length; i++) {
			int tmpRecoad = GameData.getItemSite(GameData.teamItems[i][0]);
			if (GameData.battleItem[tmpRecoad] == 1)
				vc.addElement(GameData.teamItems[i]);
		}
		if (vc.size() > 0) {
			canUsedItems = new short[vc.size()][];
			vc.copyInto(canUsedItems);
		} else
			canUsedItems = null;
		if (canUsedItems != null) {
			// 有消耗道具
			itemIndex = 0;
			if (itemIndex > canUsedItems.length - 1)
				itemIndex = (byte) (canUsedItems.length - 1);
		} else
			itemIndex = 0;
	}

	/**
	 * Enemies are dropped outright. Roles are kept but their per-battle choices and animations are
	 * reset, so they come back clean for the next fight.
	 */
	public void close() {
		visible = false;
		MySprite tmpS = null;
		for (int i = 0; enemy != null && i < enemy.length; i++) {
			tmpS = enemy[i];
			tmpS.battleenemyAni = null;
			tmpS = null;
			enemy[i] = null;
		}
		for (int i = 0; roles != null && i < roles.length; i++) {
			if (roles[i] != null) {
				roles[i].battleSelfAni = null;
				roles[i].battleAniStr = null;
				roles[i].playerNextAct = 0;
				roles[i].showStand = true;
				roles[i].targetIndex = null;
				roles[i].choosedSkill = 0;
				roles[i].choosedItem = 0;
			}
		}
		// On these two models the pool is left intact and only the other models clear it.
		if (Config.model.equals("N7610") || Config.model.equals("N73"))
			;
		else
			Pool.clearAll();
		tmpS = null;
		System.gc();
	}

	boolean rolePlayEnd = false;
	boolean inCrit = false;

	/**
	 * Fills the whole screen red (0xFF0000) while a critical hit is showing, unless the role's
	 * play has ended.
	 */
	public void drawBorder(Graphics g) {
		if (rolePlayEnd || inCrit == false)
			return;
		g.setColor(16711680);
		g.fillRect(0, 0, Config.screenSize[0], Config.screenSize[1]);
	}

	/**
	 * Every "&" is replaced by the first role's name. With an empty array chatArr stays null.
	 */
	private void doBattleChat(String chatArr[]) {
		if (chatBoard == null)
			chatBoard = new ChatMenu();
		Vector vc = new Vector();
		String[] chatContent = null;
		for (int j = 0; j < chatArr.length; j++) {
			if (chatArr[j].indexOf("&") != -1) {
				chatArr[j] = MyTools.replace(chatArr[j], "&",
						GameData.roleNames[0]);
			}
			vc.addElement(chatArr[j]);
		}
		if (vc.size() > 0) {
			chatContent = new String[vc.size()];
			vc.copyInto(chatContent);
		}
		chatBoard.chatArr = chatContent;
		chatBoard.msgPoint = 0;
		chatBoard.init();
		chatBoard.visible = true;
		// battleState 0 pauses the fight while the chat board is up. Paint case 0 draws only the
		// enemies and info.
		battleState = 0;
	}

	// 播放战斗音乐
	public void playBattleMusic(int type) {
		if (Config.playMusic) {
			SceneCanvas.self.game.stopBackMusic();
			String tmpMusic = null;
			if (type == 0)
				tmpMusic = GameData.BATTLE_MUSIC;
			else if (type == 1)
				tmpMusic = GameData.BATTLE_WIN;
			else if (type == 2)
				tmpMusic = GameData.BATTLE_LOSE;
			if (tmpMusic != null && !tmpMusic.equals("")) {
				if (Main.music == null)
					Main.music = new Music();
				Main.music.setSound("/music/" + tmpMusic + ".mid");
				Main.music.setVolume(Config.musicVolumn);
				Main.music.playSound();
			}
		}
	}

	/**
	 * Exceptions are caught so that Touch.paint below still runs every frame.
	 */
	public void paint(Graphics g) {
		try {
			if (state == 0) {
				// 进度条
				Touch.changeTouchCmd(0);
				g.setColor(0);
				g.setClip(0, 0, SceneCanvas.self.width, SceneCanvas.self.height);
				g
						.fillRect(0, 0, SceneCanvas.self.getWidth(),
								SceneCanvas.self.getHeight());
				g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);
				// Small screens get a plain percent bar. For example, width 128 at 50% fills
				// (128-40)*50/100 = 44 px.
				if (Config.model.equals("D608") || Config.screenSize[0] < 176) {
					g.setColor(14540727);
					g.drawString(new StringBuilder().append(percent).append(
							"%").toString(), Config.screenSize[0] / 2,
							Config.screenSize[1] / 2 - 25, Graphics.TOP
									| Graphics.HCENTER);
					g.drawRect(20, Config.screenSize[1] / 2 - 3,
							Config.screenSize[0] - 40, 6);
					g.setColor(16711680);
					g.fillRect(21, Config.screenSize[1] / 2 - 2,
							(Config.screenSize[0] - 40) * percent / 100, 5);
				} else {
					g.setColor(0xffff99);
					if (GameData.loadTips != null) {
						String[] returnNoteStr = Tools.splitStringByWidth(
								GameData.loadTips[GameData.tipRand],
								Config.screenSize[0] - 50);
						for (int i = 0; i < returnNoteStr.length; i++) {
							g.drawString(returnNoteStr[i],
									Config.screenSize[0] / 2,
									Config.screenSize[1] / 3
											+ Tools.FONT_ROW_SPACE * i,
									Graphics.TOP | Graphics.HCENTER);
						}
					}
					if (SceneCanvas.self.game.long1 != null) {
						// The sprite moves left to right with progress. At width 240 and 50% it
						// sits at 210*50/100+15 = 120.
						SceneCanvas.self.game.long1.xPosition = (short) ((Config.screenSize[0] - 30)
								* percent / 100 + 15);
						SceneCanvas.self.game.long1.yPosition = (short) (Config.screenSize[1] - 15);
						SceneCanvas.self.game.long1
								.setAct(3);
						SceneCanvas.self.game.long1.paint(g);
						SceneCanvas.self.game.long1.nextFrame(true);
					}
				}
				// The shown percent climbs 2 per frame toward loadingPercent and never passes it.
				if (percent < loadingPercent) {
					percent += 2;
					if (percent > loadingPercent) {
						percent = loadingPercent;
					}
				}
				if (isLoaded && percent >= 100) { // 只有地图加载成功了，同时加载状态为正常
					if (GameData.loadTips != null) {
						// Picks the tip for the next loading screen.
						GameData.tipRand = (byte) MyTools.getRandInt(0,
								GameData.loadTips.length);
					}
					loading = null;
					loadingPercent = 0;
					percent = 0;
					SceneCanvas.self.game.long1 = null;
					if (!Config.model.equals("N73")
							&& !Config.model.equals("N7610"))
						Pool.clearAll();
					state = 1;
					if ((bossBattle || scripBattle) && enemyChat != null) {
						chatView = 1; // 战斗前对话
						doBattleChat(enemyChat);
					} else
						battleState = 1;
					visible = true;
					playBattleMusic(0);
				}
				try {
					// Throttles the loading screen to roughly one frame per 30 ms.
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				// The battle is only redrawn on every batterNum-th thread step.
				if (SceneCanvas.self.threadStep % SceneCanvas.self.game.batterNum == 0) {
					if (!visible)
						return;
					drawStateBg(g);
					byte interTime = 2;
					// The K700C runs the timer every step, other models every second step.
					if (Config.model.equals("K700C"))
						interTime = 1;
					if (SceneCanvas.self.threadStep % interTime == 0)
						turnTimer();
					if (SceneCanvas.self.threadStep % 3 == 0)
						fingerShock(); // 设置震动
					drawAllEnemy(g, enemy);
					// 战斗人物渲染
					if (battleState != 0) {
						for (int i = 0; i < roles.length; i++) {
							if (roles[i] != null) {
								roles[i].paint(g); // 角色
							}
							if (roles[i] != null && roles[i].statusData[3] > 0) {
								drawSpriteFour(g, roles[i], 0);
								if (Config.screenSize[0] >= 240)
									drawAllRoleState(g, roles[i], 0); // 状态
								// 被攻击的闪烁
								if (roles[i].enemy_flash == true
										&& roles[i].flashAv != null) {
									roles[i].flashAv.xPosition = roles[i].bxPosition;
									roles[i].flashAv.yPosition = roles[i].byPosition;
									roles[i].flashAv.paint(g);
									roles[i].flashAv.nextFrame(true);

								}
							}
						}
					}
					if (isNoAtk) {
						drawRoleNoAtk(g);
					}
					switch (battleState) {
					case 0:
						drawEnemysBoby(g);
						drawInfo(g);
						break;
					case 1: // 战斗开始
						Touch.changeTouchCmd(3);
						drawEnemysBoby(g);
						drawPlayerBody(g);
						drawInfo(g);
						drawHeadNum(g);
						drawRoleShow(g);
						break;
					case 2: // 使用技能或其他内容,释放法术人物
						drawEnemysBoby(g);
						drawPlayerBody(g);
						drawPlayerActEffect(g);
						drawInfo(g);
						break;
					case 3:
						drawEnemysBoby(g);
						drawPlayerBody(g);
						drawEnemyAttack(g);
						drawInfo(g);
						break;
					case 4:
						drawPlayerBody(g);
						drawInfo(g);
						break;
					case 5:
						drawEnemysBoby(g);
						drawPlayerBody(g);
						drawInfo(g);
						break;
					case 7: // 攻击状态对话
						drawEnemysBoby(g);
						drawPlayerBody(g);
						drawAckInfo(g);
						drawInfo(g);
						break;
					}
					showSimpleInfo(g);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Touch.paint(g);
	}

	/**
	 * Shows the refusal message and animation for 30 frames before the turn moves on.
	 */
	private void setNoatk(byte index) {
		isNoAtk = true;
		btIndex = index;
		tmpNum = 30;
	}

	boolean isNoAtk = false;
	byte btIndex = 0;
	byte tmpNum = 0;

	private void drawRoleNoAtk(Graphics g) {
		if (tmpNum > 0) {
			String[] tmpStr = Tools.splitStringByWidth("忠诚度低，"
					+ roles[btIndex].name + "拒绝攻击", Config.screenSize[0] - 16);
			for (int i = 0; i < tmpStr.length; i++) {
				Tools.drawFontWithShadow(g, tmpStr[i],
						Config.screenSize[0] >> 1, Tools.FONT_ROW_SPACE * i
								+ 40, 0xff0000,
						0xffffff, Graphics.BOTTOM | Graphics.HCENTER);
			}
			if (roles[btIndex].hr != null) {
				roles[btIndex].hr.xPosition = roles[btIndex].bxPosition;
				roles[btIndex].hr.yPosition = (short) (roles[btIndex].byPosition - roles[btIndex].battleHeight);
				roles[btIndex].hr.paint(g);
				if (SceneCanvas.self.threadStep % 3 == 0)
					roles[btIndex].hr.nextFrame(false);
			}
			tmpNum--;
		} else {
			isNoAtk = false;
			btIndex = 0;
			tmpNum = 0;
			// After the countdown the refusing role loses its turn and the next battle index
			// starts.
			battleIndex++;
			attackStep = 0;
			startBattle();
		}
	}

	boolean isShow = false;
	Animate roleShow = null;

	/**
	 * commandState 8 plays at roleIndex's slot, otherwise at choosePetIndex's slot. Action is
	 * taken only when the animation reaches its last frame.
	 */
	private void drawRoleShow(Graphics g) {
		if (isShow) {
			if (roleShow != null) {
				if (commandState == 8)
					roleShow.xPosition = roleX[roleIndex];
				else
					roleShow.xPosition = roleX[choosePetIndex];
				if (commandState == 8)
					roleShow.yPosition = roleY[roleIndex];
				else
					roleShow.yPosition = roleY[choosePetIndex];
				roleShow.paint(g);
				if (SceneCanvas.self.threadStep % 3 == 0)
					roleShow.nextFrame(false);
				if (roleShow.getFrame() >= roleShow.getFrameLength() - 1) {
					if (commandState == 8) {
						// The pet with the same onlyId is marked as used, taken out of the battle
						// count, and its slot is emptied.
						for (int i = 0; i < GameData.myPet.length; i++) {
							if (GameData.myPet[i].onlyId == SceneCanvas.self.game.battle.roles[roleIndex].onlyId) {
								GameData.myPet[i].canBattle = false;
								GameData.canBtNum--;
								GameData.myPet[i].alreadyBattle = true;
								break;
							}
						}
						GameData
								.updateBattlePetData(SceneCanvas.self.game.battle.roles);
						roles[roleIndex] = null;
						BattleController.jumpRole();
					} else
						BattleController.changeBattleRole();
					isShow = false;
				}
			} else {
				isShow = false;
				BattleController.changeBattleRole();
			}
		}
	}

	private void drawAckInfo(Graphics g) {
		// battleType 1 is a role hitting an enemy, 3 a role hitting a role, 2 an enemy hitting a
		// role, and 4 an enemy hitting an enemy.
		String arrayStr = null;
		if (battleType == 1
				|| battleType == 3) {
			if (inCrit)
				arrayStr = "暴击";
			else
				arrayStr = roles[roleIndex].name + "开始攻击";
			if (battleType == 1) {
				// Enemy targets are stored offset by 10, so target 12 names enemyName[2].
				arrayStr += (",目标为" + enemyName[roles[roleIndex].targetIndex[0] - 10]);
			} else if (battleType == 3) {
				if (roleIndex == roles[roleIndex].targetIndex[0])
					arrayStr += "目标既然是自己";
				else
					arrayStr += ("目标为" + roles[roles[roleIndex].targetIndex[0]].name);
			}
		} else if (battleType == 2
				|| battleType == 4) {
			arrayStr = enemyName[enemyIndex] + "开始攻击";
			if (battleType == 2) {
				arrayStr += ("目标为" + roles[beatRoleIndex[0]].name);
			} else if (battleType == 4) {
				if (enemyIndex == beatRoleIndex[0])
					arrayStr += "目标既然是自己";
				else
					arrayStr += ("目标为" + enemyName[beatRoleIndex[0]]);
			}
		}
		String[] showAyyay = Tools.splitStringByWidth(arrayStr,
				Config.screenSize[0] - 10);
		g.setColor(0xa6ebfc);
		g
				.fillRect(0, 0, Config.screenSize[0],
						((Tools.FONT_ROW_SPACE + 1) * showAyyay.length) + 5);
		g.setColor(0x0883aa);
		g.drawRect(0, 0, Config.screenSize[0],
				((Tools.FONT_ROW_SPACE + 1) * showAyyay.length) + 5);
		for (int i = 0; i < showAyyay.length; i++) {
			g.setColor(0xff0000);
			g.drawString(showAyyay[i], Config.screenSize[0] / 2,
					(Tools.FONT_ROW_SPACE + 1) * i + 2, Graphics.TOP
							| Graphics.HCENTER);
		}
	}

	/**
	 * Bars scale enemyData[1] over enemyData[6] and enemyData[13] over enemyData[14] to
	 * barLength-2. For example, 50 of 200 with barLength 42 gives 10 px. Both divisors must be
	 * nonzero.
	 */
	public void drawenmeyHP(Graphics g, MySprite role, int barLength) {
		if (!role.visible)
			return;
		short hpbarLength = (short) ((role.enemyData[1] * (barLength - 2)) / role.enemyData[6]);
		short mpbarLength = (short) ((role.enemyData[13] * (barLength - 2)) / role.enemyData[14]);
		g.setColor(0xffffff);
		g.drawRect(role.xPosition - 10, role.yPosition - 1, barLength, 4);
		g.drawRect(role.xPosition - 10, role.yPosition + 3, barLength, 4);
		if (hpbarLength > 0) {
			g.setColor(0xff0000);
			g.drawRect(role.xPosition - 10 + 1, role.yPosition, hpbarLength, 2);
			g.fillRect(role.xPosition - 10 + 1, role.yPosition, hpbarLength, 2);
		}
		if (mpbarLength > 0) {
			g.setColor(0x28c0f0);
			g.drawRect(role.xPosition - 10 + 1, role.yPosition + 4,
					mpbarLength, 2);
			g.fillRect(role.xPosition - 10 + 1, role.yPosition + 4,
					mpbarLength, 2);
		}
	}

	public void drawNoteBG(Graphics g, int startx, int starty, int width) {
		// 提示框背景
		g.setColor(0xc1613b);
		g.fillRect(0, 0, Config.screenSize[0] - 1, Tools.FONT_ROW_SPACE + 4);
		g.drawRect(0, 0, Config.screenSize[0] - 1, Tools.FONT_ROW_SPACE + 4);
		g.setColor(0xe3af38);
		g.fillRect(1, 1, Config.screenSize[0] - 3, Tools.FONT_ROW_SPACE + 2);
		g.setColor(0xf1e0ba);
		g.drawRect(1, 1, Config.screenSize[0] - 3, Tools.FONT_ROW_SPACE + 2);
	}

	/**
	 * Draws three nested frames, each inset 1 px, with a corner image at the left and a mirrored
	 * copy at the right.
	 */
	public void drawwinnotebg(Graphics g, int startx, int starty, int width) {// 缺省背景条
		g.setColor(0xc1613b);
		g.fillRect(startx, starty, Config.screenSize[0] - startx * 2, Tools.FONT_ROW_SPACE * 4 + 10);
		g.drawRect(startx, starty, Config.screenSize[0] - startx * 2, Tools.FONT_ROW_SPACE * 4 + 10);
		g.setColor(0xf9eed3);
		g.fillRect(startx + 1, starty + 1, Config.screenSize[0] - startx * 2 - 2, Tools.FONT_ROW_SPACE * 4 + 10 - 2);
		g.drawRect(startx + 1, starty + 1, Config.screenSize[0] - startx * 2 - 2, Tools.FONT_ROW_SPACE * 4 + 10 - 2);
		g.setColor(0xe3af38);
		g.fillRect(startx + 2, starty + 2, Config.screenSize[0] - startx * 2 - 4, Tools.FONT_ROW_SPACE * 4 + 10 - 4);
		g.drawRect(startx + 2, starty + 2, Config.screenSize[0] - startx * 2 - 4, Tools.FONT_ROW_SPACE * 4 + 10 - 4);
		if (jiaoluo == null) {
			jiaoluo = Pool.getImageFromPool("/tp/jiaoluo.gf");
			// On N7610 a mirrored 7x7 copy is built once (transform 2 is TRANS_MIRROR) and drawn
			// instead of drawRegion.
			if (Config.model.equals("N7610"))
				jiaoluo1 = Image.createImage(jiaoluo, 0, 0, 7, 7,
						2);
		}
		if (jiaoluo != null) {
			g.drawImage(jiaoluo, startx, starty, Graphics.TOP | Graphics.LEFT);
			if (jiaoluo1 != null)
				g.drawImage(jiaoluo1, Config.screenSize[0] + startx - 2 * startx + 1, starty,
						Graphics.TOP | Graphics.RIGHT);
			else
				g.drawRegion(jiaoluo, 0, 0, jiaoluo.getWidth(), jiaoluo
						.getHeight(), 2, Config.screenSize[0]
						+ startx - 2 * startx + 1, starty, Graphics.TOP | Graphics.RIGHT);
		}
	}

	private void drawStateBg(Graphics g) {
		// 绘制背景
		drawBack(g);
		drawBorder(g);
	}

	private void clearRoleResource() {
		battleEffectAni = null;
		// -1 marks that no action step is in progress.
		actStep = -1;
		effectStep = null;
		System.gc();
		// Some models get an extra 200 ms pause after gc.
		if (Config.moreSleep)
		{
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
