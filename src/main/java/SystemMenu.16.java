import javax.microedition.lcdui.CommandListener;

public final class SystemMenu implements CommandListener {
	public static byte  goodsIndex;
	public static byte  goodsState;   //物品页面切换状态
	public static byte  goodsfirstIndex;                        //物品页面上层的第一个选中的子项
	public byte	      chooseRoleStatus;
	public byte     equipIndex;
public static byte  roleIndex = 0;   
	public static MySprite roles[];
	public static short totalEquip,totalItem,totalOther,totalStuff;//当前物品分类中索引对应的各类总数
	public static int screenSizeW = 176;
	public byte     equipReplaceIndex;	//装备替换记忆指针
	public  byte     viewTag;            //主菜单选项对应的下级菜单的状态
	//------物品子菜单控制--------
	public static int showNum=3;//窗口在翻页前一共显示几项
	public static byte goodsRows=3;//物品窗口中一共几行
	public static byte goodsColumes=6;//物品窗口中一共几列
	public static byte goodStart=0;//当前窗口正在显示的游戏物品中的第一个的索引值
	public static boolean isGoodEnd = false; //正在显示的游戏物品是否达到最后一个
	public  byte dipNum;                               //装备替换窗口瞬间显示物品的最大数
	public static byte firstequipPos;                   //当前瞬间显示物品牌最顶层位置的标记
	public static byte equipReplaceChooseIndex;         //装备替换选中移动标记
	public boolean getInfo;                             //装备选中时获取数据标记
	public short opState;//程序当前的运行状态
	byte    currentMenu;  //当前选中的主菜单项
	byte    startMenu;  //主菜单移位的记录值
	private byte stayMenu;     //选中项
	short   scrollNum;
	short   cutIndex;
	boolean leftLorr;
	boolean rightLorr;
	int     startAngle;
	int     num;
	/**
	 *  按当前运行状态选择下一项
	 **/
	public void nextChoice() {
		switch (opState) {
		case 1:
			// Wide screens cycle stayMenu 1..6 directly. num and the Lorr flags drive the rotation
			// drawing.
			if(screenSizeW >= 176){
				if (this.stayMenu < 6) {
					this.stayMenu++;
				} else {
					this.stayMenu = (byte)1;
				}
				this.num ++;
				this.rightLorr = true;
				break;
			}
			// Narrow screens show a window of 4 entries. currentMenu (1..4) is the row and
			// startMenu (0..2) the offset, so stayMenu stays in 1..6. From startMenu 2,
			// currentMenu 4 (item 6), next wraps to 0 and 1 (item 1).
			if ( currentMenu < 4) {
				this.currentMenu++;
				stayMenu = (byte) (startMenu + currentMenu);
			} else {
				if (currentMenu == 4) {
					this.startMenu += 1;
					if ((startMenu + currentMenu) > 6) {
						startMenu = 0;
						currentMenu = 1;
					}
					stayMenu = (byte) (startMenu + currentMenu);
				}
			}
			break;
		case 2:
			if(viewTag == 2){
				switch(chooseRoleStatus){
				case 0:
					// statusData[15] is the pool of unspent points. Each point moves stats by the
					// same amounts that prevChoice takes back, so adding and removing stay
					// symmetric.
					if (roles[roleIndex].statusData[15]>0) {
						roles[roleIndex].var_force++;
						roles[roleIndex].var_attack++;
						roles[roleIndex].var_HP++;
						roles[roleIndex].statusData[15]--;
					}
					break;
				case 1:
					if (roles[roleIndex].statusData[15]>0) {
						roles[roleIndex].var_physialStrength++;
						roles[roleIndex].var_HP +=4;
						roles[roleIndex].statusData[15]--;
					}
					break;
				case 2:
					if (roles[roleIndex].statusData[15]>0) {
						roles[roleIndex].var_intellect++;
						roles[roleIndex].var_HP++;
						roles[roleIndex].var_defence++;
						roles[roleIndex].statusData[15]--;
					}
					break;
				case 3:
					if(roles[roleIndex].statusData[15]>0){
						roles[roleIndex].var_bodymove++;
						roles[roleIndex].var_HP++;       
						roles[roleIndex].var_speed++;
						roles[roleIndex].statusData[15]--;
					}
					break;
				}
			}else if(viewTag == 8){
				if(roles[roleIndex].myEquip != null){
					// Scrolls one row when the cursor is on the last visible row of showNum rows.
					if(equipIndex < 6 && (showNum < 7) && ((equipIndex - cutIndex) == showNum - 1)){							
						cutIndex++;
					}						
					if(equipIndex < 6){
						equipIndex++;								
					}else{
						equipIndex = 0;
						cutIndex = 0;
					}
				}
			}else if(viewTag == 9){				
				int tempNumber = 0;
				// Slot 6 is the second weapon slot and draws from bag list 5, like slot 5.
				if(equipIndex == 6){
					tempNumber = 5;
				}else{
					tempNumber = equipIndex;
				}
				byte equipLength=0;				//装备数目
				if(GameData.equipIndexInBag[tempNumber] == null){
					equipLength = 0;
				}else{
					equipLength = (byte)GameData.equipIndexInBag[tempNumber].length;
				}
				if(equipLength > 0){	
					if(firstequipPos < equipLength-1){
						 if(equipLength >= dipNum && (firstequipPos-scrollNum)==dipNum-1){
							scrollNum++;
						}
						firstequipPos++;
						equipReplaceChooseIndex++;
					}else{
						// -1 is the position before the first bag item. Moving past the last item
						// wraps to it.
						firstequipPos = -1;
						scrollNum = -1;
						equipReplaceChooseIndex = -1;
					}
				}
			}
			break;
		case 4:
			if(viewTag == 5){
				// The sum is used only when goodsfirstIndex is outside 0..3.
				byte totalGood = (byte)(totalItem+totalEquip+totalStuff);//总共物品数
				if(goodsfirstIndex == 0){
					totalGood = (byte)totalEquip;
				}else if(goodsfirstIndex == 1){
					totalGood = (byte)totalItem;
				}else if(goodsfirstIndex == 2){
					totalGood = (byte)totalStuff;
				}else if(goodsfirstIndex == 3){
					totalGood = (byte)totalOther;
				}
				if(goodsState == 1){
					// With goodsState 1 and a limit of 15, moving past the last item jumps to
					// index 15, an entry beyond the list. prevChoice jumps back from it.
					if(GameData.goodsMaxNumber == 15){
						if(goodsIndex == totalGood-1){
							goodsIndex = (byte)GameData.goodsMaxNumber;
						}
					}
				}
				if(goodsIndex < totalGood-1){	
					// The grid shows goodsRows*goodsColumes cells (3*6 = 18). Leaving the last
					// visible cell scrolls one row. For example, goodStart 0 at index 17 becomes
					// goodStart 6.
					if(goodsIndex == goodStart + (goodsRows*goodsColumes)-1){
						goodStart += goodsColumes;
						// isGoodEnd marks that the cursor has reached the row holding the last
						// item.
						if(((totalGood-1)/goodsColumes) == (goodsIndex/goodsColumes)){
							isGoodEnd = true;
						}
					}
					goodsIndex ++;
				}
			}
		}
		// Any cursor move clears getInfo, so data for the new selection is fetched again.
		this.getInfo = false;
	}
	/**
	 *  按当前运行状态选择上一项
	 **/
	 public void prevChoice() {
		switch (opState) {
		case 1:
			if(screenSizeW >= 176){
				if (this.stayMenu > 1) {
					this.stayMenu -= 1;
				} else {
					this.stayMenu = (byte)6;
				}
				this.num--;
				if(num < 0){
					this.num = 5;
					this.startAngle = 630;
				}
				this.leftLorr = true;
				break;
			}
			if (this.currentMenu > 1) {
				this.currentMenu -= 1;
				stayMenu = (byte) (startMenu + currentMenu);
			} else {
				if (currentMenu == 1) {
					this.startMenu -= 1;
					// Going up from item 1 wraps to item 6: startMenu 2, currentMenu 4.
					if ((startMenu + currentMenu) < 1) {
						startMenu = 2;
						currentMenu = 4;
					}
					stayMenu = (byte) (startMenu + currentMenu);
				}
			}
			break;
		case 2:
			if(viewTag == 2){
				switch(chooseRoleStatus){
				case 0:
					// A point can be taken back only while its stat is above zero, and it returns
					// to the pool.
					if (roles[roleIndex].var_force>0) {
						roles[roleIndex].var_force--;
						roles[roleIndex].var_attack--;
						roles[roleIndex].var_HP--;
						roles[roleIndex].statusData[15]++;
					}
					break;
				case 1:
					if (roles[roleIndex].var_physialStrength>0) {
						roles[roleIndex].var_physialStrength--;
						roles[roleIndex].var_HP -=4;
						roles[roleIndex].statusData[15]++;
					}
					break;
				case 2:
					if (roles[roleIndex].var_intellect>0) {
						roles[roleIndex].var_intellect--;
						roles[roleIndex].var_HP--;
						roles[roleIndex].var_defence--;
						roles[roleIndex].statusData[15]++;
					}
					break;
				case 3:
					if(roles[roleIndex].var_bodymove>0){
						roles[roleIndex].var_bodymove--;
						roles[roleIndex].var_HP--;      
						roles[roleIndex].var_speed--;
						roles[roleIndex].statusData[15]++;
					}
					break;
				}					
			}else if(viewTag == 8){
				if(roles[roleIndex].myEquip != null){
					if(equipIndex > 0 && (showNum < 7) && (equipIndex == cutIndex)){							
						cutIndex--;
					}						
					if(equipIndex > 0){
						equipIndex--;
					}else{
						equipIndex = 6;
						// Wrapping to slot 6 shows the last window. For example, showNum 3 gives
						// cutIndex 4, showing slots 4 to 6.
						cutIndex = (byte)(7 - showNum); 
					}
				}
			}else if(viewTag == 9){
				int tempNumber = 0;
				if(equipIndex == 6){
					tempNumber = 5;
				}else{
					tempNumber = equipIndex;
				}
				byte equipLength = 0;			   //背包内所有装备总数
				if(GameData.equipIndexInBag[tempNumber] == null){
					equipLength = 0;
				}else{
					equipLength = (byte)GameData.equipIndexInBag[tempNumber].length;
				}
				if(firstequipPos >= 0 && equipLength >= dipNum && firstequipPos == scrollNum){
					scrollNum--;
				}
				if(firstequipPos >= 0){
					firstequipPos--;
					equipReplaceChooseIndex--;
				}else{
					// Wrapping up from -1 selects the last item and scrolls so it sits on the
					// bottom line. For example, 5 items with dipNum 3 gives scrollNum 2, showing
					// items 2 to 4.
					equipReplaceChooseIndex = (byte)(equipLength-1);
					firstequipPos = (byte)(equipLength-1);
					scrollNum = (byte)(equipLength-dipNum);
				}
			}
			break;
		case 4:
			if(viewTag == 5){
				byte totalGood = 0;				//总共物品数
				if(goodsfirstIndex == 0){
					totalGood = (byte)totalEquip;
				}else if(goodsfirstIndex == 1){
					totalGood = (byte)totalItem;
				}else if(goodsfirstIndex == 2){
					totalGood = (byte)totalStuff;
				}else if(goodsfirstIndex == 3){
					totalGood = (byte)totalOther;
				}
				if(goodsIndex > 0){
					if(GameData.goodsMaxNumber == 15){
						if(goodsIndex == (byte)GameData.goodsMaxNumber){							
							goodsIndex = (byte)(totalGood-1);
							break;
						}
					}
					// Stepping left of the first visible cell scrolls back one row.
					if(goodsIndex == goodStart){
						goodStart -= goodsColumes;
						isGoodEnd = false;
					}
					goodsIndex --;
				}
			}
			break;
		}
		this.getInfo = false;
	}
	 /**
	  * 获取装备的所有附加技能(排除要替换的装备)
	  */
	 private short[] getEquipAllSkill(int equipIndex){
		 short otherShr[] = (short[]) null;
		 for(int i=0;i<roles[roleIndex].equip.length;i++){
			 if(i != equipIndex){
				 int j=0;
				 if(roles[roleIndex].equip[i]!=null){
					 for(j=0;roles[roleIndex].equip[i].special_addSkill!=null && j<roles[roleIndex].equip[i].special_addSkill.length;j++)
					 {
						 otherShr = Tools.addToShortArr(otherShr, roles[roleIndex].equip[i].special_addSkill[j]);
					 }
					 for(j=0;roles[roleIndex].equip[i].xqAddEquipSkill!=null && j<roles[roleIndex].equip[i].xqAddEquipSkill.length;j++)
					 {
						 otherShr = Tools.addToShortArr(otherShr, roles[roleIndex].equip[i].xqAddEquipSkill[j]);
					 }
				 }
			 }
		 }
		 return otherShr;
	 }
	 /**
	  * 切换装备
	  */
	 private void changeEquip(int tmp, int pos, int posTwo){
		 Equip tempEquip = roles[roleIndex].equip[pos];
		 roles[roleIndex].myEquip[pos] = GameData.equipIndexInBag[pos][posTwo];
		 roles[roleIndex].equip[pos] = new Equip();
		 roles[roleIndex].equip[pos] = GameData.realEquipInBag[pos][posTwo];		
		 // The selected item is removed from the bag before the old item is appended. This keeps
		 // posTwo pointing at the chosen entry.
		 GameData.equipIndexInBag[pos] = Tools.removeOneFromShortArr(GameData.equipIndexInBag[pos], posTwo);//从背包内移除选中装备
		 GameData.realEquipInBag[pos] = GameData.removeOneFromEquipArr(GameData.realEquipInBag[pos], posTwo);//从背包内移除选中装备
		 // myEquip holds 0 for an empty slot, so tmp > 0 means an item is being swapped out.
		 if(tmp>0){ //若替换装备前身上有装备
			 // The list leaves out slot pos, so an old skill is removed only when no other
			 // equipped item also grants it. Skills of the new item are re-added afterwards, so a
			 // skill shared by the old and new items survives.
			 short tmpShr[] = this.getEquipAllSkill(pos);//获取该装备外其他装备的所有技能列表  			
			 int i=0;
			 for(i=0;tempEquip.special_addSkill!=null && i<tempEquip.special_addSkill.length;i++){
				 if(Tools.intArrContain(tmpShr, tempEquip.special_addSkill[i])==false){
					 GameData.removeSkill(roles[roleIndex], tempEquip.special_addSkill[i]);
				 }
			 }
			 for(i=0;tempEquip.xqAddEquipSkill!=null && i<tempEquip.xqAddEquipSkill.length;i++){
				 if(Tools.intArrContain(tmpShr, tempEquip.xqAddEquipSkill[i])==false){
					 GameData.removeSkill(roles[roleIndex], tempEquip.xqAddEquipSkill[i]);
				 }
			 }
			 GameData.equipIndexInBag[pos] = Tools.addToShortArr(GameData.equipIndexInBag[pos], tmp);
			 GameData.realEquipInBag[pos] = GameData.addToEquipArr(GameData.realEquipInBag[pos],tempEquip);//添加原装备至背包
			 for(i=0;roles[roleIndex].equip[pos].special_addSkill!=null && i<roles[roleIndex].equip[pos].special_addSkill.length;i++)
			 {
				 GameData.addSkill(roles[roleIndex], roles[roleIndex].equip[pos].special_addSkill[i]);
			 }
			 for(i=0;roles[roleIndex].equip[pos].xqAddEquipSkill!=null && i<roles[roleIndex].equip[pos].xqAddEquipSkill.length;i++)
			 {
				 GameData.addSkill(roles[roleIndex], roles[roleIndex].equip[pos].xqAddEquipSkill[i]);
			 }
		 }else{  //若替换装备前身上无装备
			 int i;
			 for(i=0;roles[roleIndex].equip[pos].special_addSkill!=null && i<roles[roleIndex].equip[pos].special_addSkill.length;i++)
			 {
				 GameData.addSkill(roles[roleIndex], roles[roleIndex].equip[pos].special_addSkill[i]);
			 }
			 for(i=0;roles[roleIndex].equip[pos].xqAddEquipSkill!=null && i<roles[roleIndex].equip[pos].xqAddEquipSkill.length;i++)
			 {
				 GameData.addSkill(roles[roleIndex], roles[roleIndex].equip[pos].xqAddEquipSkill[i]);
			 }
			 equipReplaceIndex = 0;
		 }			
		 GameData.updateSprite(roles[roleIndex]);
		 GameData.updateRoleData(new MySprite[]{roles[roleIndex]});
		 System.out.println("满足条件!!");
	 }
	 /**
	  * 装备替换
	  */
	 public void replaceGoodEquip(int pos,int posTwo){
		 if(roles[roleIndex].myEquip==null)
			 roles[roleIndex].myEquip = new short[8];
		 /* 判断人物等级是否为装备可穿戴的最低要求 */
		 boolean canReplace  = Equip.checkEquipUse(roles[roleIndex], GameData.realEquipInBag[pos][posTwo]);//判断是否可以穿戴装备
		 // The condition reduces to "check failed and Message.BreakGrade is not above zero". A
		 // failed check with BreakGrade left still equips the item and spends one BreakGrade
		 // below.
		 if(!canReplace && (canReplace || Message.BreakGrade <= 0)){
			 Message.showSmsBoard("/bin/smsmenu.bin");
			 Message.curSmsBuy = 2;
			 Message.g_sCurSmsBuyInfo = "当前等级不够！"+Message.g_sSmsBuyInfo[10];
			 Message.noSmsNum = 11;
			 Message.noSmsCt = true;
		 }else{		
			 int tmp = roles[roleIndex].myEquip[pos];		
			 // Weapons use slots 5 and 6 but share bag list 5. If slot 5 is filled and slot 6 is
			 // empty, the new weapon goes into slot 6 and nothing is swapped out. If both are
			 // filled, slot 5 is replaced.
			 if(pos==5){ //是否选中的是武器
				 if(tmp>0){ //武器若装备，必替换
					 int tmpNumber = roles[roleIndex].myEquip[6];
					 if(tmpNumber>0){						
						 this.changeEquip(tmp, pos, posTwo);
					 }else{	//第二装备武器无武器
						 roles[roleIndex].myEquip[pos+1] = GameData.equipIndexInBag[pos][posTwo];
						 roles[roleIndex].equip[pos+1] = new Equip();
						 roles[roleIndex].equip[pos+1] = GameData.realEquipInBag[pos][posTwo];		
						 GameData.equipIndexInBag[pos] = Tools.removeOneFromShortArr(GameData.equipIndexInBag[pos], posTwo);//从背包内移除选中装备
						 GameData.realEquipInBag[pos] = GameData.removeOneFromEquipArr(GameData.realEquipInBag[pos], posTwo);//从背包内移除选中装备					
						 int i=0;
						 for(i=0;roles[roleIndex].equip[pos+1].special_addSkill!=null && i<roles[roleIndex].equip[pos+1].special_addSkill.length;i++)
						 {
							 GameData.addSkill(roles[roleIndex], roles[roleIndex].equip[pos+1].special_addSkill[i]);
						 }
						 for(i=0;roles[roleIndex].equip[pos+1].xqAddEquipSkill!=null && i<roles[roleIndex].equip[pos+1].xqAddEquipSkill.length;i++)
						 {
							 GameData.addSkill(roles[roleIndex], roles[roleIndex].equip[pos+1].xqAddEquipSkill[i]);
						 }
						 GameData.updateSprite(roles[roleIndex]);
						 GameData.updateRoleData(new MySprite[]{roles[roleIndex]});
						 System.out.println("满足条件!!");
					 }
				 }else{									
					 this.changeEquip(tmp, pos, posTwo);
				 }
			 }else{
				 this.changeEquip(tmp, pos, posTwo);
			 }
			 if(!canReplace)
				 Message.BreakGrade--;
		 }
	 }
}
