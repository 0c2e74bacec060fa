import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SystemMenu implements CommandListener {
	public static byte goodsIndex;
	public static byte goodsState;
	public static byte goodsRows = 3;
	public static byte goodsColumes = 6;
	public static byte goodStart = 0;
	public static short price;
	public static short totalEquip;
	public static short totalItem;
	public static short totalStuff;
	public static short totalOther;
	public static boolean useTaskItem;
	private Image green_number;
	private Image redNumber;
	private Image money;
	public static short inlayArr[];
	public static short regainArr[];
	public static short otherArr[];
	public static byte goodsfirstIndex;
	private Image bbtp;
	ColorfulText curBuyOkInfotext;
	short cutIndex;
	public byte totalGoodsOperateChoose;
	public byte goodsOperateChoose;
	public byte tradeState, tradeConfirm;
	public byte tradeCount;
	String messageNote;
	public static int screenSizeW = 176;
	public byte viewTag;
	public static String noteArr[];
	public byte Showlines;
	String[] info;
	public boolean getInfo;
	private void drawGoodsInfo(Graphics g) {
		g.setColor(5416439);
		g.fillRect(15, 35, screenSizeW - 30, 70);//背景
		g.drawRect(15, 35, screenSizeW - 30, 70);//边框
		g.setColor(8830439);
		g.fillRect(15, 116, screenSizeW - 30, 54);//背景
		g.drawRect(15, 116, screenSizeW - 30, 54);//边框
		// The number of text lines that fit in the 46-pixel note area. For example, a row spacing
		// of 16 gives 2.
		Showlines = (byte)(46/Tools.FONT_ROW_SPACE);
		if(money != null)
			g.drawImage(money, 50, 107, 20);
		Tools.drawNumberImage(g, GameData.money, screenSizeW/2, 107, green_number, 6, 7, 17);
		
		int curY;
		// Four tabs share the panel width with 1-pixel gaps: (176-30-3)/4 = 35, so tab i starts at
		// x = 36*i+17.
		int w = (screenSizeW - 30 - 3) / 4;
		int Distance = 24;
		int Distance1 = 22;
		for(int i = 0; i < goodsRows; i++) {
			for(int j = 0; j < goodsColumes; j++) {
				g.setColor(16250871);
				// Cell pitch is 24 by 22. Six columns end at x = 5*24+18+20 = 158, inside the
				// 161-pixel panel edge.
				g.drawRect(j * Distance + 18, i * Distance1 + 38, 20, 19);
				g.setColor(4881317);
				g.fillRect(j * Distance + 20, i * Distance1 + 40, 17, 16);
			}
		}
		
		//容量为15时，第三行后三格画成灰色
		if(GameData.goodsMaxNumber == 15){
			g.setColor(6908266);
			for(int i = 0; i < 3; i++)
				g.fillRect((i + 3) * Distance + 20, 2*Distance1 + 40, 17, 16);
		}
		
		if(viewTag == 11 || viewTag == 14 ||
			viewTag == 5 || viewTag == 6 || 
			viewTag == 7){
			// In view 14 the prompt reports either that the current category is empty or that the
			// action is confirmed. The check uses that category's total.
			if(viewTag == 14){
				curY = 183;
				g.setColor(551338);
				if(goodsfirstIndex == 0) {
					if(totalEquip == 0)
						g.drawString("没有装备", screenSizeW/2, curY, Graphics.HCENTER | Graphics.TOP);
					else
						g.drawString("确定装备操作", screenSizeW/2, curY, Graphics.HCENTER | Graphics.TOP);
				}else if(goodsfirstIndex == 1) {
					if(totalItem == 0)
						g.drawString("没有恢复道具", screenSizeW/2, curY,Graphics.HCENTER | Graphics.TOP);
					else
						g.drawString("确定道具操作", screenSizeW/2, curY,Graphics.HCENTER | Graphics.TOP);
				}else if(goodsfirstIndex == 2) {
					if(totalStuff == 0)
						g.drawString("没有任何素材", screenSizeW/2, curY,Graphics.HCENTER | Graphics.TOP);
					else
						g.drawString("确定素材操作", screenSizeW/2, curY,Graphics.HCENTER | Graphics.TOP);
				}else if(goodsfirstIndex == 3) {
					if(totalOther == 0)
						g.drawString("没有其他物品", screenSizeW/2, curY,Graphics.HCENTER | Graphics.TOP);
					else
						g.drawString("确定其他操作", screenSizeW/2, curY,Graphics.HCENTER | Graphics.TOP);
				}
			}
			
			
				//物品类型TAB条渲染
			g.setColor(5416439);
			g.fillRect(goodsfirstIndex * (w + 1) + 17, 20, w, 15);
			g.drawRect(goodsfirstIndex * (w + 1) + 17, 20, w, 15);
			if(bbtp != null) {
				for(int i = 0; i < 4; i++) {
					if(i == goodsfirstIndex)
						g.drawRegion(bbtp, goodsfirstIndex * 30, 13, 30, 13, 0, goodsfirstIndex * (w + 1) + 20, 21, 20);
					else
						Tools.drawClipImg(g, bbtp, 30, 13, i, (w + 1) * i + 20, 21, 20, 0);
				}
			}
			short num3;
			byte num1;
			byte num2;
			short itemType;
			
			if(goodsfirstIndex == 0) {
				if(totalEquip > 0) {
					for(int i = 0; i < goodsRows; i++) {
						for(int j = 0; j < goodsColumes; j++) {
							// goodStart is the scroll offset into the category list. For example,
							// goodStart 6, row 1, column 2 gives entry 14. Cells past the category
							// total stay empty.
							if(goodStart + goodsColumes * i + j < totalEquip) {
								int NumInTable = goodStart + goodsColumes * i + j;
								int []equipPosInfo = GameData.getEquipPosFromBag(NumInTable);
								num1 = (byte)equipPosInfo[0];
								num2 = (byte)equipPosInfo[1];
								// equipIndexInBag holds 1-based equipment numbers, so every stored
								// entry must be at least 1 to index equipImg.
								num3 = GameData.equipIndexInBag[num1][num2];
								if(Equip.equipImg != null && Equip.equipImg[num3 - 1] != null)
									g.drawImage(Equip.equipImg[num3 - 1], j * Distance + 21, i * Distance1 + 40, 20);
							}
						}
					}
					if(viewTag == 5 || viewTag == 6 || 
							viewTag == 7){
						// The cursor cell is relative to goodStart, so goodsIndex must lie in
						// goodStart..goodStart+17 to land on the grid. For example, goodsIndex 8
						// with goodStart 0 gives row 1, column 2, and the frame is drawn at x=63,
						// y=57.
						byte Row = (byte)((goodsIndex - goodStart) / goodsColumes);
						byte colume = (byte)((goodsIndex - goodStart) % goodsColumes);
						MyTools.drawAngle(g, Distance * colume +15, Distance1*Row +35, 20, 20, false);
						//选择框上的文字显示
						g.setColor(551338);
						g.drawString("装备或丢弃", screenSizeW/2, 183,Graphics.HCENTER | Graphics.TOP);
					}	
				}
			}else if(goodsfirstIndex == 1) {
				if(totalItem > 0) {
					for(int i = 0; i < goodsRows; i++) {
						for(int j = 0; j < goodsColumes; j++) {
							if(goodStart + goodsColumes * i + j < totalItem) {
								short itemCount = 0;
								// teamItems rows are {id, count}. The first matching id gives the
								// count, and the count stays 0 when the id is absent.
								for(int k = 0; k < GameData.teamItems.length; k++) {
									if(regainArr[goodStart + goodsColumes * i + j] == GameData.teamItems[k][0]) {
										itemCount = GameData.teamItems[k][1];
										break;
									}
								}
								short itemNum = (short)(regainArr[goodStart + goodsColumes * i + j]);
								// Recovery item ids are 1-based: id 1 uses itemImg[0]. An id of 0
								// would index -1.
								if(GameData.itemImg != null && GameData.itemImg[itemNum - 1] != null)
									g.drawImage(GameData.itemImg[itemNum - 1], j * Distance + 21, i * Distance1 + 40, 20);
								Tools.drawNumberImage(g, itemCount, j * Distance + 29+7, i * Distance1 + 47, redNumber, 6, 7, Graphics.RIGHT | Graphics.TOP);
							}
						}
					}
					if(viewTag == 5 || viewTag == 6 || 
							viewTag == 7){
						byte Row = (byte)((goodsIndex - goodStart) / goodsColumes);
						byte colume = (byte)((goodsIndex - goodStart) % goodsColumes);
						MyTools.drawAngle(g, Distance * colume +15, Distance1*Row +35, 20, 20, false);
						//选择框上的文字显示
						g.setColor(551338);
						g.drawString("使用或丢弃", screenSizeW/2, 183, Graphics.HCENTER | Graphics.TOP);
					}	
				}
			}else if(goodsfirstIndex == 2) {
				if(totalStuff > 0) {
					for(int i = 0; i < goodsRows; i++) {
						for(int j = 0; j < goodsColumes; j++) {
							if(goodStart + goodsColumes * i + j < totalStuff) {
								short itemCount = 0;
								for(int k = 0; k < GameData.teamItems.length; k++) {
									if(inlayArr[goodStart + goodsColumes * i + j] == GameData.teamItems[k][0]) {
										itemCount = GameData.teamItems[k][1];
										break;
									}
								}
								// Material icons are looked up through getItemSite, not id-1 as in
								// the other item tabs. Keep the two index schemes apart.
								itemType = (short)GameData.getItemSite(inlayArr[goodStart + goodsColumes * i + j]);
								if(GameData.itemImg != null && GameData.itemImg[itemType] != null)
									g.drawImage(GameData.itemImg[itemType], j * Distance + 21, i * Distance1 + 40, 20);
								Tools.drawNumberImage(g, itemCount, j * Distance + 29+7, i * Distance1 + 47, redNumber, 6, 7, Graphics.RIGHT | Graphics.TOP);
							}
						}
					}
					if(viewTag == 5 || viewTag == 6 || 
							viewTag == 7){
						byte Row = (byte)((goodsIndex - goodStart) / goodsColumes);
						byte colume = (byte)((goodsIndex - goodStart) % goodsColumes);
						MyTools.drawAngle(g, Distance * colume +15, Distance1*Row +35, 20, 20, false);
						//选择框上的文字显示
						g.setColor(551338);
						g.drawString("确定键丢弃", screenSizeW/2,183, Graphics.HCENTER | Graphics.TOP);
					}
				}
			}else if(goodsfirstIndex == 3) {
				if(totalOther > 0) {
					for(int i = 0; i < goodsRows; i++) {
						for(int j = 0; j < goodsColumes; j++) {
							if(goodStart + goodsColumes * i + j < totalOther) {
								short itemCount = 0;
								for(int k = 0; k < GameData.teamItems.length; k++) {
									if(otherArr[goodStart + goodsColumes * i + j] == GameData.teamItems[k][0]) {
										itemCount = GameData.teamItems[k][1];
										break;
									}
								}
								itemType = (short)(otherArr[goodStart + goodsColumes * i + j]);
								if(GameData.itemImg != null && GameData.itemImg[itemType-1] != null)
									g.drawImage(GameData.itemImg[itemType-1], j * Distance + 21, i * Distance1 + 40, 20);
								Tools.drawNumberImage(g, itemCount, j * Distance + 29+7, i * Distance1 + 47, redNumber, 6, 7, Graphics.RIGHT | Graphics.TOP);
							}
						}
					}
					if(viewTag == 5 || viewTag == 6 || 
							viewTag == 7){
						byte Row = (byte)((goodsIndex - goodStart) / goodsColumes);
						byte colume = (byte)((goodsIndex - goodStart) % goodsColumes);
						MyTools.drawAngle(g, Distance * colume +15, Distance1*Row +35, 20, 20, false);
						//选择框上的文字显示
						g.setColor(551338);
						g.drawString("使用或丢弃", screenSizeW/2, 183, Graphics.HCENTER | Graphics.TOP);
					}
				}
			}
				
			// The price is recomputed every frame only in state 0, and only when goodsIndex is
			// inside the current category. Otherwise price keeps its last value. If no teamItems
			// entry matches, tmpRecoad stays 0 and itemSellPrice[0] is used.
			if(goodsState == 0) {
				
				int tmpRecoad = 0;
				if(goodsfirstIndex == 0) {
					if(goodsIndex < totalEquip){
						int []equipPosInfo = GameData.getEquipPosFromBag(goodsIndex);
						num1 =(byte) equipPosInfo[0];
						num2 = (byte)equipPosInfo[1];
						price = Equip.equipSellPrice[GameData.realEquipInBag[num1][num2].id - 1];
					}
				}else if(goodsfirstIndex == 1) {
					if(goodsIndex < totalItem) {
						for(int i = 0; i < GameData.teamItems.length; i++){
							if(GameData.teamItems[i][0] == regainArr[goodsIndex]){
								tmpRecoad = GameData.getItemSite(GameData.teamItems[i][0]);
								break;
							}
						}
						price = GameData.itemSellPrice[tmpRecoad];
					}
				}else if(goodsfirstIndex == 2) {
					if(goodsIndex < totalStuff) {
						for(int i = 0; i < GameData.teamItems.length; i++){
							if(GameData.teamItems[i][0] == inlayArr[goodsIndex]){
								tmpRecoad = GameData.getItemSite(GameData.teamItems[i][0]);
								break;
							}
						}
						price = GameData.itemSellPrice[tmpRecoad];
					}
				}else if(goodsfirstIndex == 3) {
					if(goodsIndex < totalOther) {
						for(int i = 0; i < GameData.teamItems.length; i++){
							if(GameData.teamItems[i][0] == otherArr[goodsIndex]){
								tmpRecoad = GameData.getItemSite(GameData.teamItems[i][0]);
								break;
							}
						}
						price = GameData.itemSellPrice[tmpRecoad];
					}
				}
				// The compound assignment narrows back to short, so a base price above 16383 wraps
				// negative once doubled. The doubling is applied again on every frame that
				// recomputes price, so it is never compounded.
				if(Message.sellAdd)
					price *= 2;
			}

			// This modal message returns early on both paths, so nothing after it is drawn while
			// viewTag is 11.
			if(viewTag == 11){
				drawRdRect(g, 20, 57, screenSizeW - 40, 3*Tools.FONT_ROW_SPACE + 14);//画出面板边框
				if(messageNote != null) {
					String tmpStr[] = Tools.splitStringByWidth(messageNote, screenSizeW - 50);
					for(int i = 0; i < tmpStr.length; i++) {
						g.setColor(0);
						g.drawString(tmpStr[i], screenSizeW/2, Tools.FONT_ROW_SPACE*i + 64, Graphics.HCENTER | Graphics.TOP);
					}
					g.setColor(0xff0000);
					g.drawString("任意键退出", screenSizeW/2, 2*Tools.FONT_ROW_SPACE+64, Graphics.HCENTER | Graphics.TOP);
					return;
				}else
					return;
			}
			else if(viewTag == 5){
				if(goodsState == 1 || tradeState == 0){
					StringBuffer notestr = new StringBuffer();
					int showColor = 0x562204;
					// This block runs every frame, so the one ColorfulText is reused and cleared
					// rather than allowed to accumulate text.
					if(curBuyOkInfotext!=null)
						curBuyOkInfotext.clear();
					else
						curBuyOkInfotext = new ColorfulText();
					if(goodsfirstIndex == 0) {
						if(goodsIndex < totalEquip) {
							int []equipPosInfo = GameData.getEquipPosFromBag(goodsIndex);
							num1 =(byte) equipPosInfo[0];
							num2 = (byte)equipPosInfo[1];
							Equip equip = GameData.realEquipInBag[num1][num2];
							if(equip != null){
								// Equipment text is built only while getInfo is false. After that,
								// the cached info is reused for later frames even if goodsIndex
								// changes, until getInfo is cleared.
								if(!getInfo){
									info = Equip.getEquipInfo(equip);
									getInfo = true;
								}
								for(int i = 0; i < info.length; i++)
									notestr.append(info[i]);
								showColor = equip.wordsColor;
							}
							for(int i = 0; i < info.length; i++)
							{
								// Each equipment line is coloured by its position through
								// equipColor, so equipColor needs at least as many entries as info
								// has lines.
								curBuyOkInfotext.addText(info[i], screenSizeW -32, null, Equip.equipColor[i]);
							}	
						}
					}else if(goodsfirstIndex == 1) {
						if(goodsIndex < totalItem) {
							notestr.append(GameData.itemLib[regainArr[goodsIndex]-1]);
							notestr.append("，" + GameData.itemNote[regainArr[goodsIndex]-1]);
							curBuyOkInfotext.addText(notestr.toString(),screenSizeW - 32, null, showColor);
						}
					}else if(goodsfirstIndex == 2) {
						if(goodsIndex < totalStuff) {
							notestr.append(GameData.itemLib[inlayArr[goodsIndex] - 1]);
							notestr.append("，" + GameData.itemNote[inlayArr[goodsIndex] - 1]);
							curBuyOkInfotext.addText(notestr.toString(),screenSizeW - 32, null, showColor);
						}
					}else if(goodsfirstIndex == 3) {
						if(goodsIndex < totalOther) {
							notestr.append(GameData.itemLib[otherArr[goodsIndex] - 1]);
							notestr.append("，" + GameData.itemNote[otherArr[goodsIndex] - 1]);
							curBuyOkInfotext.addText(notestr.toString(),screenSizeW - 32, null, showColor);
						}
					}
					// Visible lines are 50 / FONT_ROW_SPACE. For example, a spacing of 16 gives 3.
					curBuyOkInfotext.setPos(18, 117, screenSizeW - 32,
							50, 50/Tools.FONT_ROW_SPACE);
					curBuyOkInfotext.drawColorTextNew(g,curBuyOkInfotext,cutIndex,true,false);
				}else if(tradeState == 4){
					g.setColor(0);
					g.drawString("出售个数: < " + tradeCount + " >", screenSizeW / 2, 120 + Tools.FONT_ROW_SPACE, Graphics.HCENTER | Graphics.TOP);
					g.drawString("单价: " + price, screenSizeW / 2, 120, Graphics.HCENTER | Graphics.TOP);
				}else if(tradeState == 1) {
					g.setColor(0);
					// price * tradeCount is computed in int, so the shown total does not wrap as a
					// short would.
					g.drawString("总价" + price * tradeCount + ",出售？",
							screenSizeW / 2, 120, Graphics.HCENTER | Graphics.TOP);
					// Only a value of 1 highlights "yes". Any other value highlights "no".
					if(tradeConfirm == 1) {
						Tools.drawFontWithShadow(g, "是", screenSizeW / 2 - Tools.FONT_ROW_SPACE / 2, 120 + Tools.FONT_ROW_SPACE, 0xff0000, 0xffffff, Graphics.RIGHT | Graphics.TOP);
						g.setColor(0);
						g.drawString("否", screenSizeW / 2 + Tools.FONT_ROW_SPACE / 2, 120 + Tools.FONT_ROW_SPACE, Graphics.LEFT | Graphics.TOP);
					}else {
						g.drawString("是", screenSizeW / 2 - Tools.FONT_ROW_SPACE / 2, 120 + Tools.FONT_ROW_SPACE, Graphics.RIGHT | Graphics.TOP);
						Tools.drawFontWithShadow(g, "否", screenSizeW / 2 + Tools.FONT_ROW_SPACE / 2, 120 + Tools.FONT_ROW_SPACE, 0xff0000, 0xffffff, Graphics.LEFT | Graphics.TOP);
					}
				}else if(tradeState == 2) {
					StringBuffer notestr = new StringBuffer();
					notestr.append("当前物品不能出售");
					// noteArr is static but lives only for this call. It is set, drawn, then
					// cleared.
					noteArr = Tools.splitStringByWidth(notestr.toString(), screenSizeW - 36);
					scrollNote_UpAndDown(g, noteArr, 18, 117, screenSizeW - 30, 10, Showlines,0);
					noteArr = null;
				}
			}else if(viewTag == 6){
				if(goodsfirstIndex == 0){
					// The number of choices for this category: 3 for equipment, 2 for recovery and
					// other items, and 1 for materials.
					totalGoodsOperateChoose = 3;
					String tmpStr[] = new String[3];
					tmpStr[0] = "装备";
					tmpStr[1] = "镶嵌";
					tmpStr[2] = "丢弃";
					// The width of one CJK glyph is used as the character width. For example, with
					// 12-pixel glyphs, the gap is (146-72)/4 = 18 and the step is 42, so the
					// labels start at x = 33, 75, 117.
					int tmpInt = (screenSizeW - 30 - Tools.myFont.stringWidth("乖") * 6) / 4;
					int tmpXg = tmpInt + Tools.myFont.stringWidth("乖") * 2;
					for(int i = 0; i < tmpStr.length; i++){
						if(i == goodsOperateChoose){	
							g.setColor(0xff0000);
							Tools.drawFontWithShadow(g, tmpStr[goodsOperateChoose], tmpInt + 15 + tmpXg * i, 130, 0xff0000, 0xffffff, Graphics.LEFT | Graphics.TOP);
						}
						else{
							g.setColor(0);
							g.drawString(tmpStr[i], tmpInt + 15 + tmpXg * i, 130, Graphics.LEFT | Graphics.TOP);
						}
					}
				}else if(goodsfirstIndex == 1){
					totalGoodsOperateChoose = 2;
					String tmpStr[] = new String[2];
					tmpStr[0] = "使用";
					tmpStr[1] = "丢弃";
					// For two labels with 12-pixel glyphs: gap (146-48)/3 = 32, step 56, x = 47
					// and 103.
					int tmpInt = (screenSizeW - 30 - Tools.myFont.stringWidth("乖") * 4) / 3;
					int tmpXg = tmpInt + Tools.myFont.stringWidth("乖") * 2;
					for(int i = 0; i < tmpStr.length; i++){
						if(i == goodsOperateChoose){	
							g.setColor(0xff0000);
							Tools.drawFontWithShadow(g, tmpStr[goodsOperateChoose], tmpInt + 15 + tmpXg * i, 130, 0xff0000, 0xffffff, Graphics.LEFT | Graphics.TOP);
						}
						else{
							g.setColor(0);
							g.drawString(tmpStr[i], tmpInt + 15 + tmpXg * i, 130, Graphics.LEFT | Graphics.TOP);
						}
					}	
				}else if(goodsfirstIndex == 2){
					g.setColor(0xff0000);
					totalGoodsOperateChoose = 1;
					g.drawString("丢弃", screenSizeW / 2, 120 + Tools.FONT_ROW_SPACE + 2, Graphics.HCENTER | Graphics.TOP);	
				}else if(goodsfirstIndex == 3){ 
					totalGoodsOperateChoose = 2;
					String tmpStr[] = new String[2];
					tmpStr[0] = "使用";
					tmpStr[1] = "丢弃";
					int tmpInt = (screenSizeW - 30 - Tools.myFont.stringWidth("乖") * 4) / 3;
					int tmpXg = tmpInt + Tools.myFont.stringWidth("乖") * 2;
					for(int i = 0; i < tmpStr.length; i++){
						if(i == goodsOperateChoose){	
							g.setColor(0xff0000);
							Tools.drawFontWithShadow(g, tmpStr[goodsOperateChoose], tmpInt + 15 + tmpXg * i, 130, 0xff0000, 0xffffff, Graphics.LEFT | Graphics.TOP);
						}
						else{
							g.setColor(0);
							g.drawString(tmpStr[i], tmpInt + 15 + tmpXg * i, 130, Graphics.LEFT | Graphics.TOP);
						}
					}
				}
			}
			else if(viewTag == 7){
				StringBuffer notestr = new StringBuffer();
				// When useTaskItem is false the note is empty and no text is shown.
				if(useTaskItem){
					notestr.append("任务道具或钥匙，不可丢弃或不可使用！");
				}
				noteArr = Tools.splitStringByWidth(notestr.toString(), screenSizeW - 36);
				scrollNote_UpAndDown(g, noteArr, 18, 117, screenSizeW - 30, 10, Showlines,0);
				noteArr = null;
			}
			
		}

	}
}
