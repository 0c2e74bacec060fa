import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// This file shows part 14 of 17 of the SystemMenu class. This part draws the equipment
// refining screen and the pet skill-learning screen. Members used here but declared elsewhere:
//   public void loadWordsRes()
//   private void drawBackGround(Graphics g)
//   private void drawRdRect(Graphics g, int x, int y, int w, int h)
//   public static void scrollNote_UpAndDown(Graphics g, String[] noteArr, int startX, int startY, int width, int stopTime, int dispRows, int color)
public final class SystemMenu implements CommandListener{	
	public static Equip[] equipArrNeedUpdate;
	public static Equip updateEquip;
	public static String[] noteArr;
	public static int screenSizeW = 176;
	public static int screenSizeH = 208;
	public static byte firstUEquipPos = 0;
	public static byte uEquipChooseIndex = 0; //精炼装备时，选择的是第几行

	public static short[] updateResult;      //精炼结果

	static int petIndex;
	static int fyIndex;
	public byte updateWeaponState;
	byte shock;
	public byte opClass;
	String[] info;
	public boolean getInfo;
    Image weaponWords;
	
	/**
	 * Draws the refining screen: a three-row equipment list, the chosen item, a key hint, and an
	 * info box that shows either the selected item's details (state 0) or the refining result
	 * (state 1).
	 */
	private void drawUpdateEquip(Graphics g, int type){
		// The notice appears only when no list exists, nothing is chosen, and no result is
		// pending; a result (state 1) is always drawn.
		if (updateWeaponState != 1 && updateEquip == null && equipArrNeedUpdate == null) {
			StringBuffer returnNoteStr = new StringBuffer();
			if (equipArrNeedUpdate == null) {
				returnNoteStr.append("没有可精炼的装备");
			}
			returnNoteStr.append("，不能进行精炼操作！");
			g.setColor(0xdb5318);
			String[] returnNoteStrArr = Tools.splitStringByWidth(returnNoteStr.toString(), screenSizeW-50);	
			for (int i = 0; i < returnNoteStrArr.length; i++) {
				g.drawString(returnNoteStrArr[i], 25, screenSizeH/4 + Tools.FONT_ROW_SPACE*i, 20);
			}
			return;
		}
	    short noteBGWidth = 0;
	    byte coumnum = 0;
		// Narrow screens skip the background and show the result note one row at a time; 176
		// pixels and wider show two rows, since coumnum is passed to scrollNote_UpAndDown as the
		// row count.
		if (screenSizeW < 176) {
		    coumnum = 1;
		    updateEquip1_X = 0;
		    updateEquip1_Y = -10;
		    updateEquip2_X = -10;
		    updateEquip2_Y = 0;
		    updateEquip3_X = -10;
		    updateEquip3_Y = -40;
		    updateEquip4_X = 7;
		    updateEquip4_Y = -20;
		    noteBGWidth = (short)(screenSizeW - 12);
		}else if (screenSizeW >= 176){
			coumnum = 2;			
			drawBackGround(g);
			updateEquip1_X = 10;
			updateEquip1_Y = 0;
			updateEquip2_X = 0;
			updateEquip2_Y = 0;
			updateEquip3_X = 0;
			updateEquip3_Y = -30;
			updateEquip4_X = 28;
			updateEquip4_Y = 0;
			noteBGWidth = (short)(screenSizeW - 54);		       
		}
		loadWordsRes();
		int color = 0xffffff;
		Tools.drawClipImg(g, weaponWords, 25, 13, 0, updateEquip1_X+15,updateEquip1_Y+30, 20, 0);
		// fontH is the row height and fontH1 the row pitch, which leaves a 2 px gap between rows.
		// With FONT_ROW_SPACE 14, the rows are 16 high at y 55, 73 and 91. Both are bytes, so
		// FONT_ROW_SPACE must stay at 123 or below.
		byte fontH = (byte)(Tools.FONT_ROW_SPACE + 2);
		byte fontH1 = (byte)(Tools.FONT_ROW_SPACE + 4);
		for (int i = 0; i < 3; i++) {
			g.setColor(0x9CCAED);
			g.fillRect(23, 55 + i * fontH1, screenSizeW - 46, fontH);
			g.drawRect(23, 55 + i * fontH1, screenSizeW - 46, fontH);
		}
		
		// uEquipChooseIndex is relative to firstUEquipPos, the first of the three visible items.
		if (opClass == 1) {
			g.setColor(0x56AFF2);
			g.fillRect(23, 55 + uEquipChooseIndex * fontH1, screenSizeW - 46, fontH);
			g.drawRect(23, 55 + uEquipChooseIndex * fontH1, screenSizeW - 46, fontH);
		    for (int i = 0; i < 3; i++) {
		    	// The list can hold fewer than three items, so rows past its end stay empty.
		    	if (equipArrNeedUpdate != null && firstUEquipPos + i < equipArrNeedUpdate.length) {
		    		// Item ids are 1-based because equipImg and equipLib are indexed by id-1. An
		    		// item with no image is skipped entirely, name included.
		    		if (Equip.equipImg[equipArrNeedUpdate[firstUEquipPos + i].id-1] != null) {
		    			g.drawImage(Equip.equipImg[equipArrNeedUpdate[firstUEquipPos + i].id-1], updateEquip2_X + 35, 56 + fontH1 * i, 20);
		    			color = equipArrNeedUpdate[firstUEquipPos + i].wordsColor;
		    			g.setColor(color);
						g.drawString(Equip.equipLib[equipArrNeedUpdate[firstUEquipPos + i].id - 1], screenSizeW/2, 56+ fontH1 * i, 17);
		    		}
		    	}
		    }
		}
		
		if (updateEquip != null) {
			color = updateEquip.wordsColor;
			g.setColor(color);
			g.drawImage(Equip.equipImg[updateEquip.id-1], 50+updateEquip1_X, updateEquip1_Y+30, 20);
			g.drawString(Equip.equipLib[updateEquip.id-1], 70+updateEquip1_X, updateEquip1_Y+28, 20);
		}
		
		if (updateWeaponState == 0) {
			if (updateEquip != null) {
				g.setColor(0x0869aa);
				g.drawString(" 左软键升级", screenSizeW/2, screenSizeH-24, 17);
			}else {
				g.setColor(0x0869aa);
				g.drawString("确定键选择", screenSizeW/2, screenSizeH-24, 17);
			}
		}else {
			g.setColor(0x0869aa);
			g.drawString("任意键返回", screenSizeW/2, screenSizeH-24, 17);
		}
		g.setColor(0x86bde7);
		// The info box fills what remains of 116 px under the list. With fontH1 18 it is 116-54-4
		// = 58 px high, starting at y 111.
		int showAreaH = 116 - fontH1 * 3 - 4;
		g.fillRect(11+2, 57 + fontH1 * 3, 150, showAreaH);
		g.drawRect(11+2, 57 + fontH1 * 3, 150, showAreaH);
		g.setColor(color);
		switch(updateWeaponState){
		case 0:
			switch(SceneCanvas.self.game.systemBoard.opClass){
			case 1:
				// One ColorfulText is reused and cleared on every repaint, so text does not pile
				// up across frames.
				if (curBuyOkInfotext != null) {
					curBuyOkInfotext.clear();
				}else {
					curBuyOkInfotext = new ColorfulText();
				}
				// Unlike the list loop, this index has no length check, so the chosen position
				// must lie inside equipArrNeedUpdate.
				if (equipArrNeedUpdate != null && equipArrNeedUpdate[firstUEquipPos + uEquipChooseIndex] != null) {
					// The info is fetched once and kept while getInfo is true. Moving the
					// selection does not refresh it here, so whatever changes the selection must
					// clear getInfo.
					if (!getInfo) {
						info = Equip.getEquipInfo(equipArrNeedUpdate[firstUEquipPos + uEquipChooseIndex]);
					    getInfo = true;
					}
					for (int i = 0; i < info.length; i++) {
						// equipColor needs at least as many entries as getEquipInfo returns lines.
						curBuyOkInfotext.addText(info[i], screenSizeW-32, null, Equip.equipColor[i]);
					}
				}
			    // The visible line count is the box height divided by the row spacing, e.g. 58/14
			    // = 4.
			    curBuyOkInfotext.setPos(14+4, 58 + fontH1 * 3, screenSizeW-32, showAreaH, showAreaH/Tools.FONT_ROW_SPACE);
			    curBuyOkInfotext.drawColorTextNew(g,curBuyOkInfotext,cutIndex,true,false);
				break;
			default:
				break;
			}
			break;
		case 1:
			StringBuffer notestr = new StringBuffer();
			// Result codes are 1 success, 0 failure, -1 already refined and -2 refine count full.
			// Any other value leaves the note empty.
			switch(updateResult[0]){
			case 1:
				notestr.append("恭喜，精炼成功！");
				break;
			case 0://升级失败
				notestr.append("精炼失败，继续努力!");
				break;
			case -1://已精炼过
				notestr.append("装备已精炼过");
				break;
			case -2://精炼次数已满
				notestr.append("精炼次数已满");
				break;
			default:
				break;
			}
			// The note is rebuilt and dropped on every frame, so noteArr never outlives this draw.
			noteArr = Tools.splitStringByWidth(notestr.toString(), noteBGWidth-2);
			scrollNote_UpAndDown(g, noteArr
					,updateEquip4_X
					,updateEquip4_Y+125,
					(noteBGWidth-2),
					30, coumnum, 0x6d2f07);
			noteArr = null;
			break;
		default:
			break;
		}
		if (screenSizeW >= 176) {
				
		}
	}
	
 	String petName;                      //精灵名称
 	private Image fire;                                //火焰图
 	private Image lv;
	private Image jmtp;
    private Image arrowImg;
    private Image maxnumbers;
    private Image minnumbers;
    public byte learnView;
    public short updateEquip1_X;
    public short updateEquip1_Y;
    public short updateEquip2_X;
    public short updateEquip2_Y;
    public short updateEquip3_X;
    public short updateEquip3_Y;
    public short updateEquip4_X;
    public short updateEquip4_Y;
    ColorfulText curBuyOkInfotext;  //武器购买信息
	public static byte totalDisp;          //总显示项值
	public static byte firstTrade;
	public short[][] shopStore;
    public static byte tradeIndex;
    String messageNote;
    short cutIndex;
    static byte rowPet = 3;
	/**
	 * Draws the pet skill screens. View 1 is the skill list with details; views 2 to 4 show the
	 * pet list, with view 4 adding a message box and view 3 a learn confirmation.
	 */
	private void drawPetLearnSkill(Graphics g,PetData[] pet){
		// Only a null array shows the notice; an empty array falls through.
		if (pet == null) {
			StringBuffer returnNoteStr = new StringBuffer();
			returnNoteStr.append("没有可学习技能的宠物");
			g.setColor(0xdb5318);
			String[] returnNoteStrArr = Tools.splitStringByWidth(returnNoteStr.toString(), screenSizeW-30);	
			for (int i = 0; i < returnNoteStrArr.length; i++) {
				g.drawString(returnNoteStrArr[i], screenSizeW/2, 30 + Tools.FONT_ROW_SPACE*i, 17);
			}
			g.drawString("任意键退出", screenSizeW/2, screenSizeH-24, 17);
			return;
		}
		 byte destanceY = (byte)(Tools.FONT_ROW_SPACE);
		 int statusY = 33;
	     int statusX = 19;
	     if (learnView == 1) {
			// Exactly three skills are drawn, so shopStore must hold at least firstTrade+3 rows.
			totalDisp = 3;
			for (int i = 0; i < totalDisp; i++) {
			    int tmpRe = GameData.getSkillSite(shopStore[i+firstTrade][0]);
			     if (Skill.skillImgArr != null) {
			         if (Skill.skillImgArr[tmpRe] != null) {
				         g.drawImage(Skill.skillImgArr[tmpRe], 15, 25+i*destanceY, 20);
			         }
			     }
			     if (i == tradeIndex) {
					Tools.drawFontWithShadow(g, Skill.skillLib[tmpRe], screenSizeW/2, i*destanceY + 25, 0x91cf3f, 0x2d3e5d, 17);
			     }else {
			    	 g.setColor(0x000000);
					g.drawString(Skill.skillLib[tmpRe], screenSizeW/2,25+i*destanceY, 17);
			     }
			}

			g.setColor(0x000000);
		    g.drawString("价格" + shopStore[firstTrade+tradeIndex][1], screenSizeW/2, destanceY*3 + 30, 20);
			g.drawString("金钱" + GameData.money, 10, destanceY*3 + 30, 20);
			
			g.setColor(0x86bde7);
		    // The detail box takes the rest of 142 px under four rows. With destanceY 14 it is
		    // 142-56-4 = 82 px high at y 88, showing 82/14 = 5 lines.
		    g.fillRect(11+2, destanceY*4+30+2, 150, 142 -  destanceY*4-4);
			g.drawRect(11+2, destanceY*4+30+2, 150, 142 -  destanceY*4-4);
            int tmpRecode = GameData.getSkillSite(shopStore[firstTrade+tradeIndex][0]);
            String tjStr = null;
            if (tmpRecode >= 0) {
            	 // skillStatus codes 0 to 4 are mapped to the common class and the four
            	 // element-exclusive classes.
            	 if (Skill.skillStatus[tmpRecode] == 0) {
     				tjStr = "公共系";
     			}else if (Skill.skillStatus[tmpRecode] == 1) {
     				tjStr = "地系专属";
     			}else if (Skill.skillStatus[tmpRecode] == 2) {
     				tjStr = "水系专属";
     			}else if (Skill.skillStatus[tmpRecode] == 3) {
     				tjStr = "火系专属";
     			}else if (Skill.skillStatus[tmpRecode] == 4) {
     				tjStr = "风系专属";
     			}
            }
   			tjStr += "，学习需等级" + Skill.skillLv[tmpRecode] + "级";
            if (curBuyOkInfotext != null) {
				curBuyOkInfotext.clear();
			}else {
				curBuyOkInfotext = new ColorfulText();
			}
            if (Skill.skillNote[tmpRecode] != null) {
            	curBuyOkInfotext.addText(Skill.skillNote[tmpRecode], screenSizeW-32, null, 0x000000);
            }
            curBuyOkInfotext.addText(tjStr, screenSizeW-32, null, 0xe98901);
            curBuyOkInfotext.setPos(11+5, destanceY*4+30 + 3, screenSizeW-32, 142 -  destanceY*4 -4,(142 -  destanceY*4 -4)/Tools.FONT_ROW_SPACE);
            curBuyOkInfotext.drawColorTextNew(g,curBuyOkInfotext,cutIndex,true,true);

			g.setColor(0x0869aa);
			g.drawString("左,确定键继续", screenSizeW/2, screenSizeH- 24, 17);
			return;
	    }else if(learnView == 2 || learnView == 4 || learnView == 3){
				int i = -1;			
				for (i = 0; i < 3; i++) {
					g.setColor(0x86bde7);
					g.fillRect(statusX, statusY+i*43 , 138, 40);
					g.drawRect(statusX, statusY+i*43, 138, 40);
				}
		   // Up to rowPet pets are shown starting at fyIndex. petIndex is relative to that window,
		   // in slots 43 px apart and 40 high.
		   for (i = 0; i < rowPet; i++) {
			     if ((i+fyIndex) < pet.length) {
			    	 if (i == petIndex) {
				    	   g.setColor(0xffffff);
				    	   g.fillRect(statusX, statusY+(petIndex)*43 , 138, 40);
				    	   g.drawRect(statusX, statusY+(petIndex)*43, 138, 40);
				       }
				       g.setColor(0x05498d);
				       String petName = pet[i+fyIndex].petName;
				       g.drawString(petName, statusX +2, 35+i*43, 20);
				       //绘制属性图标及数值
				       boolean haveTwo = false;
				       // The first positive attribute is drawn in the first slot, and every later
				       // one in the second slot, so only two fit without overlapping.
				       for (int j = 0; j < pet[i+fyIndex].btBatAttrib.length; j++) {
					       if (pet[i+fyIndex].btBatAttrib[j] > 0) {
						       if (!haveTwo) {
						    	       // The icon starts after four widths of one character to
						    	       // clear the pet name. The fire strip's width over 4 serves
						    	       // as the icon width.
						    	       Tools.drawClipImg(g, fire,14, 14, j, statusX + 6 + Tools.myFont.stringWidth("宠")*4+1,35+i*43, 20, 0);
						    	       Tools.drawNumberImage(g, pet[i+fyIndex].btBatAttrib[j], statusX+2+ 5+ Tools.myFont.stringWidth("宠")*4 + fire.getWidth() / 4 + 2, 35+i*43, maxnumbers, 7, 11, 20);
						    	       haveTwo = true;
						       }else {
						    	       Tools.drawClipImg(g, fire,14, 14, j, statusX + 6 + Tools.myFont.stringWidth("宠")*4+1 + fire.getWidth() / 4 + 2 + 7+3,35+i*43, 20, 0);
						    	       Tools.drawNumberImage(g, pet[i+fyIndex].btBatAttrib[j],statusX+2+ 5+ Tools.myFont.stringWidth("宠")*4 + fire.getWidth() / 4 + 2+ 7+3 + fire.getWidth() / 4 + 2, 35+i*43, maxnumbers, 7, 11, 20);
						       }
					       }
				       }
				       
				      //绘制等级图标
				     g.drawImage(lv, statusX +2 , Tools.FONT_ROW_SPACE + 35+1+i*43, 20);
				     int levelValue = pet[i+fyIndex].petStData[0];
				     Tools.drawNumberImage(g, levelValue, statusX+2+lv.getWidth()+5,  Tools.FONT_ROW_SPACE + 35+1+i*43, maxnumbers, 7, 11, 20);
					    
					    //绘制ExpLabel图片
				     Tools.drawClipImg(g, jmtp, 24, 11, 0, statusX+2+ lv.getWidth()+5+24,  Tools.FONT_ROW_SPACE + 35+1+i*43, 20, 0);
				        
							        //绘制当前经验值
							     int expValue = pet[i+fyIndex].petStData[1];
						        // Anchor 24 (TOP|RIGHT) right-aligns the current exp against the
						        // separator. The next value uses 20 (TOP|LEFT) and starts after
						        // it.
						        Tools.drawNumberImage(g, expValue, statusX+lv.getWidth() + 5+72+1 , Tools.FONT_ROW_SPACE + 35+2+i*43, minnumbers, 7, 10, 24);
							        //绘制ExpSlice图片
					         g.drawRegion(minnumbers, 70, 0, 5, 10, 0, statusX+2+ lv.getWidth()+ 5+72 + 2, Tools.FONT_ROW_SPACE + 35+2+i*43, 20);
							    
							        //绘制下一经验值
							     int nextValue = pet[i+fyIndex].petStData[2];
						             Tools.drawNumberImage(g, nextValue, statusX +2+  lv.getWidth()+5+72+2+9, Tools.FONT_ROW_SPACE + 35+2+i*43, minnumbers, 7, 10, 20);
			       }
		   }
		   // shock offsets both arrows vertically, away from the list.
		   if (fyIndex > 0) {
		       Tools.drawClipImg(g, arrowImg, 10, 7, 0, screenSizeW/2, statusY-4-shock, Graphics.HCENTER | Graphics.BOTTOM, 0);
		   }
		   // The down arrow depends on the selected pet not being the last one, not on rows hidden
		   // below the window.
		   if ((petIndex+fyIndex) < pet.length-1) {
			   Tools.drawClipImg(g, arrowImg, 10, 7, 1, screenSizeW/2, statusY+129+shock, Graphics.HCENTER | Graphics.TOP, 0);
		   }
		   if (learnView == 4) {
			   drawRdRect(g, 20, 57, screenSizeW-40, Tools.FONT_ROW_SPACE*3 + 14);
				g.setColor(0x000000);
				String[] tmpStr = Tools.splitStringByWidth(messageNote, screenSizeW-50);
				for (i = 0; i < tmpStr.length; i++) {
					g.drawString(tmpStr[i], screenSizeW/2, 57+7+i*(Tools.FONT_ROW_SPACE), 17);
				}
				g.setColor(0xff0000);
				g.drawString("任意键退出", screenSizeW/2, 57+7 + Tools.FONT_ROW_SPACE*2, 17);
				return;
		   }

		   if (learnView == 3) {
			   // The confirmation names the skill picked in view 1, using the same
			   // firstTrade+tradeIndex row.
			   int tmpRecode = GameData.getSkillSite(shopStore[firstTrade+tradeIndex][0]);
				drawRdRect(g, 20, 57, screenSizeW-40, Tools.FONT_ROW_SPACE*3 + 14);
				g.setColor(0x000000);
				g.drawString(pet[petIndex +fyIndex].petName + "习得?", screenSizeW/2, 57+7, 17);
				// some models swap the soft key sides, so yes/no are swapped too
				if (Config.model.equals("E2")||Config.model.equals("E398")
					|| Config.model.equals("L6")|| Config.model.equals("L7")
					|| Config.model.equals("K1")|| Config.model.equals("V8")) {
					g.drawString("否", 28, 57+7 + Tools.FONT_ROW_SPACE*2, 20);
					g.drawString("是", screenSizeW-28, 57+7 + Tools.FONT_ROW_SPACE*2, 24);
				}else {
					g.drawString("是", 28, 57+7 + Tools.FONT_ROW_SPACE*2, 20);
					g.drawString("否", screenSizeW-28, 57+7 + Tools.FONT_ROW_SPACE*2, 24);
				}
				g.setColor(0xff0000);
				Tools.drawFontWithShadow(g, Skill.skillLib[tmpRecode], screenSizeW/2, 57+7+Tools.FONT_ROW_SPACE, 0xff0000, 0xfff260, 17);
		   }
	     }
	}	
}
