import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Pet detail and equipment-merge screens. The counts, bag index arrays and pet list are static, so
 * every instance shares them.
 */
public final class SystemMenu implements CommandListener{
	
	public static short totalOther=0;

	public static short totalEquip=0;

	public static short totalItem=0;

	public static short totalStuff=0;

	public static short[] regainArr;// 消耗品位置

	public static short[] inlayArr;
	
	public static short[] otherArr;

	public static int showNum = 3;

	static int petIndex = 0;//光标在当前页中的位置
	
	static int fyIndex = 0;//精灵列表的翻页偏移

	static String petXg;
	
	private Image exp;

	private Image kuang;
	
	private Image lv;
	
	private Image maxnumbers;
	
	private Image minnumbers;
	
	private Image arrowImg;

	private Image fire;
	
	Animate petAni; // 精灵的模型
	
	Animate flashAv; // 闪光精灵的模型

	short cutIndex = 0;

	public static PetData[] pets;

	public byte mergeView = 0;

	private Image xuetiao;

	int progressInt = 0;

	boolean progressCt = false;

	String messageNote;

	// 界面显示坐标的调整值
	public static int screenSizeW = 176;

	public static int screenSizeH = 208;

	// 合成数据存储

	String[][] mergeFile; //合成类型名称

	String[] info; //装备的属性数组

	String[] mergeNeedStuff; //合成所需要的材料

	short[] idList; //可合成的装备列表

	int mergeIndex = 0; //当前合成某物品的索引

	int mergeFy = 0; //翻页

	int petSkillIndex = 0; //当前选择的合成类型

	byte mergeRow; //合成显示的行数

	boolean canMerge = false; //能否合成，根据装备材料是否满足来确定

	ColorfulText curBuyOkInfotext;

	byte shock = 0;

	private Image jmtp;
	
	private void drawOnePetInfo(Graphics g, PetData pet) {
		// 画精灵
		if (petAni != null) {
			petAni.xPosition = 36;
			petAni.yPosition = 94;
			petAni.paint(g);
			petAni.nextFrame(true);
		}
		if (pet.flash && flashAv != null){
			flashAv.xPosition = 36;
			flashAv.yPosition = 90;
			flashAv.paint(g);
			// The flash overlay advances only on every third thread step, so it animates slower
			// than the pet model, which advances on every paint.
			if(SceneCanvas.self.threadStep % 3 == 0)
				flashAv.nextFrame(true);
		}
		//画名字
		int fontH = Tools.myFont.stringWidth("乖");
		g.setColor(0x0869aa);
		g.drawString(pet.petName, screenSizeW / 2, 23, Graphics.HCENTER
				| Graphics.TOP);
		//画Lv.
		if (lv != null) {
			// The level image sits two glyph widths right of the centred name plus 4; the level
			// number is then placed after that image's width plus 5.
			g.drawImage(lv, screenSizeW / 2 + fontH * 2 + 4, 23,
					Graphics.LEFT | Graphics.TOP);
		}
		//画数字 等级
		Tools.drawNumberImage(g, pet.petStData[0], screenSizeW / 2
				+ fontH * 2 + 4 + lv.getWidth() + 5, 23, maxnumbers,
				7, 11, 1, 0, Graphics.TOP | Graphics.LEFT);
		
		int i;
		int xieLenght;
		int explenght;
		
		//画框  边线
		for (i = 0; i < 4; i++) {
			g.drawImage(kuang, 66, i * 18 + 41, Graphics.LEFT | Graphics.TOP);
			//画血条
			if (i < 3)
				g.drawRegion(xuetiao, 0, 33, 64, 11, 0, 100, i * 18 + 43, Graphics.LEFT
						| Graphics.TOP);
		}
		
		//画经验条
		if (exp != null)
			g.drawImage(exp, 69, 79, Graphics.LEFT | Graphics.TOP);
		
		//画标签
		Tools.drawClipImg(g, jmtp, 24, 11, 0, 69, 43, Graphics.LEFT
				| Graphics.TOP, 0);
		Tools.drawClipImg(g, jmtp, 24, 11, 1, 69, 61, Graphics.LEFT
				| Graphics.TOP, 0);
		Tools.drawClipImg(g, jmtp, 24, 11, 11, 69, 97, Graphics.LEFT
				| Graphics.TOP, 0);

		//画血条
		 xieLenght = xuetiao.getWidth() * pet.petStData[1] / pet.petStData[2];
		g.drawRegion(xuetiao, 0, 0, xieLenght, 11, 0, 100, 43, Graphics.LEFT
				| Graphics.TOP);
		 xieLenght = xuetiao.getWidth() * pet.petStData[18] / pet.petStData[19];
		g.drawRegion(xuetiao, 0, 11, xieLenght, 11, 0, 100, 61, Graphics.LEFT
				| Graphics.TOP);
		//经验条
		 explenght = (pet.petStData[10] - pet.petStData[20]) * xuetiao.getWidth() / (pet.petStData[11] - pet.petStData[20]);

		// Clamp so exp past the next threshold never draws wider than the strip.
		if (explenght > xuetiao.getWidth())
			explenght = xuetiao.getWidth();
		g.drawRegion(xuetiao, 0, 22, explenght, 11, 0, 100, 79, Graphics.LEFT
				| Graphics.TOP);

		//画数字  1
		Tools.drawNumberImage(g, pet.petStData[11] - pet.petStData[10], 135, 79,
				minnumbers, 7, 10, Graphics.HCENTER | Graphics.TOP);

		Tools.drawNumberImage(g, pet.petStData[1], 126, 43, minnumbers, 7, 10,
				Graphics.RIGHT | Graphics.TOP);
		g.drawRegion(minnumbers, 70, 0, 5, 10, 0, 130, 43, Graphics.HCENTER
				| Graphics.TOP);

		Tools.drawNumberImage(g, pet.petStData[2], 134, 43, minnumbers, 7, 10,
				Graphics.LEFT | Graphics.TOP);

		Tools.drawNumberImage(g, pet.petStData[18], 126, 61, minnumbers, 7, 10,
				Graphics.RIGHT | Graphics.TOP);
		g.drawRegion(minnumbers, 70, 0, 5, 10, 0, 130, 61, Graphics.HCENTER
				| Graphics.TOP);

		Tools.drawNumberImage(g, pet.petStData[19], 134, 61, minnumbers, 7, 10,
				Graphics.LEFT | Graphics.TOP);
		
		//画 个性
		 g.drawString(petXg, 103, 95, Graphics.LEFT | Graphics.TOP);
		/********画能力框************/
		g.setColor(0x86bde7);
		g.fillRect(11, 116, screenSizeW - 22, 51);
		g.drawRect(11, 116, screenSizeW - 22, 51);
		
		//画属性
		boolean haveTwo = false;
		// Index i selects the icon frame. The first positive attribute goes to the slot at x 18
		// and every later one to x 71.
		for (i = 0; pet.btBatAttrib != null && i < pet.btBatAttrib.length; i++) {
			if (pet.btBatAttrib[i] > 0) {
				if (!haveTwo) { // 画一个
					Tools.drawClipImg(g, fire, 14, 14, i, 18, 118,
							Graphics.TOP | Graphics.LEFT, 0);
					// Text starts a quarter of the sheet width plus 5 past the icon's left edge.
					Tools.drawNumberImage(g, pet.btBatAttrib[i], fire
							.getWidth() / 4 + 18 + 5, 118, maxnumbers, 7, 11,
							Graphics.TOP | Graphics.LEFT);
					haveTwo = true;
				} else {
					Tools.drawClipImg(g, fire, 14, 14, i, 71, 118,
							Graphics.TOP | Graphics.LEFT, 0);
					Tools.drawNumberImage(g, pet.btBatAttrib[i], fire
							.getWidth() / 4 + 71 + 5, 118, maxnumbers, 7, 11,
							Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		byte spacenum = 16;
		//画数值框
		for (i = 0; i < 2; i++) {
			g.setColor(0xb9edf5);
			g.fillRect(50, spacenum * i + 134, 34, 13);
			g.drawRect(50, spacenum * i + 134, 34, 13);

			g.fillRect(124, spacenum * i + 134, 34, 13);
			g.drawRect(124, spacenum * i + 134, 34, 13);
		}

		//画数值标签
		Tools.drawClipImg(g, jmtp, 24, 11, 2, 17, 135, Graphics.LEFT
				| Graphics.TOP, 0);
		Tools.drawClipImg(g, jmtp, 24, 11, 3, 17, spacenum + 135,
				Graphics.LEFT
				| Graphics.TOP, 0);
		Tools.drawClipImg(g, jmtp, 24, 11, 6, 93, 135, Graphics.LEFT
				| Graphics.TOP, 0);
		Tools.drawClipImg(g, jmtp, 24, 11, 10, 93, spacenum + 135,
				Graphics.LEFT
				| Graphics.TOP, 0);
		//画数据
		Tools.drawNumberImage(g, pet.petStData[4], 53, 136, minnumbers,
				7, 10, Graphics.LEFT | Graphics.TOP);
		Tools.drawNumberImage(g, pet.petStData[6], 53, spacenum + 136, minnumbers,
				7, 10, Graphics.LEFT | Graphics.TOP);
		Tools.drawNumberImage(g, pet.petStData[8], 127, 136, minnumbers,
				7, 10, Graphics.LEFT | Graphics.TOP);
		Tools.drawNumberImage(g, pet.petStData[17], 127, spacenum + 136,
				minnumbers, 7, 10, Graphics.LEFT | Graphics.TOP);
	}
	/**
	 * Removes the selected pet (page offset + cursor) from the team and the save, then reloads the
	 * list. The page offset is stepped back first, otherwise the cursor, so the selection shrinks
	 * with the list. Always returns true.
	 */
	public static boolean removeOnePet() {
		GameData.removeTeamPet(pets[petIndex + fyIndex].onlyId,0);
		GameData.removePetDataInSave(pets[petIndex + fyIndex].onlyId);

		pets = GameData.getMenuPet();

		if (fyIndex>0) {
			fyIndex--;
		} else if (petIndex > 0) {
			petIndex--;
		}

		return true;
	}
	private void drawEquipMerge(Graphics g) {
		String[] equipList = null;
		int i;
		for (i = 0; i < mergeFile.length; i++) {
			equipList = Tools.addToStrArr(equipList, mergeFile[i][0]);
		}

		byte fontH = (byte) (Tools.FONT_ROW_SPACE + 2);
		byte fontH1 = (byte) (Tools.FONT_ROW_SPACE + 4);
		if (mergeView == 1 || mergeView == 2 || mergeView == 4) {
			// Centres five rows in a 152-pixel band that starts at y 19. For example,
			// FONT_ROW_SPACE 12 gives fontH1 16 and (152-80)/2+19 = 55.
			byte startHigh = (byte) ((152 - fontH1 * 5) / 2 + 19);
			if (mergeView == 1) {
				//基本打印框
				for (i = 0; i < showNum; i++) {
					g.setColor(0x9ccaed);
					g.fillRect(35, fontH1 * i + startHigh, screenSizeW - 70, fontH);
					g.drawRect(35, fontH1 * i + startHigh, screenSizeW - 70, fontH);
				}
				
				//需要滚动
				if (equipList.length > showNum) {
					// 各合成类型的最高等级
					int[] tmpLvArray = new int[11];
					tmpLvArray[0] = 10;
					tmpLvArray[1] = 10;
					tmpLvArray[2] = 10;
					tmpLvArray[3] = 10;
					tmpLvArray[4] = 10;
					tmpLvArray[5] = 10;

					tmpLvArray[6] = 6;
					tmpLvArray[7] = 6;
					tmpLvArray[8] = 6;

					tmpLvArray[9] = 10;
					tmpLvArray[10] = 6;

					//从cutIndex开始顺序打印showNum个字符串，petSkillIndex表示光标
					for (i = cutIndex; i < cutIndex + showNum; i++) {
						if (i == petSkillIndex) {
							g.setColor(0x56aff2);
							g.fillRect(35, (i - cutIndex) * fontH1 + startHigh, screenSizeW
									- 70, fontH);
							g.drawRect(35, (i - cutIndex) * fontH1 + startHigh,
									screenSizeW - 70, fontH);

							 g.setColor(0x0869aa);

								// Below the cap it shows level and exp; at or above it, the
								// top-level text.
								if (GameData.mergeData[petSkillIndex][0] < tmpLvArray[petSkillIndex]) {

										g.drawString(
												"等级:"
														+ GameData.mergeData[petSkillIndex][0]
														+ " 经验: "
														+ GameData.mergeData[petSkillIndex][1]
														+ "/"
														+ GameData.mergeData[petSkillIndex][2],
												screenSizeW / 2, screenSizeH
														- 24, Graphics.HCENTER
														| Graphics.TOP);

								}
							    else{
							    	g.drawString(
											"等级: 顶级！",
											screenSizeW / 2, screenSizeH
													- 24, Graphics.HCENTER
													| Graphics.TOP);
							    }
						}
						g.setColor(0x000000);
						g.drawString(equipList[i],screenSizeW / 2, startHigh + 3 + (i - cutIndex) * fontH1, Graphics.HCENTER|Graphics.TOP);
					}
					//上下箭头
					if (petSkillIndex > 0) {
						Tools.drawClipImg(g, arrowImg, 10, 7, 0, screenSizeW / 2,startHigh - 4 - shock, Graphics.BOTTOM|Graphics.HCENTER, 0);
					}
					if (petSkillIndex < equipList.length-1) {
						Tools.drawClipImg(g, arrowImg, 10, 7, 1, screenSizeW / 2,startHigh + showNum * fontH1
								+ 4 + shock, Graphics.TOP|Graphics.HCENTER, 0);
					}
				}
				else {// 不需要滚动
					for (i = 0; i < equipList.length; i++) {
						if (i == petSkillIndex) { // 当前选择值
							g.setColor(0x56aff2);
							g.fillRect(35, fontH1 * i + startHigh, screenSizeW - 70, fontH);
							g.drawRect(35, fontH1 * i + startHigh, screenSizeW - 70, fontH);
						}
						g.setColor(0x000000);
						g.drawString(equipList[i],screenSizeW / 2, startHigh + 3 + fontH1 * i, Graphics.HCENTER|Graphics.TOP);
					}
				}
				
			} else if (mergeView == 2 || mergeView == 4) {
				int startH = 28;
				for (i = 0; i < mergeRow; i++) {
					g.setColor(0x9ccaed);
					g.fillRect(23, i * fontH1 + startH, 120, fontH);
					g.drawRect(23, i * fontH1 + startH, 120, fontH);
				}

				if (idList.length > mergeRow) {
					for (i = mergeFy; i < mergeFy + mergeRow; i++) {
						if (i == mergeIndex) {
							g.setColor(0x56aff2);
							g.fillRect(23, (i - mergeFy) * fontH1 + startH, 120,
									fontH);
							g.drawRect(23, (i - mergeFy) * fontH1 + startH, 120,
									fontH);
							// Entry n needs merge level n+1 for its type. Locked entries are drawn
							// grey, unlocked ones yellow.
							if (GameData.mergeData[petSkillIndex][0] < mergeIndex + 1) {
								g.setColor(0xa6a6a6);
								// Ids in idList are 1-based, hence the -1 into equipLib.
								g.drawString(Equip.equipLib[idList[i] - 1],
										screenSizeW / 2 - 5, startH + 2
												+ (i - mergeFy) * fontH1,
										Graphics.HCENTER | Graphics.TOP);
							} else {
								g.setColor(0xf8fa26);
								g.drawString(Equip.equipLib[idList[i] - 1],
										screenSizeW / 2 - 5, startH + 2
												+ (i - mergeFy) * fontH1,
										Graphics.HCENTER | Graphics.TOP);
							}
						} else {
							g.setColor(0x000000);
							g.drawString(Equip.equipLib[idList[i] - 1],
									screenSizeW / 2 - 5, startH + 2 + (i - mergeFy)
											* fontH1, Graphics.HCENTER
											| Graphics.TOP);
						}
					}

					// Thumb size is the percent of rows visible; position is mergeFy over the
					// scrollable range. For example, 3 of 6 rows gives 50, and mergeFy 3 gives
					// 100. This branch guarantees idList.length > mergeRow, so the divisor is
					// nonzero.
					MyTools.drawScrollBar(g, 145, startH + 1, 10, fontH1 * 3 - 4,
							0x969a9a, 0xf5b550, 0x737676, mergeRow * 100
									/ idList.length, mergeFy * 100
									/ (idList.length - mergeRow), 1);
				} else {
					for (i = 0; i < idList.length; i++) {
						if (i == mergeIndex) {
							g.setColor(0x56aff2);
							g.fillRect(23, fontH1 * i + startH, 120, fontH);
							g.drawRect(23, fontH1 * i + startH, 120, fontH);
						}
						g.setColor(0x000000);
						g.drawString(Equip.equipLib[idList[i] - 1],
								screenSizeW / 2 - 5, startH + 2 + i * fontH1,
								Graphics.HCENTER | Graphics.TOP);
					}
				}

				// Centres the materials box between the list's third row and y 171. For example,
				// FONT_ROW_SPACE 12 with fontH1 16 puts the list bottom at 76 and gives 76 +
				// (171-76-36-4)/2 = 103.
				int startPos = startH + fontH1 * 3 + (171 - (startH + fontH1 * 3) - Tools.FONT_ROW_SPACE*3 - 4)/2;
				g.setColor(0x86bde7);
				g.fillRect(12, startPos, screenSizeW - 24, Tools.FONT_ROW_SPACE*3 + 2);
				g.drawRect(12, startPos, screenSizeW - 24, Tools.FONT_ROW_SPACE*3 + 2);

				// Equip data must be loaded before mergeNeed is indexed below.
				if(Equip.mergeNeed == null)//装备数据未载入时重新读取
					Equip.readEquipData();
				
				// Same level gate as the list: this entry needs merge level mergeIndex+1.
				if (GameData.mergeData[petSkillIndex][0] >= mergeIndex + 1) {
					g.setColor(0x27b3e5);
					g.fillRect(14, Tools.FONT_ROW_SPACE + startPos, 21, 21);
					g.setColor(0x1791dc);
					g.drawRect(14, Tools.FONT_ROW_SPACE + startPos, 21, 21);
					if(Equip.equipImg != null)
						g.drawImage(Equip.equipImg[idList[mergeIndex] - 1],
								25, Tools.FONT_ROW_SPACE + startPos + 4,
								Graphics.HCENTER | Graphics.TOP);

					mergeNeedStuff = Equip.mergeNeed[idList[mergeIndex] - 1];

					canMerge = true;
					// Each need entry is "itemId|count". canMerge starts true; once any material
					// is missing or short it stays false for the rest of the list.
					for (i = 0; null != mergeNeedStuff
							&& i < mergeNeedStuff.length; i++) {
						int[] tempInt = null;
						tempInt = Tools.splitStrToIntArr(
								mergeNeedStuff[i], "|");
						g.setColor(0x000000);
						g.drawString(
								GameData.itemLib[tempInt[0] - 1],
								39,
								Tools.FONT_ROW_SPACE * i + startPos,
								Graphics.LEFT | Graphics.TOP);
						if (GameData.teamItems == null) {
							canMerge = false;
							g.setColor(0xff0000);//红色
							g.drawString(
									"0/" + tempInt[1],
									Tools.myFont.stringWidth("好") * 5 + 46,
									Tools.FONT_ROW_SPACE * i + startPos,
									Graphics.LEFT | Graphics.TOP);
						} else {
							int tmpRecoad = 0;
							boolean CanFind = false;
							// There is no break, so the last matching bag entry is the one
							// counted.
							for (int j = 0; j < GameData.teamItems.length; j++) {
								if (GameData.teamItems[j][0] == tempInt[0]) {
									tmpRecoad = j;
									CanFind = true;
								}
							}
							if (CanFind) {
								// Once canMerge is false, later found materials keep the colour
								// already set (black) rather than being rechecked.
								if (canMerge) {
									if (GameData.teamItems[tmpRecoad][1] >= tempInt[1]) {
										g.setColor(0x000000);
										canMerge = true;
									} else {
										g.setColor(0xff0000);
										canMerge = false;
									}
								}
								g
										.drawString(
												GameData.teamItems[tmpRecoad][1]
														+ "/" + tempInt[1],
												Tools.myFont.stringWidth("好") * 5
														+ 46,
												Tools.FONT_ROW_SPACE * i + startPos,
												Graphics.LEFT | Graphics.TOP);
							} else {
								canMerge = false;
								g.setColor(0xff0000);
								g.drawString(
										"0/" + tempInt[1],
										Tools.myFont.stringWidth("好") * 5 + 46,
										Tools.FONT_ROW_SPACE * i + startPos,
										Graphics.LEFT | Graphics.TOP);
							}
						}
					}
					if (!canMerge) {
						g.setColor(0xff0000);
						g.drawString("材料不足", screenSizeW / 2, screenSizeH - 24,
								Graphics.HCENTER | Graphics.TOP);
					} else {
						g.setColor(0x0869aa);
						g.drawString("确定进行合成", screenSizeW / 2, screenSizeH - 24,
								Graphics.HCENTER | Graphics.TOP);
					}

				}
				else {// 合成等级不够
					g.setColor(0xff0000);
					g.drawString("等级不足", screenSizeW / 2, screenSizeH - 24,
							Graphics.HCENTER | Graphics.TOP);
				}

				if (mergeView == 4) {
					drawRdRect(g, 20, 57, screenSizeW - 40, 3 * Tools.FONT_ROW_SPACE + 14);

					if (messageNote != null) {
						String[] tmpStr = Tools.splitStringByWidth(
								messageNote, screenSizeW - 50);
						for (i = 0; i < tmpStr.length; i++) {
							g.setColor(0x000000);
							g.drawString(tmpStr[i], screenSizeW / 2, 56 + 8
									+ Tools.FONT_ROW_SPACE*i, Graphics.HCENTER
									| Graphics.TOP);
						}
						g.setColor(0x000000);
						// On these models the yes/no labels are swapped: 否 on the left, 是 on the
						// right.
						if (Config.model.equals("E2")
								|| Config.model.equals("E398")
								|| Config.model.equals("L6")
								|| Config.model.equals("L7")
								|| Config.model.equals("K1")
								|| Config.model.equals("V8"))
						{
							g.drawString("否", 28, 56 + 8 + 2*Tools.FONT_ROW_SPACE,
									Graphics.LEFT | Graphics.TOP);
							g
									.drawString("是", screenSizeW - 28,
											56 + 8 + 2*Tools.FONT_ROW_SPACE, Graphics.RIGHT
													| Graphics.TOP);
						}	
						else {
							g.drawString("是", 28, 56 + 8 + 2*Tools.FONT_ROW_SPACE,
									Graphics.LEFT | Graphics.TOP);
							g.drawString("否", screenSizeW - 28,
											56 + 8 + 2*Tools.FONT_ROW_SPACE, Graphics.RIGHT
													| Graphics.TOP);
						}
					}					
				}
			}
		}
		else if (SceneCanvas.self.game.systemBoard.mergeView == 3) {
			// While progressCt is false, each paint grows the bar by 2 until it reaches
			// screenSizeW - 60 (116 at width 176, so 58 paints). Then the result view is shown.
			if (progressCt) {
				// The text is cleared and rebuilt every paint so the info lines do not accumulate.
				if (curBuyOkInfotext != null) {
					curBuyOkInfotext.clear();
				} else {
					curBuyOkInfotext = new ColorfulText();
				}
				
				g.setColor(0x0869aa);
				g.drawString("成功,获得装备:", screenSizeW / 2, 25, Graphics.HCENTER | Graphics.TOP);
				
				if (Equip.equipImg != null) {
					g.setColor(0x9ccaed);
					g.fillRect((screenSizeW/2)-10, 25+Tools.FONT_ROW_SPACE+2 , 20, fontH);
					g.drawRect((screenSizeW/2)-10, 25+Tools.FONT_ROW_SPACE+2, 20, fontH);
					g.drawImage(Equip.equipImg[idList[mergeIndex] - 1],
							 screenSizeW/2,25+Tools.FONT_ROW_SPACE+4,Graphics.HCENTER|Graphics.TOP);
				}
				
				// Types 0..5 read bag 0; type 6 and up read bag petSkillIndex - 5. The last item
				// in that bag is shown as the new equipment.
				int indexsite = 0;
				if (petSkillIndex < 6) indexsite = 0;
				else indexsite = petSkillIndex-5;
				info = Equip.getEquipInfo(GameData.realEquipInBag[indexsite][GameData.realEquipInBag[indexsite].length - 1]);
				for (i = 0; i < info.length; i++) {
					curBuyOkInfotext.addText(info[i], screenSizeW - 32, null,
							Equip.equipColor[i]);
				}
				// The text area runs from y FONT_ROW_SPACE+50 down to 168. For example,
				// FONT_ROW_SPACE 12 gives a top of 62, a height of 106 and 8 visible lines.
				int showY = 168 - (Tools.FONT_ROW_SPACE + 48 + 2);
				curBuyOkInfotext.setPos(
						16,
						Tools.FONT_ROW_SPACE + 48 + 2, 
						screenSizeW - 32, 
						showY,
						showY / Tools.FONT_ROW_SPACE);
				curBuyOkInfotext.drawColorTextNew(g, curBuyOkInfotext, cutIndex, true,true);
				g.setColor(0x0869aa);
				g.drawString("任意键返回", screenSizeW / 2, screenSizeH - 24, Graphics.HCENTER | Graphics.TOP);
			} else {
				g.setColor(0x000000);
				g.drawString("锻造中,请稍等...", screenSizeW / 2, 84,Graphics.HCENTER | Graphics.BOTTOM);

				if (progressInt >= screenSizeW - 60) {
					progressCt = true;
				} else {
					g.setColor(0x0869aa);
					g.drawRect(30, 89, screenSizeW - 60, 4);

					g.setColor(0x0869aa);
					g.fillRect(30, 89, progressInt, 4);
					g.drawRect(30, 89, progressInt, 4);

					progressInt += 2;
				}
			}
		}
	}
	/**
	 * Recounts from scratch. Null arrays count as zero, and equipment totals only the non-null
	 * sub-arrays of equipIndexInBag.
	 */
	public static void countTotal() {
		totalOther = 0;
		totalItem = 0;
		totalStuff = 0;
		totalEquip = 0;

		if (regainArr != null)totalItem = (short) regainArr.length; 
		else totalItem = 0;
		if (inlayArr != null)totalStuff = (short) inlayArr.length; 
		else totalStuff = 0;
		if (otherArr != null)totalOther = (short) otherArr.length; 
		else totalOther = 0;
		
		if (GameData.equipIndexInBag != null) {
			for (int i = 0; i < GameData.equipIndexInBag.length; i++) {
				if (GameData.equipIndexInBag[i] != null)
					totalEquip += GameData.equipIndexInBag[i].length;
			}
		} else totalEquip = 0;

	}


}
