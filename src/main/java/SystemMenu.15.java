import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SystemMenu implements CommandListener{

	public short opState; //界面状态
	public byte menuState;
	public short[][] opTable; //跳转表
	private byte stayMenu;
	public static byte goodsState;
	private byte selectedMenu;
	private boolean ready;
	
	//震屏
	byte shock;
	byte startMenu;
	
	/*★旋转主菜单★*/
	int startAngle;
    public RoundTest round;
    public static int screenSizeW = 176;
	public static int screenSizeH = 208;	
	private Image jmround;
	
	private Image cmdMenu1;//横向菜单组
	private Image arrowImg;//横版上下有符号
	boolean avct;
	
	int num;
	//向右旋转
	boolean rightLorr;
	//向左旋转
	boolean leftLorr;
	int angleStep;
	int fontCor;
	int radius;
	
	/*★道具订购界面★*/
	public static byte tradeX;
	public static byte tradeY;
	public static byte tradeIndex;
	public static byte firstTrade;
	public static byte totalDisp; //最大显示
	public short[][] shopStore; //交易物品(编号,单价)
	public short[] sellMaxCount; //已拥有数量
	public byte tradeType;
	public byte tradeState;
	public byte tradeCount;
	public short trade1_X, trade1_Y;
	public short trade2_X, trade2_Y;
	public short trade3_X, trade3_Y;
	public short stoneBGHgeight;
	public static int Scrollnum;
	ColorfulText curBuyOkInfotext;//当前商品描述
	short cutIndex;

	private void drawTrade(Graphics g) {
		
		if (screenSizeW < 176) {
			trade1_X = -20;
			trade1_Y = 15;
			trade2_X = 1;
			trade2_Y = 10;
			trade3_X = -20;
			trade3_Y = -37;
			tradeX = 3;
			tradeY = 20;
		} else if (screenSizeW >= 176) {
			tradeX = 36;
			trade1_X = 0;
			trade1_Y = 0;
			trade2_X = 2;
			trade2_Y = 0;
			trade3_X = 0;
			trade3_Y = 0;
		}
		if (shopStore == null) {
			return;
		}
		
		g.setColor(fontCor);
		byte offWordsY = 0;
		byte destanceY = (byte) (Tools.FONT_ROW_SPACE+0);
		int bgHeight = (totalDisp+1)*destanceY;
		int doubleOffY=offWordsY*2;
		stoneBGHgeight = (short)(bgHeight+0);
		totalDisp=4;
		//列表选项
		for (int index = 0; index < totalDisp; index++) {
			// Rows past the store's length are skipped, so a store with fewer than four entries
			// draws fewer rows.
			if(index>=shopStore.length){
				continue;
			}
			if (tradeType == 1) {
				//画道具的底图
				if(GameData.itemImg!=null && GameData.itemImg[shopStore[firstTrade+index][0]-1]!=null)
				{
					// Item ids in column 0 of shopStore are 1-based, so each lookup into itemImg,
					// itemLib and itemNote subtracts 1. Anchor 20 is TOP|LEFT (16+4); with a row
					// space of 16, row 2 sits at y=2*16+25=57.
					g.drawImage(GameData.itemImg[shopStore[firstTrade+index][0]-1], 20, (index)*destanceY+25, 20);
					
				}
				// tradeIndex is the highlighted row on screen; the store entry is
				// firstTrade+tradeIndex.
				if (index ==tradeIndex) {
					Tools.drawFontWithShadow(g, GameData.itemLib[shopStore[firstTrade+index][0]-1],
							screenSizeW/2, (index)*destanceY+25, 0xfbe865, 0xdb882e, 17);
				} else {
					g.setColor(0);
					g.drawString(GameData.itemLib[shopStore[firstTrade+index][0]-1],
							screenSizeW/2,(index)*destanceY+25, 17);
				}
			} else if (tradeType == 2) {
				if(Equip.equipImg!=null && Equip.equipImg[shopStore[firstTrade+index][0]-1]!=null)
				{
					g.drawImage(Equip.equipImg[shopStore[firstTrade+index][0]-1], 20, (index)*destanceY+25, 20);
				}
				if (index ==tradeIndex) {
					Tools.drawFontWithShadow(g, Equip.equipLib[shopStore[firstTrade+index][0]-1],
							screenSizeW/2, (index)*destanceY+25, 0xfbe865, 0xdb882e, 17);
				} else {
					g.setColor(0);
					g.drawString(Equip.equipLib[shopStore[firstTrade+index][0]-1],
							screenSizeW/2,(index)*destanceY+25, 17);
				}
			}
		}
		g.setColor(0);
		//绘制箭头 
		g.drawString("<", screenSizeW-23-15, (tradeIndex)
				*Tools.FONT_ROW_SPACE + 25, 17);
		
		g.drawString(">", screenSizeW-2-15, (tradeIndex)
				*Tools.FONT_ROW_SPACE + 25, 17);
		
		//画购买数目
		g.setColor(0xff0000);
		g.drawString(tradeCount+"", screenSizeW-8-15,
				(tradeIndex)*Tools.FONT_ROW_SPACE + 25, 24);
		
		//金币底图
		g.setColor(0x86bde7);
		// The note box runs from row 5 down to y=170. With a row space of 16 it starts at 107 and
		// is 171-108=63 high.
		g.fillRect(12, Tools.FONT_ROW_SPACE*5+25+2, 152,
				171-(Tools.FONT_ROW_SPACE*5+25+3));
		g.drawRect(12, Tools.FONT_ROW_SPACE*5+25+2, 152,
				171-(Tools.FONT_ROW_SPACE*5+25+3));
		
		//画金币数目
		g.setColor(0xc74d27);
		g.drawString("金钱"+GameData.money,
				12,
				Tools.FONT_ROW_SPACE*4+25+1,20);
		//画总价
		if (tradeCount == 0) {
			g.drawString("单价"+shopStore[firstTrade+tradeIndex][1],
					screenSizeW/2+12,
					Tools.FONT_ROW_SPACE*4+25+1,20);
		} else {
			g.drawString("总价"+shopStore[firstTrade+tradeIndex][1]*tradeCount,
					screenSizeW/2+12, 
					Tools.FONT_ROW_SPACE*4+25+1,20);
		}
		//商品介绍
		g.setColor(0);
		if (tradeType == 1) {
			if (tradeState == 0
					&& shopStore[firstTrade + tradeIndex][0] - 1 < GameData.itemNote.length) {
				StringBuffer noteStrBuf = new StringBuffer();
				// A price of 0 or below marks the item as not for sale.
				if (shopStore[firstTrade+tradeIndex][1] > 0) {
					noteStrBuf
							.append(GameData.itemNote[shopStore[firstTrade+tradeIndex][0] - 1]);
				} else {
					noteStrBuf
							.append(GameData.itemNote[shopStore[firstTrade+tradeIndex][0] - 1]
							+ "(非卖品)");
				}
				if (tradeType == 1 && sellMaxCount[firstTrade + tradeIndex] > 0) {
					noteStrBuf.append("(已拥有"
							+ sellMaxCount[firstTrade + tradeIndex]
							+ "个)");
				}
				
				// One ColorfulText is reused every frame. It is cleared before new text is added
				// so text does not pile up across repaints.
				if(curBuyOkInfotext!=null)
				{
					curBuyOkInfotext.clear();
				}
				else
				{
					curBuyOkInfotext=new ColorfulText();
				}
				curBuyOkInfotext
						.addText(noteStrBuf.toString(),
								screenSizeW-24,
								null, 0);
				
				// The text area fills the note box: 14 in, width screenSizeW-24, and its line
				// count is box height over row space (63/16 = 3 rows for a row space of 16).
				curBuyOkInfotext.setPos(
						14,
						Tools.FONT_ROW_SPACE
								*5+25+3, screenSizeW
								- 24,
								171
										- (Tools
												.FONT_ROW_SPACE
												*5+25+3),
						(171
								- (Tools.FONT_ROW_SPACE
										*5+25+3))
								/ Tools.FONT_ROW_SPACE);
				curBuyOkInfotext
						.drawColorTextNew(
								g,
								curBuyOkInfotext,
								cutIndex,
								true,
								true);
			}
		} else if (tradeType == 2) {
			if (tradeState == 0) {
				StringBuffer noteStrBuf = new StringBuffer();
				noteStrBuf
						.append(Equip.equipNote[shopStore[firstTrade + tradeIndex][0] - 1]);
				if (tradeType == 2 && sellMaxCount[firstTrade + tradeIndex] > 0) {
					noteStrBuf.append("(已拥有"
							+ sellMaxCount[firstTrade + tradeIndex]
							+ "个)");
				}
				
				if(curBuyOkInfotext!=null)
				{
					curBuyOkInfotext
							.clear();
				}
				else
				{
					curBuyOkInfotext=new ColorfulText();
				}
				
				curBuyOkInfotext
						.addText(noteStrBuf.toString(),
								screenSizeW-24,
								null, 0);
				
				curBuyOkInfotext.setPos(
						14,
						Tools.FONT_ROW_SPACE
								*5+25+3, screenSizeW
								- 24,
								171
										- (Tools
												.FONT_ROW_SPACE
												*5+25+3),
						(171
								- (Tools.FONT_ROW_SPACE
										*5+25+3))
								/ Tools.FONT_ROW_SPACE);
				
				curBuyOkInfotext
						.drawColorTextNew(
								g,
								curBuyOkInfotext,
								cutIndex,
								true,
								true);
			}
		}
		//文字介绍
		if (tradeState == 0) {
			g.setColor(0x869aa);
			g.drawString("上,下键选择", screenSizeW/2,
					screenSizeH-24, 17);
		} else if (tradeState == 1) {
			StringBuffer noteStrBuf=new StringBuffer();
			if(curBuyOkInfotext!=null){
				curBuyOkInfotext.clear();
			}else{
				curBuyOkInfotext=new ColorfulText();
			}
			// This picks the prompt: buy if the total fits the money held, otherwise the offer to
			// buy money.
			if (shopStore[firstTrade + tradeIndex][1] * tradeCount <= GameData.money) {
				noteStrBuf.append("是否买入？");
			} else {
				noteStrBuf.append("当前金钱不足，是否购买金钱？");
			}
			
			curBuyOkInfotext
					.addText(noteStrBuf.toString(),
							screenSizeW-24,
							null, 0);
			
			curBuyOkInfotext.setPos(
					14,
					Tools.FONT_ROW_SPACE
							*5+25+3,
					screenSizeW
							- 24,
					171
							- (Tools.FONT_ROW_SPACE
									*5+25+3),
					(171
							- (Tools.FONT_ROW_SPACE
									*5+25+3))
							/ Tools.FONT_ROW_SPACE);
			
			curBuyOkInfotext.drawColorTextNew(g,
					curBuyOkInfotext,
					cutIndex, true, true);
			
			g.setColor(0x869aa);
			g.drawString("金钱不足！", screenSizeW / 2,
					screenSizeH - 24, 17);
		}

		if(tradeState == 2)
		{
			g.setColor(0xc24b27);
			String abc = "背包已满或物品数量达到上限";
			// The message is wrapped to screenSizeW-40 and drawn one row per line.
			String[] abcd = Tools.splitStr(abc, "\r\n", screenSizeW-40);
			for(int index=0;index<abcd.length;index++)
			{
				g.drawString(abcd[index], trade3_X+16,
						Tools.FONT_ROW_SPACE*5 + 25+3
						+Tools.FONT_ROW_SPACE*index, 20);
			}
		}
		return;
	}
	public static void drawInnerBorder1(Graphics g, int startx, int starty,
			int width, int height) {
		g.setColor(0x86bde7);
		g.fillRect(startx, starty, width, height);
	}
	public void drawInnerBorder(Graphics g, int startx, int starty,
			int width, int height) {
		g.setColor(0xb8edf5); 
		g.fillRect(startx, starty, width, height);
	}
	public void drawRectBG_Note(Graphics g, int startx1, int starty,
			int width, int height) {
		g.setColor(0x000000);
		g.fillRect(startx1, starty, width, height);
		g.setColor(0xffffff);
		g.drawRect(startx1, starty, width, height);
	}

	public void drawRectBG_Note1(Graphics g, int startx1, int starty,
			int width, int height) {
		g.setColor(0x000000);
		g.fillRect(startx1, starty, screenSizeW-startx1, height);
		g.setColor(0xffffff);
		g.drawLine(startx1, starty, screenSizeW-startx1, starty);
		g.drawLine(startx1, starty, startx1, starty+height);
		g.drawLine(screenSizeW-startx1, starty, screenSizeW-startx1, starty+height);
		g.drawLine(startx1, starty+height, screenSizeW-startx1, starty+height);
	}

	public void drawRectBG_Stone(Graphics g, int startx, int starty,
			int width, int height) {
		g.setColor(0x000000);
		g.fillRect(startx, starty, width, height);
		g.setColor(0xffffff);
		g.drawRect(startx, starty, width, height);
	}
	
	public void drawMenuBar(Graphics g ,int ScreenWidth) {
		// Screens 176 wide or more use the round menu; narrower ones use a horizontal bar along
		// the bottom.
		if (ScreenWidth >= 176) {
			//圆形背景图,3个遮挡物
            if(jmround!=null)
			{
				 g.drawImage(jmround, 24, 25,20);
			}
			else
			{
				g.setColor(0x7eaccf);
				g.fillArc(24, 25, 126, 126, 0, 360);
				g.setColor(0xb6daf6);
				g.fillArc(64, 65, 46, 46, 0, 360);
				g.setColor(0xf8f9fa);
				g.fillArc(72, 27, 31, 31, 0, 360);
			}
            // Opening animation: the radius grows 12 and the angle 20 per frame until the radius
            // passes 45. From a radius of 0 that takes four frames (12, 24, 36, 48). It then snaps
            // to 45 and 270 and sets avct, after which only the turn logic moves the angle.
            if (!avct) {
				round.cal(radius, startAngle);
				radius += 12;
				startAngle += 20;
				if (radius > 45) {
					radius = 45;
					startAngle = 270;
					avct = true;
				}
			} else {
				round.cal(radius, startAngle);
			}
			round.paint(g);
			if (avct) {
				//向右转
				if (rightLorr) {
					startAngle += angleStep;
					if (startAngle > num * 60 + 270) {
						startAngle = num * 60 + 270;
						rightLorr = false;
					}
				}
				//向左转
				if (leftLorr) {
					startAngle -= angleStep;
					if (startAngle < num * 60 + 270) {
						startAngle = num * 60 + 270;
						leftLorr = false;
					}
				}
			}
			g.setColor(0x869aa);
			// The label and hint appear only in states 1 to 9 while the menu has focus (goodsState
			// 1, menuState 1).
			if(opState>=1 && opState<=9)
			{
				if(goodsState==1 && menuState==1)
				{
				switch (stayMenu)
                {
                    case 1:
								// The frame index into the 26x13 strip is stayMenu-1.
								Tools.drawClipImg(g, cmdMenu1,26,13,0, screenSizeW/2 ,
				                         screenSizeH/2 -15,3,0);
								g.drawString("确定键进入人物界面", screenSizeW / 2,
										screenSizeH -24, 17);
                        break;
                    case 2:
                    	Tools.drawClipImg(g, cmdMenu1,26,13,1, screenSizeW/2 ,
		                         screenSizeH/2 -15,3,0);
                    	g.drawString("确定键进入宠物界面", screenSizeW / 2,
                                screenSizeH - 24, 17);
                        break;
                    case 3:
                    	Tools.drawClipImg(g, cmdMenu1,26,13,2, screenSizeW/2 ,
		                         screenSizeH/2 -15,3,0);
                    	g.drawString("确定键进入背包界面", screenSizeW / 2,
                                screenSizeH - 24, 17);
                        break;
                    case 4:
                    	Tools.drawClipImg(g, cmdMenu1,26,13,3, screenSizeW/2 ,
		                         screenSizeH/2 -15,3,0);
                    	g.drawString("确定键进入任务界面", screenSizeW / 2,
                                screenSizeH - 24, 17);
                        break;
                    case 5:
                    	Tools.drawClipImg(g, cmdMenu1,26,13,4, screenSizeW/2 ,
		                         screenSizeH/2 -15,3,0);
                    	g.drawString("确定键进入图鉴界面", screenSizeW / 2,
                                screenSizeH - 24, 17);
                        break;
                    case 6:
                    	Tools.drawClipImg(g, cmdMenu1,26,13,5, screenSizeW/2 ,
		                         screenSizeH/2 -15,3,0);
                    	g.drawString("确定键进入系统界面", screenSizeW / 2,
                                screenSizeH - 24, 17);
                        break;
				}
				}

			}
		} else {
			if (ready) {
				for (int i = startMenu; i < startMenu + 4; i++) {
				}
			}
			if (goodsState == 1 && menuState==1) {
				//菜单项间距
				int space = (screenSizeW-10-96)/5;
				switch (stayMenu)
				{
					case 1:
						// x places the selected entry within the visible window of four, counted
						// from startMenu. With stayMenu=3, startMenu=1 and space=4: 1*24 + 2*4 + 5
						// = 37.
						Tools.drawClipImg(g, cmdMenu1,24,12,0, (stayMenu-startMenu-1)*24+((stayMenu-startMenu)*space+5) ,
								screenSizeH-4,36,0);
						break;
					case 2:
						Tools.drawClipImg(g, cmdMenu1,24,12,1, (stayMenu-startMenu-1)*24+((stayMenu-startMenu)*space+5) ,
								screenSizeH-4,36,0);
						break;
					case 3:
						Tools.drawClipImg(g, cmdMenu1,24,12,2, (stayMenu-startMenu-1)*24+((stayMenu-startMenu)*space+5) ,
								screenSizeH-4,36,0);
						break;
					case 4:
						Tools.drawClipImg(g, cmdMenu1,24,12,4, (stayMenu-startMenu-1)*24+((stayMenu-startMenu)*space+5) ,
								screenSizeH-4,36,0);
						break;
					case 5:
						Tools.drawClipImg(g, cmdMenu1,24,12,3, (stayMenu-startMenu-1)*24+((stayMenu-startMenu)*space+5) ,
								screenSizeH-4,36,0);
						break;
					case 6:
						Tools.drawClipImg(g, cmdMenu1,24,12,5, (stayMenu-startMenu-1)*24+((stayMenu-startMenu)*space+5) ,
								screenSizeH-4,36,0);
						break;
				}
			}
			if (opState == 1) {
				//左右翻页箭头
				if (startMenu > 0) {
					Tools.drawClipImg(g, arrowImg,11,7,0, shock+0,
							screenSizeH-4,36,6);
				}
				// Arrows show only while entries lie off-screen. There are six entries and four
				// visible, so left needs startMenu>0 and right needs startMenu<2. shock shifts the
				// arrows sideways.
				if (startMenu + 4 < 6) {
					Tools.drawClipImg(g, arrowImg,11,7,0, screenSizeW-shock,
							screenSizeH-4,40,5);
				}
			}
		}
	}

	public void chooseMenu() {
		Scrollnum = 0;
		ready = false;
		selectedMenu = stayMenu;
		menuState = 2;
		// This maps the chosen entry to its screen state. init() runs last so it sees the new
		// opState and menuState.
		switch (selectedMenu) {
		case 1:
			opState = 2;
			break;
		case 2:
			opState = 3;
			break;
		case 3:
			opState = 4;
			break;
		case 4:
			opState = 13;
			break;
		case 5:
			opState = 20;//图鉴
			break;
		case 6:
			opState = 6;
			break;
		}
		init();
	}

	public void ok() {
		// Action 8 is looked up in the jump table. A result of 0 or below means no transition and
		// leaves every field unchanged.
		short nextState = GameData.getNextStateByAct(opTable, opState,8);
		if (nextState > 0) {
			ready = false;
			opState = nextState;
			// Only state 1 gives the menu focus (menuState 1); every other target uses 2.
			if (opState == 1) {
				menuState = 1;
			} else {
				menuState = 2;
			}
			init();
		}
	}

	public void cancel() {
		// The right soft key looks up the back transition in the same table.
		short nextState = GameData.getNextStateByAct(opTable, opState,Key.RIGHT_SOFT);
		if (nextState > 0) {
			ready = false;
			opState = nextState;
			if (opState == 1) {
				menuState = 1;
			} else {
				menuState = 2;
			}
			init();
		}
	}

}
