import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;

public final class SystemMenu implements CommandListener {

	public short opState;
	public byte opClass;
	public String[] setupMenu;
	public String[] saveMenu;
	public byte updateWeaponState;
	public static short[] inlayArr;
	public static short[] regainArr;
	public static short[] otherArr;
	public static byte goodsIndex = 0;
	public static byte goodsfirstIndex;
	static int fyIndex;
	static int petIndex;
	int infoIndex;
	public static byte roleIndex = 0;
	public byte chooseRoleStatus;


	public byte viewTag;
	static byte minTjIndex;
	static byte maxTjIndex;
	public byte tjView;

	public static byte firstTrade;
	public static byte tradeIndex;
	public byte tradeType;
	public byte tradeState;
	public byte tradeCount;
	public static byte tradeX;
	public static byte tradeY;

	public static byte taskType;
	public static short taskIndex = 0;
	public static short topDispTaskIndex = 0;
	public static byte taskState;
	public String[] taskNames;

	public byte skillColumns;
	public byte itemColumns;
	public byte shopNum;
	public short[][] shopStore;

	public byte learnView;
	public static PetData[] pets;
	public short[] sellMaxCount;

	public static int screenSizeW = 176;
	public static byte goodStart = 0;
	public static boolean isGoodEnd = false;

	boolean resLoadEnd;
	Animate roleMove;
	Animate flashAv;

	Image sxd, arrow, arrowing, weaponWords;
	private Image green_number, redNumber, cmdMenu1, arrowImg, addDelImg,
			lv, maxnumbers, minnumbers, fire, exp, jmtp, choose,
			chooseing, jiajian, jmround, minround, equipTp, czxx,
			bbtp, rlround, kuang, xuetiao, dong, zdjmjt,
			money, xingzi;

	String[][] petstdata;

	public void readShopData() {
		if (Config.debug) {
			System.out.println("读取商店数据");
		}
		// Each type reads its own "<kind>Shop<n>:" section of shop.bin up to "end". Each row holds
		// id and buy price, and the price is 0 when the id has no site. If the section is missing,
		// shopStore keeps its earlier contents.
		if (tradeType == 1) {
			String c = Tools.readUTFFile("/bin/shop.bin");
			short[] itemid = MyTools.getShortArrEx(c, "itemShop"
					+ (int) shopNum + ":", "end", ",", "lib");
			if (itemid != null) {
				shopStore = new short[itemid.length][2];
				for (int i = 0; i < itemid.length; i++) {
					shopStore[i][0] = itemid[i];

					int tmpRecode = GameData.getItemSite(shopStore[i][0]);
					if (tmpRecode >= 0) {
						shopStore[i][1] = GameData.itemBuyPrice[tmpRecode];
					} else {
						shopStore[i][1] = 0;
					}
				}
			}
			GameData.readItemData();
			updateSelfCount(shopStore);
		} else if (tradeType == 2) {
			String c = Tools.readUTFFile("/bin/shop.bin");
			short[] equipid = MyTools.getShortArrEx(c, "equipShop"
					+ (int) shopNum + ":", "end", ",", "lib");
			if (equipid != null) {
				shopStore = new short[equipid.length][2];
				for (int i = 0; i < equipid.length; i++) {
					shopStore[i][0] = equipid[i];

					int tmpRecode = GameData.getEquipSite(shopStore[i][0]);

					if (tmpRecode >= 0) {
						shopStore[i][1] = Equip.equipBuyPrice[tmpRecode];
					} else {
						shopStore[i][1] = 0;
					}
				}
			}
			Equip.readEquipData();
			updateSelfCount(shopStore);
		} else if (tradeType == 3) {
			String c = Tools.readUTFFile("/bin/shop.bin");
			short[] stuffid = Tools.getShortLineArrEx(c, "stuffShop"
					+ (int) shopNum + ":", "end", "=");
			if (stuffid != null) {
				shopStore = new short[stuffid.length][2];
				for (int i = 0; i < stuffid.length; i++) {
					shopStore[i][0] = stuffid[i];
					// Stuff ids index the price table directly at id - 1, so stuff ids start at 1
					// and need no site lookup.
					shopStore[i][1] = GameData.stuffbuyprice[shopStore[i][0] - 1];
				}
			}
			GameData.readStuffData();
			updateSelfCount(shopStore);
		} else if (tradeType == 5) {
			String c = Tools.readUTFFile("/bin/shop.bin");
			short[] skillid = MyTools.getShortArrEx(c, "petskillShop"
					+ (int) shopNum + ":", "end", ",", "lib");
			if (skillid != null) {
				shopStore = new short[skillid.length][2];
				for (int i = 0; i < skillid.length; i++) {
					shopStore[i][0] = skillid[i];
					int tmpRecode = GameData.getSkillSite(shopStore[i][0]);
					if (tmpRecode >= 0) {
						shopStore[i][1] = Skill.skillPrice[tmpRecode];
					} else {
						shopStore[i][1] = 0;
					}
				}
			}
		}
		if (Config.debug) {
			System.out.println("读取商店数据完毕");
		}
		// Set on every path, including when no section was found.
		resLoadEnd = true;
	}

	/**
	 * Builds sellMaxCount parallel to store: for each shop row, how many of that id the team
	 * already holds. Rows with no match stay 0.
	 */
	private void updateSelfCount(short[][] store) {
		if (store != null) {
			int i, j;

			sellMaxCount = new short[store.length];
			if (tradeType == 3) {
				for (i = 0; i < store.length; i++) {
					// Stuff is grouped by tens of its id, e.g. id 23 is looked up in
					// GameData.stuff[2].
					byte type = (byte) (store[i][0] / 10);
					for (j = 0; GameData.stuff[type] != null
							&& j < GameData.stuff[type].length; j++) {
						// If an id appears more than once in the group, the last match sets the
						// count.
						if (GameData.stuff[type][j][0] == store[i][0]) {
							sellMaxCount[i] = GameData.stuff[type][j][1];
						}
					}
				}
			}
			if (tradeType == 1) {
				for (i = 0; i < store.length; i++) {
					for (j = 0; GameData.teamItems != null
							&& j < GameData.teamItems.length; j++) {
						if (GameData.teamItems[j][0] == store[i][0]) {
							sellMaxCount[i] = GameData.teamItems[j][1];
						}
					}
				}
			} else if (tradeType == 2) {
				short count;
				sellMaxCount = new short[store.length];
				for (i = 0; i < store.length; i++) {
					count = 0;
					// Equipment is counted in the bag slot for the equip's position; positions are
					// 1-based, hence the - 1 on both lookups.
					for (j = 0; GameData.equipIndexInBag != null
							&& GameData.equipIndexInBag[Equip.equipPosition[store[i][0] - 1] - 1] != null
							&& j < GameData.equipIndexInBag[Equip.equipPosition[store[i][0] - 1] - 1].length; j++) {
						if (GameData.equipIndexInBag[Equip.equipPosition[store[i][0] - 1] - 1][j] == store[i][0]) {
							count++;
						}
					}
					sellMaxCount[i] = count;
				}
			}
		}
	}

	private void loadCommonData() {
		boolean showLoadBar = true;
		if (Game.isshop) {
			showLoadBar = false;
		}

		if (roleMove == null) {
			roleMove = new Animate();
			roleMove.readFile("/tp/roleMove.av");
		}
		if (flashAv == null) {
			flashAv = new Animate();
			flashAv.readFile("/map/pictures/flash.av");
		}

		sxd = Pool.getImageFromPool("/tp/pet/sxd.gf");
		green_number = Pool.getImageFromPool("/tp/green_number_s.gf");
		redNumber = Pool.getImageFromPool("/tp/red_number_s.gf");
		cmdMenu1 = Pool.getImageFromPool("/tp/pet/info_command_select.gf");
		arrowImg = Pool.getImageFromPool("/tp/arrow.gf");
		addDelImg = Pool.getImageFromPool("/tp/adddel.gf");
		lv = Pool.getImageFromPool("/tp/pet/lv.gf");
		maxnumbers = Pool.getImageFromPool("/tp/pet/maxnumbers.gf");
		minnumbers = Pool.getImageFromPool("/tp/pet/minnumbers.gf");
		fire = Pool.getImageFromPool("/tp/pet/fire.gf");
		exp = Pool.getImageFromPool("/tp/pet/exp.gf");
		jmtp = Pool.getImageFromPool("/tp/pet/jmtp.gf");
		choose = Pool.getImageFromPool("/tp/pet/choose.gf");
		chooseing = Pool.getImageFromPool("/tp/pet/chooseing.gf");
		jiajian = Pool.getImageFromPool("/tp/pet/jiajian.gf");
		jmround = Pool.getImageFromPool("/tp/pet/jmround.gf");
		minround = Pool.getImageFromPool("/tp/pet/minround.gf");
		equipTp = Pool.getImageFromPool("/tp/pet/equip.gf");
		czxx = Pool.getImageFromPool("/tp/pet/czxx.gf");
		bbtp = Pool.getImageFromPool("/tp/pet/bbtp.gf");
		rlround = Pool.getImageFromPool("/tp/pet/rlround.gf");
		kuang = Pool.getImageFromPool("/tp/pet/kuang.gf");
		xuetiao = Pool.getImageFromPool("/tp/pet/xuetiao.gf");
		dong = Pool.getImageFromPool("/tp/pet/dong.gf");
		arrow = Pool.getImageFromPool("/tp/arrow.gf");
		arrowing = Pool.getImageFromPool("/tp/pet/zdjmjt.gf");
		zdjmjt = Pool.getImageFromPool("/tp/pet/zdjmjt.gf");
		money = Pool.getImageFromPool("/tp/money.gf");
		xingzi = Pool.getImageFromPool("/tp/xingzi.gf");

		// The shop flag is consumed here, so it affects only the next load.
		Game.isshop = false;
		// Pool.clearAll is skipped on the N7610 and N73 models. It runs after the images above are
		// fetched, so these fields already hold their references.
		if (!Config.model.equals("N7610") && !Config.model.equals("N73")) {
			Pool.clearAll();
		}
	}

	public void loadWordsRes() {
		if (weaponWords == null) {
			weaponWords = Pool.getImageFromPool("/tp/weaponWords.gf");
		}
	}

	private boolean ready;

	public void init() {
		System.gc();
		// ready stays false while the view's data is loaded, and is set back to true only after
		// every branch has finished.
		ready = false;
		// Column width is four characters plus fixed padding. With a 12-pixel character that is 12
		// * 4 + 25 = 73, giving 176 / 73 = 2 skill columns.
		skillSpace = (short) (Tools.myFont.stringWidth("字") * 4 + 15 + 10);
		skillColumns = (byte) (screenSizeW / skillSpace);
		// Same rule with wider padding: 12 * 4 + 50 = 98, giving 1 item column on a 176-pixel
		// screen.
		itemSpace = (short) (Tools.myFont.stringWidth("字") * 4 + 15 + 35);
		itemColumns = (byte) (screenSizeW / itemSpace);

		tradeIndex = 0;


		switch (opState) {
			case 1:
				roleIndex = 0;
				chooseRoleStatus = 0;
				break;
			case 2:
				Equip.readEquipData();
				Equip.initEquipImg();
				loadWordsRes();
				// Opening from the event or ys board shows view 2 and resets the role choice;
				// otherwise view 1 is shown.
				if (SceneCanvas.self.game.eventBoard || SceneCanvas.self.game.ysBoard) {
					chooseRoleStatus = 0;
					viewTag = 2;
				} else {
					viewTag = 1;
				}
				break;
			case 3:
				loadWordsRes();
				int tmpNum = 0;
				// canBattle pets are recounted on every visit so canBtNum matches the current pet
				// list. Entries of pets must be non-null.
				for (int i = 0; pets != null && i < pets.length; i++) {
					if (pets[i].canBattle) {
						tmpNum++;
					}
				}
				if (GameData.canBtNum != tmpNum) {
					GameData.canBtNum = (byte) tmpNum;
				}
				petIndex = 0;
				fyIndex = 0;
				infoIndex = 0;
				viewTag = 3;
				break;
			case 4:
				GameData.readItemData();
				Equip.readEquipData();
				Equip.initEquipImg();
				GameData.initItemImg();
				classifyItem();
				countTotal();
				viewTag = 14;
				goodsIndex = 0;
				goodStart = 0;
				goodsfirstIndex = 0;
				tradeCount = 1;
				isGoodEnd = false;
				break;
			case 6:
				readStoryData();
				if (Config.allowMusic) {
					// The menu is built once, so its layout follows allowMusic as it was on the
					// first visit.
					if (setupMenu == null) {
						setupMenu = new String[] {"储存进度", "音乐开关", "游戏说明",
							"版本说明", "返回主菜单"
						};
					}
				} else {
					if (setupMenu == null) {
						setupMenu = new String[] {"储存进度", "游戏说明",
							"版本说明", "返回主菜单"
						};
					}
				}
				if (saveMenu == null) {
					saveMenu = new String[] {"进度一", "进度二", "进度三"
					};
				}
				break;
			case 7:
				if (tradeType == 1) {
					GameData.readItemData();
					GameData.initItemImg();
				} else if (tradeType == 2) {
					Equip.readEquipData();
					Equip.initEquipImg();
				} else if (tradeType == 3) {
					GameData.readStuffData();
					GameData.initStuffImg();
				}
				firstTrade = 0;
				tradeIndex = 0;
				tradeX = 16;
				tradeY = 30;
				tradeCount = 0;
				tradeState = 0;
				break;
			case 10:
				Equip.readEquipData();
				Equip.initEquipImg();
				updateUpdateEquips();
				updateWeaponState = 0;
				opClass = 1;
				break;
			case 11:
				Equip.readEquipData();
				Equip.initEquipImg();
				updateUpdateEquips();
				updateWeaponState = 0;
				opClass = 1;
				break;
			case 12:
				Equip.readEquipData();
				Equip.initEquipImg();
				updateUpdateEquips();
				updateWeaponState = 0;
				opClass = 1;
				break;
			case 13:
				taskIndex = 0;
				topDispTaskIndex = 0;
				taskState = 0;
				taskType = 0;
				taskNames = null;
				// The bound comes from taskShortArr but the index reads teamTask, so teamTask must
				// be at least as long. Only type 1 task names are listed; taskNames stays null
				// when there are none.
				for (int i = 0; GameData.taskShortArr != null && i < GameData.taskShortArr.length; i++) {
					if (GameData.teamTask[i].type == 1) {
						taskNames = Tools.addToStrArr(taskNames,
								GameData.teamTask[i].name);
					}
				}
				break;
			case 14:
				GameData.readItemData();
				Equip.readEquipData();
				Equip.initEquipImg();
				GameData.initItemImg();

				inlayArr = null;

				if (GameData.teamItems != null) {
					for (int i = 0; i < GameData.teamItems.length; i++) {
						// Every team item must resolve to a site; a negative result would index
						// itemType out of range.
						int tmpRecoad = GameData.getItemSite(GameData.teamItems[i][0]);
						// Only type 5 items are offered here, unlike classifyItem, which also puts
						// type 2 in inlayArr.
						if (GameData.itemType[tmpRecoad] == 5) {
							inlayArr = Tools.addToShortArr(inlayArr,
									GameData.teamItems[i][0]);
						}
					}
				}
				updateWeaponState = 0;
				break;
			case 15:
				Equip.readEquipData();
				Equip.initEquipImg();
				updateUpdateEquips();
				updateWeaponState = 0;
				opClass = 1;
				break;
			case 17:
				petIndex = 0;
				fyIndex = 0;
				viewTag = 19;
				break;
			case 18:
				// An empty mail list is turned into null, together with mailOnlyId, so later code
				// only has to test for null.
				if (GameData.mailPetIds != null && GameData.mailPetIds.length == 0) {
					GameData.mailPetIds = null;
					GameData.mailOnlyId = null;
				}
				petIndex = 0;
				fyIndex = 0;
				viewTag = 22;
				break;
			case 19:
				Skill.initSkillImg();
				firstTrade = 0;
				tradeIndex = 0;
				learnView = 1;
				break;
			case 20:
				minTjIndex = 0;
				maxTjIndex = 0;
				String petFile;
				// Six pet entries go in each data file, so the file number is the 1-based entry
				// index divided by 6, rounded up. Index 1 reads 1.bin, 6 reads 1.bin, 7 reads
				// 2.bin.
				if ((minTjIndex + 1 + maxTjIndex * 6) % 6 > 0) {
					petFile = Tools.readUTFFile("/bin/" +
							((minTjIndex + 1 + maxTjIndex * 6) / 6 + 1) + ".bin");

				} else {
					petFile = Tools.readUTFFile("/bin/" +
							(minTjIndex + 1 + maxTjIndex * 6) / 6 + ".bin");

				}
				petstdata = Tools.getStrLineArrEx2(petFile, "petdata",
						"end", null, "\t");
				tjView = 1;
				break;
			default:
				break;
		}
		System.gc();
		ready = true;
	}

	/**
	 * The three lists are cleared first so repeated calls don't accumulate. Types 1 go to
	 * regainArr, 2 and 5 to inlayArr, 3 and 4 to otherArr; any other type is left out.
	 */
	public static void classifyItem() {

		regainArr = null;
		inlayArr = null;
		otherArr = null;

		if (GameData.teamItems != null) {
			for (int i = 0; i < GameData.teamItems.length; i++) {
				int tmpRecoad = GameData.getItemSite(GameData.teamItems[i][0]);
				if (GameData.itemType[tmpRecoad] == 1) {
					regainArr = Tools.addToShortArr(regainArr,
							GameData.teamItems[i][0]);
				} else if (GameData.itemType[tmpRecoad] == 2) {
					inlayArr = Tools.addToShortArr(inlayArr,
							GameData.teamItems[i][0]);
				} else if (GameData.itemType[tmpRecoad] == 3) {
					otherArr = Tools.addToShortArr(otherArr,
							GameData.teamItems[i][0]);
				} else if (GameData.itemType[tmpRecoad] == 4) {
					otherArr = Tools.addToShortArr(otherArr,
							GameData.teamItems[i][0]);
				} else if (GameData.itemType[tmpRecoad] == 5) {
					inlayArr = Tools.addToShortArr(inlayArr,
							GameData.teamItems[i][0]);
				}
			}
		}
	}

	private short skillSpace;
	private short itemSpace;

}
