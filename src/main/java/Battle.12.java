import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class Battle {
	/** 战斗状态 */
	public byte battleState;
	/** 战斗成员 */
	public MySprite[] roles;
	/** 敌人 */
	public MySprite[] enemy;
	/** 战斗胜利领取物品索引 */
	public short winIndex;
	/** 获取物品信息对象 */
	public String[] winInfo;
	/** 物品信息索引 */
	public short winInfoIndex;
	/** 获取物品信息的文字颜色 */
	public int[] textColor;
	/** 普通战斗进入死斗 */
	public boolean commonBattle;
	/** 对话后触发的死斗 */
	public boolean deathBattle;
	/** 等级限制专用 */
	boolean outLv = false;
	Image lv;
	/** 掉落判定用随机数 */
	Random ran = new Random();
	/** 敌人名称 */
	private String[] enemyName;
	/** 敌人掉落道具 */
	private short[][] enemyItem;
	/** 敌人掉落道具的随机数 */
	private short[][] enemyItemRnd;
	/** 敌人掉落装备 */
	private short[][] enemyEquip;
	/** 敌人掉落装备的随机数 */
	private short[][] enemyEquipRnd;
	/** 敌人掉落装备品阶随机比率 */
	private byte[][] enemyEquipRankRnd;	
	
	/** 胜利掉落 */
	public void win(){
		playBattleMusic(1);
		Vector vc = new Vector();
		int exp = 0;
		int money = 0;
		int i;
		/** 拥有加钱技能的角色额外获得钱币 */
		for (i = 0; i < roles.length; i++) {
			// Only living roles with ids 61..66 count. Skill 158 gives 60 and takes precedence
			// over 157, so the two do not stack.
			if (roles[i] != null && roles[i].id>=61 && roles[i].id<=66 && roles[i].statusData[3]>0) {
				if(Tools.intArrContain(roles[i].mySkill, 158)){
					money += 60;
				}
				else if(Tools.intArrContain(roles[i].mySkill, 157)){
					money += 30;
				} 	
			}
		}
		/** 经验计算 */
		for (i = 0; enemy!=null && i < enemy.length; i++) {
			if(enemy[i].enemyData[8]==0){
				exp += enemy[i].enemyData[5];
			}
		}
		//不获得经验
		if(deathBattle||commonBattle||!Message.islvLimitCancel&&outLv){
			exp = 0;
		}
		
		// Every line added to vc gets a color in textColor at the same index. Keep the two in
		// step.
		vc.addElement(new String("战斗胜利"));
		textColor=Tools.addToIntArr(textColor, 0x0000);
		if(exp>0&&Message.dbExpNum>1){
			vc.addElement(new String("永久"+Message.dbExpNum+"倍经验状态"));
			textColor=Tools.addToIntArr(textColor, 0x0000);	
		}
		if(Equip.equipLib==null){
			Equip.readEquipData();
		}
		GameData.readItemData();
		//计算升级
		if(exp>0){
			for (i = 0; i < roles.length; i++) {
				if(roles[i]!=null){
					int tempExp = 0;
					
					for (int j = 0; enemy!=null && j < enemy.length; j++){
						if(enemy[j].enemyData[8]==0){
							int tmpInt = Math.abs(enemy[j].enemyData[0]-roles[i].statusData[0]);
							if(Message.expCenh){
								tempExp += enemy[j].enemyData[5];
							}
							else if(tmpInt>=10){
								// With a level gap of 10 or more, the value is assigned rather
								// than added, so it replaces the running total.
								tempExp = MyTools.getRandNum(1, 9);
							}
							else{
								tempExp += enemy[j].enemyData[5];
							}
						}
					}
					if(Message.dbExpNum>1){
						tempExp *= Message.dbExpNum;
					}
					// Only role 0 gains growth from upgrade.bin and stat points, and it gains
					// experience even when statusData[3] is 0. The other roles gain only while
					// statusData[3] > 0.
					if (i == 0) {
						vc
								.addElement(new String(roles[i].name + "经验值 +"
										+ tempExp));
						textColor = Tools.addToIntArr(textColor, 0x0000);
						String levelupFile = Tools
								.readUTFFile("/bin/upgrade.bin");
						String roleLevelUp = Tools.getSubString(levelupFile,
								"role" + roles[i].id + ":", "role" + roles[i].id
										+ "End");
						String status = Tools.getSubString(roleLevelUp,
								"status:", "statusEnd");

						roles[i].statusData[1] += tempExp;
						// Several levels can be gained from one battle. statusData[25] keeps the
						// threshold that was just passed.
						while (roles[i].statusData[1] >= roles[i].statusData[2]) {
							roles[i].statusData[0]++;
							roles[i].statusData[15] += 3;//调整加点数
							// With Message.sxAdd set, each level gives 5 points instead of 3.
							if (Message.sxAdd){
								roles[i].statusData[15] += 2;
							}
							roles[i].statusData[25] = roles[i].statusData[2];
							int lv = roles[i].statusData[0] + 1;
							if(lv<=80){
								// Threshold for the next level (lv is current level + 1). At lv
								// 10: (10000+5)*3/20 = 1500. At lv 80 it is 6144000, which still
								// fits in an int.
								roles[i].statusData[2] = (lv*lv*lv*lv+5)*3/20;
							}
							else{
								roles[i].statusData[1] = 0;
								roles[i].statusData[25] = 0;
								roles[i].statusData[2] = lv*lv*lv;
							}
								roles[i].statusData[4] += Tools
										.getIntProperty(status, "hp");
								roles[i].statusData[6] += Tools
										.getIntProperty(status, "mp");
								roles[i].statusData[7] += Tools
										.getIntProperty(status, "attack");
								roles[i].statusData[8] += Tools
										.getIntProperty(status, "def");
								roles[i].statusData[9] += Tools
										.getIntProperty(status, "speed");
								roles[i].statusData[10] += 2;
								if (roles[i].statusData[10] > 100) {
									roles[i].statusData[10] = 100;
								}
								vc.addElement(new String(roles[i].name + "升级到"
										+ roles[i].statusData[0] + "级"));
								textColor = Tools.addToIntArr(textColor, 0x0000);
							GameData.updateSprite(roles[i]);
							roles[i].statusData[3] = roles[i].statusData[16];
						}
					} else {
							if (roles[i].statusData[3] > 0) {
								vc.addElement(new String(roles[i].name + "经验值 +"
										+ tempExp));
								textColor = Tools.addToIntArr(textColor, 0x0000);
								roles[i].statusData[1] += tempExp;
								while (roles[i].statusData[1] >= roles[i].statusData[2]) {
									roles[i].statusData[0]++;
									roles[i].statusData[25] = roles[i].statusData[2];
									int lv = roles[i].statusData[0] + 1;
									if(lv<=80){
										roles[i].statusData[2] = (lv*lv*lv*lv+5)*3/20;
									}
									else{
										roles[i].statusData[1] = 0;
										roles[i].statusData[25] = 0;
										roles[i].statusData[2] = lv*lv*lv;
									}
									// 宠物升级处理
									GameData.battlePetUpgrade(roles[i]);
									roles[i].statusData[3] = roles[i].statusData[16];
									roles[i].statusData[5] = roles[i].statusData[17];
									vc.addElement(new String(roles[i].name + "升级到"
											+ roles[i].statusData[0]
											+ "级"));
									textColor = Tools.addToIntArr(textColor,
											0x0000);
								}
							}
					}
				}
			}
		}
		GameData.updateBattlePetData(roles);
		/** 金钱计算 */
		if (money > 0) {
			vc.addElement(new String("获得金币" + money));
			textColor = Tools.addToIntArr(textColor, 0x0000);
			GameData.money += money;
	
		}
		// The cuts are cumulative: below 10, then 10-24, then 25-44.
		int ranNum=MyTools.getRandInt(0, 100);
		if(ranNum<10){
			vc.addElement(new String("获得优质肉"));
			textColor = Tools.addToIntArr(textColor, 0x0000);
			GameData.addItem(242,1);
		}else if(ranNum<25){
			vc.addElement(new String("获得普通肉"));
			textColor = Tools.addToIntArr(textColor, 0x0000);
			GameData.addItem(241,1);
		}else if(ranNum<45){
			vc.addElement(new String("获得劣质肉"));
			textColor = Tools.addToIntArr(textColor, 0x0000);
			GameData.addItem(240,1);
		}
		/** 道具计算 */
		for (i = 0; enemyItem!=null && i < enemyItem.length; i++) {
			for (int j = 0; enemyItem[i]!=null && j < enemyItem[i].length; j++){
				// Drop rows are matched to enemies by index. Only enemies whose enemyData[8] is 0
				// count, as for experience.
				if(enemy[i].enemyData[8]==0){
					boolean addItem = true;
					if(enemyItemRnd[i]!=null && j<enemyItemRnd[i].length){
						int gl = (int)enemyItemRnd[i][j];
						// scale is 21474836, so rnd falls in 0..100. The item drops when rnd <=
						// gl: a gl of 100 always drops, and a gl of 0 drops about 1% of the time.
						int scale = Integer.MAX_VALUE/100;
						int rnd = Math.abs(ran.nextInt())/scale;
						if(rnd<=gl){
							addItem = true;
						}
						else{
							addItem = false;
						}
					}
					if(addItem){
						// Item ids start at 1, hence the <= length check and the -1 index.
						if(enemyItem[i][j]<=GameData.itemLib.length){
							boolean haveSameItem=false;
							for(int k=0;k<vc.size();k++){
								if(((String)vc.elementAt(k)).equals("获得"+GameData.itemLib[enemyItem[i][j]-1])){
									haveSameItem=true;
								}
							}
							// A repeated drop adds no second message line, but the item is still
							// added.
							if(!haveSameItem){
								vc.addElement(new String("获得"+GameData.itemLib[enemyItem[i][j]-1]));
								textColor = Tools.addToIntArr(textColor, 0x0000);
							}
							GameData.addItem(enemyItem[i][j],1);
						}
						else{
							System.out.println("敌人"+enemyName[i]+"的道具"+enemyItem[i][j]+"越界");
						}
					}
				}
			}
		}
		/** 装备计算 */
		for (i = 0; enemyEquip!=null && i < enemyEquip.length; i++) {
			for (int j = 0; enemyEquip[i]!=null && j < enemyEquip[i].length; j++){
				if(enemy[i].enemyData[8]==0){
					boolean addEquip = true;
					if(enemyEquipRnd[i]!=null && j<enemyEquipRnd[i].length){
						int gl = enemyEquipRnd[i][j];
						// Here rnd falls in 0..1000, so the equipment chance is per mille.
						int scale = Integer.MAX_VALUE/1000;
						int rnd = Math.abs(ran.nextInt())/scale;
						if(rnd<=gl){
							addEquip = true;
						}
						else{
							addEquip = false;
						}
					}
					if(addEquip){
						Equip.readEquipData();
						if(enemyEquip[i][j]<=Equip.equipLib.length){
							boolean haveSameEquip=false;
							for(int k=0;k<vc.size();k++){
								if(((String)vc.elementAt(k)).equals("获得"+Equip.equipLib[enemyEquip[i][j]-1])){
									haveSameEquip=true;
								}
							}
							int rand=MyTools.getRandInt(1, 100);
							byte rank=1;
							// The rank weights are cumulative. For example, [60,30,8,2] gives rank
							// 1 for 1-60, rank 2 for 61-90, rank 3 for 91-98 and rank 4 for
							// 99-100. Rolls beyond the sum fall back to rank 1.
							if(rand<=enemyEquipRankRnd[i][0]){
								rank=1;
							}
							else if(rand<=enemyEquipRankRnd[i][0]+enemyEquipRankRnd[i][1]){
								rank=2;
							}
							else if(rand<=enemyEquipRankRnd[i][0]+enemyEquipRankRnd[i][1]+enemyEquipRankRnd[i][2]){
								rank=3;
							}
							else if(rand<=enemyEquipRankRnd[i][0]+enemyEquipRankRnd[i][1]+enemyEquipRankRnd[i][2]+enemyEquipRankRnd[i][3]){
								rank=4;
							}
							else{
								rank=1;
								System.out.println("怪物掉落装备时装备产生过程出错！");
							}
							int[] Color = new int[4];
							Color[0] = 0xFFFFFF;
							Color[1] = 0x0000FF;
							Color[2] = 0x00FF00;
							Color[3] = 0xCE06F9;
							if(!haveSameEquip){
								vc.addElement(new String("获得"+Equip.equipLib[enemyEquip[i][j]-1]));
								textColor = Tools.addToIntArr(textColor, Color[rank-1]);
							}
							GameData.addEquipToBag(enemyEquip[i][j],rank);
							// Each enemy gives at most one equipment. A failed roll moves on to
							// the next entry, but a roll that passes stops the loop.
							break;
						}
						else{
							System.out.println("敌人"+enemyName[i]+"的装备"+enemyEquip[i][j]+"越界");
							break;
						}
					}
				}
			}
		}
		if (vc.size() > 0) {
			winInfo = new String[vc.size()];
			vc.copyInto(winInfo);
		}
		winInfoIndex = 0;
		winIndex = 0;
		battleState = 4;
	}
	
	/** 判断是否可躲避 */
	private boolean judgeCanDodge(MySprite role,MySprite beiRole,int minZ){
		boolean results=false;
		int ranNum=MyTools.getRandInt(1, 100);
		int oneMove=role.tempMove;
		int towMove=beiRole.tempMove;
		// The sum of both tempMove values must be nonzero. With 50 and 50 this gives 50+5 = 55;
		// adding minZ 0 and the flat 20 gives 75.
		int dodgeBf=(oneMove*100)/(oneMove+towMove)+oneMove/10;
		for(int i=0;role.equip!=null && i<role.equip.length;i++){
			if(role.equip[i]!=null && role.equip[i].special_lessHit>0){
				dodgeBf-=role.equip[i].special_lessHit;
			}
			if(role.equip[i]!=null && role.equip[i].special_addHit>0){
				dodgeBf+=role.equip[i].special_addHit;
			}
			if(role.equip[i]!=null && role.equip[i].xqAddEquipHit>0){
				dodgeBf+=role.equip[i].xqAddEquipHit;
			}
		}
		for(int i=0;beiRole.equip!=null && i<beiRole.equip.length;i++){
			if(beiRole.equip[i]!=null && beiRole.equip[i].special_Miss>0){
				dodgeBf-=beiRole.equip[i].special_Miss;
			}
			if(beiRole.equip[i]!=null && beiRole.equip[i].xqAddEquipMiss>0){
				dodgeBf-=beiRole.equip[i].xqAddEquipMiss;
			}
		}
		dodgeBf=dodgeBf+minZ+20;
		if(role.enemyDisp!=null){
			dodgeBf+=20;
			if(Config.debug){
				System.out.println("敌人攻击命中+20");
			}
		}
		// Attacker hit bonuses raise dodgeBf and defender miss bonuses lower it, so true means the
		// attack connects.
		if(ranNum<=dodgeBf){
			results=true;
		}
		return results;
	}
	/** 计算两个角色临时状态之间的相克差值 */
	private static int getTowStutasDiff(MySprite role,MySprite other){
		int diffNum=0;
		for(int i=0;i<4;i++){
			if(role.tempStutas[i]>0){
				if(i==0){
					if(other.tempStutas[i+1]>0){diffNum+=role.tempStutas[i]*other.tempStutas[i+1];}
					if(other.tempStutas[3]>0){diffNum-=role.tempStutas[i]*other.tempStutas[3];}
				}
				else if(i==1){
					if(other.tempStutas[i+1]>0){diffNum+=role.tempStutas[i]*other.tempStutas[i+1];}
					if(other.tempStutas[i-1]>0){diffNum-=role.tempStutas[i]*other.tempStutas[i-1];}
				}
				else if(i==2){
					if(other.tempStutas[i+1]>0){diffNum+=role.tempStutas[i]*other.tempStutas[i+1];}
					if(other.tempStutas[i-1]>0){diffNum-=role.tempStutas[i]*other.tempStutas[i-1];}
				}
				else if(i==3){
					if(other.tempStutas[0]>0){diffNum+=role.tempStutas[i]*other.tempStutas[0];}
					if(other.tempStutas[i-1]>0){diffNum-=role.tempStutas[i]*other.tempStutas[i-1];}
				}
			}
		}
		return diffNum;
	}
}
