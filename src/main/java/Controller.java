/**
 * 地图模式的按键：行走时的左右软键、确定键（对话、手动事件、宝箱、战斗宝箱、采集）、7/9 键，
 * 以及对话框、提示信息、采集界面的按键。Game.keyPressed 把这些状态的按键交到这里，
 * Game.pointerPressed 是同一套规则的触屏版。
 */
public class Controller {
	/**
	 * 正在对话的 NPC，由确定键在 NPC 旁启动手动事件时记下，Game.closeChat 清掉。
	 */
	public static MySprite chatSprite;

	/**
	 * Dispatches on game.gameState, and states not listed ignore the key. Action 8 is the fire key
	 * here.
	 */
	public static void keyPressed(int gameAction) {
		Game game = SceneCanvas.self.game;
		// 淡入淡出时不接受按键，同 Game.input
		if (game.fadeeffect.inFading()) {
			return;
		}
		if (game.gameState == Game.GAME_WALK) {
			walkKey(game, gameAction);
		} else if (game.gameState == Game.GAME_CHAT) {
			chatKey(game, gameAction);
		} else if (game.gameState == Game.GAME_SHOWMSG) {
			if (gameAction == 8) {
				// 一页显示不完时先翻页，最后一页再回到行走，脚本往下走
				ColorfulText text = game.curBuyOkInfotext;
				// curNote is the first visible line. For example, with 10 lines and drawCount 4,
				// presses go 0, 4, 8, then 8+4 ≥ 10 leaves the message.
				if (text != null && text.textSplitArr != null
						&& game.curNote + text.drawCount < text.textSplitArr.length) {
					game.curNote += text.drawCount;
				} else if (game.inDeathBattle || game.inCommonBattle) {
					// 连胜中（Game.endBattle 的提示）：脚本停在死亡战斗这一行，接着打下一场，输了或满 10 场才往下走
					game.doOtherBattle(game.inDeathBattle ? 0 : 1);
				} else {
					game.gameState = Game.GAME_WALK;
					game.eventManager.nextScript(0);
				}
			}
		} else if (game.gameState == Game.GAME_COLLECT) {
			// 任意键中断采集
			game.gameState = Game.GAME_WALK;
			// Any key cancels collecting and resets its progress and mine data, so the next
			// collect starts from zero.
			game.progressInt = 0;
			game.progressCt = false;
			game.mineIndex = 0;
			game.mineMessage = null;
			game.dataOnly = false;
		}
	}

	private static void walkKey(Game game, int gameAction) {
		// The order of checks matters: the chapter skip comes first, auto-play then swallows every
		// key except the prologue skip, and keyCt gates all normal walking keys.
		if (gameAction == Key.RIGHT_SOFT && game.showChap) {
			// 跳过章节文字
			game.showChap = false;
			game.eventManager.nextScript(5);
			game.drawchap.storyArr = null;
		} else if (game.eventManager.inEventAutoPlay) {
			if (gameAction == Key.RIGHT_SOFT && GameData.isInChap) {
				// 跳过序章，回到封面
				game.eventManager.nextScript(0);
				GameData.isInChap = false;
				GameData.startAni = true;
				// The skip flags are saved before clearAllData resets the in-memory game data.
				GameData.saveForever(GameData.smssave);
				game.state = Game.STATE_NONE;
				game.stopBackMusic();
				Config.freeScroll = false;
				Main.self.showCover();
				GameData.clearAllData();
				if (Config.playMusic)
					Main.self.playMusic(MyConfig.TitlesMusic, -1, Config.musicVolumn);
			}
		} else if (!game.keyCt) {
		} else if (gameAction == Key.LEFT_SOFT) {
			showStatusBoard();
			SystemMenu.goodsState = 1;
		} else if (gameAction == Key.RIGHT_SOFT) {
			// 显示邮箱界面
			Message.showSmsBoard("/bin/smsmenu.bin");
			if (Config.unloadBeforeBattle) {
				game.clearResource();
			}
		} else if (gameAction == '7') {
			pressSevenKey();
		} else if (gameAction == '9') {
			pressNineKey();
		} else if (gameAction == 8) {
			fireKey(game);
		}
	}

	/**
	 * 确定键依次看：手动事件（在 NPC 旁就是和它对话）、没开的宝箱、战斗宝箱、矿点。
	 */
	private static void fireKey(Game game) {
		EventManager em = game.eventManager;
		// When areas overlap, a manual event wins over a closed treasure box, which wins over a
		// battle box, which wins over a mine.
		if (em.inManualEvent && em.manualEvent != null) {
			if (game.inChatArea) {
				// The NPC is stored on the event and in the static chatSprite, and endChat later
				// uses chatBoard.chatSprite to turn it back.
				em.manualEvent.chatSprite = game.chatSprite;
				chatSprite = game.chatSprite;
			}
			em.startEvent(em.manualEvent);
		} else if (game.inTreasureBoxArea && game.treasureBox != null
				&& game.treasureBox.state == TreasureBox.STATE_CLOSE) {
			TreasureBox box = game.treasureBox;
			String[] msg = null;
			// Item and equipment tables are read so the messages can name the loot; ids are
			// 1-based, hence the -1 in the lookups.
			GameData.readItemData();
			Equip.readEquipData();
			if (box.money > 0) {
				GameData.money += box.money;
				msg = MyTools.addToStrArr(msg, "获得金币" + box.money);
			}
			for (int i = 0; box.items != null && i < box.items.length; i++) {
				GameData.addItem(box.items[i][0], box.items[i][1]);
				msg = MyTools.addToStrArr(msg, "获得" + GameData.itemLib[box.items[i][0] - 1] + "x" + box.items[i][1]);
			}
			// 装备为 [装备id, 数量]
			for (int i = 0; box.equips != null && i < box.equips.length; i++) {
				// Each equipment copy is added separately, but the message names the equipment
				// once without a count.
				for (int j = 0; j < box.equips[i][1]; j++) {
					GameData.addEquipToBag(box.equips[i][0], -1);
				}
				msg = MyTools.addToStrArr(msg, "获得" + Equip.equipLib[box.equips[i][0] - 1]);
			}
			// 载入场景时据此把箱子画成打开的，不能再拿
			GameData.openedTreasureBox = Tools.addToShortArr(GameData.openedTreasureBox, box.id);
			box.setState(TreasureBox.STATE_OPEN);
			// An empty box gives no message, so the state stays GAME_WALK.
			if (msg != null) {
				game.msg = msg;
				game.curNote = 0;
				game.gameState = Game.GAME_SHOWMSG;
			}
		} else if (game.inBattleBox && game.battlebox != null) {
			game.boxBattle = true;
			game.doBoxBattle();
			// The box is removed, the layer resorted and deleted sprites flushed; clearing
			// battlebox and inBattleBox stops the same box starting another battle.
			game.spriteLayer.removeSprite(game.battlebox);
			game.spriteLayer.sortSprite();
			game.spriteLayer.clearDeleted();
			game.battlebox = null;
			game.inBattleBox = false;
		} else if (game.inMineArea) {
			// 自动采集，Game.doAutoGather 负责其余
			game.gameState = Game.GAME_COLLECT;
		}
	}

	private static void chatKey(Game game, int gameAction) {
		ChatMenu board = game.chatBoard;
		if (board == null) {
			return;
		}
		if (board.state == ChatMenu.STATE_CHOOSE) {
			// 选项每次显示两行
			if (gameAction == 1 && board.chooseIndex > 0) {
				board.chooseIndex--;
				if (board.chooseIndex < board.curNote)
					board.curNote = board.chooseIndex;
			} else if (gameAction == 6 && board.chooseIndex < board.chooseStr.length - 1) {
				board.chooseIndex++;
				if (board.chooseIndex > board.curNote + 1)
					board.curNote = (short) (board.chooseIndex - 1);
			} else if (gameAction == 8 || gameAction == Key.LEFT_SOFT) {
				// The chosen text is pushed onto the event's choice stack before endChat.
				game.chatChooseStr = board.chooseStr[board.chooseIndex];
				game.eventManager.addChooseStack(game.chatChooseStr);
				endChat(game);
			}
		} else if (gameAction == 8 || gameAction == Key.LEFT_SOFT) {
			// When the current message is fully shown, the last message ends the chat and any
			// other message advances; otherwise the text scrolls.
			if (board.isEnd()) {
				if (board.msgPoint >= board.chatArr.length - 1) {
					endChat(game);
				} else {
					board.nextMsg();
				}
			} else {
				board.scrollDown();
			}
		} else if (gameAction == 1) {
			board.scrollUp();
		}
	}

	/**
	 * 对话结束：回到行走，关掉对话框（ChatMenu.close 让脚本往下走），NPC 转回原来方向继续走动。
	 */
	private static void endChat(Game game) {
		MySprite npc = game.chatBoard.chatSprite;
		game.gameState = Game.GAME_WALK;
		game.closeChat();
		if (npc != null) {
			// Only sprite types 0 to 2 turn back to their previous direction, but every chatting
			// NPC resumes auto-move.
			if (npc.spriteType <= 2) {
				npc.changeDirect(npc.prevDirect);
			}
			npc.startAutoMove();
		}
	}

	public static void showStatusBoard() {
		Game game = SceneCanvas.self.game;
		// Scene resources are freed only outside battle, when unloadBeforeBattle is set.
		if (Config.unloadBeforeBattle && game.gameState != Game.GAME_BATTLE) {
			game.clearResource();
		}
		SystemMenu.roles = GameData.getMenuTeam();
		SystemMenu.pets = GameData.getMenuPet();
		game.systemBoard = new SystemMenu();
		game.systemBoard.init();
		// The board is always built, but the state switches only when no battle or message board
		// is open.
		if (game.battle == null && game.smsBoard == null)
			game.gameState = Game.GAME_SYSBOARD;
	}

	/**
	 * 7 键：飞行开关。能飞的主角、可飞行的场景、买过大地图飞行才能起飞，没买时打开购买确认。
	 */
	public static void pressSevenKey() {
		MySprite leader = GameData.teamRoles[GameData.firstRoleIndex];
		if (leader.inSky) {
			leader.endFly();
		} else if (leader.canFly && GameData.sceneCanFly != 0) {
			// Without the purchased flight flag, the purchase offer opens instead of flight.
			if (Message.bBuyFly) {
				leader.startFly();
			} else {
				SystemMenuController.offer(Message.STID_FLY_BIGMAP);
			}
		}
	}

	/**
	 * 9 键：快速行走开关（不在飞行时）。快速行走时不遇敌，换场景时 Game.load 会关掉它。
	 */
	public static void pressNineKey() {
		MySprite leader = GameData.teamRoles[GameData.firstRoleIndex];
		if (!leader.inSky) {
			leader.moreQuick = !leader.moreQuick;
			// Fast walking doubles the speed from 3 to 6.
			leader.speed = (byte) (leader.moreQuick ? 6 : 3);
		}
	}
}
