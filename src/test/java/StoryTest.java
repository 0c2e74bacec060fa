/*
 * Plays the story flows in one run, in name order, from a first start with music declined. It
 * skips the prologue, finds no save, watches the prologue again from the cover, then starts a new
 * game that opens a box, gains 阿花 and saves by script. Then it takes the cliff ending back to the
 * cover, loads that save, and plays the first ending into the replay from scene 52 and the second
 * ending to the staff roll. f relies on the save made in d, and h on the scene that g leaves.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The prologue and its skip, the cover's 欣赏序章 and 继续旅程, saving by script and both endings,
 * played in one run from the first start.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoryTest {
	static final int FIRE = GameTestSupport.FIRE, LSK = GameTestSupport.LSK, RSK = GameTestSupport.RSK;

	@BeforeClass
	public static void start() throws Exception {
		GameTestSupport.start();
		GameTestSupport.await("music question", () -> SceneCanvas.self.logo != null && SceneCanvas.self.logo.state == Logo.muicct);
		// RSK answers the music question with no, before any test runs.
		GameTestSupport.press(RSK);
	}

	static Game game() {
		return SceneCanvas.self.game;
	}

	@Test
	public void a_rightSoftKeySkipsThePrologueToTheCover() throws Exception {
		// Waits until sprite 3 is walking by script, so the skip is tried in the middle of the
		// prologue rather than before it starts.
		GameTestSupport.await("the elder walks in the prologue", () -> game() != null && game().isLoaded
				&& GameData.isInChap && game().getSpriteFromSceneById(3) != null
				&& game().getSpriteFromSceneById(3).inCommandWalk);
		assertEquals(GameData.startScene, GameData.sceneNum);
		GameTestSupport.press(RSK);
		assertEquals("straight to the cover, without the chat", SceneCanvas.STATE_COVER, SceneCanvas.state);
		assertFalse(GameData.isInChap);
		assertTrue("the prologue is not shown again", GameData.startAni);
	}

	@Test
	public void b_continueWithNoSaveStaysOnTheCover() throws Exception {
		GameTestSupport.awaitCoverMenu();
		MapTestSupport.coverItem(1);
		assertEquals(Cover.STATE_LOADRMS, SceneCanvas.self.cover.state);
		// With no save slot filled, FIRE keeps the cover; RSK then returns to its menu.
		GameTestSupport.press(FIRE);
		assertEquals("no save to load", SceneCanvas.STATE_COVER, SceneCanvas.state);
		GameTestSupport.press(RSK);
		assertEquals(Cover.STATE_MENU, SceneCanvas.self.cover.state);
	}

	@Test
	public void c_watchPrologueAgainFromTheCover() throws Exception {
		MapTestSupport.coverItem(4);
		GameTestSupport.await("prologue", () -> SceneCanvas.state == SceneCanvas.STATE_PLAY && game().isLoaded
				&& game().eventManager.inEventAutoPlay);
		assertEquals(GameData.startScene, GameData.sceneNum);
		assertEquals("the young hero", 91, MapTestSupport.hero().id);
		// The prologue runs with hero 91 at the scene's entry point; after it, heroId is back to
		// 1.
		assertEquals("at the scene's entry point", 120, MapTestSupport.hero().xPosition);
		assertEquals(260, MapTestSupport.hero().yPosition);
		GameTestSupport.chatToCover();
		assertEquals("the prologue gives the game its hero back", 1, GameData.heroId);
	}

	@Test
	public void d_newGameOpensABoxAndSavesAtTheShrineWithACompanion() throws Exception {
		GameTestSupport.awaitCoverMenu();
		MapTestSupport.coverItem(0);
		GameTestSupport.await("first scene", () -> SceneCanvas.state == SceneCanvas.STATE_PLAY && GameTestSupport.walking());
		assertEquals(1, MapTestSupport.hero().id);
		MapTestSupport.place(340, 420, 3);
		// Holding RIGHT for 400 ms brings the hero to the box, and FIRE opens it for 100 coins.
		GameTestSupport.hold(GameTestSupport.RIGHT, 400);
		GameTestSupport.press(FIRE);
		MapTestSupport.message("获得金币100");
		MapEventsTest.talkTo(340, 140); // 阿花 joins
		MapTestSupport.awaitWalking();
		assertEquals(5, GameData.teamRoles[1].id);
		MapTestSupport.place(180, 75, 1);
		GameTestSupport.press(FIRE);
		MapTestSupport.talk();
		MapTestSupport.choose(0);
		MapTestSupport.message("旅程已经记录。");
		MapTestSupport.awaitWalking();
		// The script's save wrote exactly one record to slot 1.
		RecordStore rs = RecordStore.openRecordStore(GameData.save1, false);
		assertEquals(1, rs.getNumRecords());
		rs.closeRecordStore();
		SystemMenuTest.openPage(6);
		SystemMenuTest.keys(FIRE);
		assertEquals(SystemMenu.SETUP_SAVE, SceneCanvas.self.game.systemBoard.setupState);
		assertTrue("储存进度 lists slot 1 with its name and time", GameData.foundRmsInfo && GameData.flag[0] == 1);
		// Three RSK presses back out of the save page, the setup page and the menu.
		SystemMenuTest.keys(RSK, RSK, RSK);
		assertNull(SceneCanvas.self.game.systemBoard);
	}

	@Test
	public void e_jumpingOffTheCliffEndsTheGameAtTheCover() throws Exception {
		MapTestSupport.go(4);
		MapTestSupport.place(290, 240, 3);
		GameTestSupport.hold(GameTestSupport.RIGHT, 400);
		MapTestSupport.talk();
		MapTestSupport.choose(0);
		GameTestSupport.await("ending", () -> game().state == Game.STATE_ENDING && Game.staffEnd);
		GameTestSupport.press(FIRE);
		assertEquals(SceneCanvas.STATE_COVER, SceneCanvas.state);
		// The ending drops the party, so f must load everything from the save.
		assertNull("the game's data is dropped", GameData.teamRoles);
	}

	@Test
	public void f_continueLoadsTheSaveWhereItWasMade() throws Exception {
		GameTestSupport.awaitCoverMenu();
		MapTestSupport.coverItem(1);
		GameTestSupport.press(FIRE);
		GameTestSupport.await("saved scene", () -> SceneCanvas.state == SceneCanvas.STATE_PLAY && GameTestSupport.walking());
		assertEquals(1, GameData.sceneNum);
		assertEquals(180, MapTestSupport.hero().xPosition);
		assertEquals(75, MapTestSupport.hero().yPosition);
		// Money, position, party and 阿花's stats all come from the record written in d.
		assertEquals(300, GameData.money);
		assertEquals("阿花 is back in the party", 2, GameData.teamRoles.length);
		assertEquals(5, GameData.teamRoles[1].id);
		assertEquals("with her stats from team.bin", 150, GameData.teamRoles[1].statusData[4]);
		MapTestSupport.place(340, 420, 3);
		GameTestSupport.hold(GameTestSupport.RIGHT, 400);
		// The box opened before saving is still open after loading, so FIRE gives no second 100.
		assertTrue(game().inTreasureBoxArea);
		assertEquals("the box stays open", TreasureBox.STATE_OPEN, game().treasureBox.state);
		GameTestSupport.press(FIRE);
		assertEquals(Game.GAME_WALK, game().gameState);
		assertEquals(300, GameData.money);
	}

	/** Light text in the middle of the dark screen: the replay question. */
	static boolean promptShown() {
		// Checks the low (blue) byte of each pixel in an 80 × 16 box against 0xc0.
		for (int x = 80; x < 160; x++) {
			for (int y = 160; y < 176; y++) {
				if ((MapTestSupport.pixel(x, y) & 0xff) > 0xc0) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void g_firstEndingOffersTheReplayFromScene52() throws Exception {
		MapTestSupport.go(4);
		MapTestSupport.place(160, 60, 1);
		GameTestSupport.press(FIRE);
		MapTestSupport.talk();
		MapTestSupport.choose(0);
		GameTestSupport.await("replay prompt", () -> game().gameState == Game.GAME_REPEAT && promptShown());
		GameTestSupport.press(LSK);
		MapTestSupport.awaitWalking();
		assertEquals(52, GameData.sceneNum);
		// gameRepeat is 2 after the replay starts, and the replay's record stores a phase byte 1
		// followed by that same 2.
		assertEquals(2, GameData.gameRepeat);
		assertEquals(120, MapTestSupport.hero().xPosition);
		assertEquals(260, MapTestSupport.hero().yPosition);
		RecordStore rs = RecordStore.openRecordStore(GameData.winsave, false);
		DataInputStream record = new DataInputStream(new ByteArrayInputStream(rs.enumerateRecords(null, null, false).nextRecord()));
		rs.closeRecordStore();
		assertEquals("the replay's record: phase 1", 1, record.readByte());
		assertEquals("second run", 2, record.readByte());
	}

	@Test
	public void h_secondEndingRollsTheStaffThenTheCover() throws Exception {
		MapTestSupport.place(120, 200, 1);
		GameTestSupport.press(FIRE);
		MapTestSupport.talk();
		MapTestSupport.choose(0);
		assertTrue(GameData.gameEnd);
		GameTestSupport.press(FIRE);
		// The first FIRE during the staff roll does nothing; only after staffEnd and
		// startDrawStaff does FIRE lead to the cover.
		assertEquals("keys wait for the end of the staff roll", SceneCanvas.STATE_PLAY, SceneCanvas.state);
		MapTestSupport.awaitLong("staff roll", () -> Game.staffEnd && game().startDrawStaff);
		GameTestSupport.press(FIRE);
		assertEquals(SceneCanvas.STATE_COVER, SceneCanvas.state);
	}
}
