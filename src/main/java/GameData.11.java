import java.util.Random;

import javax.microedition.lcdui.Image;

public class GameData {
	// 钱币
	public static int money;

	public static MySprite[] teamRoles;
	public static byte firstRoleIndex; // 当前跟随的头角色在队伍中的索引值
	public static byte[] teamIds;

	public static PetData[] myPet;
	public static MyPetData[] mypetdatas;
	// myPetIds与saveOnlyId、mailPetIds与mailOnlyId的元素一一对应
	public static short[] myPetIds; // 当前持有的宠物Id

	public static int[] saveOnlyId; // 当前持有的宠物的onlyId
	public static short[] mailPetIds;// 存储在邮箱中的宠物Id
	public static int[] mailOnlyId; // 存储在邮箱中的宠物的onlyId

	public static TaskManage[] teamTask;
	public static short[] taskedShortArr; // 已完成的任务id数据
	public static short[] taskShortArr; // 正在进行的任务id数据
	/*
	 * 任务完成阶段数据,它与taskShortArr一一对应。
	 */
	public static short[] finishPhase;
	public static int[] finishedEvent; // 已完成的事件

	// 上阵宠物数
	public static byte canBtNum;

	public static short[][] equipIndexInBag;// 装备袋子
	public static String[][] equipdata;
	public static Equip[][] realEquipInBag;

	/*
	 * stuff[type][i][0]为物品id，stuff[type][i][1]为数量
	 */
	public static byte[][][] stuff; // 物品道具

	public static short[] itemId;
	public static Image[] itemImg;
	public static short goodsMaxNumber;

	// 加入装备
	public static void addEquipToBag(int equipId, int rank) {
		short goodsNumber = 0;
		// 计算背包中装备的数目
		if (equipIndexInBag != null) {
			for (int i = 0; i < equipIndexInBag.length; i++) {
				if (equipIndexInBag[i] != null) {
					goodsNumber += equipIndexInBag[i].length;
				}
			}
		}
		// The limit applies to the total across all 8 categories, not to each one.
		if (goodsNumber < goodsMaxNumber) {
			if (equipdata == null)
				equipdata = Tools.getStrLineArrEx2(Tools
						.readUTFFile("/bin/equip.bin"), "equip", "equipend", null,
						"\t");

			// 为类型开辟空间
			if (equipIndexInBag == null)
				equipIndexInBag = new short[8][];
			// Column 2 of the equip.bin row holds a 1-based category, which picks one of the 8 bag
			// slots. Row equipId - 1 means equip ids start at 1.
			equipIndexInBag[Tools.str2int(equipdata[equipId - 1][2]) - 1] = Tools
					.addToShortArr(equipIndexInBag[Tools
							.str2int(equipdata[equipId - 1][2]) - 1],
							(short) equipId);
			// equip
			if (realEquipInBag == null)
				realEquipInBag = new Equip[8][];
			byte equipRank = 1;
			switch (rank) {
			// 1,2,3,4级
			case 1:
				equipRank = 1;
				break;
			case 2:
				equipRank = 2;
				break;
			case 3:
				equipRank = 3;
				break;
			case 4:
				equipRank = 4;
				break;
			// 随机产生一个等级
			default: {
				Random ran = new Random();
				ran.setSeed(System.currentTimeMillis());
				int randomNum = 100; // 随机数缩放到0~100
				// MAX_VALUE / 100 = 21474836, so dividing abs(nextInt()) by it gives roughly 0 to
				// 100. The ranges 0-34, 35-67 and 68-100 are close to even thirds.
				int factorNum = Integer.MAX_VALUE / randomNum;
				int ranNum = Math.abs(ran.nextInt()) / factorNum;
				if (ranNum <= 34)
					equipRank = 1;
				else if (ranNum <= 67)
					equipRank = 2;
				else
					equipRank = 3;
				break;
			}
			}
			// realEquipInBag uses the same category slot as equipIndexInBag, so the two stay
			// paired by category.
			Equip equip = new Equip(equipId, equipRank);
			realEquipInBag[Tools.str2int(equipdata[equipId - 1][2]) - 1] = addToEquipArr(
					realEquipInBag[Tools.str2int(equipdata[equipId - 1][2]) - 1],
					equip);
		} else
			SceneCanvas.self.game.showAlert("背包己满", (short) 10);
	}

	public static boolean isFinishedEvent(int finishedId) {
		if (Tools.intArrContain(finishedEvent, finishedId))
			return true;
		return false;
	}

	public static void dealBattleLose() {
		// 重置
		money /= 2;
		for (int i = 0; teamRoles != null && i < teamRoles.length; i++) {
			if (teamRoles[i].statusData != null) {
				teamRoles[i].statusData[3] = teamRoles[i].statusData[16];
				teamRoles[i].statusData[5] = teamRoles[i].statusData[17];
			}
		}
	}

	public static void removePetDataInSave(int onlyId) {
		for (int i = 0; mypetdatas != null && i < mypetdatas.length; i++) {
			if (mypetdatas[i].onlyId == onlyId) {
				removePetDataInSave(mypetdatas[i]);
				break;
			}
		}
	}

	/**
	 * Each match is overwritten by shifting the later entries left, and then the last slot is cut
	 * off. A match at the last index is not shifted, because the cut alone drops it.
	 */
	public static void removePetDataInSave(MyPetData petdata) {
		boolean isFind = false;
		for (int i = 0; mypetdatas != null && i < mypetdatas.length; i++) {
			if (isFind) {
				if (i < mypetdatas.length - 1)
					mypetdatas[i] = mypetdatas[i + 1];
				else
					mypetdatas[i] = null;
				continue;
			}
			if (mypetdatas[i] == petdata && i < mypetdatas.length - 1) {
				mypetdatas[i] = mypetdatas[i + 1];
				isFind = true;
			}
		}

		MyPetData[] temMypetdata = new MyPetData[mypetdatas.length - 1];
		System.arraycopy(mypetdatas, 0, temMypetdata, 0, mypetdatas.length - 1);
		mypetdatas = temMypetdata;

		if (mypetdatas.length == 0)
			mypetdatas = null;
	}

	/**
	 * 移除宠物。非仓库模式
	 * 
	 * @param onlyId
	 * @param type
	 *            {0-丢弃，1-存入仓库}
	 */
	public static void removeTeamPet(int onlyId, int type) {

		for (int i = 0; myPet != null && i < myPet.length; i++) {

			if (myPet[i].onlyId == onlyId) {
				// 如果是在仓库中，将出战宠从进去出战的位置移除，再存入仓库
				if (type == 1) {
					if (myPet[i].canBattle)
						myPet[i].canBattle = false;
					updatePetData(myPet);
				}

				removeTeamPet(myPet[i], type);
				break;
			}
		}
	}

	public static void removeTeamPet(PetData petdata, int goType) {
		boolean isFind = false;
		for (int i = 0; myPet != null && i < myPet.length; i++) {
			if (isFind) {
				if (i < myPet.length - 1)
					myPet[i] = myPet[i + 1];
				else
					myPet[i] = null;
				continue;
			}
			if (myPet[i] == petdata && i < myPet.length - 1) {
				myPet[i] = myPet[i + 1];
				isFind = true;
			}
		}

		PetData[] tempPet = new PetData[myPet.length - 1];
		System.arraycopy(myPet, 0, tempPet, 0, myPet.length - 1);
		myPet = tempPet;

		if (myPet.length == 0)
			myPet = null;

		// myPetIds and saveOnlyId are parallel, so the same index is removed from both. For goType
		// 1 the pair is copied into the mail arrays first, which keeps those arrays parallel too.
		for (int i = 0; i < saveOnlyId.length; i++) {
			// 删除
			if (saveOnlyId[i] == petdata.onlyId) {
				// 存邮箱的，还存起来id
				if (goType == 1) {
					mailPetIds = Tools.addToShortArr(mailPetIds, myPetIds[i]);
					mailOnlyId = Tools.addToIntArr(mailOnlyId, saveOnlyId[i]);
				}
				myPetIds = Tools.removeOneFromShortArr(myPetIds, i);
				saveOnlyId = Tools.removeOneFromIntArr(saveOnlyId, i);
				break;
			}
		}

		// 当宠物要被抛弃时，才会移除它的养成属性
		if (goType == 0) {
			isFind = false;
			for (int i = 0; i < mypetdatas.length; i++) {
				if (isFind) {
					if (i < mypetdatas.length - 1)
						mypetdatas[i] = mypetdatas[i + 1];
					else
						mypetdatas[i] = null;
					continue;
				}
				if (mypetdatas[i].onlyId == petdata.onlyId
						&& i < mypetdatas.length - 1) {
					mypetdatas[i] = mypetdatas[i + 1];
					isFind = true;
				}
			}

			MyPetData[] temMypetdata = new MyPetData[mypetdatas.length - 1];
			System.arraycopy(mypetdatas, 0, temMypetdata, 0,
					mypetdatas.length - 1);
			mypetdatas = temMypetdata;

			if (mypetdatas.length == 0)
				mypetdatas = null;
		}
		if (petdata.canBattle) {
			canBtNum--;
			// The count never goes below zero.
			if (canBtNum < 0)
				canBtNum = 0;
		}
	}

	// 删除队伍里的宠物
	public static void removeBattleTeamPet(MySprite[] clear) {
		// clear[0] is skipped because it stays as the only team member. Every pet whose onlyId is
		// among the others is marked as able to battle, and canBtNum is recounted from scratch.
		if (SceneCanvas.self.game.battle != null && clear.length > 1) {
			// 清空
			canBtNum = 0;
			short[] checkitem = null;
			for (int i = 1; i < clear.length; i++) {
				if (clear[i] == null)
					continue;
				checkitem = Tools.addToShortArr(checkitem, clear[i].onlyId);
			}
			for (int i = 0; i < myPet.length; i++) {
				if (Tools.intArrContain(checkitem, myPet[i].onlyId)) {
					myPet[i].canBattle = true;
					canBtNum++;
				} else {
					myPet[i].canBattle = false;
				}
			}
		}

		MySprite[] temRole = new MySprite[1];
		System.arraycopy(clear, 0, temRole, 0, 1);
		teamRoles = temRole;
	}

	public static void removeTeamRole(int roleId) {
		for (int i = 0; i < teamRoles.length; i++) {
			if (teamRoles[i].id == roleId) {
				removeTeamRole(teamRoles[i]);
				break;
			}
		}
	}

	public static void removeTeamRole(MySprite player) {
		boolean isFind = false;
		for (int i = 0; teamRoles != null && i < teamRoles.length; i++) {
			if (isFind) {
				if (i < teamRoles.length - 1)
					teamRoles[i] = teamRoles[i + 1];
				else
					teamRoles[i] = null;
				continue;
			}
			if (teamRoles[i] == player && i < teamRoles.length - 1) {
				teamRoles[i] = teamRoles[i + 1];
				isFind = true;
			}
		}

		MySprite[] tmpTeam = new MySprite[teamRoles.length - 1];
		System.arraycopy(teamRoles, 0, tmpTeam, 0, teamRoles.length - 1);
		teamRoles = tmpTeam;

		// The team has just shrunk, so the current head role recomputes its follow coordinates.
		// The removed player has its direction reset and its bounds set to the full ground.
		teamRoles[firstRoleIndex].updateFollowCoord();
		player.changeDirect(0);
		player.maxX = Game.groundWidth;
		player.maxY = Game.groundHeight;

		for (int i = 0; i < teamIds.length; i++) {
			if (teamIds[i] == player.id) {
				teamIds = Tools.removeOneFromByteArr(teamIds, i);
				break;
			}
		}

		System.gc();
	}

	public static void removeTeamTask(int taskId) {
		for (int i = 0; i < teamTask.length; i++) {
			if (teamTask[i].id == taskId) {
				removeTeamTask(teamTask[i]);
				break;
			}
		}
	}

	public static void removeTeamTask(TaskManage task) {
		boolean isFind = false;
		for (int i = 0; teamTask != null && i < teamTask.length; i++) {
			if (isFind) {
				if (i < teamTask.length - 1)
					teamTask[i] = teamTask[i + 1];
				else
					teamTask[i] = null;
				continue;
			}
			if (teamTask[i] == task && i < teamTask.length - 1) {
				teamTask[i] = teamTask[i + 1];
				isFind = true;
			}
		}

		TaskManage[] tmpTasks = new TaskManage[teamTask.length - 1];
		System.arraycopy(teamTask, 0, tmpTasks, 0, teamTask.length - 1);
		teamTask = tmpTasks;
	}

	public static int getStuffCount(int stuffId) {
		int count = 0;
		// The category is the id divided by 10, so id 23 is looked up in stuff[2]. Every stack
		// with that id is summed.
		byte type = (byte) (stuffId / 10);
		for (int i = 0; stuff[type] != null && i < stuff[type].length; i++) {
			if (stuff[type][i] == null)
				continue;
			if (stuff[type][i][0] == stuffId)
				count += stuff[type][i][1];
		}
		return count;
	}

	public static boolean haveEquip(int teamIndex, int equipId) {
		for (int i = 0; equipIndexInBag != null && i < equipIndexInBag.length; i++) {
			for (int j = 0; equipIndexInBag[i] != null
					&& j < equipIndexInBag[i].length; j++) {
				if (equipIndexInBag[i][j] == equipId)
					return true;// 有
			}
		}
		return false;
	}

	public static boolean haveSkill(MySprite role, int skillId) {

		for (int i = 0; role.skill != null && i < role.skill.length; i++) {
			if (role.skill[i].id == skillId)
				return true;// 有
		}
		return false;
	}

	public static boolean havePet(int petId) {
		for (int i = 0; myPet != null && i < myPet.length; i++) {
			if (myPet[i].id == petId) {
				return true;
			}
		}
		return false;
	}

	public static byte[] sortIntArr(byte[] arr) {
		if (arr == null)
			return null;
		// Sorts ascending in place and returns the same array.
		for (int i = 0; i < arr.length; i++)
			for (int j = 0; j < arr.length - 1 - i; j++)
				if (arr[j] > arr[j + 1]) {
					byte temp = arr[j];
					arr[j] = arr[j + 1];
					arr[j + 1] = temp;
				}

		return arr;
	}

	// ==============各种移除=================================================
	public static byte[][] removeOneFromByteArr2(byte[][] arr, int number) {
		// A one-element array returns null rather than an empty array. The input array is shifted
		// in place before being copied.
		if (arr == null || arr.length == 1)
			return null;
		byte[][] tmp;
		for (int i = number; i < arr.length - 1; i++) {
			arr[i] = arr[i + 1];
		}
		tmp = new byte[arr.length - 1][];
		System.arraycopy(arr, 0, tmp, 0, arr.length - 1);
		return tmp;
	}

	public static Equip[] removeOneFromEquipArr(Equip[] arr, int number) {
		if (arr == null || arr.length == 1)
			return null;
		Equip[] tmp;

		for (int i = number; i < arr.length - 1; i++) {
			arr[i] = arr[i + 1];
		}
		tmp = new Equip[arr.length - 1];
		System.arraycopy(arr, 0, tmp, 0, arr.length - 1);

		return tmp;
	}

	public static Skill[] addToSkillArr(Skill[] addArr, Skill addData) {
		Skill[] tmp = null;

		// A null array counts as empty, so the result holds just the new element.
		if (addArr == null) {
			tmp = new Skill[] { addData };
		} else {
			tmp = new Skill[addArr.length + 1];
			System.arraycopy(addArr, 0, tmp, 0, addArr.length);
			tmp[tmp.length - 1] = addData;
		}

		return tmp;
	}

	public static Equip[] addToEquipArr(Equip[] arr, Equip addString) {
		Equip[] tmp = null;
		if (arr == null) {
			tmp = new Equip[] { addString };
		} else {
			tmp = new Equip[arr.length + 1];
			System.arraycopy(arr, 0, tmp, 0, arr.length);
			tmp[tmp.length - 1] = addString;
		}
		return tmp;
	}

	public static int getDecimalNumLength(int number) {
		if (number < 0)
			return -1;
		if (number < 10)
			return 1;
		int count = 1;
		// Each pass drops one digit, so 345 gives 3. Negative input returns -1.
		do {
			number = number / 10;
			count++;
		} while (number >= 10);
		return count;
	}

	/**
	 * 状态转换
	 * 
	 * @param table
	 *            --表
	 * @param state
	 *            --当前状态
	 * @param act
	 *            --动作
	 * @return
	 */
	public static short getNextStateByAct(short[][] table, int state, int act) {
		for (int i = 0; table != null && i < table.length; i++) {
			if (table[i][0] == state && table[i][1] == act)
				return table[i][2];
		}
		return 0;
	}

	public static int getSkillSite(int skillId) {
		// The table is loaded on first use. The result is -1 when the id is absent.
		if (Skill.skillId == null)
			Skill.readSkillData();
		int skillSrc = -1;
		for (int i = 0; i < Skill.skillId.length; i++) {
			if (Skill.skillId[i] == skillId) {
				skillSrc = i;
				break;
			}
		}
		return skillSrc;
	}

	public static int getItemSite(int itemId) {
		if (GameData.itemId == null)
			GameData.readItemData();
		int itemSrc = -1;
		for (int i = 0; i < GameData.itemId.length; i++) {
			if (GameData.itemId[i] == itemId) {
				itemSrc = i;
				break;
			}
		}
		return itemSrc;
	}

	public static int getEquipSite(int equipId) {
		if (Equip.equipId == null)
			Equip.readEquipData();
		int equipSrc = -1;
		for (int i = 0; i < Equip.equipId.length; i++) {
			if (Equip.equipId[i] == equipId) {
				equipSrc = i;
				break;
			}
		}
		return equipSrc;
	}

	public static void clearIcon() {
		Equip.equipImg = null;
		itemImg = null;
		Skill.skillImgArr = null;
	}

	// ------------任务数据设置
	/**
	 * 增加新任务
	 * 
	 * @param taskId
	 * @return
	 */
	public static boolean addTask(short taskId) {
		// 未在任务列表里的任务添加进任务列表
		if (!Tools.intArrContain(taskShortArr, taskId)) {
			// finishPhase stays parallel to taskShortArr, and a new task starts at phase 1.
			finishPhase = Tools.addToShortArr(finishPhase, (short) 1);
			taskShortArr = Tools.addToShortArr(taskShortArr, (short) taskId);

			GameData.addTeamTask(getTaskManageById(taskId, -1));
		}

		// 如果不匹配，就重新刷新
		if (GameData.taskShortArr != null
				&& GameData.taskShortArr.length != GameData.teamTask.length) {
			GameData.teamTask = null;
			for (int i = 0; GameData.taskShortArr != null
					&& i < GameData.taskShortArr.length; i++) {
				GameData.addTeamTask(getTaskManageById(
						GameData.taskShortArr[i], i));
			}
		}

		return true;
	}

	// 移除已完成的任务
	public static boolean removeTask(short taskId) {
		int i = -1;
		for (int j = 0; taskShortArr != null && j < taskShortArr.length; j++) {
			if (taskShortArr[j] == taskId) {
				i = j;
				break;
			}
		}

		if (i >= 0) {
			// 不是阶段性的任务，才放进已完成的任务id列表
			if (teamTask[i].Cycle == 0 && !Tools.intArrContain(taskedShortArr, taskId))
				taskedShortArr = Tools.addToShortArr(taskedShortArr, taskId);

			// Both parallel arrays are cut at the same index before teamTask loses its entry.
			taskShortArr = Tools.removeOneFromShortArr(taskShortArr, i);
			finishPhase = Tools.removeOneFromShortArr(finishPhase, i);

			GameData.removeTeamTask(taskId);
		} else
			System.out.println("移除任务在任务列表中不存在!");
		return true;
	}

}
