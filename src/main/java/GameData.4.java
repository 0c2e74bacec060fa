import java.lang.reflect.Array;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class GameData {
	
	public static MySprite[] teamRoles;				//人物数据

	
	public static short[][] teamItems;				//物品编号  使用情况
	
	public static byte[][][] stuff;
	//[0][0] 编号，[0][1]数量
	public static PetData[] myPet;
	
	public static String[][] itemdata;					//物品类型数据
	
	public static String[][] spriteData;
	
	//物品类型的数据数组 
	public static String itemScript;
	public static short[] itemId;
	public static String[] itemLib;
	public static Image[] itemImg;
	public static String[] itemImgStr;
	public static short[] itemType;
	public static short[] itemTarget;
	public static short[] battleItem;
	public static short[] itemRange;
	public static short[] itemRunOut;
	public static String[] itemNote;
	public static short[] itemSellPrice;
	public static short[] itemBuyPrice;
	public static String[] itemXuxin;
	

	public static Image[] stuffImg;
	public static String[] stuffImgStr; 
	public static String[] stuffLib;
	public static short[] stuffSellPrice;     
	public static short[] stuffbuyprice;
	
	public static short[][] equipIndexInBag;
	
	public static short goodsMaxNumber  ;
	
	public static String[]stuffnote;
	public static String[]stuffusenote;
	
	public static void smsreadData(){
		if( itemLib != null){
			return;
		}
		  
		if( itemdata == null){
			String s = Tools.readUTFFile("/bin/item.bin");
			itemdata = Tools.getStrLineArrEx2(s, "item", "itemend", null, "\t");
		}
		for( int c = 0 ; c < itemdata.length ; c++){
			//itemid itemlib img type target battleItem range runOut note buyprice sellprice
			//[0]		[1]	  [2] [3]	[4]		[5]		[6]	  [7]	[8]	[9]		[10]

			//物品数据
			itemLib =   Tools.addToStrArr(itemLib, itemdata[c][1]);
			
		
		}

	}
	
	
	public static void initStuffImg(){		//初始化材料图片
		if( stuffImgStr == null ){
			readStuffData();
		}

		if( stuffImg == null){
			byte stuffLength = (byte)stuffImgStr.length;
			
			stuffImg = new Image[stuffLength];
			for( int c = 0 ; c  < stuffImgStr.length ; c++ ){
				stuffImg[c] = Pool.getImageFromPool(stuffImgStr[c]);
			}
		}
		
	}
	
	public static void initItemImg(){			//初始化物品图片
		if( itemImgStr == null ){
			readItemData();
		}
	
		if( itemImg == null ){
			short itemLength = (short)itemImgStr.length;
			
			itemImg = new Image[itemLength];
			for(  int c = 0 ; c < itemLength ; c++ ){
				// Item icon names are bare; the folder and extension are added here. Stuff icon
				// names are used as full paths.
				itemImg[c] = Pool.getImageFromPool("/icon/"+itemImgStr[c]+".gf");
			}
		}
	}
	
	//获取物品列表文件数据 
	public static void readItemData(){
		// smsreadData fills only itemLib, and this guard skips everything once itemLib is set.
		// readItemData must run first whenever the other item arrays are needed.
		if( itemLib != null ){
			return;
		}
		
		if( itemdata == null){
			String s = Tools.readUTFFile("/bin/item.bin");
			itemdata = Tools.getStrLineArrEx2(s, "item", "itemend", null, "\t");
			itemScript = Tools.getSubString(s, "itemDefaultAni:", "itemDefaultAniEnd");
		}
		// Every row needs at least 12 tab-separated columns. Each parsed array keeps row order, so
		// index c in any of them refers to the same item.
		for( int c = 0 ; c < itemdata.length ; c++){
			//获取信息：
			//itemid itemlib img type target battleItem range runOut note buyprice sellprice   xuxin
			//[0]		[1]	  [2] [3]	[4]		[5]		[6]	  [7]	[8]	[9]		[10]       [11]
			//物品编号为short 类型
			//物品描述，内存形象为string 类型
			//物品类型（功能），战斗使用对象，战斗使用范围 为short类型
			//物品价格为short 类型
		
			//物品数据:
			itemId =  Tools.addToShortArr(itemId, Tools.str2int(itemdata[c][0]) ) ;
			itemLib =   Tools.addToStrArr(itemLib, itemdata[c][1]);
			itemType = Tools.addToShortArr(itemType, Tools.str2int(itemdata[c][3]));
			itemTarget = Tools.addToShortArr(itemTarget, Tools.str2int(itemdata[c][4]) ) ;
			battleItem = Tools.addToShortArr(battleItem, Tools.str2int(itemdata[c][5]) ) ;
			itemRange = Tools.addToShortArr(itemRange, Tools.str2int(itemdata[c][6]) ) ;
			itemRunOut = Tools.addToShortArr(itemRunOut, Tools.str2int(itemdata[c][7]) ) ;
			itemNote =   Tools.addToStrArr(itemNote, itemdata[c][8]);

			itemBuyPrice = Tools.addToShortArr(itemBuyPrice, Tools.str2int(itemdata[c][9]) ) ;
			itemSellPrice = Tools.addToShortArr(itemSellPrice, Tools.str2int(itemdata[c][10]) ) ;
			//物品图片名
			itemImgStr = Tools.addToStrArr(itemImgStr, itemdata[c][2]);
			itemXuxin = Tools.addToStrArr(itemXuxin, itemdata[c][11]);
		}
		
	}
	
	
	public static void readStuffData(){			//读取材料数据
		if( stuffLib != null ){
			return;
		}
		
		
		String s = Tools.readUTFFile("/bin/item.bin");
		  

		stuffLib = Tools.getStrLineArrEx(s, "stuffName:", "end", "=");
		stuffImgStr = Tools.getStrLineArrEx(s, "stuffIcon:", "end", "=");
		stuffSellPrice = Tools.getShortLineArrEx(s, "stuffSellPrice:", "end", "=");
		stuffbuyprice=  Tools.getShortLineArrEx(s, "stuffbuyprice:", "end", "=");
		stuffnote=  Tools.getStrLineArrEx(s, "stuffnote:", "end", "=");
		stuffusenote=  Tools.getStrLineArrEx(s, "stuffusenote:", "end", "=");
		
		
	}
	
	
	/**
	 * Null rows stay null, and every equip is built with type 1. A null bag returns null.
	 */
	public static Equip[][] createRealEquipInBag(short[][] equipindexinbag){
		if( equipindexinbag != null ){
			byte bagLength = (byte)equipindexinbag.length;
			Equip[][] equip = new Equip[bagLength][];

			for( int c = 0 ; c < bagLength ; c++ ){
				if(equipindexinbag[c] != null){
					short equipInBagLength = (short)equipindexinbag[c].length;
					equip[c] = new Equip[equipInBagLength];
					for( int d = 0 ; d < equipInBagLength ; d++){
        				equip[c][d] = new Equip(equipindexinbag[c][d], 1);
					}
				}
			}
			
			return equip;
		}
		return null;
	}
	

	public static void updateSprite(MySprite refRole) {		//更新精灵
		refRole.statusData[18] = refRole.getTotalForce();
		refRole.statusData[19] = refRole.getTotalBodyMove();
		refRole.statusData[20] = refRole.getTotalPhisicalStrength();
		refRole.statusData[21] = refRole.getTotalIntellect();
		refRole.statusData[22] = refRole.getTotalAttack();
		refRole.statusData[23] = refRole.getTotalDefence();
		refRole.statusData[16] = refRole.getTotalHPMax();
		refRole.statusData[17] = refRole.getTotalMPMax();
		// The maxima at 16 and 17 are refreshed above first, so current HP at 3 and MP at 5 are
		// clamped against the new totals.
		if (refRole.statusData[3] > refRole.statusData[16]) {
			refRole.statusData[3] = refRole.statusData[16];
		}
		if (refRole.statusData[5] > refRole.statusData[17]) {
			refRole.statusData[5] = refRole.statusData[17];
		}
		refRole.statusData[24] = refRole.getTotalSpeed();
	}

	public static PetData[] getMenuPet() {			//获取宠物列表

		PetData[] menuTeamPets = null;
		Vector vc = new Vector();
		
		for (byte i = 0; myPet != null && i < myPet.length; i++) {
			vc.addElement(myPet[i]);
		}
		// Returns null, not an empty array, when there are no pets.
		if (vc.size() > 0) {
			menuTeamPets = new PetData[vc.size()];
			vc.copyInto(menuTeamPets);
		}
		return menuTeamPets;
	}

	public static MySprite[] getMenuTeam() {		//获取主角队伍

		MySprite[] battleTeamRoles = null;
		Vector vc = new Vector();
		// Only the first 4 slots count, and teamRoles must not be null. Returns null when no role
		// has battleRole set.
		for (int i = 0; i < 4 && i < teamRoles.length; i++) {
			if (teamRoles[i].battleRole) {
				vc.addElement(teamRoles[i]);
			}
		}
		if (vc.size() > 0) {
			battleTeamRoles = new MySprite[vc.size()];
			vc.copyInto(battleTeamRoles);
		}
		return battleTeamRoles;
	}

	public static PetData[] getBattlePet() {	//获取宠物
		PetData[] battleTeamPet = null;
		Vector vc = new Vector();
		for (byte i = 0; myPet != null && i < myPet.length; i++) {
			// Picks pets not flagged canBattle, with petStData[1] above zero and not yet in
			// battle. That value becomes statusData[3] in the battle sprite.
			if ( (! myPet[i].canBattle) && myPet[i].petStData[1] > 0 && 
			 ( ! myPet[i].alreadyBattle) ) {
			vc.addElement(myPet[i]);
			}
		}
		if (vc.size() > 0) {
			battleTeamPet = new PetData[vc.size()];
			vc.copyInto(battleTeamPet);
		}
		return battleTeamPet;
	}

	public static MySprite[] getBattleTeam() {		//创建队伍 将主角 部分宠物和为 部分精灵 加入队伍
		MySprite[] battleTeamRoles = null;
		Vector vc = new Vector();

		// Each call appends every eligible pet to teamRoles again. Appended pets land after
		// existing roles, so they are collected only if they fall within the first 4 slots.
		for (byte i = 0; myPet != null && i < myPet.length; i++) {
			if (myPet[i].canBattle && myPet[i].petStData[1] > 0) {
				addTeamRole(myPet[i]);
			}
		}
		
		for (int i = 0; i < 4 && i < teamRoles.length; i++) {
			if (teamRoles[i].battleRole) {
				vc.addElement(teamRoles[i]);
			}
		}
		if (vc.size() > 0) {
			battleTeamRoles = new MySprite[vc.size()];
			vc.copyInto(battleTeamRoles);
		}
		return battleTeamRoles;
	}

	/**
	 * Grows teamRoles by one each call and puts the pet sprite last.
	 */
	public static void addTeamRole(PetData pet) {	//添加角色
		MySprite petSprite = turnPetIntoBettleSprite(pet);
			
		if (teamRoles == null ) {
			teamRoles = new MySprite[1];
		}
		else {
			MySprite temp[] = new MySprite[teamRoles.length + 1];
			System.arraycopy(teamRoles, 0, temp, 0, teamRoles.length);
			teamRoles = temp;
		}
		teamRoles[teamRoles.length - 1] = petSprite;
	}
	
	public static MySprite getScripBettleSprite(String[][] spriteData , int scripId){

		MySprite scripSprite = null;
		int record = -1;

		// There is no break, so the last row whose column 1 matches wins. Returns null when none
		// match.
		for( int c = 0 ; spriteData != null && c < spriteData.length ; c++ ){
			if( Tools.str2int(spriteData[c][1]) == scripId){
				record = c;
			}
		}

		if( record >= 0){
			Animate ani  = new Animate();
			ani.readFile(spriteData[record][2]);
			scripSprite = new MySprite(ani);
			scripSprite.battleRole = true;
			scripSprite.name = spriteData[record][0];
			scripSprite.id = (short) scripId;
			// Column 9 holds comma-separated skill ids, or "-1" for none.
			if (!spriteData[record][9].equals("-1")) {
				scripSprite.mySkill = Tools.splitStrToShortArr(
						spriteData[record][9], ",");
			} else {
				scripSprite.mySkill = null;
			}
			scripSprite.skill = loadSpriteSkills(scripSprite);
			
			// Column 3 needs at least 4 characters. "a" stands for 10; any other character is read
			// as a number.
			if( spriteData[record][3] != null){
				for( int c = 0 ; c < 4 ; c++){
					String atr = spriteData[record][3].substring(c, c + 1);
					if( atr.equals("a") ){
						scripSprite.roleStutas = Tools.addToByteArr(scripSprite.roleStutas,(byte)10);
					}else{
						scripSprite.roleStutas = Tools.addToByteArr(scripSprite.roleStutas,(byte)Tools.str2int(atr));
					}
				}
			}
			scripSprite.equip = null;
			scripSprite.equip = new Equip[8];
			
			scripSprite.statusData = new int[MySprite.statusLen];
			// Column 4 sets both current and max HP, and column 5 both current and max MP.
			scripSprite.statusData[3] = Tools
					.str2int(spriteData[record][4]);
			scripSprite.statusData[16] = Tools
					.str2int(spriteData[record][4]);
			scripSprite.statusData[5] = Tools
					.str2int(spriteData[record][5]);
			scripSprite.statusData[17] = Tools
					.str2int(spriteData[record][5]);
			scripSprite.statusData[22] = Tools
					.str2int(spriteData[record][6]);
			scripSprite.statusData[23] = Tools
					.str2int(spriteData[record][7]);
			scripSprite.statusData[24] = Tools
					.str2int(spriteData[record][8]);
			
		}else{
			System.out.println("角本人物数据不存在");
		}
		
		return scripSprite;
	}
	
	/**
	 * The result has one slot per id in the same order. A slot is null where no row matches.
	 */
	public static MySprite[] getScriptBattleTeam( short[] teamId ){		//获取队伍
		
		MySprite[]scriptTeamRoles = new MySprite[teamId.length];
		String s = Tools.readUTFFile("/bin/team.bin");
		
		String[][] spriteData = Tools.getStrLineArrEx2(s, "scripRole",
				"scripRoleEnd", null, "\t");
		
		for( int c = 0 ; c < teamId.length ; c++){

			scriptTeamRoles[c] = getScripBettleSprite(spriteData, teamId[c]);
			
		}
		
		return scriptTeamRoles;
	}
	
	public static MySprite turnPetIntoBettleSprite(PetData pet) {		//转换为 角色精灵
		MySprite petSprite = new MySprite(MyTools.getOnePetAv(pet.id));
		petSprite.battleRole = true;
		petSprite.name = pet.petName;
		petSprite.roleStutas = pet.btBatAttrib;

		petSprite.statusData = new int[MySprite.statusLen];
		petSprite.statusData[0] = pet.petStData[0];
		petSprite.statusData[3] = pet.petStData[1];
		petSprite.statusData[16] = pet.petStData[2];
		petSprite.statusData[22] = pet.petStData[4];
		petSprite.statusData[23] = pet.petStData[6];
		// petStData[8] fills both slot 19 and speed at 24.
		petSprite.statusData[19] = pet.petStData[8];
		petSprite.statusData[1] = pet.petStData[10];
		petSprite.statusData[2] = pet.petStData[11];
		petSprite.statusData[24] = pet.petStData[8];
		petSprite.statusData[5] = pet.petStData[18];
		petSprite.statusData[17] = pet.petStData[19];
		petSprite.statusData[25] = pet.petStData[20];
		petSprite.statusData[10] = pet.petStData[17];
		
		petSprite.mySkill = pet.btSkills;
		petSprite.skill = pet.petStSkill;
		petSprite.faceImg = pet.imgBody;

		petSprite.id = (short) pet.id;
		petSprite.onlyId = (short) pet.onlyId;
		petSprite.equip = null;

		petSprite.equip = new Equip[8];

		petSprite.enemy_flash = pet.flash;		//闪烁

		return petSprite;
	}

	public static Skill[] loadPetSkills(PetData petdata) {		//装载技能
		Skill[] returnSkills;
			if (petdata.btSkills != null) {
				returnSkills = new Skill[petdata.btSkills.length];
				for (int x = 0; x < petdata.btSkills.length; x++) {
					returnSkills[x] = new Skill(petdata.btSkills[x]);
				}
				return returnSkills;
			}
			else {
				return null;
			}
	
	}

	public static Skill[] loadSpriteSkills(MySprite sprite) {
		Skill[] returnSkills;
			if (sprite.mySkill != null) {
				returnSkills = new Skill[sprite.mySkill.length];
				for (int x = 0; x < sprite.mySkill.length; x++) {
					returnSkills[x] = new Skill(sprite.mySkill[x]);
				}
				return returnSkills;
			}
			else {
				return null;
			}
	
	}

	public static Equip[] loadSpriteEquips(short[] myEquip, int myEquipType) {
		Equip[] returnEquips;
		if (myEquip == null) {
			System.out.println("该精灵装备为null");
			return null;
		}
		if (myEquip != null) {
			returnEquips = new Equip[myEquip.length];
			for (int c = 0; c < myEquip.length; c++) {
				// Ids of 0 or below leave that slot null. The array keeps the length of myEquip.
				if (myEquip[c] > 0) {
					returnEquips[c] = new Equip(myEquip[c], myEquipType);
				}
			}
			return returnEquips;
		} else {
			return null;
		}
	}

	
	/**
	 * Stack counts are capped at 100, computed in int before narrowing, so a large num cannot wrap
	 * the byte. A new entry stores num uncapped. Ids and counts are held as bytes, so both must
	 * fit in -128..127. Returns add unchanged when nothing could be added.
	 */
	public static byte[][] addStuff(byte add[][], int addId, int num) {
		byte a = (byte) SystemMenu.getthree();


		boolean be = false;
		if (add != null) {
			for (int c = 0; add != null && c < add.length; c++) {
				if (add[c][0] == addId) {
					if (add[c][1] + num > 100) {
						add[c][1] = (byte) 100;
					} else
						add[c][1] += num;
					be = true;
					break;
				}
			}

			if (be == false) {
				byte[][] b;

				// The bag-full test compares SystemMenu.getthree() against goodsMaxNumber. When
				// add is null and the bag is full, null comes back with no alert.
				if (a < goodsMaxNumber) {
					b = new byte[add.length + 1][2];

					System.arraycopy(add, 0, b, 0, add.length);
					b[b.length - 1][0] = (byte) addId;
					b[b.length - 1][1] = (byte) num;
					add = b;
				} else {
					SceneCanvas.self.game.showAlert("背包己满", (short) 30);
				}
			}

		} else {
			if (a < goodsMaxNumber) {
				add = new byte[1][2];
				add[0][0] = (byte) addId;
				add[0][1] = (byte) num;
			}
		}
		return add;

	}
	
	public static void addStuff(int addId, int num){
		// The category is addId/10, so ids 0..39 go to stuff[0..3] (27 goes to stuff[2]). Any
		// other category is ignored.
		byte a = (byte)( addId/10 );
		switch( a ){
		case 0:
			stuff[0] = addStuff( stuff[0], addId, num );
			break;
		case 1:
			stuff[1] = addStuff( stuff[1], addId, num );
			break;
		case 2:
			stuff[2] = addStuff( stuff[2], addId, num );
			break;
		case 3:
			stuff[3] = addStuff( stuff[3], addId, num );
			break;
		}
	}
	
	
	/**
	 * Takes num from matching entries in order until it is covered. Entries holding 3 and 5 with
	 * num 6 end at 0 and 2.
	 */
	public static void removeStuff(int id, int num) {
		byte a = (byte) (id / 10);
		if (stuff != null) {
			if (stuff[a] != null) {
				int c, tempNum = num;
				for (c = 0; tempNum > 0 && c < stuff[a].length; c++) {

					if (stuff[a][c][0] == id) {
						if (stuff[a][c][1] >= tempNum) {
							stuff[a][c][1] -= tempNum;
							tempNum = 0;
						} else {
							tempNum -= stuff[a][c][1];
							stuff[a][c][1] = 0;
						}

					}
				}

				// Walks backward so each removal does not shift entries not yet checked. Any entry
				// in this category at 0 or below is dropped, not only those with this id.
				for (c = stuff[a].length - 1; c >= 0; c--) {
					if (stuff[a][c][1] <= 0) {
						stuff[a] = removeOneFromByteArr2(stuff[a], c);

					}
				}
			}
		}
	}

	
	
	/**
	 * Drops only the first matching entry, whatever its count.
	 */
	public static void removeStuff( int stuffId ){
		
		byte a = (byte)(stuffId/10);
		for( int c = 0 ; c < stuff[a].length ; c++ ){
			if( stuff[a][c][0] == stuffId ){
			stuff[a] = removeOneFromByteArr2(stuff[a],c);
			break;
			}
		}
		
	}
	
	
	/**
	 * Same scheme as removeStuff: consume in order, then drop every row at 0 or below, walking
	 * backward.
	 */
	public static void removeItem(int id, int num) {
		if (teamItems != null) {
			int c, tempNum = num;
			for (c = 0; tempNum > 0 && c < teamItems.length; c++) {
				if (teamItems[c][0] == id) {
					if (teamItems[c][1] >= tempNum) {
						teamItems[c][1] -= tempNum;
						tempNum = 0;
					} else {
						tempNum -= teamItems[c][1];
						teamItems[c][1] = 0;
					}

				}
			}

			for (c = teamItems.length - 1; c >= 0; c--) {
				if (teamItems[c][1] <= 0) {
					teamItems = Tools.removeOneFromShortArr2(teamItems, c);

				}
			}
		}
	}
	
	public static void removeItem(int id){
		for( int c = 0 ; c < teamItems.length ; c++ ){
			if( teamItems[c][0] == id ){
			teamItems = Tools.removeOneFromShortArr2(teamItems,c);
			break;
			}
		}
		
	}
	
	
	
}
