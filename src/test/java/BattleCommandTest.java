/*
 * Plays the battle commands by key presses in one shared game; NAME_ASCENDING order makes each
 * test start from the battle state the one before it left. Tests a to k run 狼王's boss fight; l to
 * p run random encounters on scene 2, where pets are caught and then summoned, swapped, given
 * commands and recalled. BattleTestSupport fixes the dice, waits for command menus and round ends,
 * and presses keys into SceneCanvas. hero() and boss() always read the current battle, so a test
 * run on its own lacks the state it expects.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The commands, played by keys: one boss fight (战斗 from 狼王's event on 后山, with a hidden
 * wolf and a wolf that is called back) from the opening to the loot and his flight; then, on
 * 村外小路, pets caught in random encounters up to the pet cap, and a fight against a sturdy 黑狼
 * where they are summoned, swapped and given each of their commands.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleCommandTest {
	static final int FIRE = BattleTestSupport.FIRE;

	@BeforeClass
	public static void newGame() throws Exception {
		GameTestSupport.newGame();
	}

	/**
	 * Reads game.battle on every call, so after one fight ends and the next begins, callers get
	 * the new Battle; between fights the value can be null.
	 */
	static Battle battle() {
		return BattleTestSupport.battle();
	}

	static MySprite hero() {
		return battle().roles[0];
	}

	static MySprite boss() {
		return battle().enemy[0];
	}

	@Test
	public void a_openingFlashesLoadsAndChats() throws Exception {
		Game game = BattleTestSupport.game();
		// Dice are fixed before the event, so the fight it starts already rolls 0.
		BattleTestSupport.dice(0); // lowest stats
		MapTestSupport.go(4);
		MapEventsTest.talkTo(80, 160); // 狼王's event starts his fight
		boolean white = false;
		// Polls every millisecond for up to five seconds, so that fullwhite is caught even if it
		// is set only for a moment before loading starts.
		for (long end = System.currentTimeMillis() + 5000; !white && System.currentTimeMillis() < end;) {
			white = game.fullwhite;
			Thread.sleep(1);
		}
		assertTrue("white flash", white);
		GameTestSupport.await("loading", () -> game.battle != null && game.battle.state == Battle.ST_LOADING);
		GameTestSupport.await("battle chat", () -> game.battle.state == Battle.ST_GAMEING && game.battle.battleState == 0
				&& game.battle.chatBoard != null);
		assertEquals("0$1.狼王带着狼群来了！", game.battle.chatBoard.chatArr[0]);
		// The hidden wolf is already in enemy while it is invisible; that is why the length check
		// below counts three.
		assertFalse("the hidden wolf waits", battle().enemy[1].visible);
		BattleTestSupport.chatThrough();
		BattleTestSupport.awaitCommand();
		assertEquals(3, battle().enemy.length);
	}

	@Test
	public void b_commandListScrollsAndIgnoresKeysMeanwhile() throws Exception {
		GameTestSupport.press(BattleTestSupport.DOWN);
		assertEquals(1, battle().menuIndex);
		assertEquals("scrolling down", 6, UIModule.gLIST_Way);
		// Calls keyPressed directly, without press and its wait, so the key lands while gLIST_Way
		// is still non-zero and must be ignored.
		SceneCanvas.self.keyPressed(BattleTestSupport.DOWN);
		assertEquals("no key while it scrolls", 1, battle().menuIndex);
		GameTestSupport.await("scroll done", () -> UIModule.gLIST_Way == 0);
		GameTestSupport.press(BattleTestSupport.UP);
		GameTestSupport.await("scroll done", () -> UIModule.gLIST_Way == 0);
		GameTestSupport.press(BattleTestSupport.UP);
		// From entry 1, UP goes to 0 and a second UP wraps to 7, the last of the lead's entries
		// 0..7.
		assertEquals("wraps to the last command", 7, battle().menuIndex);
		GameTestSupport.await("scroll done", () -> UIModule.gLIST_Way == 0);
	}

	@Test
	public void c_debugKeysDoNothing() throws Exception {
		GameTestSupport.press('1');
		GameTestSupport.press('*');
		assertFalse(Config.debug);
		assertTrue("the enemies are still up", boss().enemyData[1] > 0);
		assertEquals(1, battle().battleState);
	}

	@Test
	public void d_catchAndFleeAreRefusedInABossFight() throws Exception {
		BattleTestSupport.menu(5);
		// The refusal sets commandState back to 0, so the command list is shown again with no
		// round started.
		assertEquals("当前战斗不能使用捕捉", BattleTestSupport.pressForAlert(FIRE));
		assertEquals(0, battle().commandState);
		BattleTestSupport.menu(6);
		assertEquals("逃跑无效", BattleTestSupport.pressForAlert(FIRE));
		assertEquals("the command is taken back, no round starts", 1, battle().battleState);
		// 1 is the result a successful flee leaves, as BattleOutcomeTest's flee test asserts.
		assertNotEquals(1, BattleTestSupport.game().eventManager.battleResult);
	}

	@Test
	public void e_skillIsRefusedWhenSilenced() throws Exception {
		BattleTestSupport.dice(49); // 狼王 picks a skill: 沉默 on the lead
		// Defending only passes the round, so that 狼王's silencing turn can take place.
		BattleTestSupport.menu(1); // defend
		GameTestSupport.press(FIRE);
		GameTestSupport.await("defending", () -> hero().defStatus);
		BattleTestSupport.awaitRoundEnd();
		// Silence is cast with two turns and one is spent at this round's end, leaving 1.
		assertEquals("one of two silent turns left", 1, hero().SILENCE_TURN);
		BattleTestSupport.menu(2);
		assertEquals("暂时不能使用技能", BattleTestSupport.pressForAlert(FIRE));
		assertEquals(0, battle().commandState);
	}

	@Test
	public void f_attackDodgedThenCriticalWithCounter() throws Exception {
		// Roll 99 makes the lead's blow miss, so the boss's life is unchanged.
		BattleTestSupport.dice(99);
		int hp = boss().hpLast;
		BattleTestSupport.attackRound();
		assertEquals("dodged", hp, boss().hpLast);

		BattleTestSupport.dice(0); // hit, critical hit (bjz 5 %), and 狼王 counters (skill 188)
		// A critical doubles tempAtk, 气势 doubles it again (×200/100), then defence is subtracted:
		// tempAtk 10 and tempDef 5 give 10*2*200/100 - 5 = 35.
		int expected = hero().tempAtk * 2 * 200 / 100 - boss().tempDef;
		BattleTestSupport.menu(0);
		GameTestSupport.press(FIRE);
		// The first FIRE picks attack and the second confirms the first enemy as the target.
		GameTestSupport.press(FIRE);
		GameTestSupport.await("counter", () -> battle().canBeatBack);
		assertEquals("double attack, doubled again for 气势, less defence", hp - expected, boss().hpLast);
		BattleTestSupport.awaitRoundEnd();
	}

	@Test
	public void g_skillCostsManaAndHurts() throws Exception {
		int hp = boss().hpLast, mp = hero().statusData[5];
		// Same as the critical case without the first doubling: tempAtk 10 and tempDef 5 give
		// 10*200/100 - 5 = 15.
		int expected = hero().tempAtk * 200 / 100 - boss().tempDef; // 烈焰, no fire attribute
		BattleTestSupport.menu(2);
		GameTestSupport.press(FIRE); // skill list, 烈焰 first
		assertEquals(2, battle().commandState);
		GameTestSupport.press(FIRE); // target: the first enemy
		// commandState goes 0 → 2 (skill list) → 21 (target chosen); the third FIRE confirms.
		assertEquals(21, battle().commandState);
		GameTestSupport.press(FIRE);
		GameTestSupport.await("烈焰", () -> boss().hpLast < hp);
		assertEquals(hp - expected, boss().hpLast);
		// 烈焰 takes 5 from the mana read out of statusData[5] before the cast.
		assertEquals(mp - 5, hero().mpLast);
		BattleTestSupport.awaitRoundEnd();
	}

	@Test
	public void h_reinforcementsJoinAndComeBack() throws Exception {
		// 狼王 at half life: the inbattle chat, then the hidden wolf shows up
		assertEquals(0, battle().battleState);
		assertEquals("0$1.又有一只野狼冲了出来！", battle().chatBoard.chatArr[0]);
		BattleTestSupport.chatThrough();
		GameTestSupport.await("the hidden wolf shows", () -> battle().enemy[1].visible);
		BattleTestSupport.awaitCommand();
		// the wolf called back (visible 2) falls; 狼王 calls it again on its turn
		MySprite wolf = battle().enemy[2];
		// Up to three attacks on the last enemy, ending as soon as the round ends in something
		// other than a command menu, which is the boss's revive chat checked below.
		for (int i = 0; i < 3 && battle().battleState == 1; i++) {
			BattleTestSupport.menu(0);
			GameTestSupport.press(FIRE);
			GameTestSupport.press(BattleTestSupport.DOWN); // target: the last enemy
			// After DOWN the chosen target is recorded as 12.
			assertEquals(12, hero().targetIndex[0]);
			GameTestSupport.press(FIRE);
			BattleTestSupport.awaitRoundEnd();
		}
		assertEquals("0$1.狼王一声长嚎，倒下的野狼又站了起来！", battle().chatBoard.chatArr[0]);
		BattleTestSupport.chatThrough();
		// The revived wolf is the same MySprite object as before, so its fields are watched
		// directly.
		GameTestSupport.await("back on its feet", () -> wolf.visible && wolf.enemyData[1] == wolf.enemyData[6]);
		BattleTestSupport.awaitRoundEnd();
	}

	@Test
	public void i_itemHeals() throws Exception {
		BattleTestSupport.awaitCommand();
		int count = GameData.getItemCount(1);
		int hp = hero().hpLast;
		BattleTestSupport.menu(4);
		GameTestSupport.press(FIRE); // 回复剂, the first battle item
		GameTestSupport.press(FIRE); // on the lead
		GameTestSupport.press(FIRE);
		GameTestSupport.await("used", () -> GameData.getItemCount(1) == count - 1);
		// The item heals 100, capped by statusData[16]: hp 90 with a cap of 150 ends at 150, not
		// 190.
		assertEquals(Math.min(hp + 100, hero().statusData[16]), hero().hpLast);
		BattleTestSupport.awaitRoundEnd();
	}

	@Test
	public void j_buyCommandReachesThePaidBoard() throws Exception {
		BattleTestSupport.awaitCommand();
		BattleTestSupport.menu(7);
		GameTestSupport.press(FIRE);
		assertEquals(Game.GAME_SMSBOARD, BattleTestSupport.game().gameState);
		// The buy command opens the paid board with winorend 3; a wipe opens it with 1, as
		// BattleOutcomeTest checks.
		assertEquals(3, Battle.winorend);
		GameTestSupport.press(BattleTestSupport.RSK); // leave unpaid: a new turn
		assertEquals(Game.GAME_BATTLE, BattleTestSupport.game().gameState);
		BattleTestSupport.awaitCommand();
	}

	@Test
	public void k_winShowsLootPagesAndLevelsUp() throws Exception {
		int items = GameData.getItemCount(1);
		// Up to eight attack rounds; a round that ends in a chat other than chatView 4 is read
		// through, while a chatView 4 chat ends the loop and is checked below as the boss's flight
		// line.
		for (int i = 0; i < 8 && battle().battleState == 1; i++) {
			BattleTestSupport.attackRound();
			if (battle().battleState == 0 && battle().chatView != 4) {
				BattleTestSupport.chatThrough();
				BattleTestSupport.awaitRoundEnd();
			}
		}
		assertEquals("0$1.狼王逃回了山里。", battle().chatBoard.chatArr[0]);
		BattleTestSupport.chatThrough();
		GameTestSupport.await("loot", () -> battle().battleState == 4);
		String[] loot = battle().winInfo;
		assertEquals("战斗胜利", loot[0]);
		assertEquals("阿青经验值 +3", loot[1]);
		assertEquals("阿青升级到2级", loot[2]);
		assertTrue("two pages", loot.length > 4);
		GameTestSupport.press(FIRE);
		// FIRE on the loot screen turns to the second page.
		assertEquals(1, battle().winIndex);
		BattleTestSupport.close();
		GameTestSupport.await("boss flash", () -> BattleTestSupport.game().showBossFlash);
		MapTestSupport.message("狼王逃进了山洞。");
		MapTestSupport.awaitWalking();
		// Boss sprite 93 is gone from the scene and recorded as killed, and the lead is at level
		// 2.
		assertNull(BattleTestSupport.game().getSpriteFromSceneById(93));
		assertTrue(Tools.intArrContain(GameData.killedBossRoleId, 93));
		assertEquals(2, GameData.teamRoles[0].statusData[0]);
		assertTrue("wolves drop 回复剂", GameData.getItemCount(1) > items);
	}

	static int pets() {
		// A null pet array counts as zero pets.
		return GameData.myPet == null ? 0 : GameData.myPet.length;
	}

	/** Catch the first living enemy and play the round. */
	static void catchRound() throws InterruptedException {
		BattleTestSupport.menu(5);
		GameTestSupport.press(FIRE);
		assertEquals(Battle.CMD_CATCH_CHOOSING, battle().commandState);
		GameTestSupport.press(FIRE);
		// Waits for info to read 捕捉成功, which dice(1) makes every catch produce.
		GameTestSupport.await("捕捉成功", () -> "捕捉成功".equals(battle().info));
		BattleTestSupport.awaitRoundEnd();
	}

	@Test
	public void l_caughtPetsJoin() throws Exception {
		BattleTestSupport.toScene2();
		BattleTestSupport.dice(1); // two enemies per encounter; every catch succeeds
		BattleTestSupport.encounter();
		assertEquals(2, battle().enemy.length);
		catchRound();
		catchRound();
		assertEquals(2, pets());
		// Ending this fight is what adds the two caught pets to the next encounter's petroles.
		BattleTestSupport.finishWin();
		BattleTestSupport.encounter();
		assertEquals("the pets wait to be called", 2, battle().petroles.length);
		catchRound();
		assertEquals(3, pets());
	}

	@Test
	public void m_catchIsRefusedAtThePetCap() throws Exception {
		BattleTestSupport.awaitCommand();
		BattleTestSupport.menu(5);
		// At three pets the catch command is refused before any target is chosen.
		assertEquals("宠物数目已达上限3个", BattleTestSupport.pressForAlert(FIRE));
		assertEquals(0, battle().commandState);
		// A normal attack then closes the fight, and the pet count stays at the cap.
		BattleTestSupport.attackRound();
		BattleTestSupport.finishWin();
		assertEquals(3, pets());
	}

	@Test
	public void n_petIsSummonedThenSwapped() throws Exception {
		BattleTestSupport.dice(0); // the wolf always goes for the lead
		// Starts the fight against the sturdy 黑狼 from a script line rather than from a random
		// encounter.
		BattleTestSupport.script("战斗,3|1|1");
		BattleTestSupport.awaitCommand();
		BattleTestSupport.menu(3);
		GameTestSupport.press(FIRE);
		assertEquals(Battle.CMD_CHOOSEPET, battle().commandState);
		PetData first = battle().petroles[0];
		// The first FIRE picks the pet in slot 1 and the second confirms it.
		GameTestSupport.press(FIRE); // slot 1
		GameTestSupport.press(FIRE);
		// The pet's turn shows as two roles with the command list at 8, where the pet's entries
		// begin.
		BattleTestSupport.awaitFrame("pet's turn", () -> battle().roles.length == 2 && battle().menuIndex == 8
				&& battle().keyCt && battle().commandPc != null);
		assertEquals(first.onlyId, battle().roles[1].onlyId);
		BattleTestSupport.menu(10); // skip
		GameTestSupport.press(FIRE);
		// Skip sets the pet to wait for this round.
		assertEquals(Battle.ACT_WAIT, battle().roles[1].playerNextAct);
		BattleTestSupport.awaitRoundEnd();

		BattleTestSupport.awaitCommand();
		BattleTestSupport.menu(3);
		GameTestSupport.press(FIRE);
		// petroles[0] is read again after the summons; the swap brings in whatever pet it now
		// holds.
		PetData second = battle().petroles[0];
		GameTestSupport.press(FIRE);
		GameTestSupport.press(FIRE);
		BattleTestSupport.awaitFrame("swapped", () -> battle().roles[1].onlyId == second.onlyId && battle().keyCt
				&& battle().commandPc != null);
		// The swapped-out pet is marked unable to battle.
		assertFalse("the first pet is out", first.canBattle);
	}

	@Test
	public void o_petDefendsUsesASkillAttacksAndIsRecalled() throws Exception {
		MySprite pet = battle().roles[1];
		BattleTestSupport.menu(11); // defend
		GameTestSupport.press(FIRE);
		GameTestSupport.await("defending", () -> pet.defStatus);
		BattleTestSupport.awaitRoundEnd();

		int mp = pet.mpLast;
		// lead(1) makes the lead defend, so the pet's command is the only one that acts on the
		// wolf.
		lead(1); // the lead defends from here on
		BattleTestSupport.menu(9); // skill: the first one it knows, on the wolf
		GameTestSupport.press(FIRE);
		GameTestSupport.press(FIRE);
		GameTestSupport.press(FIRE);
		// The third FIRE confirms the skill on the wolf, so the pet's next act is a skill use.
		assertEquals(Battle.ACT_USESKILL, pet.playerNextAct);
		GameTestSupport.await("skill cast", () -> pet.mpLast < mp);
		BattleTestSupport.awaitRoundEnd();

		MySprite wolf = battle().enemy[0];
		int hp = wolf.hpLast;
		lead(1);
		BattleTestSupport.menu(8); // attack
		GameTestSupport.press(FIRE);
		GameTestSupport.press(FIRE);
		GameTestSupport.await("bitten", () -> wolf.hpLast < hp);
		BattleTestSupport.awaitRoundEnd();

		lead(1);
		BattleTestSupport.menu(12); // recall
		GameTestSupport.press(FIRE);
		GameTestSupport.press(FIRE);
		// Recall empties roles[1].
		GameTestSupport.await("recalled", () -> battle().roles[1] == null);
	}

	@Test
	public void p_drunkSlowsByItsShareAndWearsOff() throws Exception {
		MySprite wolf = battle().enemy[0];
		// The slow-down is 30 % of enemyData[4]: with 20 the cut is 6 and tempMove drops by 6.
		int move = wolf.tempMove, cut = wolf.enemyData[4] * 30 / 100;
		Skill.skillLib[0] = "醉酒1"; // no shipped skill makes the wolf drunk: 烈焰's row does it here
		try {
			BattleTestSupport.awaitCommand();
			BattleTestSupport.menu(2);
			GameTestSupport.press(FIRE);
			GameTestSupport.press(FIRE);
			GameTestSupport.press(FIRE);
			GameTestSupport.await("drunk", () -> wolf.DRUNK_TURN[0] > 0);
			assertEquals("30 % slower", move - cut, wolf.tempMove);
			BattleTestSupport.awaitRoundEnd();
			// Defends for up to four rounds, stopping once the drunk counter reaches 0.
			for (int n = 0; n < 4 && wolf.DRUNK_TURN[0] > 0; n++) {
				BattleTestSupport.menu(1); // defend
				GameTestSupport.press(FIRE);
				GameTestSupport.await("defending", () -> hero().defStatus);
				BattleTestSupport.awaitRoundEnd();
			}
			assertEquals("sober again", 0, wolf.DRUNK_TURN[0]);
			assertEquals(move, wolf.tempMove);
		} finally {
			Skill.skillLib[0] = "烈焰";
		}
	}

	/** The lead's command for this round, then the pet's turn. */
	static void lead(int command) throws InterruptedException {
		BattleTestSupport.awaitCommand();
		BattleTestSupport.menu(command);
		GameTestSupport.press(FIRE);
		// Waits for the command list at 8 with a commandPc, the state in which the pet's command
		// is taken.
		BattleTestSupport.awaitFrame("pet's turn", () -> battle().menuIndex == 8 && battle().commandPc != null);
	}
}
