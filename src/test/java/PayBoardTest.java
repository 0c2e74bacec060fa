import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.dradalio.virtualgoods.main.JuZiWall;
import com.dradalio.virtualgoods.main.JuziExpend;

/**
 * The paid board opened with the right soft key on the map: a service bought unpaid and paid
 * (coins through SinaService and the JuziExpend stand-in), the item shop, the pet shop that the
 * traveller's story opens, the ad wall; the storyteller's hidden story, sold by his script; and
 * the level cap after a win, which reaches the board and stays unpaid.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PayBoardTest {
	static Game game;

	@BeforeClass
	public static void newGame() throws Exception {
		game = GameTestSupport.newGame();
	}

	/** The payment screen's state (SinaService: 6 asks for coins, 9 paid, 11 failed). */
	static int payScreen() throws Exception {
		Field f = SinaService.class.getDeclaredField("state");
		f.setAccessible(true);
		return f.getByte(null);
	}

	static void press(int key) throws InterruptedException {
		GameTestSupport.press(key);
	}

	@Test
	public void a_unpaidServiceGrantsNothing() throws Exception {
		int money = GameData.money;
		press(GameTestSupport.RSK);
		assertEquals(Game.GAME_SMSBOARD, game.gameState);
		press(GameTestSupport.FIRE); // 超值服务
		assertEquals(Message.SBUY_SELECT, Message.curSmsBuy);
		assertEquals("the services of smsmenu.bin", 10, Message.g_iMainMenuNum);
		assertEquals("赠送金钱", Message.g_sSmsName[game.smsBoard.curMenuSelect]);
		press(GameTestSupport.FIRE);
		assertEquals(Message.SBUY_SMSPAY, Message.curSmsBuy);
		press(GameTestSupport.FIRE); // 确定: the stand-in answers unpaid
		assertEquals("failure screen", 11, payScreen());
		press(GameTestSupport.RSK);
		press(GameTestSupport.RSK);
		assertEquals(Message.SBUY_SELECT, Message.curSmsBuy);
		assertEquals(money, GameData.money);
	}

	@Test
	public void b_paidServiceGrantsItsEffect() throws Exception {
		int money = GameData.money;
		int award = Message.AwardNumber;
		press(GameTestSupport.FIRE); // 赠送金钱 again
		JuziExpend.answerNext("succ");
		press(GameTestSupport.FIRE);
		assertEquals("success screen", 9, payScreen());
		press(GameTestSupport.RSK);
		assertEquals(Message.SBUY_SENDOK, Message.curSmsBuy);
		assertEquals(money + 8888, GameData.money);
		assertEquals(award + 2, Message.AwardNumber);
		press(GameTestSupport.RSK);
		press(GameTestSupport.RSK);
		assertEquals(Message.SBUY_CHOOSE, Message.curSmsBuy);
	}

	@Test
	public void c_adWallOpens() throws Exception {
		int opened = JuZiWall.opened;
		press(GameTestSupport.UP); // 获取逍遥币
		press(GameTestSupport.FIRE);
		assertEquals(opened + 1, JuZiWall.opened);
	}

	@Test
	public void d_petShopOnlyAfterTheTravellersStory() throws Exception {
		press(GameTestSupport.UP); // 神宠商店
		press(GameTestSupport.FIRE);
		assertEquals(Message.SBUY_CHOOSE, Message.curSmsBuy);
		assertEquals("请先完成奇岩村剧情任务", game.smsBoard.alertStr);
		press(GameTestSupport.RSK);
		MapTestSupport.go(38);
		MapEventsTest.talkTo(240, 320); // the traveller from 奇岩村: event 323
		MapTestSupport.awaitWalking();
		assertTrue(GameData.isFinishedEvent(323));
		GameData.money = 9000;
		press(GameTestSupport.RSK);
		press(GameTestSupport.UP);
		press(GameTestSupport.UP);
		press(GameTestSupport.FIRE);
		assertEquals(Message.SBUY_PETSHOP, Message.curSmsBuy);
		press(GameTestSupport.FIRE);
		assertEquals("the first pet costs 10000", "金钱不足！", game.smsBoard.alertStr);
		assertEquals(Message.SBUY_PETSHOP, Message.curSmsBuy);
		GameData.money = 20000;
		press(GameTestSupport.FIRE);
		press(GameTestSupport.FIRE);
		assertEquals(Message.SBUY_SHOPOK, Message.curSmsBuy);
		assertEquals(19, GameData.myPet[GameData.myPet.length - 1].id);
		assertEquals("under the name the shop showed", game.smsBoard.petsName[0],
				GameData.myPet[GameData.myPet.length - 1].petName);
		assertEquals(10000, GameData.money);
		press(GameTestSupport.RSK);
		press(GameTestSupport.RSK);
		assertEquals(Message.SBUY_CHOOSE, Message.curSmsBuy);
	}

	@Test
	public void e_itemShopSellsForGameMoney() throws Exception {
		int money = GameData.money;
		int count = GameData.getItemCount(1);
		press(GameTestSupport.UP); // 随身商店
		press(GameTestSupport.FIRE);
		assertEquals(Message.SBUY_SHOP, Message.curSmsBuy);
		press(GameTestSupport.FIRE); // 实用道具
		assertNull(game.smsBoard);
		assertEquals(Game.GAME_SYSBOARD, game.gameState);
		press(GameTestSupport.RIGHT);
		press(GameTestSupport.FIRE);
		assertEquals(count + 1, GameData.getItemCount(1));
		assertEquals(money - 30, GameData.money);
		press(GameTestSupport.RSK);
		GameTestSupport.await("walking", GameTestSupport::walking);
	}

	@Test
	public void g_storytellersHiddenStoryIsForSale() throws Exception {
		MapEventsTest.talkTo(80, 200); // 无标志: he offers the hidden story
		GameTestSupport.await("payment screen", () -> Message.curSmsBuy == Message.SBUY_SMSPAY && game.smsBoard != null);
		assertEquals(Game.GAME_SMSBOARD, game.gameState);
		press(GameTestSupport.FIRE);
		press(GameTestSupport.RSK);
		press(GameTestSupport.RSK);
		assertNull(game.smsBoard);
		assertFalse(Message.sreamControl);
		GameTestSupport.await("walking", GameTestSupport::walking);

		MapEventsTest.talkTo(80, 200); // unpaid: the 无标志 branch again
		GameTestSupport.await("payment screen", () -> Message.curSmsBuy == Message.SBUY_SMSPAY && game.smsBoard != null);
		JuziExpend.answerNext("succ");
		press(GameTestSupport.FIRE);
		press(GameTestSupport.RSK);
		assertTrue("paid", Message.sreamControl);
		GameTestSupport.await("walking", GameTestSupport::walking);
		MapTestSupport.place(80, 230, 1); // 有标志: the hidden story
		GameTestSupport.hold(GameTestSupport.UP, 400);
		press(GameTestSupport.FIRE);
		GameTestSupport.await("the hidden story", () -> game.gameState == Game.GAME_CHAT);
		assertEquals("0$13.当年青石村的长老，曾独自进山降服过狼王。", game.chatBoard.chatArr[0]);
		MapTestSupport.talk();
	}

	/** Starts a fight with one enemy on the road outside the village (a scene with a battle background). */
	static void startFight(String enemy) throws Exception {
		if (GameData.sceneNum != 2) {
			synchronized (SceneCanvas.self) {
				game.gotoScene((short) 2);
			}
			GameTestSupport.await("scene 2", () -> GameData.sceneNum == 2 && GameTestSupport.walking());
		}
		Event e = new Event();
		e.script = new String[][] { { "战斗", enemy } };
		synchronized (SceneCanvas.self) {
			game.eventManager.startEvent(e);
		}
		GameTestSupport.await("battle", () -> game.battle != null);
	}

	/** Presses FIRE on the battle chat, and with attack also on the commands (攻击, then the enemy), until done. */
	static void fight(boolean attack, BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out fighting", System.currentTimeMillis() < end);
			Battle b = game.battle;
			if (b != null && b.keyCt && (b.battleState == 0 || attack && b.battleState == 1)) {
				press(GameTestSupport.FIRE);
			} else {
				Thread.sleep(100);
			}
		}
	}

	@Test
	public void h_levelCapAfterWinStaysUnpaid() throws Exception {
		GameData.teamRoles[0].statusData[0] = 30;
		int exp = GameData.teamRoles[0].statusData[1];
		startFight("1|1|1");
		fight(true, () -> game.smsBoard != null);
		assertEquals(2, Battle.winorend);
		assertEquals(Message.SBUY_SMSPAY, Message.curSmsBuy);
		press(GameTestSupport.RSK); // leave the payment unpaid
		assertNull(game.smsBoard);
		assertEquals("won", 4, game.battle.battleState);
		assertEquals("without experience", exp, GameData.teamRoles[0].statusData[1]);
		for (int i = 0; i < 50 && !GameTestSupport.walking(); i++) {
			press(GameTestSupport.FIRE); // the win pages
		}
	}
}
