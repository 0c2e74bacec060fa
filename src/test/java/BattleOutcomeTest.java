import static org.junit.Assert.*;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * States cast by the lead's skills, auto battle, and how battles end: the must-lose fight, the
 * scripted fight, the win streak of 死亡战斗, fleeing and a lost random fight.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleOutcomeTest {
	static final int FIRE = BattleTestSupport.FIRE, DOWN = BattleTestSupport.DOWN;

	@BeforeClass
	public static void newGame() throws Exception {
		GameTestSupport.newGame();
		BattleTestSupport.toScene2();
		BattleTestSupport.dice(0); // every state lands, enemies attack the lead
	}

	static Battle battle() {
		return BattleTestSupport.battle();
	}

	static MySprite hero() {
		return battle().roles[0];
	}

	/** The lead casts skill number index of his list on enemy 0 or on the last enemy. */
	static void cast(int index, boolean lastEnemy) throws InterruptedException {
		BattleTestSupport.awaitCommand();
		BattleTestSupport.menu(2);
		GameTestSupport.press(FIRE);
		for (int i = 0; i < index; i++) {
			GameTestSupport.press(DOWN);
		}
		GameTestSupport.press(FIRE);
		if (lastEnemy) {
			GameTestSupport.press(DOWN);
		}
		GameTestSupport.press(FIRE);
		assertEquals(Battle.ACT_USESKILL, hero().playerNextAct);
	}

	@Test
	public void a_statesAndEffectsTakeHoldAndWearOff() throws Exception {
		BattleTestSupport.script("战斗,2|1|1,2|1|1");
		BattleTestSupport.awaitCommand();
		MySprite[] wolf = battle().enemy;

		cast(1, false); // 猛毒1: 2 turns, 5 % of the life each turn end
		GameTestSupport.await("poisoned", () -> wolf[0].DRUG_TURN[0] == 2);
		int hp = wolf[0].hpLast;
		BattleTestSupport.awaitRoundEnd();
		assertEquals(hp - hp * 5 / 100, wolf[0].hpLast);
		assertEquals(1, wolf[0].DRUG_TURN[0]);

		cast(2, true); // 混乱1
		GameTestSupport.await("confused", () -> wolf[1].MESS_TURN == 2);
		BattleTestSupport.awaitRoundEnd();
		assertEquals(1, wolf[1].MESS_TURN);
		assertEquals("the poison wore off", 0, wolf[0].DRUG_TURN[0]);

		int def = wolf[0].tempDef;
		cast(3, false); // 石化1: no turns, defence doubled
		GameTestSupport.await("petrified", () -> wolf[0].PETRUFY_TURN[0] == 2);
		assertEquals(def + wolf[0].enemyData[3], wolf[0].tempDef);
		BattleTestSupport.awaitRoundEnd();

		cast(4, true); // 睡眠1
		GameTestSupport.await("asleep", () -> wolf[1].SLEEP_TURN == 2);
		BattleTestSupport.awaitRoundEnd();
		assertEquals(1, wolf[1].SLEEP_TURN);
		assertEquals("stone wore off", def, wolf[0].tempDef);

		int atk = hero().tempAtk;
		cast(5, false); // 火精附体 on the whole party: attack +15 % for 3 turns
		GameTestSupport.await("buffed", () -> hero().HUOJIN_TURN == 3);
		assertEquals(atk + hero().statusData[22] * 15 / 100, hero().tempAtk);
		BattleTestSupport.awaitRoundEnd();

		int wolfAtk = wolf[0].tempAtk;
		cast(6, false); // 虚弱攻击1: attack, defence and speed -20 % for 2 turns
		GameTestSupport.await("weakened", () -> wolf[0].weakNess_TURN[0] == 2);
		assertEquals(wolfAtk - wolf[0].enemyData[2] * 20 / 100, wolf[0].tempAtk);
		BattleTestSupport.awaitRoundEnd();
	}

	@Test
	public void b_autoBattleRunsUntilAKeyStopsIt() throws Exception {
		BattleTestSupport.dice(99); // every blow misses, so the fight goes on
		BattleTestSupport.awaitCommand();
		battle().autoBattle = true; // nothing in the game sets it
		BattleTestSupport.menu(1);
		GameTestSupport.press(FIRE);
		BattleTestSupport.awaitFrame("auto round", () -> battle().inAutoBattle && battle().battleState == 2);
		assertEquals("the lead attacks by himself", Battle.ACT_ATTACK, hero().playerNextAct);
		GameTestSupport.press(FIRE);
		assertFalse(battle().autoBattle);
		BattleTestSupport.awaitCommand();
		assertFalse(battle().inAutoBattle);

		BattleTestSupport.dice(0);
		cast(7, false); // 真风刃 on every enemy
		BattleTestSupport.finishWin();
	}

	@Test
	public void c_mustLoseBattleIsLostAndTheScriptGoesOn() throws Exception {
		BattleTestSupport.script("必败战斗,12|1|1", "战斗失败,提示信息,输了");
		BattleTestSupport.attackRound(); // 蛇王 hits far too hard
		assertEquals(Battle.STATE_LOSE, battle().battleState);
		assertArrayEquals(new String[] { "战斗失败" }, battle().loseInfo);
		GameTestSupport.press(FIRE);
		GameTestSupport.await("the script's message", () -> BattleTestSupport.game().gameState == Game.GAME_SHOWMSG);
		assertEquals("输了", BattleTestSupport.game().msg[0]);
		assertEquals("healed after the fight", GameData.teamRoles[0].statusData[16], GameData.teamRoles[0].statusData[3]);
		BattleTestSupport.toMap();
	}

	@Test
	public void d_scriptedBattlePlaysItsRounds() throws Exception {
		BattleTestSupport.script("角本战斗,1|1|1,1|1|1", "提示信息,完");
		BattleTestSupport.chatThrough();
		assertEquals("阿青", battle().roles[0].name);
		assertEquals("村长", battle().roles[1].name);
		assertEquals("长老", battle().roles[2].name);
		GameTestSupport.await("round 1 chat", () -> battle().battleState == 0);
		assertEquals("0$3.再加把劲！", battle().chatBoard.chatArr[0]);
		BattleTestSupport.chatThrough();
		GameTestSupport.await("win chat", () -> battle().battleState == 0);
		assertEquals("0$1.野兽都被赶跑了。", battle().chatBoard.chatArr[0]);
		BattleTestSupport.close();
		GameTestSupport.await("the script goes on", () -> BattleTestSupport.game().gameState == Game.GAME_SHOWMSG);
		assertEquals("完", BattleTestSupport.game().msg[0]);
		BattleTestSupport.toMap();
	}

	/** Wins the death battle on screen and returns the streak message. */
	static String winDeathBattle() throws InterruptedException {
		BattleTestSupport.awaitCommand();
		assertTrue(battle().deathBattle);
		cast(7, false); // 真风刃 fells all three
		GameTestSupport.await("loot", () -> battle().battleState == 4);
		BattleTestSupport.close();
		GameTestSupport.await("streak", () -> BattleTestSupport.game().gameState == Game.GAME_SHOWMSG);
		return BattleTestSupport.game().msg[0];
	}

	@Test
	public void e_deathBattleStreakGoesOnUntilALoss() throws Exception {
		MapTestSupport.go(38);
		MapEventsTest.talkTo(160, 120); // 擂台主
		MapTestSupport.choose(0);
		assertEquals("连胜达1场，继续努力哦！！", winDeathBattle());
		GameTestSupport.press(FIRE); // the next fight of the streak
		assertEquals("连胜达2场，继续努力哦！！", winDeathBattle());
		GameTestSupport.press(FIRE);
		assertEquals("连胜达3场，继续努力哦！！", winDeathBattle());
		GameTestSupport.press(FIRE);
		BattleTestSupport.awaitCommand();
		int money = GameData.money;
		synchronized (SceneCanvas.self) {
			battle().roles[0].hpLast = 1;
		}
		BattleTestSupport.menu(1);
		GameTestSupport.press(FIRE);
		GameTestSupport.await("paid board", () -> BattleTestSupport.game().gameState == Game.GAME_SMSBOARD);
		GameTestSupport.press(BattleTestSupport.RSK); // unpaid: the fight is lost
		assertArrayEquals(new String[] { "战斗失败" }, battle().loseInfo);
		GameTestSupport.press(FIRE);
		GameTestSupport.await("the streak's prize", () -> BattleTestSupport.game().gameState == Game.GAME_SHOWMSG);
		assertEquals("获得全回复剂。", BattleTestSupport.game().msg[0]);
		assertEquals(1, GameData.getItemCount(5));
		assertFalse(BattleTestSupport.game().inDeathBattle);
		assertEquals("a lost death battle costs no money", money, GameData.money);
		BattleTestSupport.toMap();
	}

	/** BattleController's flee roll: the clock seeds it, and 0..30 of 0..100 get away. */
	static boolean getsAway(long ms) {
		return Math.abs(new Random(ms).nextInt()) / 21474836 <= 30;
	}

	@Test
	public void f_fleeFromARandomFight() throws Exception {
		BattleTestSupport.toScene2();
		BattleTestSupport.dice(99); // blows miss while the lead tries
		BattleTestSupport.encounter();
		for (int i = 0; i < 3 && battle() != null; i++) {
			BattleTestSupport.menu(6);
			synchronized (SceneCanvas.self) { // press at a lucky millisecond
				long t = System.currentTimeMillis() + 5;
				while (!(getsAway(t) && getsAway(t + 1) && getsAway(t + 2) && getsAway(t + 3))) {
					t++;
				}
				while (System.currentTimeMillis() < t) {
					Thread.onSpinWait();
				}
				SceneCanvas.self.keyPressed(FIRE);
				SceneCanvas.self.keyReleased(FIRE);
			}
			BattleTestSupport.awaitRoundEnd();
		}
		assertNull("got away", battle());
		assertEquals(1, BattleTestSupport.game().eventManager.battleResult);
		GameTestSupport.await("walking", GameTestSupport::walking);
		BattleTestSupport.dice(0);
	}

	@Test
	public void g_lostFightHalvesMoneyAndHealsAtTheRevivePoint() throws Exception {
		GameTestSupport.press('3');
		assertFalse("no debug battle", BattleTestSupport.game().doExecBattle);
		int money = GameData.money;
		GameData.teamRoles[0].statusData[3] = 1;
		BattleTestSupport.encounter();
		BattleTestSupport.menu(1); // defend; the first bite still takes the last point
		GameTestSupport.press(FIRE);
		GameTestSupport.await("paid board", () -> BattleTestSupport.game().gameState == Game.GAME_SMSBOARD);
		synchronized (SceneCanvas.self) { // the frame that opened it is over
			assertEquals("a wipe offers to buy the win", 1, Battle.winorend);
		}
		GameTestSupport.press(BattleTestSupport.RSK); // unpaid
		assertEquals(Battle.STATE_LOSE, battle().battleState);
		assertEquals(3, battle().loseInfo.length);
		BattleTestSupport.close();
		GameTestSupport.await("revive point", () -> GameData.sceneNum == 1 && GameTestSupport.walking());
		assertEquals(money / 2, GameData.money);
		assertEquals(GameData.teamRoles[0].statusData[16], GameData.teamRoles[0].statusData[3]);
		assertEquals("entry 2 of scene 1", 40, GameData.teamRoles[0].yPosition);
	}
}
