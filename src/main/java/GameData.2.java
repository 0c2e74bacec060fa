public class GameData {

	public static int mailOnlyId[];
	public static byte[] teamIds; // 我的精灵成员id合集
	public static short allPetArray[]; // 所有使用过的宠物id

	public static String winsave;

	public static String[][] spriteData;
	public static String[] roleFaces;

	public static String[][] taskData;


	public static int[] saveOnlyId;
	public static short[] myPetIds;

	public static short[] finishPhase;

	// 我的宠物
	public static PetData[] myPet;

	public static byte firstRoleIndex; // 地图角色第一个

	// 存档文档名字
	public static String save1;
	public static String save2;
	public static String save3;

	public static TaskManage[] teamTask; // 队伍任务
	public static MySprite[] teamRoles; // 队伍角色
	public static MySprite[] SpecialRoles; // 特殊角色
	public static short[] taskShortArr;

	/**
	 * This fills a pet from the stored MyPetData with the same onlyId, or builds fresh stats from
	 * its data file.
	 */
	public static void loadMyPetData(PetData petdata) {

		MyPetData mypetdata = getMyPetDataById(petdata.onlyId);

		if (mypetdata != null) {

			if (Config.debug) {
				System.out.println("宠物" + petdata.id + "从内存数据里获得");
			}

			petdata.petStData = mypetdata.myPetData;
			petdata.canBattle = mypetdata.canBattle;
			petdata.btSkills = mypetdata.myPetSkill;
			petdata.petStSkill = mypetdata.petSkill;
			petdata.btBatAttrib = mypetdata.petStutas;
			petdata.flash = mypetdata.flash;
			petdata.petName = mypetdata.petName;
			petdata.overflow = mypetdata.overflowData;

		} else {

			if (Config.debug) {
				System.out.println("宠物" + petdata.id + "从文本获得数据");
			}

			// 每个文件存放6只宠物的数据
			String string = "";
			// Pet data is stored six to a file. Ids 1 to 6 are in 1.bin and 7 to 12 are in 2.bin.
			// For example, id 6 gives 6 % 6 = 0, so it reads 6 / 6 = 1.bin; id 7 reads 7 / 6 + 1 =
			// 2.bin.
			if (petdata.id % 6 > 0) {
				string = Tools.readUTFFile("/bin/" + (petdata.id / 6 + 1)
						+ ".bin");
			} else {
				string = Tools.readUTFFile("/bin/" + (petdata.id / 6) + ".bin");
			}
			String[][] petstdata = Tools.getStrLineArrEx2(string, "petdata",
					"end", null, "\t");
			if (petstdata != null) {
				// This is the row inside that file. A remainder of 0 means the sixth row, index 5.
				// For example, id 6 uses row 5 and id 7 uses row 0.
				int petIndex = (petdata.id % 6 - 1) < 0 ? 5 : petdata.id%6 - 1;

				petdata.petName = petstdata[petIndex][0];

				int a = 1;

				// The order of appends fixes the slot layout of petStData. Slot 0 is the level;
				// slots 1 and 2 are the first roll written twice; slot 3 is its growth. Slots 4 to
				// 9 hold three more roll and growth pairs. Slots 10 and 11 hold the two level
				// formulas, followed by columns 13, 1, 11 and 12, the random values and the
				// constants. Slot 20 copies slot 10. Inserting or reordering any append shifts
				// every later slot.
				petdata.petStData = Tools.addToIntArr(petdata.petStData, a); // 基础等级1级

				// Column 3 holds "min|max", and the second argument is max - min + 1. For example,
				// 5|9 passes 5 and 5.
				String Strpetdata = MyTools.getRandInt(
						Tools.splitStrToIntArr(petstdata[petIndex][3], "|")[0],
						(Tools.splitStrToIntArr(petstdata[petIndex][3], "|")[1] - Tools
								.splitStrToIntArr(petstdata[petIndex][3], "|")[0] + 1))
						+ "";
				petdata.petStData = Tools.addToIntArr(petdata.petStData, Tools
						.str2int(Strpetdata));

				petdata.petStData = Tools
						.addToIntArr(petdata.petStData, Tools
								.str2int(Strpetdata));
				// A roll above the integer midpoint of the range passes true when building the
				// matching growth value. For example, with 5|9 the midpoint is 7, so a roll of 8
				// passes true and a roll of 7 passes false.
				if (Tools.str2int(Strpetdata) > (Tools.splitStrToIntArr(
						petstdata[petIndex][3], "|")[0] + Tools
						.splitStrToIntArr(petstdata[petIndex][3], "|")[1]) / 2) {
					petdata.petStData = Tools.addToIntArr(petdata.petStData,
							initialPetUpData(Tools.splitStrToIntArr(
									petstdata[petIndex][4], "|")[0], Tools
									.splitStrToIntArr(petstdata[petIndex][4],
											"|")[1], true));
				} else {
					petdata.petStData = Tools.addToIntArr(petdata.petStData,
							initialPetUpData(Tools.splitStrToIntArr(
									petstdata[petIndex][4], "|")[0], Tools
									.splitStrToIntArr(petstdata[petIndex][4],
											"|")[1], false));
				}
				Strpetdata = null;
				Strpetdata = MyTools.getRandInt(
						Tools.splitStrToIntArr(petstdata[petIndex][5], "|")[0],
						(Tools.splitStrToIntArr(petstdata[petIndex][5], "|")[1] - Tools
								.splitStrToIntArr(petstdata[petIndex][5], "|")[0] + 1))
						+ "";
				petdata.petStData = Tools.addToIntArr(petdata.petStData, Tools
						.str2int(Strpetdata));

				if (Tools.str2int(Strpetdata) > (Tools.splitStrToIntArr(
						petstdata[petIndex][5], "|")[0] + Tools
						.splitStrToIntArr(petstdata[petIndex][5], "|")[1]) / 2) {
					petdata.petStData = Tools.addToIntArr(petdata.petStData,
							initialPetUpData(Tools.splitStrToIntArr(
									petstdata[petIndex][6], "|")[0], Tools
									.splitStrToIntArr(petstdata[petIndex][6],
											"|")[1], true));
				} else {
					petdata.petStData = Tools.addToIntArr(petdata.petStData,
							initialPetUpData(Tools.splitStrToIntArr(
									petstdata[petIndex][6], "|")[0], Tools
									.splitStrToIntArr(petstdata[petIndex][6],
											"|")[1], false));
				}
				Strpetdata = null;
				Strpetdata = MyTools.getRandInt(
						Tools.splitStrToIntArr(petstdata[petIndex][7], "|")[0],
						(Tools.splitStrToIntArr(petstdata[petIndex][7], "|")[1] - Tools
								.splitStrToIntArr(petstdata[petIndex][7], "|")[0] + 1))
						+ "";
				petdata.petStData = Tools.addToIntArr(petdata.petStData, Tools
						.str2int(Strpetdata));
				if (Tools.str2int(Strpetdata) > (Tools.splitStrToIntArr(
						petstdata[petIndex][7], "|")[0] + Tools
						.splitStrToIntArr(petstdata[petIndex][7], "|")[1]) / 2) {
					petdata.petStData = Tools.addToIntArr(petdata.petStData,
							initialPetUpData(Tools.splitStrToIntArr(
									petstdata[petIndex][8], "|")[0], Tools
									.splitStrToIntArr(petstdata[petIndex][8],
											"|")[1], true));
				} else {
					petdata.petStData = Tools.addToIntArr(petdata.petStData,
							initialPetUpData(Tools.splitStrToIntArr(
									petstdata[petIndex][8], "|")[0], Tools
									.splitStrToIntArr(petstdata[petIndex][8],
											"|")[1], false));
				}
				Strpetdata = null;
				Strpetdata = MyTools.getRandInt(
						Tools.splitStrToIntArr(petstdata[petIndex][9], "|")[0],
						(Tools.splitStrToIntArr(petstdata[petIndex][9], "|")[1] - Tools
								.splitStrToIntArr(petstdata[petIndex][9], "|")[0] + 1))
						+ "";
				petdata.petStData = Tools.addToIntArr(petdata.petStData, Tools
						.str2int(Strpetdata));
				if (Tools.str2int(Strpetdata) > (Tools.splitStrToIntArr(
						petstdata[petIndex][9], "|")[0] + Tools
						.splitStrToIntArr(petstdata[petIndex][9], "|")[1]) / 2) {
					petdata.petStData = Tools.addToIntArr(petdata.petStData,
							initialPetUpData(Tools.splitStrToIntArr(
									petstdata[petIndex][10], "|")[0], Tools
									.splitStrToIntArr(petstdata[petIndex][10],
											"|")[1], true));
				} else {
					petdata.petStData = Tools.addToIntArr(petdata.petStData,
							initialPetUpData(Tools.splitStrToIntArr(
									petstdata[petIndex][10], "|")[0], Tools
									.splitStrToIntArr(petstdata[petIndex][10],
											"|")[1], false));
				}

				Strpetdata = null;
				a = 0;

				// At the base level of 1 this gives (1 + 5) / 10 = 0.
				a = (petdata.petStData[0] * petdata.petStData[0]
						* petdata.petStData[0] * petdata.petStData[0] + 5) / 10;
				petdata.petStData = Tools.addToIntArr(petdata.petStData, a);

				// This is the same formula for the next level. At level 1 it gives (16 + 5) / 10 =
				// 2.
				a = (petdata.petStData[0] + 1) * (petdata.petStData[0] + 1)
						* (petdata.petStData[0] + 1) * (petdata.petStData[0] + 1);
				a = (a + 5) / 10;
				petdata.petStData = Tools.addToIntArr(petdata.petStData, a);

				petdata.petStData = Tools.addToIntArr(petdata.petStData, Tools
						.str2int(petstdata[petIndex][13]));
				petdata.petStData = Tools.addToIntArr(petdata.petStData, MyTools
						.getRandInt(0, 2));

				petdata.petStData = Tools.addToIntArr(petdata.petStData, MyTools
						.getRandInt(0, 20));

				petdata.petStData = Tools.addToIntArr(petdata.petStData, 1000);
				petdata.petStData = Tools.addToIntArr(petdata.petStData, Tools
						.str2int(petstdata[petIndex][1]));

				petdata.petStData = Tools.addToIntArr(petdata.petStData, 60);

				petdata.petStData = Tools.addToIntArr(petdata.petStData, Tools
						.str2int(petstdata[petIndex][11]));

				petdata.petStData = Tools.addToIntArr(petdata.petStData, Tools
						.str2int(petstdata[petIndex][12]));

				// Slot 20 starts equal to slot 10, the level-formula value.
				petdata.petStData = Tools.addToIntArr(petdata.petStData,
						petdata.petStData[10]);
				petdata.canBattle = false; // 可以上阵
				// "-1" in column 14 means the pet has no skills.
				if (petstdata[petIndex][14].equals("-1")) {
					petdata.btSkills = null;
				} else {
					petdata.btSkills = Tools.splitStrToShortArr(
							petstdata[petIndex][14], ",");
				}
				petdata.petStSkill = loadPetSkills(petdata);
				if (petstdata[petIndex][2] != null) {
					// 四个属性字符，"a" 表示 10
					for (int i = 0; i < 4; i++) {
						String strTyp = petstdata[petIndex][2].substring(i,
								i + 1);
						if (strTyp.equals("a")) {

							petdata.btBatAttrib = Tools.addToByteArr(
									petdata.btBatAttrib, 10);
						} else {
							petdata.btBatAttrib = Tools.addToByteArr(
									petdata.btBatAttrib, Tools.str2int(strTyp));
						}
					}
				}

				petdata.flash = false; // 闪光精灵

				petdata.overflow = new short[4];
			}
		}
		// Both branches pass through here, so memory and file loads are registered the same way.
		updatePetData(new PetData[] { petdata });
	}

	/**
	 * 加载精灵数据，先查内存中的角色数据，没有则从 team.bin 读取
	 */
	public static void loadSpriteData(MySprite sprite) {
		String string = "";
		// team.bin is parsed only on the first call and cached in spriteData.
		if (spriteData == null) {
			string = Tools.readUTFFile("/bin/team.bin");
			spriteData = Tools.getStrLineArrEx2(string, "role", "roleend",
					null, "\t");
		}
		byte num = -1;
		for (int j = 0; j < spriteData.length; j++) {
			if (Tools.str2int(spriteData[j][1]) == sprite.id) {
				num = (byte) j;
				break;
			}
		}

		if (num >= 0) {
			sprite.battleRole = true;
			RoleData roleData = getRoleDataById(sprite.id);
			if (roleData == null) {
				if (Config.debug) {
					System.out.println("角色" + (int) sprite.id + "从文本数据里获得");
				}
				int[] statusArr = null;
				// Columns 3 to 18 give 16 status values. MySprite.statusLen must be at least 16,
				// or arraycopy throws.
				for (int i = 3; i < 19; i++) {
					statusArr = Tools.addToIntArr(statusArr,
							Tools.str2int(spriteData[num][i]));
				}
				sprite.statusData = new int[MySprite.statusLen];
				System.arraycopy(statusArr, 0, sprite.statusData, 0,
						statusArr.length);
				if (spriteData[num][19].equals("-1")) {
					sprite.mySkill = null;
				} else {
					sprite.mySkill = Tools.splitStrToShortArr(spriteData[num][19], ",");
				}
				sprite.skill = loadSpriteSkills(sprite);
				sprite.myEquip = Tools.splitStrToShortArr(
						spriteData[num][20], ",");
				sprite.equip = loadSpriteEquips(sprite.myEquip, -1);

				// Only id 1 gets sprite type 1; every other role gets type 2.
				if (sprite.id == 1) {
					sprite.spriteType = 1;
				} else {
					sprite.spriteType = 2;
				}
				sprite.roleStutas = Tools.splitStrToByteArr(spriteData[num][21],
						",");
			} else {
				if (Config.debug) {
					System.out.println("角色" + (int) sprite.id + "从内存数据里获得");
				}
				sprite.statusData = roleData.statusData;
				sprite.mySkill = roleData.mySkill;
				sprite.skill = roleData.skill;
				sprite.myEquip = roleData.myEquip;
				sprite.equip = roleData.equip;
				if (sprite.id == 1) {
					sprite.spriteType = 1;
				} else {
					sprite.spriteType = 2;
				}
				sprite.roleStutas = roleData.roleStutas;
			}
			// The equipment array is always padded to eight slots, so later code can index any
			// slot 0 to 7.
			if (sprite.equip == null) {
				sprite.equip = new Equip[8];
			} else if (sprite.equip.length < 8) {
				Equip tmp[] = new Equip[8];
				System.arraycopy(sprite.equip, 0, tmp, 0, sprite.equip.length);
				sprite.equip = null;
				sprite.equip = tmp;
			}
			// roleFaces is indexed by id - 1, so sprite ids start at 1.
			sprite.face = roleFaces[sprite.id - 1];
			updateRoleData(new MySprite[] { sprite });
		} else {
			sprite.face = roleFaces[sprite.id - 1];
			sprite.battleRole = false;
		}
	}

	/* =========IO操作相关 ======================== */

	public static void continueGame(String choosedloadNenu) {
		String save = choosedloadNenu;
		// The first added role becomes the leader at teamRoles[0], which is given flight.
		firstRoleIndex = 0;
		// An unrecognised menu label falls back to the first save.
		String rmsName = save1;
		if (save.equals("进度一")) {
			rmsName = save1;
		} else if (save.equals("进度二")) {
			rmsName = save2;
		} else if (save.equals("进度三")) {
			rmsName = save3;
		} else if (save.equals("二周目")) {
			rmsName = winsave;
		}
		load(rmsName);

		for (int i = 0; i < teamIds.length; i++) {
			addTeamRole(teamIds[i]);
		}
		teamRoles[firstRoleIndex].canFly = true;

		/* ======任务============== */
		for (int i = 0; taskShortArr != null && i < taskShortArr.length; i++) {
			addTeamTask(getTaskManageById(taskShortArr[i], i));
		}

		/* =====宠物=============== */
		for (int i = 0; myPetIds != null && i < myPetIds.length; i++) {
			// saveOnlyId[i] pairs with myPetIds[i]; the two arrays must stay the same length.
			addteamPet(myPetIds[i], saveOnlyId[i]);
		}
	}

	/* ======= 添加元素相关 ============ */
	public static void addteamPet(int petId, int onlyId) {
		addteamPet(getPetDataById(petId, onlyId));
	}

	public static void addteamPet(int petId, int onlyId, int lv, int hp, int atk, int def, int move, int hpUp, int atkUp,
			int defUp, int moveUp, int mp, int maxHp, boolean flash) {
		addteamPet(
				getPetDataById(petId, onlyId, lv, hp, atk, def, move, hpUp, atkUp, defUp, moveUp, mp, maxHp, flash));
	}

	/**
	 * 按指定的数值生成宠物数据，onlyId 为 -1 时分配新的唯一id
	 *
	 * @param petID
	 */
	public static PetData getPetDataById(int petID, int onlyId, int lv, int hp, int atk, int def, int move, int hpUp,
			int atkUp, int defUp, int moveUp, int mp, int maxHp, boolean flash) {
		PetData petdata = new PetData();
		petdata.id = petID;
		// A new id is one above the largest id in both mailOnlyId and saveOnlyId. For example,
		// with maxima 40 and 52 the new id is 53.
		if (onlyId == -1) {
			if (saveOnlyId == null) {
				petdata.onlyId = MyTools.getInIntMaxNumber(mailOnlyId) + 1;
			} else if (MyTools.getInIntMaxNumber(mailOnlyId) > MyTools.getInIntMaxNumber(saveOnlyId))
				petdata.onlyId = MyTools.getInIntMaxNumber(mailOnlyId) + 1;
			else
				petdata.onlyId = MyTools.getInIntMaxNumber(saveOnlyId) + 1;
		} else {
			petdata.onlyId = onlyId;
		}

		// Only ids up to 312 are recorded in allPetArray, and each is recorded once.
		if (petID <= 312)
			if (!Tools.intArrContain(allPetArray, petID))
				allPetArray = Tools.addToShortArr(allPetArray, petID);

		loadMyPetData(petdata, lv, hp, atk, def, move, hpUp, atkUp, defUp, moveUp, mp, maxHp, flash);
		return petdata;
	}

	/**
	 * 加载指定的宠物数据，
	 *
	 * @param petID
	 */
	public static PetData getPetDataById(int petID, int onlyId) {
		PetData petdata = new PetData();
		petdata.id = petID;
		if (onlyId == -1) {
			if (saveOnlyId == null) {
				petdata.onlyId = MyTools.getInIntMaxNumber(mailOnlyId) + 1;
			} else if (MyTools.getInIntMaxNumber(mailOnlyId) > MyTools.getInIntMaxNumber(saveOnlyId))
				petdata.onlyId = MyTools.getInIntMaxNumber(mailOnlyId) + 1;
			else
				petdata.onlyId = MyTools.getInIntMaxNumber(saveOnlyId) + 1;
		} else {
			petdata.onlyId = onlyId;
		}

		if (petID <= 312)
			if (!Tools.intArrContain(allPetArray, petID))
				allPetArray = Tools.addToShortArr(allPetArray, petID);

		loadMyPetData(petdata);
		return petdata;
	}

	/**
	 * taskId 任务列表中的索引
	 * index 任务在我的任务列表中的位置，专门查询它的完成次数
	 * @param taskId
	 * @param index
	 * @return
	 */
	public static TaskManage getTaskManageById(int taskId, int index) {
		TaskManage taskmanage = new TaskManage();

		short tmpRecoad = -1;
		if (taskData == null)
			taskData = Tools.getStrLineArrEx2(Tools.readUTFFile("/bin/task.bin"), "task", "taskend", null, "\t");

		// The symbol table is built once from taskData. Each row holds the task id from column 0
		// and columns 8 and 9, and drawTj gathers column 2.
		if (TaskManage.drawTaskSymbol == null) {
			TaskManage.drawTaskSymbol = new short[taskData.length][3];
			for (int i = 0; i < taskData.length; i++) {

				TaskManage.drawTj = Tools.addToStrArr(TaskManage.drawTj, taskData[i][2]);

				TaskManage.drawTaskSymbol[i][0] = Tools.str2short(taskData[i][0]);
				TaskManage.drawTaskSymbol[i][1] = Tools.str2short(taskData[i][8]);
				TaskManage.drawTaskSymbol[i][2] = Tools.str2short(taskData[i][9]);
			}
		}
		// There is no break, so if ids repeat, the last matching row wins.
		for (int i = 0; i < TaskManage.drawTaskSymbol.length; i++) {
			if (TaskManage.drawTaskSymbol[i][0] == taskId) {
				tmpRecoad = (short) i;
			}
		}

		if (tmpRecoad >= 0 && tmpRecoad < taskData.length) {
			taskmanage.name = taskData[tmpRecoad][1];
			// This id is the row index plus one, not the taskId passed in.
			taskmanage.id = (short) (tmpRecoad + 1);
			taskmanage.phase = Tools.str2byte(taskData[tmpRecoad][3]);
			taskmanage.type = Tools.str2byte(taskData[tmpRecoad][4]);
			taskmanage.tasknote = Tools.splitStr(taskData[tmpRecoad][5], "|");
			taskmanage.Prizes = Tools.splitStr(taskData[tmpRecoad][6], "|");
			taskmanage.Judges = Tools.splitStr(taskData[tmpRecoad][7], "|");
			taskmanage.Cycle = Tools.str2byte(taskData[tmpRecoad][10]);
			// A negative index counts the task as finished once. An index outside finishPhase only
			// logs a message and keeps the default count.
			if (index < 0) {
				taskmanage.finishNumber = 1;
			} else if (finishPhase == null || index >= finishPhase.length) {
				System.out.println("记录任务库有问题");
			} else {
				taskmanage.finishNumber = (byte) finishPhase[index];
			}
		} else {
			// An unknown task still returns an empty TaskManage, never null.
			System.out.println("加入的任务在列表中不存在");
		}
		return taskmanage;
	}

	public static void addteamPet(PetData petdata) {
		if (myPet == null) {
			myPet = new PetData[1];
		} else {
			PetData[] temp = new PetData[myPet.length + 1];
			System.arraycopy(myPet, 0, temp, 0, myPet.length);
			myPet = temp;
		}
		myPet[myPet.length - 1] = petdata;

		// Pets built elsewhere without stats are loaded here.
		if (petdata.petStData == null) {
			loadMyPetData(petdata);
		}

		// The onlyId and the pet id are appended together and only for an unseen onlyId. This
		// keeps the two parallel arrays aligned and lets continueGame re-add saved pets without
		// growing them.
		if (!Tools.intArrContain(saveOnlyId, petdata.onlyId)) {
			saveOnlyId = Tools.addToIntArr(saveOnlyId, petdata.onlyId);
			myPetIds = Tools.addToShortArr(myPetIds, petdata.id);
		}
	}

	/**
	 * 添加队伍任务
	 *
	 * @param taskmanage
	 */
	public static void addTeamTask(TaskManage taskmanage) {

		// The array grows by exactly one slot per task, keeping insertion order.
		if (teamTask == null) {
			teamTask = new TaskManage[1];
		} else {
			TaskManage[] t1 = new TaskManage[teamTask.length + 1];
			System.arraycopy(teamTask, 0, t1, 0, teamTask.length);
			teamTask = t1;
		}
		teamTask[teamTask.length - 1] = taskmanage;

	}

	/**
	 * 读取通关存档重新开始
	 */
	public static void replayGame() {
		// This is like continueGame from the cleared save, but it restores no tasks or pets.
		firstRoleIndex = 0;
		load(winsave);
		for (int i = 0; i < teamIds.length; i++) {
			addTeamRole(teamIds[i]);
		}
		teamRoles[firstRoleIndex].canFly = true;
	}

	public static void addSpecialRoles(MySprite sprite) {

		if (SpecialRoles == null) {
			SpecialRoles = new MySprite[1];
		} else {
			MySprite[] temp = new MySprite[SpecialRoles.length + 1];
			System.arraycopy(SpecialRoles, 0, temp, 0, SpecialRoles.length);
			SpecialRoles = temp;
		}
		SpecialRoles[SpecialRoles.length - 1] = sprite;

	}

	public static void addTeamRole(MySprite sprite) {

		if (teamRoles == null) {
			teamRoles = new MySprite[1];
		} else {
			MySprite[] temp = new MySprite[teamRoles.length + 1];
			System.arraycopy(teamRoles, 0, temp, 0, teamRoles.length);
			teamRoles = temp;
		}
		teamRoles[teamRoles.length - 1] = sprite;
		// Stats are loaded only for a sprite that has none yet.
		if (sprite.statusData == null) {
			loadSpriteData(sprite);
		}

		sprite.canMove = false;
		// The leader's follow trail is created on first use and refreshed afterwards.
		if (teamRoles[firstRoleIndex].followCoord == null) {
			teamRoles[firstRoleIndex].initFollowCoord();
		} else {
			teamRoles[firstRoleIndex].updateFollowCoord();
		}
		updateTeamPosition();

		// teamIds keeps each role id once, even when the same role is added again.
		if (!Tools.intArrContain(teamIds, sprite.id))
			teamIds = Tools.addToByteArr(teamIds, sprite.id);
	}

}
