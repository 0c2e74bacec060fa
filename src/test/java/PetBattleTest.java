import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Pets in battle: catching in random encounters on 村外小路 up to the pet cap, then a fight against
 * a sturdy 黑狼 where the pets are summoned, swapped and given each of their commands.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PetBattleTest {
	static final int FIRE = BattleTestSupport.FIRE;

	@BeforeClass
	public static void newGame() throws Exception {
		GameTestSupport.newGame();
		BattleTestSupport.toScene2();
		BattleTestSupport.dice(1); // two enemies per encounter; every catch succeeds
	}

	static Battle battle() {
		return BattleTestSupport.battle();
	}

	static int pets() {
		return GameData.myPet == null ? 0 : GameData.myPet.length;
	}

	/** Catch the first living enemy and play the round. */
	static void catchRound() throws InterruptedException {
		BattleTestSupport.menu(5);
		GameTestSupport.press(FIRE);
		assertEquals(Battle.CMD_CATCH_CHOOSING, battle().commandState);
		GameTestSupport.press(FIRE);
		GameTestSupport.await("捕捉成功", () -> "捕捉成功".equals(battle().info));
		BattleTestSupport.awaitRoundEnd();
	}

	@Test
	public void a_caughtPetsJoin() throws Exception {
		BattleTestSupport.encounter();
		assertEquals(2, battle().enemy.length);
		catchRound();
		catchRound();
		assertEquals(2, pets());
		BattleTestSupport.finishWin();
		BattleTestSupport.encounter();
		assertEquals("the pets wait to be called", 2, battle().petroles.length);
		catchRound();
		assertEquals(3, pets());
	}

	@Test
	public void b_catchIsRefusedAtThePetCap() throws Exception {
		BattleTestSupport.awaitCommand();
		BattleTestSupport.menu(5);
		assertEquals("宠物数目已达上限3个", BattleTestSupport.pressForAlert(FIRE));
		assertEquals(0, battle().commandState);
		BattleTestSupport.attackRound();
		BattleTestSupport.finishWin();
		assertEquals(3, pets());
	}

	@Test
	public void c_petIsSummonedThenSwapped() throws Exception {
		BattleTestSupport.dice(0); // the wolf always goes for the lead
		BattleTestSupport.script("战斗,3|1|1");
		BattleTestSupport.awaitCommand();
		BattleTestSupport.menu(3);
		GameTestSupport.press(FIRE);
		assertEquals(Battle.CMD_CHOOSEPET, battle().commandState);
		PetData first = battle().petroles[0];
		GameTestSupport.press(FIRE); // slot 1
		GameTestSupport.press(FIRE);
		GameTestSupport.await("pet's turn", () -> battle().roles.length == 2 && battle().menuIndex == 8
				&& battle().keyCt && battle().commandPc != null);
		assertEquals(first.onlyId, battle().roles[1].onlyId);
		BattleTestSupport.menu(10); // skip
		GameTestSupport.press(FIRE);
		assertEquals(Battle.ACT_WAIT, battle().roles[1].playerNextAct);
		BattleTestSupport.awaitRoundEnd();

		BattleTestSupport.awaitCommand();
		BattleTestSupport.menu(3);
		GameTestSupport.press(FIRE);
		PetData second = battle().petroles[0];
		GameTestSupport.press(FIRE);
		GameTestSupport.press(FIRE);
		GameTestSupport.await("swapped", () -> battle().roles[1].onlyId == second.onlyId && battle().keyCt
				&& battle().commandPc != null);
		assertFalse("the first pet is out", first.canBattle);
	}

	@Test
	public void d_petDefendsUsesASkillAttacksAndIsRecalled() throws Exception {
		MySprite pet = battle().roles[1];
		BattleTestSupport.menu(11); // defend
		GameTestSupport.press(FIRE);
		GameTestSupport.await("defending", () -> pet.defStatus);
		BattleTestSupport.awaitRoundEnd();

		int mp = pet.mpLast;
		lead(1); // the lead defends from here on
		BattleTestSupport.menu(9); // skill: the first one it knows, on the wolf
		GameTestSupport.press(FIRE);
		GameTestSupport.press(FIRE);
		GameTestSupport.press(FIRE);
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
		GameTestSupport.await("recalled", () -> battle().roles[1] == null);
	}

	/** The lead's command for this round, then the pet's turn. */
	static void lead(int command) throws InterruptedException {
		BattleTestSupport.awaitCommand();
		BattleTestSupport.menu(command);
		GameTestSupport.press(FIRE);
		GameTestSupport.await("pet's turn", () -> battle().menuIndex == 8 && battle().commandPc != null);
	}
}
