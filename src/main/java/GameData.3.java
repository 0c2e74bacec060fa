/**
 * 游戏数据类
 */
public class GameData {

	public static byte teamSpace = 15;// 队员相隔距离
	public static byte firstRoleIndex;// 队长编号
	public static byte teamArrSpace = 0;// 队员间隔数组距离
	public static MySprite[] teamRoles;// 队员行走数组
	public static RoleData[] roleDatas;// 人物数据
	public static MyPetData[] mypetdatas;// 宠物数据
	
	public static short defaultScene;// 默认场景
	public static short startScene;// 游戏启动场景
	public static short heroId;// 主角编号
	static String colorTable;// 色表
	static String[] colorTablePicName;// 色表颜色块 存储转色表文件名称
	public static String jlNum;// 触发的剧情编号
	public static String[][] sndata;// 场景文件内容
	public static String sceneFile;// 场景地图
	public static byte sceneType;// 场景类型
	public static short[] sceneEnemys;// 场景敌人编号
	public static byte[] sceneEnemyCount;// 场景敌人数量
	public static String music;// 音乐编号
	public static String[] mineArea;// 场景挖矿区域
	public static short[] mineLv;// 场景挖矿区域等级
	public static String[] mineProduct;// 产出物品
	public static short[] mineType;// 挖矿工具类型
	public static short[] minephase;// 难度值
	public static String battleBack;// 场景战斗背景名称
	public static String SceneEnemyLvRange;// 场景敌人等级范围
	public static String[] SceneName;// 场景名称
	public static short[][] teamItems;// 队员物品
	public static String[] loadTips;// 载入游戏数据时用的文字解释
	public static byte tipRand;// 随机文字指针
	public static boolean isSj;// 是否启用随机地图
	public static String[][] mineData;// 矿源地图资源临时存储
	public static String[][] roledata;// 角色资源临时存储
	public static String[][] taskData;// 任务文件临时存储
	public static String[][] mazeData;// 迷宫文件临时存储
	public static byte sceneCanFly;// 场景能否飞行
	public static String[] posSave;// 随机出口点
	public static String[] eventSave;// 随机加载事件点
	public static String[] sceneNumSave;// 地图编号（动画用）
	public static short[] comeback;// 回程传送
	public static short[] itemType;// 根据物品id定义物品类型-读bin数据的下标
	public static String[] boxPos;// 随机宝箱点
	public static String[] sceneChangeColorPicName;// 场景变色图片名称
	public static String[] findColor;// 查找颜色
	public static String[] changeType;// 变色类型

	public static String[] roleNames;// 角色名称
	public static String[] roleFaces;// 角色头像
	public static String[] roleBodys;// 角色行走图片名称
	public static String roleFlyBodys;// 飞行行走图片名称
	public static String roleSmallBodys;// 个人行走图片名称
	public static String roleSmallFlyBodys;// 飞行行走图片名称

	public static int sceneColor;
	public static short liveBackScene;// 全局出生点场景编号
	public static byte liveBackPos;// 全局出生点方位编号

	public static String BATTLE_MUSIC;
	public static String BATTLE_WIN;// 胜利音乐
	public static String BATTLE_LOSE;// 失败音乐

	public static short goodsMaxNumber;// 背包极限携带数量

	/**
	 * id is 1-based: it indexes row id-1 of the role data and of roleNames/roleFaces.
	 * readGlobalData must have filled those arrays first.
	 */
	public static MySprite getSpriteById(int id) {// 根据角色编号创建角色实体
		MySprite player = new MySprite();
		if (roledata == null) {
			String roledat = Tools.readUTFFile("/bin/role.bin");
			roledata = Tools.getStrLineArrEx2(roledat, "role", "roleend", null,
					"\t");
		}
		// 行走图
		String[] tmp = null;
		for (int i = 0; i < roledata.length; i++) {
			tmp = Tools.addToStrArr(tmp, roledata[i][2]);
		}
		String[][] roleBody = MyTools.stringArrTo2(tmp, null);
		// .png and .gf files become a grid-split image sprite, and .av files an animation. Any
		// other extension leaves the blank sprite from line 71.
		if (roleBody[id - 1][0].toLowerCase().endsWith(".png")
				|| roleBody[id - 1][0].toLowerCase().endsWith(".gf")) {
			player = new MySprite(Pool.getImageFromPool(roleBody[id - 1][0]));
			player.getBlock(1);// 网格分割
		} else if (roleBody[id - 1][0].toLowerCase().endsWith(".av")) {
			player.type = 1;
			Animate ani = new Animate();
			ani.readFile(roleBody[id - 1][0]);
			player = new MySprite(ani);
		} else if (Config.debug) {
			System.out.println("未知的精灵图片格式：" + roleBody[id - 1][0]);
		}
		// 初始方向
		player.changeDirect(0);
		// 姓名设置
		player.id = (short) id;
		player.name = GameData.roleNames[player.id - 1];
		player.face = GameData.roleFaces[player.id - 1];
		player.layerType = 1;
		// 读取数据
		loadSpriteData(player);
		return player;
	}

	/**
	 * 读取全局数据
	 */
	public static void readGlobalData() {
		// 读取scene文件数据
		String scene = Tools.readUTFFile("/bin/sn.bin");
		// 读取scene地图资源名称
		if (GameData.sndata == null) {
			GameData.sndata = Tools.getStrLineArrEx2(scene, "data:", "dataEnd",
					null, "\t");
		}
		// 场景战斗音乐
		String battleMusicStr = Tools.getSubString(scene, "battleMusic:", "end");
		GameData.BATTLE_MUSIC = Tools.getStrProperty(battleMusicStr, "inbattle");
		GameData.BATTLE_WIN = Tools.getStrProperty(battleMusicStr, "win");
		GameData.BATTLE_LOSE = Tools.getStrProperty(battleMusicStr, "lose");

		GameData.defaultScene = Tools.getShortProperty(scene, "default");
		GameData.startScene = Tools.getShortProperty(scene, "startScene");
		// 默认属性设置
		GameData.heroId = Tools.getShortProperty(scene, "heroId");
		// A spawn point that is already set (nonzero) is kept; the file value only fills it when
		// it is 0.
		if (GameData.liveBackScene == 0) {
			GameData.liveBackScene = Tools.getShortProperty(scene, "liveBackScene");
		}
		if (GameData.liveBackPos == 0) {
			GameData.liveBackPos = Tools.getByteProperty(scene, "liveBackPos");
		}
		for (int i = 0; i < sndata.length; i++) {
			SceneName = Tools.addToStrArr(SceneName, sndata[i][1]);
		}

		// 读取role资源
		String roledat = Tools.readUTFFile("/bin/role.bin");
		if (GameData.roledata == null) {
			GameData.roledata = Tools.getStrLineArrEx2(roledat, "role",
					"roleend", null, "\t");
		}
		// 飞行图
		roleFlyBodys = Tools.getStrProperty(roledat, "roleFlyBody");
		// 单独跑图
		roleSmallBodys = Tools.getStrProperty(roledat, "roleSmallBody");
		// 单独跑飞行图
		roleSmallFlyBodys = Tools.getStrProperty(roledat, "roleSmallFlyBody");
		int i;
		for (i = 0; i < roledata.length; i++) {
			roleNames = Tools.addToStrArr(roleNames, roledata[i][1]);
			// "-1" in the face column means no face and is stored as an empty name.
			if (roledata[i][3].equals("-1")) {
				roledata[i][3] = "";
			}
			roleFaces = Tools.addToStrArr(roleFaces, roledata[i][3]);
			roleBodys = Tools.addToStrArr(roleBodys, roledata[i][2]);
		}
		// 读取任务资源
		if (TaskManage.drawTaskSymbol == null) {
			if (taskData == null) {
				String taskdat = Tools.readUTFFile("/bin/task.bin");
				taskData = Tools.getStrLineArrEx2(taskdat, "task", "taskend",
						null, "\t");
			}
			TaskManage.drawTaskSymbol = new short[taskData.length][3];
			for (i = 0; i < taskData.length; i++) {
				TaskManage.drawTj = Tools.addToStrArr(
						TaskManage.drawTj, taskData[i][2]);

				TaskManage.drawTaskSymbol[i][0] = Tools
						.str2short(taskData[i][0]);
				TaskManage.drawTaskSymbol[i][1] = Tools
						.str2short(taskData[i][8]);
				TaskManage.drawTaskSymbol[i][2] = Tools
						.str2short(taskData[i][9]);
			}
		}

		// 读取游戏提示
		if (GameData.loadTips == null) {
			String aboutData = Tools.readUTFFile("/bin/about.bin");
			String Tips = Tools.getSubString(aboutData, "tips:", "tipsEnd");
			if (Tips != null) {
				GameData.loadTips = Tools.splitStr(Tips, "\r\n");
			}
			if (GameData.loadTips != null) {
				// The tip is chosen once, when the tips are first loaded.
				GameData.tipRand = (byte) MyTools.getRandInt(0, loadTips.length);
			}
		}
	}

	/**
	 * 读取矿源数据
	 * @param sceneNum
	 */
	public static void readMineData(int sceneNum) {
		// Cleared first, so a scene with no mine row leaves all mine arrays null. Columns 1-5 are
		// parallel "|" lists.
		mineArea = null;
		mineLv = null;
		mineType = null;
		minephase = null;
		mineProduct = null;
		String minedata = null;
		if (GameData.mineData == null) {
			minedata = Tools.readUTFFile("/bin/mine.bin");
			mineData = Tools.getStrLineArrEx2(minedata, "data:", "dataEnd",
					null, "\t");

		}
		if (mineData != null) {
			boolean sceneFind = false;
			int tmpSceneNum = 0;
			for (int i = 0; i < mineData.length; i++) {
				if (Tools.str2short(mineData[i][0]) == sceneNum) {
					tmpSceneNum = i;
					sceneFind = true;
					break;
				}
			}
			if (sceneFind) {
				mineArea = Tools.splitStr(mineData[tmpSceneNum][1], "|");
				mineLv = Tools.splitStrToShortArr(mineData[tmpSceneNum][2], "|");
				mineType = Tools.splitStrToShortArr(mineData[tmpSceneNum][3], "|");
				minephase = Tools.splitStrToShortArr(mineData[tmpSceneNum][4], "|");
				mineProduct = Tools.splitStr(mineData[tmpSceneNum][5], "|");
			}
		}
	}

	/**
	 * Returns true only when the scene number has a row in sn.bin. Per-scene fields are cleared
	 * first, so nothing carries over from the last scene.
	 */
	public static boolean readSceneData(int sceneNum) {
		// 清空场景数据
		sceneFile = null;
		sceneEnemys = null;
		mazeData = null;
		posSave = null;
		eventSave = null;
		sceneNumSave = null;
		boxPos = null;
		sceneChangeColorPicName = null;
		findColor = null;
		changeType = null;

		boolean result = false;
		String scene = Tools.readUTFFile("/bin/sn.bin");

		// 读取场景列表数据
		if (GameData.sndata == null) {
			GameData.sndata = Tools.getStrLineArrEx2(scene, "data:", "dataEnd",
					null, "\t");
		}
		if (colorTablePicName == null) {
			colorTablePicName = Tools.getStrLineArrEx(scene, "tablename",
					"tableend", null, "\t");
		}

		// 取sn表数据
		boolean sceneFind = false;
		int x = 0;
		for (int i = 0; i < sndata.length; i++) {
			if (Tools.str2short(sndata[i][0]) == sceneNum) {// 场景数据中存在此地图数据
				// x is the row index plus one; the row itself is always read as x-1.
				x = i + 1;
				sceneFind = true;
				break;
			}
		}
		if (sceneFind) {
			// Column 3 not starting with "/" is a maze key, not a map path. An empty column throws
			// here.
			if (!sndata[x - 1][3].substring(0, 1).equals("/")) {// 第一位是不是地图文件的'/'符号，不是则证明是随机地图
				// 把四位的前缀截出来做为获取地图分组的关键字
				String tempStr = sndata[x - 1][3].substring(0, 4);// 迷宫关键字
				int mazeNum = 0;
				String mazefile = Tools.readUTFFile("/bin/mazefile.bin");
				// 获取当前地图在文件中的索引号
				mazeData = Tools.getStrLineArrEx2(mazefile, new StringBuilder(
						String.valueOf(tempStr)).append(":").toString(),
						new StringBuilder(String.valueOf(tempStr)).append("End").toString(),
						null, "\t");
				// If no row matches, mazeNum stays 0 and the first row is used.
				for (int mazeIndex = 0; mazeIndex < mazeData.length; mazeIndex++) {
					if (mazeData[mazeIndex][0].equals(sndata[x - 1][3])) {
						mazeNum = mazeIndex;
						break;
					}
				}

				String[] tempStrTow = Tools.splitStr(
						mazeData[mazeNum][1], "|");
				// One random slot, tempRand, is used for the map name, plot number, box points,
				// exits and events, so they all describe the same map.
				int tempRand = MyTools
						.getRandInt(0, tempStrTow.length);// 随机选取一张地图
				if (Config.debug) {
					System.out.println("输入的地图号 ="
							+ tempStrTow[tempRand]);
				}
				sceneFile = "/map/" + tempStrTow[tempRand] + ".map";// 拼地图路径
				String[] tempStrTow1 = Tools.splitStr(
						mazeData[mazeNum][2], "|");
				jlNum = tempStrTow1[tempRand];// 获取该地图所对应的剧情编号
				// 读取地图文件中的所有出口配置
				String[] posStr = Tools.getStrLineArrEx(mazefile,
						tempStr + "pos:", tempStr + "posEnd",
						"=");
				String[] boxPos = Tools.getStrLineArrEx(mazefile,
						"boxpos:", "boxposEnd", "=");
				mazefile = null;
				// Column 4 picks lines in the pos section: line n holds exits and n+1 holds
				// events. The box line is n/2. For example, 4 gives exits line 4, events line 5
				// and box line 2.
				int tempIndex = Tools.str2int(mazeData[mazeNum][4]);
				String tmpBox[] = Tools.splitStr(
						boxPos[tempIndex / 2], "#");
				GameData.boxPos = Tools.splitStr(
						tmpBox[tempRand], "|");
				String[] tempStrTow2 = Tools.splitStr(
						posStr[tempIndex], "#");
				tempIndex = tempIndex + 1;
				String[] tempStrArray = Tools.splitStr(
						posStr[tempIndex], "#");
				// 无论存在多少个出口，程序只随机选取两个做为出口
				String[] posGroup = Tools.splitStr(
						tempStrTow2[tempRand], "|");// 获得所有可能出现的出口编号
				// Both exits and events use the same two random picks, so exit k goes with event
				// k.
				int[] randInt = MyTools.getRandIntArray(0, posGroup.length - 1, 2);// 在组中随机出两个出口
				posSave = Tools.addToStrArr(posSave, posGroup[randInt[0]]);
				posSave = Tools.addToStrArr(posSave, posGroup[randInt[1]]);
				// 随机调出两个事件点
				String[] posGroup1 = Tools.splitStr(
						tempStrArray[tempRand], "|");
				eventSave = Tools.addToStrArr(eventSave, posGroup1[randInt[0]]);
				eventSave = Tools.addToStrArr(eventSave, posGroup1[randInt[1]]);
				// 获取随机地图的编号列表
				sceneNumSave = Tools.splitStr(mazeData[mazeNum][3],
						"|");
				isSj = true;
			} else {
				sceneFile = sndata[x - 1][3];
				jlNum = String.valueOf(sceneNum);
			}
			// "-1" in any optional column means none and gives null (or 0 for flying).
			if (sndata[x - 1][10].equals("-1")) {
				comeback = null;
			} else {
				comeback = Tools.splitStrToShortArr(
						sndata[x - 1][10], ",");
			}
			if (sndata[x - 1][2].equals("0")) {
				sceneColor = 0;
			} else {
				sceneColor = Tools.str2int(sndata[x - 1][2]);
			}
			if (sceneFile == null) {
				result = false;
			} else {
				// 场景类型
				sceneType = Tools.str2byte(sndata[x - 1][4]);
				// 场景敌人的ID
				if (sndata[x - 1][7].equals("-1")) {
					sceneEnemys = null;
				} else {
					sceneEnemys = Tools.splitStrToShortArr(
							sndata[x - 1][7], ",");
				}
				// 场景敌人的数量
				if (sndata[x - 1][8].equals("-1")) {
					sceneEnemyCount = null;
				} else {
					sceneEnemyCount = Tools.splitStrToByteArr(
							sndata[x - 1][8], ",");
				}
				// 场景音乐
				music = sndata[x - 1][5];
				// 场景战斗背景
				if (sndata[x - 1][6].equals("-1")) {
					battleBack = null;
				} else {
					battleBack = sndata[x - 1][6];
				}
				// 场景敌人等级范围
				if (sndata[x - 1][9].equals("-1")) {
					SceneEnemyLvRange = null;
				} else {
					SceneEnemyLvRange = sndata[x - 1][9];
				}
				// 场景能否飞行
				if (sndata[x - 1][14].equals("-1")) {
					sceneCanFly = 0;
				} else {
					sceneCanFly = Tools.str2byte(sndata[x - 1][14]);
				}
				// 场景变色图片
				if (sndata[x - 1][11].equals("-1")) {
					sceneChangeColorPicName = null;
				} else {
					sceneChangeColorPicName = Tools.splitStr(
							sndata[x - 1][11], "|");
				}
				// 取某个表的查找颜色转换颜色
				if (sndata[x - 1][12].equals("-1")) {
					findColor = null;
				} else {
					findColor = Tools.splitStr(sndata[x - 1][12], "|");
				}
				// 变色类型
				if (sndata[x - 1][13].equals("-1")) {
					changeType = null;
				} else {
					changeType = Tools.splitStr(
							sndata[x - 1][13], "|");
				}

				// The color table is read once and then kept for later scenes.
				if (colorTable == null) {
					colorTable = Tools.readUTFFile("/bin/colorTable.bin");
				}

				result = true;
			}
		} else {
			System.out.println("场景数据不存在");
			result = false;
		}
		return result;
	}

	/**
	 * Returns null when no role has this id or roleDatas is unset.
	 */
	public static RoleData getRoleDataById(int id) {
		for (int i = 0; roleDatas != null && i < roleDatas.length; i++) {
			if (roleDatas[i].id == id) return roleDatas[i];
		}
		return null;
	}

	public static MyPetData getMyPetDataById(int onlyId) {
		for (int i = 0; mypetdatas != null && i < mypetdatas.length; i++) {
			if (mypetdatas[i].onlyId == onlyId) {
				return mypetdatas[i];
			}
		}
		return null;
	}

	/**
	 * 更新队员数组间隔距离
	 * 
	 * @param speed
	 */
	public static void updateTeamArrSpace(byte speed) {
		// Rounds teamSpace / speed up, so followers never fall closer than teamSpace. For example,
		// 15 / 4 gives 3 rem 3, so the result is 4, while 15 / 5 gives exactly 3. speed must not
		// be 0.
		byte div = (byte) (teamSpace / speed);
		if ((byte) (teamSpace % speed) > 0) {
			div += 1;
		}
		teamArrSpace = div;
	}

	/**
	 * 人物停下后矫正队员的位置
	 */
	public static void updateTeamStopPosition() {
		// While stopped, the k-th follower (k from 0, leader skipped) takes
		// followCoord[teamArrSpace*(k+1)-1]. With teamArrSpace 4 that is 3, 7, 11. Each row is x,
		// y, direction. teamRoles must be set before calling, since the leader is read before the
		// loop.
		int index = 0;
		short[][] coords = teamRoles[firstRoleIndex].followCoord;
		for (int i = 0; teamRoles != null && i < teamRoles.length; i++) {
			if (i != firstRoleIndex) {
				// 修正位置
				teamRoles[i].xPosition = coords[teamArrSpace
						* (index + 1) - 1][0];
				teamRoles[i].yPosition = coords[teamArrSpace
						* (index + 1) - 1][1];
				// 修正方向
				teamRoles[i]
						.changeDirect(coords[teamArrSpace * (index + 1)
								- 1][2]);
				// 修正停止图
				teamRoles[i].ani.setFrame(0);
				index++;
			}
		}
	}

	/**
	 * 更新队员位置
	 */
	public static void updateTeamPosition() {
		// While moving, the k-th follower takes followCoord[teamArrSpace*(k+1)], one step behind
		// the stop slot. With teamArrSpace 4 that is 4, 8, 12. So followCoord needs at least
		// teamArrSpace*followers+1 rows.
		int index = 0;
		short[][] coords = teamRoles[firstRoleIndex].followCoord;
		for (int i = 0; teamRoles != null && i < teamRoles.length; i++) {
			if (i != firstRoleIndex) {
				teamRoles[i].xPosition = coords[teamArrSpace
						* (index + 1)][0];
				teamRoles[i].yPosition = coords[teamArrSpace
						* (index + 1)][1];
				teamRoles[i].changeDirect(coords[teamArrSpace * (index + 1)][2]);
				if (SceneCanvas.self != null) {
					teamRoles[i].nextFrame(true);
				}
				index++;
			}
		}
	}

	/**
	 * 获得某一种类型的物品数量
	 * @param itemId 该物品ID
	 * @return 该类型物品的总数
	 */
	public static int getOneTypeNumber(int itemId) {
		// Counts inventory slots, not quantities, in the same type group as itemId. Type 1 counts
		// alone, 2 and 5 count together, and 3 and 4 count together. Any other type gives 0.
		int addNum = 0;
		if (teamItems != null) {
			// 读取物品种类
			int tmpRecoad = getItemSite(itemId);
			int tmpType = itemType[tmpRecoad];
			// 找出相同种类的个数
			for (int i = 0; i < GameData.teamItems.length; i++) {
				// 读取物品种类
				int tmpRecoad1 = getItemSite(teamItems[i][0]);
				int forNum = itemType[tmpRecoad1];
				if (tmpType == 1) {
					if (forNum == 1) {
						addNum++;
					}
				} else if (tmpType == 2 || tmpType == 5) {
					if (forNum == 2 || forNum == 5) {
						addNum++;
					}
				} else if (tmpType == 3 || tmpType == 4) {
					if (forNum == 3 || forNum == 4) {
						addNum++;
					}
				}

			}
			return addNum;
		}
		return addNum;
	}

	/**
	 * @param itemNum 该物品ID
	 * @param addCount 该物品数量
	 */
	public static void addItem(int itemNum, int addCount) {
		// The bag limit is checked per type group. Topping up an existing stack never checks it.
		int sumsz = getOneTypeNumber(itemNum);
		// 已有该物品则叠加数量
		if (teamItems != null) {
			boolean found = false;
			for (int i = 0; GameData.teamItems != null
					&& i < GameData.teamItems.length; i++) {
				if (GameData.teamItems[i][0] == itemNum) {
					// Stacks are capped at 99: 95 + 10 leaves 99 and shows an alert. The other 6
					// are dropped.
					if (GameData.teamItems[i][1] + addCount > 99) {
						GameData.teamItems[i][1] = 99;
						// SceneCanvas.self must be set whenever an alert can be shown.
						SceneCanvas.self.game.showAlert("物品数目已达上限", (short) 30);
					} else {
						GameData.teamItems[i][1] += addCount;
					}
					found = true;
					break;
				}
			}
			if (!found) {
				if (sumsz < goodsMaxNumber) { // 背包未满时新增一格
					short[][] tmp = new short[GameData.teamItems.length + 1][2];
					System.arraycopy(GameData.teamItems, 0, tmp, 0,
							GameData.teamItems.length);
					tmp[tmp.length - 1][0] = (short) itemNum;
					tmp[tmp.length - 1][1] = (short) addCount;
					GameData.teamItems = tmp;
				} else {
					SceneCanvas.self.game.showAlert("背包己满", (short) 30);
				}
			}
		} else {
			// With no items yet the group count is 0, so any positive goodsMaxNumber admits the
			// first item.
			if (sumsz < goodsMaxNumber) {
				teamItems = new short[1][2];
				teamItems[0][0] = (short) itemNum;
				teamItems[0][1] = (short) addCount;
			} else {
				SceneCanvas.self.game.showAlert("背包己满", (short) 30);
			}
		}
	}
}
