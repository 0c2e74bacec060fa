// Item-use logic of GameData: consuming healing and stat items on pets and battle roles,
// returning the player to a town, drawing lottery prizes, and removing used items from the bag.
public class GameData {
	/**
	 * Scene at [0] and entry position at [1] for the return scroll; null means the current scene
	 * forbids returning to town.
	 */
	public static short[] comeback;
	public static String[] itemLib;
	/**
	 * Indexed by getItemSite; a value of 1 means one unit is removed after use, otherwise the item
	 * is kept.
	 */
	public static short[] itemRunOut;
	public static int money;
	public static PetData[] myPet;
	// 宠物彩票抽取的宠物编号数组
	static short[] petArr;
	/**
	 * Pet pools for the rarer lottery bands; each must be non-empty or the draw throws.
	 */
	static short[] petArr1;
	static short[] petArr2;
	static short[] petArr3;
	/**
	 * Applies a bag item to one pet outside battle. itemNum is 1-based into itemLib, and nothing
	 * happens unless at least one is held.
	 */
	public static void getPetItem(PetData pets, int itemNum) {
		int count = getItemCount(itemNum);
		if (count > 0) {
			// itemLib is read by name, so the item data must be loaded before the lookup.
			readItemData();
			// 使用回复剂
			if (itemLib[itemNum - 1].equals("回复剂")) {
				// Only a living pet gains HP, yet the alert still shows and the item is still
				// spent on a fainted one.
				if (pets.petStData[1] > 0) {
					addPetHP(pets, 100);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加100", (short) 10);
			}
			// 使用大回复剂
			else if (itemLib[itemNum - 1].equals("大回复剂")) {
				if (pets.petStData[1] > 0) {
					addPetHP(pets, 300);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加300", (short) 10);
			}
			// 使用魔力药水
			else if (itemLib[itemNum - 1].equals("魔力药水")) {
				if (pets.petStData[1] > 0) {
					addPetMP(pets, 50);
				}
				SceneCanvas.self.game.systemBoard.showAlert("灵力增加50", (short) 10);
			}
			// 使用大魔力药水
			else if (itemLib[itemNum - 1].equals("大魔力药水")) {
				if (pets.petStData[1] > 0) {
					addPetMP(pets, 100);
				}
				SceneCanvas.self.game.systemBoard.showAlert("灵力增加100", (short) 10);
			}
			// 使用全回复剂
			else if (itemLib[itemNum - 1].equals("全回复剂")) {
				if (pets.petStData[1] > 0) {
					// Full restore copies the maxima: [2] into HP [1] and [19] into [18].
					pets.petStData[1] = pets.petStData[2];
					pets.petStData[18] = pets.petStData[19];
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命灵力全满", (short) 10);
			}
			// 使用劣质肉
			else if (itemLib[itemNum - 1].equals("劣质肉")) {
				if (pets.petStData[1] > 0) {
					addPetHP(pets, 15);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加15", (short) 10);
			}
			// 使用普通肉
			else if (itemLib[itemNum - 1].equals("普通肉")) {
				if (pets.petStData[1] > 0) {
					addPetHP(pets, 30);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加30", (short) 10);
			}
			// 使用优质肉
			else if (itemLib[itemNum - 1].equals("优质肉")) {
				if (pets.petStData[1] > 0) {
					addPetHP(pets, 60);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加60", (short) 10);
			}
			// 使用乐天药水
			else if (itemLib[itemNum - 1].equals("乐天药水")) {
				if (pets.petStData[1] > 0) {
					pets.petStData[17] += 5;
					// Loyalty is capped at 100, so 98 plus 5 gives 100.
					if (pets.petStData[17] > 100) {
						pets.petStData[17] = 100;
					}
				}
				SceneCanvas.self.game.systemBoard.showAlert("忠诚增加5", (short) 10);
			}
			if (itemRunOut[getItemSite(itemNum)] == 1) {
				removeItem(itemNum, 1);
			}
		}
	}
	/**
	 * Applies an item during battle to targetRole[0]. Cures and the escape scroll act here only,
	 * and the battle fields hpLast and mpLast are used in place of statusData.
	 */
	public static void useItem(MySprite[] targetRole, int itemNum) {
		boolean isArenaItem = false;
		int count = getItemCount(itemNum);
		if (count > 0) {
			readItemData();
			// 使用乐天药水
			if (itemLib[itemNum - 1].equals("乐天药水")) {
				if (targetRole[0].statusData[3] > 0) {
					targetRole[0].statusData[10] += 3;
					if (targetRole[0].statusData[10] > 100) {
						targetRole[0].statusData[10] = 100;
					}
				}
			}
			// 使用回复剂
			else if (itemLib[itemNum - 1].equals("回复剂")) {
				if (targetRole[0].statusData[3] > 0) {
					addHPInBattle(targetRole[0], 100);
				}
				SceneCanvas.self.game.showAlert("生命增加100", (short) 10);
			}
			// 使用大回复剂
			else if (itemLib[itemNum - 1].equals("大回复剂")) {
				if (targetRole[0].statusData[3] > 0) {
					addHPInBattle(targetRole[0], 300);
				}
				SceneCanvas.self.game.showAlert("生命增加300", (short) 10);
			}
			// 使用魔力药水
			else if (itemLib[itemNum - 1].equals("魔力药水")) {
				if (targetRole[0].statusData[3] > 0) {
					addMPInBattle(targetRole[0], 50);
				}
				SceneCanvas.self.game.showAlert("气力增加50", (short) 10);
			}
			// 使用大魔力药水
			else if (itemLib[itemNum - 1].equals("大魔力药水")) {
				if (targetRole[0].statusData[3] > 0) {
					addMPInBattle(targetRole[0], 100);
				}
				SceneCanvas.self.game.showAlert("气力增加100", (short) 10);
			}
			// 使用全回复剂
			else if (itemLib[itemNum - 1].equals("全回复剂")) {
				// hpLast is checked here, so a role at zero battle HP gets nothing.
				if (targetRole[0].hpLast > 0) {
					targetRole[0].hpLast = targetRole[0].statusData[16];
					targetRole[0].mpLast = targetRole[0].statusData[17];
				}
				SceneCanvas.self.game.showAlert("生命气力全满", (short) 10);
			}
			// 使用劣质肉
			else if (itemLib[itemNum - 1].equals("劣质肉")) {
				if (targetRole[0].statusData[3] > 0) {
					addHPInBattle(targetRole[0], 15);
				}
				SceneCanvas.self.game.showAlert("生命增加15", (short) 10);
			}
			// 使用普通肉
			else if (itemLib[itemNum - 1].equals("普通肉")) {
				if (targetRole[0].statusData[3] > 0) {
					addHPInBattle(targetRole[0], 30);
				}
				SceneCanvas.self.game.showAlert("生命增加30", (short) 10);
			}
			// 使用优质肉
			else if (itemLib[itemNum - 1].equals("优质肉")) {
				if (targetRole[0].statusData[3] > 0) {
					addHPInBattle(targetRole[0], 60);
				}
				SceneCanvas.self.game.showAlert("生命增加60", (short) 10);
			}
			// 使用逃脱卷轴
			else if (itemLib[itemNum - 1].equals("逃脱卷轴")) {
				// 更新主角宠物
				updateBattlePetData(SceneCanvas.self.game.battle.roles);
				// 移除主角队伍宠物数据
				removeBattleTeamPet(SceneCanvas.self.game.battle.roles);
				SceneCanvas.self.game.eventManager.battleResult = 1;
				SceneCanvas.self.game.endBattle();
				if(Config.unloadBeforeBattle){
					// With unloadBeforeBattle the scene must be reloaded; otherwise only the map
					// music resumes.
					SceneCanvas.self.game.startLoadScene();
				}else{
					SceneCanvas.self.game.playBackMusic();
				}
			}
			// 使用万能可乐
			else if (itemLib[itemNum - 1].equals("万能可乐")) {
				// Clearing all states needs a running battle; outside one the item is spent with
				// no effect.
				if (SceneCanvas.self.game.battle != null) {
					Battle.initialAllState(targetRole[0]);
				}
			}
			// 使用破魔药水
			else if (itemLib[itemNum - 1].equals("破魔药水")) {
				targetRole[0].POMO = 5;
			}
			// 使用解毒剂
			else if (itemLib[itemNum - 1].equals("解毒剂")) {
				// A fresh array zeroes both poison entries.
				targetRole[0].DRUG_TURN = new byte[2];
			}
			// 使用兴奋剂
			else if (itemLib[itemNum - 1].equals("兴奋剂")) {
				targetRole[0].SLEEP_TURN = 0;
			}
			// 使用抗生素
			else if (itemLib[itemNum - 1].equals("抗生素")) {
				targetRole[0].MESS_TURN = 0;
			}
			// 使用溶解剂
			else if (itemLib[itemNum - 1].equals("溶解剂")) {
				// Must run before PETRUFY_TURN is reset, since the defence bonus is read from it:
				// statusData[8] 200 and PETRUFY_TURN[1] 30 remove 200*30/100 = 60.
				targetRole[0].tempDef -= targetRole[0].statusData[8]* targetRole[0].PETRUFY_TURN[1] / 100;
				targetRole[0].PETRUFY_TURN = new byte[2];
			}
			if (itemRunOut[getItemSite(itemNum)] == 1&&!isArenaItem) {
				removeItem(itemNum, 1);
			}
		}
	}
	/**
	 * Applies an item from the bag menu. Lotteries and travel items act here only, and the bag is
	 * reclassified after every use.
	 */
	public static void useItemInBag(MySprite[] targetRole, int itemNum) {
		boolean isArenaItem = false;
		int count = getItemCount(itemNum);
		if (count > 0) {
			readItemData();
			// 使用乐天药水
			if (itemLib[itemNum - 1].equals("乐天药水")) {
				if (targetRole[0].statusData[3] > 0) {
					targetRole[0].statusData[10] += 3;
					if (targetRole[0].statusData[10] > 100) {
						targetRole[0].statusData[10] = 100;
					}
				}
				SceneCanvas.self.game.systemBoard.showAlert("魅力增加3", (short) 10);
			}
			// 使用回复剂
			else if (itemLib[itemNum - 1].equals("回复剂")) {
				if (targetRole[0].statusData[3] > 0) {
					addHP(targetRole[0], 100);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加100", (short) 10);
			}
			// 使用大回复剂
			else if (itemLib[itemNum - 1].equals("大回复剂")) {
				if (targetRole[0].statusData[3] > 0) {
					addHP(targetRole[0], 300);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加300", (short) 10);
			}
			// 使用魔力药水
			else if (itemLib[itemNum - 1].equals("魔力药水")) {
				if (targetRole[0].statusData[3] > 0) {
					addMP(targetRole[0], 50);
				}
				SceneCanvas.self.game.systemBoard.showAlert("气力增加50", (short) 10);
			}
			// 使用大魔力药水
			else if (itemLib[itemNum - 1].equals("大魔力药水")) {
				if (targetRole[0].statusData[3] > 0) {
					addMP(targetRole[0], 100);
				}
				SceneCanvas.self.game.systemBoard.showAlert("气力增加100", (short) 10);
			}
			// 使用全回复剂
			else if (itemLib[itemNum - 1].equals("全回复剂")) {
				if (targetRole[0].statusData[3] > 0) {
					targetRole[0].statusData[3] = targetRole[0].statusData[16];
					targetRole[0].statusData[5] = targetRole[0].statusData[17];
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命气力全满", (short) 10);
			}
			// 使用劣质肉
			else if (itemLib[itemNum - 1].equals("劣质肉")) {
				if (targetRole[0].statusData[3] > 0) {
					addHP(targetRole[0], 15);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加15", (short) 10);
			}
			// 使用普通肉
			else if (itemLib[itemNum - 1].equals("普通肉")) {
				if (targetRole[0].statusData[3] > 0) {
					addHP(targetRole[0], 30);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加30", (short) 10);
			}
			// 使用优质肉
			else if (itemLib[itemNum - 1].equals("优质肉")) {
				if (targetRole[0].statusData[3] > 0) {
					addHP(targetRole[0], 60);
				}
				SceneCanvas.self.game.systemBoard.showAlert("生命增加60", (short) 10);
			}
			// 使用宠物彩票
			else if (itemLib[itemNum - 1].equals("宠物彩票")) {
				int rnd = MyTools.getRandInt(0, 100);
				boolean getPet = false;
				// Bands on rnd: below 20 nothing, 20–69 petArr, 70–89 petArr1, 90–97 petArr2,
				// 98–99 petArr3.
				if (rnd < 20) {
					getPet = false;
					SceneCanvas.self.game.systemBoard.showAlert("什么都没有获得", (short) 10);
				} else {
					if (rnd < 70) {
						getPet = true;
						rnd = MyTools.getRandInt(0, petArr.length);
						addteamPet(petArr[rnd], -1);
					} else if (rnd < 90) {
						getPet = true;
						rnd = MyTools.getRandInt(0, petArr1.length);
						addteamPet(petArr1[rnd], -1);
					} else if (rnd < 98) {
						getPet = true;
						rnd = MyTools.getRandInt(0, petArr2.length);
						addteamPet(petArr2[rnd], -1);
					} else if (rnd < 100) {
						getPet = true;
						rnd = MyTools.getRandInt(0, petArr3.length);
						addteamPet(petArr3[rnd], -1);
					}
				}
				if (getPet) {
					// The menu pet list is rebuilt so the new pet appears at once.
					SystemMenu.pets = getMenuPet();
					// This relies on addteamPet placing the new pet last in myPet.
					SceneCanvas.self.game.systemBoard.showAlert("获得宠物:" + myPet[myPet.length - 1].petName, (short) 10);
				}
			}
			// 使用金币彩票
			else if (itemLib[itemNum - 1].equals("金币彩票")) {
				int rnd = MyTools.getRandInt(0, 100);
				// Bands on rnd: below 60 gives 50, 60–89 gives 500, 90–96 gives 1000, 97–99 gives
				// 1500; money has no cap.
				if (rnd < 60) {
					money += 50;
					SceneCanvas.self.game.systemBoard.showAlert("金钱增加50", (short) 10);
				} else if (rnd < 90) {
					money += 500;
					SceneCanvas.self.game.systemBoard.showAlert("金钱增加500", (short) 10);
				} else if (rnd < 97) {
					money += 1000;
					SceneCanvas.self.game.systemBoard.showAlert("金钱增加1000", (short) 10);
				} else if (rnd < 100) {
					money += 1500;
					SceneCanvas.self.game.systemBoard.showAlert("金钱增加1500", (short) 10);
				}
			}
			// 使用回程卷轴
			else if (itemLib[itemNum - 1].equals("回程卷轴") && comeback != null) {
				// nextRolePos must be set before gotoScene, which places the player on arrival.
				Game.nextRolePos = comeback[1];
				SceneCanvas.self.game.gotoScene(comeback[0]);
				// The script advances only when closing the board reports success.
				if (SystemMenuController.closeSystemBoard()) {
					SceneCanvas.self.game.eventManager.nextScript(0);
				}
			}
			// 使用主城羽毛
			else if (itemLib[itemNum - 1].equals("主城羽毛")) {
				if (comeback != null) {
					Game.nextRolePos = 1;
					SceneCanvas.self.game.gotoScene(14);
					if (SystemMenuController.closeSystemBoard()) {
						SceneCanvas.self.game.eventManager.nextScript(0);
					}
				} else {
					// The flag here only means the feather is not consumed when returning is
					// forbidden.
					isArenaItem = true;
					SceneCanvas.self.game.systemBoard.showAlert("当前场景不能使用回城", (short) 10);
				}
			}
			// 使用银耳村羽毛
			else if (itemLib[itemNum - 1].equals("银耳村羽毛")) {
				if (comeback != null) {
					Game.nextRolePos = 2;
					SceneCanvas.self.game.gotoScene(38);
					if (SystemMenuController.closeSystemBoard()) {
						SceneCanvas.self.game.eventManager.nextScript(0);
					}
				} else {
					isArenaItem = true;
					SceneCanvas.self.game.systemBoard.showAlert("当前场景不能使用回城", (short) 10);
				}
			}
			// 使用奇利村羽毛
			else if (itemLib[itemNum - 1].equals("奇利村羽毛")) {
				if (comeback != null) {
					Game.nextRolePos = 1;
					SceneCanvas.self.game.gotoScene(61);
					if (SystemMenuController.closeSystemBoard()) {
						SceneCanvas.self.game.eventManager.nextScript(0);
					}
				} else {
					isArenaItem = true;
					SceneCanvas.self.game.systemBoard.showAlert("当前场景不能使用回城", (short) 10);
				}
			}
			// 使用约克镇羽毛
			else if (itemLib[itemNum - 1].equals("约克镇羽毛")) {
				if (comeback != null) {
					Game.nextRolePos = 3;
					SceneCanvas.self.game.gotoScene(81);
					if (SystemMenuController.closeSystemBoard()) {
						SceneCanvas.self.game.eventManager.nextScript(0);
					}
				} else {
					isArenaItem = true;
					SceneCanvas.self.game.systemBoard.showAlert("当前场景不能使用回城", (short) 10);
				}
			}
			// 使用加纳村羽毛
			else if (itemLib[itemNum - 1].equals("加纳村羽毛")) {
				if (comeback != null) {
					Game.nextRolePos = 1;
					SceneCanvas.self.game.gotoScene(91);
					if (SystemMenuController.closeSystemBoard()) {
						SceneCanvas.self.game.eventManager.nextScript(0);
					}
				} else {
					isArenaItem = true;
					SceneCanvas.self.game.systemBoard.showAlert("当前场景不能使用回城", (short) 10);
				}
			}
			// 场景不能回城时不消耗物品
			if (itemRunOut[getItemSite(itemNum)] == 1&&!isArenaItem) {
				removeItem(itemNum, 1);
			}
			// Runs even when nothing was consumed, so bag categories stay in step with the counts.
			SystemMenu.classifyItem();
		}
	}

}
