/*
 * Plays one new game through the map's events in name order, so each test starts where the one
 * before left the hero, the money, the bag and the scene, and a test run alone may not find the
 * state it expects. Keys go in through GameTestSupport while the game loop runs on its own thread,
 * and results are read from GameData's static fields and the live Game. Direct writes to game
 * state are made while holding the SceneCanvas.self lock, the same lock MapTestSupport takes for
 * its own writes.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Events on the map, played in one new game: treasure boxes, the chief's tasks with their marks,
 * prizes and the level-up on the map; the village's scripts (a choice with money and item
 * conditions, a companion who joins and leaves on the way out, chapter text, cut-ins, the naming
 * screen, screen effects, rain, music, an NPC walk, a rest); gathering at the mountain's mines;
 * the road's wolf and random encounters that start battles.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapEventsTest {
	static final int UP = GameTestSupport.UP, DOWN = GameTestSupport.DOWN, LEFT = GameTestSupport.LEFT,
			RIGHT = GameTestSupport.RIGHT, FIRE = GameTestSupport.FIRE, RSK = GameTestSupport.RSK;
	/**
	 * RGB values compared with what chiefMark reads; MapTestSupport.pixel masks off alpha, so only
	 * the low 24 bits matter.
	 */
	static final int TASK_MARK = 0xf1c40f, DONE_MARK = 0x2ecc71;
	/**
	 * Set once before the first test and shared by all of them.
	 */
	static Game game;

	@BeforeClass
	public static void newGame() throws Exception {
		game = GameTestSupport.newGame();
	}

	/** The colour in the middle of the mark drawn over the chief (role 2), -1 while off screen. */
	static int chiefMark() {
		// Looks the chief up by role id 2 in the current scene; the result is used without a null
		// check.
		MySprite chief = game.getSpriteFromSceneById(2);
		// Map to screen: add the scene offset and subtract the window's scroll. With an offset of
		// 0 and windowX 120, a chief at x 300 lands at 180, inside the 240-wide picture.
		int x = chief.xPosition + Game.sceneXOffset - game.windowX;
		// The mark sits 40 pixels above the sprite's position.
		int y = chief.yPosition + Game.sceneYOffset - game.windowY - 40;
		// Only reads inside the 240x320 picture. The -1 cannot match either mark, because masked
		// colours are never negative.
		return x >= 0 && x < 240 && y >= 0 && y < 320 ? MapTestSupport.pixel(x, y) : -1;
	}

	/** Walks up to the NPC standing at x,y, presses FIRE and pages through its chat. */
	static void talkTo(int x, int y) throws Exception {
		// Stands the hero 30 pixels below the NPC, facing direction 1, the direction these tests
		// pair with UP; holding UP closes the gap before FIRE.
		MapTestSupport.place(x, y + 30, 1);
		GameTestSupport.hold(UP, 400);
		GameTestSupport.press(FIRE);
		MapTestSupport.talk();
	}

	@Test
	public void a_boxGivesMoneyItemsAndEquipmentOnce() throws Exception {
		// Direction 3 is paired with RIGHT here, as direction 2 is with LEFT below.
		MapTestSupport.place(340, 420, 3);
		GameTestSupport.hold(RIGHT, 400);
		GameTestSupport.press(FIRE);
		MapTestSupport.message("获得金币100");
		assertEquals(300, GameData.money);
		assertEquals(4, GameData.getItemCount(1));
		// A second FIRE at the same box must not open a message, so the state stays walking and
		// the money stays at 300.
		GameTestSupport.press(FIRE);
		assertEquals("an opened box gives nothing", Game.GAME_WALK, game.gameState);
		assertEquals(300, GameData.money);
		MapTestSupport.place(150, 300, 2);
		GameTestSupport.hold(LEFT, 400);
		GameTestSupport.press(FIRE);
		MapTestSupport.message("获得草鞋");
		assertTrue("the shoes are in the equipment bag", Tools.intArrContain(GameData.equipIndexInBag[3], 3));
		// The opened box is remembered by its id in openedTreasureBox, which is what refuses a
		// second opening.
		assertTrue(Tools.intArrContain(GameData.openedTreasureBox, 2));
	}

	@Test
	public void b_chiefMarkedForHisTaskGivesItAndTheLetter() throws Exception {
		MapTestSupport.place(300, 330, 1);
		// The mark is drawn by the game loop, so this polls the screen rather than reading it
		// once.
		GameTestSupport.await("mark over the chief", () -> chiefMark() == TASK_MARK);
		GameTestSupport.hold(UP, 400);
		GameTestSupport.press(FIRE);
		MapTestSupport.talk();
		MapTestSupport.awaitWalking();
		assertTrue(Tools.intArrContain(GameData.taskShortArr, 1));
		assertEquals(1, GameData.getItemCount(13));
	}

	@Test
	public void c_footprintsFinishTheTaskWithPrizesAndALevelUp() throws Exception {
		// Max hp before the level-up, for the +12 check at the end.
		int hpMax = MapTestSupport.hero().statusData[4];
		// The top exit of the village leads to the road, where the footprints are.
		MapTestSupport.place(240, 30, 1);
		GameTestSupport.hold(UP, 300);
		MapTestSupport.awaitWalking();
		MapTestSupport.place(160, 262, 1);
		GameTestSupport.hold(UP, 300);
		MapTestSupport.talk();
		MapTestSupport.awaitWalking();
		// Waits because the prize and the task's finishNumber are applied by the game loop after
		// the chat closes.
		GameTestSupport.await("task done", () -> GameData.teamTask[0].finishNumber == 2);
		assertEquals(350, GameData.money);
		assertEquals(6, GameData.getItemCount(1));
		assertTrue(game.showTaskMsg);
		GameTestSupport.await("level 2 on the map", () -> MapTestSupport.hero().statusData[0] == 2);
		assertTrue(game.roleUp);
		assertEquals("hp from upgrade.bin", hpMax + 12, MapTestSupport.hero().statusData[4]);
	}

	@Test
	public void d_chiefMarkedAsDoneTakesTheTaskAndGivesTheNext() throws Exception {
		// Direction 0 with DOWN walks back from the road into the village.
		MapTestSupport.place(160, 462, 0);
		GameTestSupport.hold(DOWN, 300);
		MapTestSupport.awaitWalking();
		MapTestSupport.place(300, 330, 1);
		GameTestSupport.await("done mark over the chief", () -> chiefMark() == DONE_MARK);
		GameTestSupport.hold(UP, 400);
		GameTestSupport.press(FIRE);
		MapTestSupport.talk();
		MapTestSupport.awaitWalking();
		// Handing the task in moves task 1 from the taken list to the finished list.
		assertFalse(Tools.intArrContain(GameData.taskShortArr, 1));
		assertTrue(Tools.intArrContain(GameData.taskedShortArr, 1));
		// The next task takes the same teamTask slot, and six potions are already in the bag, so
		// it counts as done at once; the money goes from 350 to 450.
		GameTestSupport.await("task 2 done: six potions", () -> GameData.teamTask[0].finishNumber == 2);
		assertEquals(450, GameData.money);
	}

	@Test
	public void e_peddlersChoiceSpendsMoneyOrRefusesWithoutIt() throws Exception {
		talkTo(400, 340);
		MapTestSupport.choose(0);
		MapTestSupport.message("买到了魔力药水。");
		// The potion cost 50 (450 to 400), the amount the 10 set below falls short of.
		assertEquals(400, GameData.money);
		assertEquals(2, GameData.getItemCount(2));
		// Written under the lock so the game loop does not read money halfway through the change.
		synchronized (SceneCanvas.self) {
			GameData.money = 10;
		}
		talkTo(400, 340);
		MapTestSupport.choose(0);
		MapTestSupport.message("钱不够。");
		MapTestSupport.awaitWalking();
		// The refusal leaves both the money and the potion count as they were.
		assertEquals(10, GameData.money);
		assertEquals(2, GameData.getItemCount(2));
	}

	@Test
	public void f_peddlerTradesAnItemForEquipment() throws Exception {
		talkTo(400, 340);
		MapTestSupport.choose(1);
		MapTestSupport.message("用回复剂换到了木剑。");
		// Trading one herb takes the count from 6 to 5.
		assertEquals(5, GameData.getItemCount(1));
		assertTrue(Tools.intArrContain(GameData.equipIndexInBag[0], 1));
	}

	@Test
	public void g_companionSaysGoodbyeOnAnyPathToTheVillageExit() throws Exception {
		talkTo(340, 140);
		MapTestSupport.awaitWalking();
		assertEquals(2, GameData.teamRoles.length);
		// The companion joins as the second team member, with role id 5.
		assertEquals(5, GameData.teamRoles[1].id);
		// Holding UP walks toward the exit until her goodbye opens a chat.
		GameTestSupport.walkUntil(UP, "her goodbye", () -> game.gameState == Game.GAME_CHAT);
		assertTrue(game.chatBoard.chatArr[0].indexOf("村口") > 0);
		MapTestSupport.talk();
		MapTestSupport.awaitWalking();
		// The hero is still at x 340 after her chat.
		assertEquals(340, MapTestSupport.hero().xPosition);
		// Moves into the exit's column first, then walks up through it to scene 2, where she
		// leaves the team.
		GameTestSupport.walkUntil(LEFT, "the exit's column", () -> MapTestSupport.hero().xPosition <= 240);
		GameTestSupport.walkUntil(UP, "村外小路", () -> GameData.sceneNum == 2);
		MapTestSupport.awaitWalking();
		assertEquals(1, GameData.teamRoles.length);
		assertFalse(Tools.intArrContain(GameData.teamIds, 5));
		// Goes back to the village for the tests that follow.
		MapTestSupport.go(1);
	}

	@Test
	public void h_elderTellsChaptersPlaysCutInsAndAsksForAName() throws Exception {
		talkTo(60, 440);
		// drawWay 1 is the scrolling chapter; RSK skips it, and the typed chapter (drawWay 0)
		// follows.
		GameTestSupport.await("scrolling chapter", () -> game.showChap && game.drawchap.drawWay == 1);
		GameTestSupport.press(RSK);
		assertFalse("skipped", game.showChap && game.drawchap.drawWay == 1);
		GameTestSupport.await("typed chapter", () -> game.showChap && game.drawchap.drawWay == 0);
		GameTestSupport.await("typed to its end", () -> !game.showChap);
		// The cut-in with followCt 1 stops on its last frame until a key is pressed.
		GameTestSupport.await("cut-in waiting for a key", () -> game.gameState == Game.GAME_playav && Playav.followCt == 1
				&& Playav.Playav.getFrame() == Playav.Playav.getFrameLength(0) - 1);
		GameTestSupport.press(FIRE);
		GameTestSupport.await("naming screen", () -> game.gameState == Game.GAME_DEFINENAME);
		CustomName naming = game.defineName;
		// FIRE on the naming screen opens the Form with the text box on the display.
		GameTestSupport.press(FIRE);
		Form form = (Form) SceneCanvas.self.disp.getCurrent();
		naming.text.setString("");
		naming.commandAction(new Command("确定", Command.OK, 1), form);
		// An empty name leaves the same form showing.
		assertSame("an empty name is refused", form, SceneCanvas.self.disp.getCurrent());
		naming.text.setString("小青");
		naming.commandAction(new Command("确定", Command.OK, 1), form);
		// The name is stored in both roleNames[0] and the hero sprite.
		assertEquals("小青", GameData.roleNames[0]);
		assertEquals("小青", MapTestSupport.hero().name);
		assertEquals("back from the text box to 确定键继续", SceneCanvas.STATE_SLEEP, SceneCanvas.state);
		GameTestSupport.press(FIRE);
		GameTestSupport.await("chat", () -> game.gameState == Game.GAME_CHAT);
		assertTrue(game.chatBoard.chatArr[0].indexOf("小青") > 0);
		MapTestSupport.talk();
		MapTestSupport.awaitWalking();
	}

	@Test
	public void i_wizardFlashesShakesLetterboxesRainsWalksAndRests() throws Exception {
		synchronized (SceneCanvas.self) {
			// Lowers the hero's statusData[3] to 1 so the rest has something to restore; the last
			// assertion compares it with statusData[16].
			MapTestSupport.hero().statusData[3] = 1;
		}
		talkTo(440, 260);
		// The middle of the 240x320 picture.
		GameTestSupport.await("white flash", () -> MapTestSupport.pixel(120, 160) == 0xffffff);
		GameTestSupport.await("shake", () -> game.cityShock && game.mapYOffset == 4);
		// Rows 2 and 317 fall inside the black bars at the top and bottom edges.
		GameTestSupport.await("letterbox", () -> game.newLaNum == 5 && MapTestSupport.pixel(120, 2) == 0
				&& MapTestSupport.pixel(120, 317) == 0);
		GameTestSupport.await("rain", () -> game.gameState == Game.GAME_SHOWMSG);
		assertTrue(game.rainCt);
		assertEquals(100, game.rain.length);
		// By the time the rain message shows, the shake and the letterbox have ended.
		assertFalse(game.cityShock);
		assertEquals(0, game.newLaNum);
		MapTestSupport.message("下雨了。");
		MySprite wizard = game.getSpriteFromSceneById(7);
		GameTestSupport.await("the wizard walks", () -> wizard.inCommandWalk);
		assertFalse(game.rainCt);
		assertEquals("the music asked for", "title", GameData.music);
		GameTestSupport.await("rest", () -> game.sleeping);
		// The wizard stops at 413, the nearest step to 410.
		assertEquals("walked left to within a step of 410", 413, wizard.xPosition);
		assertEquals(0, wizard.currentDirect);
		MapTestSupport.awaitWalking();
		assertEquals("rested", MapTestSupport.hero().statusData[16], MapTestSupport.hero().statusData[3]);
	}

	@Test
	public void j_gatheringHerbsTakesOneEnergyAndAnyKeyStopsIt() throws Exception {
		// Scene 4 is the mountain with the mines.
		MapTestSupport.go(4);
		MapTestSupport.place(64, 320, 0);
		int herbs = GameData.getItemCount(1);
		int energy = MapTestSupport.hero().statusData[5];
		// inMineArea is set by the game loop while the hero stands in a gathering area.
		GameTestSupport.await("in the herb patch", () -> game.inMineArea);
		GameTestSupport.press(FIRE);
		assertEquals(Game.GAME_COLLECT, game.gameState);
		GameTestSupport.await("a herb", () -> GameData.getItemCount(1) == herbs + 1);
		assertEquals(energy - 1, MapTestSupport.hero().statusData[5]);
		assertEquals("the message", "获得回复剂，气力 -1", game.mineMessage[0]);
		// Any key ends gathering: the state goes back to walking and the progress to 0.
		GameTestSupport.press(LEFT);
		assertEquals(Game.GAME_WALK, game.gameState);
		assertEquals(0, game.progressInt);
	}

	@Test
	public void k_noEnergyNoGathering() throws Exception {
		// The hero is still in the herb patch from the test before.
		synchronized (SceneCanvas.self) {
			MapTestSupport.hero().statusData[5] = 0;
		}
		GameTestSupport.press(FIRE);
		MapTestSupport.message("气力不足");
		MapTestSupport.awaitWalking();
	}

	@Test
	public void m_wolfOnTheRoadChasesTheHeroIntoABattle() throws Exception {
		MapTestSupport.go(2);
		// Role 92 on the road is an enemy sprite.
		MySprite wolf = game.getSpriteFromSceneById(92);
		assertEquals(MySprite.SPTYPE_ENEMY, wolf.spriteType);
		// No key is pressed: placing the hero 36 pixels below the wolf is enough for the wolf to
		// start the battle.
		MapTestSupport.place(wolf.xPosition, wolf.yPosition + 36, 1);
		GameTestSupport.await("battle", () -> game.gameState == Game.GAME_BATTLE && game.battle != null);
		assertEquals(92, Game.BattleEnemyNum);
		GameTestSupport.await("battle loaded", () -> game.battle.isLoaded);
		synchronized (SceneCanvas.self) {
			// Ends the battle at once instead of fighting it.
			game.endBattle();
		}
		// Gives the loop time to start a second battle if the wolf were still on the map.
		Thread.sleep(500);
		assertEquals("no second battle with the hidden wolf", Game.GAME_WALK, game.gameState);
		assertFalse(game.doExecBattle);
		assertFalse("the wolf has left the map", wolf.visible);
	}

	@Test
	public void n_walkingTheRoadMeetsRandomEnemies() throws Exception {
		// Walks right and left in 600 ms strokes, at most 20 times, until a random encounter
		// starts a battle.
		MapTestSupport.place(40, 420, 3);
		for (int i = 0; i < 20 && game.gameState != Game.GAME_BATTLE; i++) {
			GameTestSupport.hold(i % 2 == 0 ? RIGHT : LEFT, 600);
		}
		GameTestSupport.await("battle", () -> game.gameState == Game.GAME_BATTLE && game.battle != null);
		// Random encounters leave battleEnemys null, unlike a box battle, which fills it.
		assertNull("random enemies of the scene", game.battleEnemys);
	}
}
