import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SystemMenu implements CommandListener {

public static Skill[] petSkills;//记录宠物技能
public static byte skillState;//精灵查看状态
static int fyIndex;
static int petIndex;//精灵指针

ColorfulText curBuyOkInfotext;

public static int screenSizeW=176;
public static int screenSizeH=208;
private Image arrowImg;//上下箭头
public static int showNum = 3;
static byte rowPet = 3;

String petName;//改名
int infoIndex;
public static boolean isShopCt = false;
public byte viewTag;
private Image lv;// 等级
private Image jmtp;// 经验
private Image minnumbers;
private Image maxnumbers;
private Image czxx;// 参战
private Image fire;
String messageNote;// 查看详情
short cutIndex;
int petSkillIndex;
byte shock;

private void drawPetInfo(Graphics g,  PetData[] pet) {
	// Only a null array gets the empty message. An empty array still draws the three blank slots
	// and "携带数 0/…".
	if (pet == null) {
		g.setColor(0x000000);
		g.drawString("没有任何宠物", screenSizeW/2, 80, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0x0869AA);
		g.drawString("任意键返回", screenSizeW/2, screenSizeH-24, Graphics.TOP | Graphics.HCENTER);
		

	} else {// 显示宠物列表
		int statusY = 33;
		int statusX = 27;
		if (viewTag == 12 || viewTag == 3 || viewTag == 4
				|| viewTag == 11 || viewTag == 25) {
			// When isShopCt is set, all three slots are greyed and labelled 未开启, whatever the pet
			// array holds.
			if (isShopCt  ) {
				// 尚未开启
				g.setColor(0x69696A);
				for (int i = 0; i < 3; i++) {
					g.setColor(0x69696A);
					// Slots are 40 px tall at a 43 px pitch, giving y 33, 76 and 119.
					g.fillRect(statusX - 8, statusY + i * 43, 138, 40);
					g.drawRect(statusX - 8, statusY + i * 43, 138, 40);
					Tools.drawFontWithShadow(g, "未开启", screenSizeW/2, statusY + i
							* 43 + 30, 0xff0000, 0xFFFFFF,
							Graphics.BOTTOM | Graphics.HCENTER);
				}
				MyTools.drawAngle(g, statusX - 11, statusY - 5, 138, 40, true);
			} else {
				for (int i = 0; i < 3; i++) {
					g.setColor(0x86BDE7);
					g.fillRect(statusX, statusY + i * 43, 138, 40);
					g.drawRect(statusX, statusY + i * 43, 138, 40);

				}
				for (int i = 0; i < rowPet; i++) {

					// petIndex is the row inside the visible window and fyIndex is the scroll
					// offset, so the pet shown in row i is pet[fyIndex+i]. Rows past the end of
					// the array stay as empty slots.
					if (fyIndex + i < pet.length) {
						if (i == petIndex) {
							g.setColor(0xffffff);
							g.fillRect(statusX, statusY + petIndex * 43, 138,
									40);
							g.drawRect(statusX, statusY + petIndex * 43, 138,
									40);
						}
						g.setColor(0x05498D);
						g.drawString(pet[fyIndex + i].petName, statusX + 2,
								statusY + 2 + i * 43, Graphics.TOP | Graphics.LEFT);

						// Two icon slots exist. The first positive attribute uses the first slot,
						// and every later positive attribute is drawn in the second slot, 14+3 px
						// further right.
						boolean haveTwo = false;
						for (int j = 0; j < pet[fyIndex + i].btBatAttrib.length; j++) {
							if (pet[fyIndex + i].btBatAttrib[j] > 0) {
								if (!haveTwo) {
									Tools.drawClipImg(
											g,fire,
											14,
											14,
											j,
											statusX + 7
													+ Tools.myFont.stringWidth("宠") * 4,
											statusY + 2 + i * 43,
											Graphics.TOP | Graphics.LEFT, 0);
									Tools.drawNumberImage(
											g,
											pet[fyIndex + i].btBatAttrib[j],
											statusX + 7
													+ Tools.myFont.stringWidth("宠") * 4
													+ fire.getWidth() / 4 + 2,
											statusY + 2 + i * 43, maxnumbers, 7, 11,
											Graphics.TOP | Graphics.LEFT);
									haveTwo = true;
								} else {
									Tools.drawClipImg(
											g,fire,
											14,
											14,
											j,
											statusX 
													+ 7
													+ Tools.myFont.stringWidth("宠") * 4
													+ fire.getWidth() / 4
													+ 2
													+ 14
													+ 3,
											statusY + 2 + i * 43,
											Graphics.TOP | Graphics.LEFT, 0);

									Tools.drawNumberImage(
											g,
											pet[fyIndex + i].btBatAttrib[j],
											statusX + 7
													+ Tools.myFont.stringWidth("宠") * 4
													+ fire.getWidth() / 4
													+ 2
													+ 14
													+ 3
													+ fire.getWidth() / 4 + 2,
											statusY + 2 + i * 43, maxnumbers, 7, 11,
											Graphics.TOP | Graphics.LEFT);
								}
							}
						}
						// 显示角色等级
						g.drawImage(lv, statusX + 2,
								Tools.FONT_ROW_SPACE + (statusY + 2 + 1 + i * 43),
								Graphics.TOP | Graphics.LEFT);
						Tools.drawNumberImage(
								g,
								pet[fyIndex + i].petStData[0],
								statusX + 2 + lv.getWidth() + 5,
								Tools.FONT_ROW_SPACE + (statusY + 2 + 1 + i * 43),
								maxnumbers, 7, 11, Graphics.TOP
										| Graphics.LEFT);
						// 显示经验
						Tools.drawClipImg(g,
								jmtp, 24,
								11, 0, statusX + 2
										+ lv.getWidth() + 5 + 24,
								Tools.FONT_ROW_SPACE + (statusY + 2 + 1 + i * 43),
								Graphics.TOP | Graphics.LEFT, 0);
						// 当前经验右对齐于斜杠左侧
						Tools.drawNumberImage(
								g,
								pet[fyIndex + i].petStData[1],
								statusX + lv.getWidth() + 5
										+ 72 + 2,
								Tools.FONT_ROW_SPACE + (statusY + 2 + 2 + i * 43),
								minnumbers, 7, 10, Graphics.TOP
										| Graphics.RIGHT);
						// The slash is the 5-pixel cell at x 70 of minnumbers, just after ten
						// 7-pixel cells. It sits 2 px right of the current experience's right
						// edge, and the maximum starts 7 px further, past the slash and a 2 px
						// gap.
						g.drawRegion( minnumbers, 70, 0, 5, 10, Sprite.TRANS_NONE, 
								statusX + 2
										+ lv.getWidth() + 5 + 72 + 2,
								Tools.FONT_ROW_SPACE + (statusY + 2 + 2 + i * 43),
								Graphics.TOP | Graphics.LEFT);
						Tools.drawNumberImage(
								g,
								pet[fyIndex + i].petStData[2],
								statusX + 2 + lv.getWidth() + 5
										+ 72 + 2 + 7,
								Tools.FONT_ROW_SPACE + (statusY + 2 + 2 + i * 43),
								minnumbers, 7, 10, Graphics.TOP
										| Graphics.LEFT);
						if(czxx != null){
							// Frame 0 of czxx marks a fighting pet and frame 1 a resting one.
							if (pet[fyIndex + i].canBattle) {// 参战
								Tools.drawClipImg(g,
										czxx, 12, 22, 0,
										12,
										statusY + 7 + i * 43, Graphics.TOP
												| Graphics.LEFT, 0);
							} else {
								Tools.drawClipImg(g,
										czxx, 12, 22, 1,
										12,
										statusY + 7 + i * 43, Graphics.TOP
												| Graphics.LEFT, 0);
							}
						}
					}
				}

			}
			g.setColor(0x0869AA);
			g.drawString("携带数 " + pet.length + "/"
					+ GameData.maxPetNumber, screenSizeW/2, screenSizeH-24,
					Graphics.TOP | Graphics.HCENTER);
			if (viewTag == 11) {// 显示提示信息
				drawRdRect(g,20, 57, screenSizeW-40, Tools.FONT_ROW_SPACE * 3 + 14);
				if (messageNote != null) {
					// Wrapping uses screenSizeW-50, which is 126 px on a 176-wide screen.
					String[] tmpStr = Tools
							.splitStringByWidth(messageNote, screenSizeW-50);
					for (int i = 0; i < tmpStr.length; i++) {
						g.setColor(0x000000);
						g.drawString(tmpStr[i], screenSizeW/2,
								Tools.FONT_ROW_SPACE * i + 64, Graphics.TOP
										| Graphics.HCENTER);
					}
					g.setColor(0xff0000);
					g.drawString("任意键退出", screenSizeW/2, Tools.FONT_ROW_SPACE * 2 + 64,
							Graphics.TOP | Graphics.HCENTER);
					// The note replaces the rest of the overlay. Returning skips the per-view
					// drawing below.
					return;
				}

			} else if (viewTag == 3) {
				if (fyIndex > 0) {
					// shock shifts both arrows away from the list. Changing it between frames
					// makes them bob.
					Tools.drawClipImg(g,arrowImg, 10, 7, 0,
							screenSizeW/2, statusY - 4 - shock, Graphics.BOTTOM | Graphics.HCENTER, 0);
				}
				// The down arrow shows until the selected pet is the last one. statusY+129 = 162
				// is just below the third row, which ends at 33+2*43+40 = 159.
				if (petIndex + fyIndex < pet.length - 1) {
					Tools.drawClipImg(g,arrowImg, 10, 7, 1, 
							screenSizeW/2, statusY + 129 + shock,
							Graphics.TOP | Graphics.HCENTER, 0);

				}
				if (!isShopCt ) {
					MyTools.drawAngle(g, statusX - 3, statusY - 5 + petIndex * 43,
							138, 40, true);
				}

			} else if (viewTag == 4) {

				g.setColor(0x21AEF7);
				// The panel is 176-102 = 74 wide at x 51, which centres it. Its height holds five
				// rows starting at y 49.
				g.fillRect(51, 47, screenSizeW-102, Tools.FONT_ROW_SPACE * 5 + 4);
				g.setColor(0x0869AA);
				g.drawRect(51, 47, screenSizeW-102, Tools.FONT_ROW_SPACE * 5 + 4);

				g.setColor(0x21AEF7);
				g.fillRect(51 + 1, 48, screenSizeW-104, Tools.FONT_ROW_SPACE * 5 + 2);
				g.setColor(0xB6DAF6);
				g.drawRect(51 + 1, 48, screenSizeW-104, Tools.FONT_ROW_SPACE * 5 + 2);

				String[] petCh = { "属性", "技能", "参战", "抛弃", "改名" };
				String[] petCho = { "属性", "技能", "休息", "抛弃", "改名" };
				int fistY = 49;
				// The third entry toggles between 参战 and 休息 depending on whether the selected pet
				// already fights.
				if (!pet[petIndex + fyIndex].canBattle ) {
					for (int i = 0; i < petCh.length; i++) {
						if (i == infoIndex) {
							g.setColor(0xF6FF00);
							Tools.drawFontWithShadow(g, petCh[infoIndex],
									screenSizeW/2, fistY + Tools.FONT_ROW_SPACE
											* infoIndex, 0xff0000, 0xffffff,
									Graphics.TOP | Graphics.HCENTER);
						} else {
							g.setColor(0x2B3D5F);
							g
									.drawString(petCh[i], screenSizeW/2, fistY + i
											* Tools.FONT_ROW_SPACE,
											Graphics.TOP | Graphics.HCENTER);
						}
					}
				} else {
					for (int i = 0; i < petCh.length; i++) {
						if (i == infoIndex) {
							g.setColor(0xF6FF00);
							Tools.drawFontWithShadow(g, petCho[infoIndex],
									screenSizeW/2, fistY + Tools.FONT_ROW_SPACE
											* infoIndex, 0xff0000, 0xffffff,
									Graphics.TOP | Graphics.HCENTER);
						} else {
							g.setColor(0x2B3D5F);
							g
									.drawString(petCho[i], screenSizeW/2, fistY + i
											* Tools.FONT_ROW_SPACE,
											Graphics.TOP | Graphics.HCENTER);
						}
					}
				}
			} else if (viewTag == 11) {
				drawRdRect(g,20, 57, screenSizeW-40, Tools.FONT_ROW_SPACE * 3 + 14);
				if (messageNote != null) {
					String[] tmpStr = Tools
							.splitStringByWidth(messageNote, screenSizeW-50);
					for (int i = 0; i < tmpStr.length; i++) {
						g.setColor(0x000000);
						g.drawString(tmpStr[i], screenSizeW/2,
								Tools.FONT_ROW_SPACE * i + 64, Graphics.TOP
										| Graphics.HCENTER);
					}
					g.setColor(0xff0000);
					g.drawString("任意键退出", screenSizeW/2, Tools.FONT_ROW_SPACE * 2 + 64,
							Graphics.TOP | Graphics.HCENTER);
					return;
				}

			} else if (viewTag == 25) {// 改名
				drawRdRect( g,20, 57, screenSizeW-40,
						Tools.FONT_ROW_SPACE * 3 + 14);
				g.setColor(0x000000);
				g.drawString("宠物名字?", screenSizeW/2, 64, Graphics.TOP
						| Graphics.HCENTER);
				// For these Config.model values, the 否 and 是 labels swap sides.
				if (Config.model.equals("E2")
						|| Config.model.equals("E398") || Config.model.equals("L6")
						|| Config.model.equals("L7") || Config.model.equals("K1")
						|| Config.model.equals("V8")) {
					g.drawString("否", 28, Tools.FONT_ROW_SPACE * 2 + 64,
							Graphics.TOP | Graphics.LEFT);
					g.drawString("是", screenSizeW - 28, Tools.FONT_ROW_SPACE * 2
							+ 64, Graphics.TOP | Graphics.RIGHT);
				} else {
					g.drawString("是", 28, Tools.FONT_ROW_SPACE * 2 + 64,
							Graphics.TOP | Graphics.LEFT);
					g.drawString("否", screenSizeW - 28, Tools.FONT_ROW_SPACE * 2
							+ 64, Graphics.TOP | Graphics.RIGHT);
				}
				g.setColor(0xff0000);
				Tools.drawFontWithShadow(g, petName, screenSizeW/2, Tools.FONT_ROW_SPACE
						+ 64, 0xff0000, 0xFFF260, Graphics.TOP
						| Graphics.HCENTER);
			} else if (viewTag == 12) {
				drawRdRect(g,20, 57, screenSizeW-40, Tools.FONT_ROW_SPACE * 3 + 14);
				g.setColor(0x000000);
				g.drawString("是否抛弃宠物?", screenSizeW/2, 64, Graphics.TOP
						| Graphics.HCENTER);
				if (Config.model.equals("E2")
						|| Config.model.equals("E398") || Config.model.equals("L6")
						|| Config.model.equals("L7") || Config.model.equals("K1")
						|| Config.model.equals("V8")) {
					g.drawString("否", 28, Tools.FONT_ROW_SPACE * 2 + 64,
							Graphics.TOP | Graphics.LEFT);
					g.drawString("是", screenSizeW - 28, Tools.FONT_ROW_SPACE * 2
							+ 64, Graphics.TOP | Graphics.RIGHT);
				} else {
					g.drawString("是", 28, Tools.FONT_ROW_SPACE * 2 + 64,
							Graphics.TOP | Graphics.LEFT);
					g.drawString("否", screenSizeW - 28, Tools.FONT_ROW_SPACE * 2
							+ 64, Graphics.TOP | Graphics.RIGHT);
				}
				g.setColor(0xff0000);
				Tools.drawFontWithShadow(g, pet[petIndex + fyIndex].petName, screenSizeW/2,
						Tools.FONT_ROW_SPACE + 64, 0xff0000, 0xFFF260,
						Graphics.TOP | Graphics.HCENTER);
			}
		} else if (viewTag == 10) {// 单个宠物详情
			// The index is the scroll offset plus the window row, the same as in the list.
			drawOnePetInfo(g, pet[petIndex + fyIndex]);
		} else if (viewTag == 13) {// 宠物技能
			drawSkillInfo(g, petSkills);
		}
	}
}

/**
 * This draws a double-bordered box whose inner rectangle is inset by 1 px on each side.
 */
private void drawRdRect(Graphics  g,int x,int y,int w,int h){
	g.setColor(0x21AEF7);
	g.fillRect(x, y, w, h);
	g.setColor(0x0869AA);
	g.drawRect(x, y, w, h);

	g.setColor(0x21AEF7);
	g.fillRect(x+1, y+1, w-2, h-2);
	g.setColor(0xB6DAF6);
	g.drawRect(x+1, y+1, w-2, h-2);
}

private void drawSkillInfo(Graphics g,  Skill[] skill) {
	// A null array gets the message. An empty array in state 1 or 2 fails at skill[petSkillIndex].
	if (skill == null) {
		g.setColor(0x000000);
		g.drawString("没有学会任何技能", screenSizeW/2, 80, Graphics.TOP | Graphics.HCENTER);
		g.setColor(0x0869AA);
		g.drawString("任意键返回", screenSizeW/2, screenSizeH-24, Graphics.TOP | Graphics.HCENTER);

	} else {// 显示技能列表
		// Row height is fontH, and rows are fontH1 apart, leaving a 2 px gap. Both are bytes, so
		// FONT_ROW_SPACE must stay at or below 123.
		byte fontH = (byte) (Tools.FONT_ROW_SPACE + 2);
		byte fontH1 = (byte) (Tools.FONT_ROW_SPACE + 4);
		if (skillState == 1 || skillState == 2) {
			for (int i = 0; i < showNum; i++) {
				g.setColor(0x9CCAED);
				g.fillRect(23, 28 + i * fontH1, 20, fontH);
				g.drawRect(23, 28 + i * fontH1, 20, fontH);

				g.fillRect(45, 28 + i * fontH1, 98, fontH);
				g.drawRect(45, 28 + i * fontH1, 98, fontH);
			}
			if (skill.length > 3) {
				for (int i = cutIndex; i < cutIndex + showNum; i++) {

					g.setColor(0x9CCAED);
					g.fillRect(23, 28 + (i - cutIndex) * fontH1, 20, fontH);
					g.drawRect(23, 28 + (i - cutIndex) * fontH1, 20, fontH);

					g.fillRect(45, 28 + (i - cutIndex) * fontH1, 98, fontH);
					g.drawRect(45, 28 + (i - cutIndex) * fontH1, 98, fontH);

					// petSkillIndex is an index into the whole skill array, not a row number, so
					// it is compared with i, which runs from cutIndex.
					if (i == petSkillIndex) {
						g.setColor(0x56AFF2);
						g.fillRect(23, 28 + (i - cutIndex) * fontH1, 20, fontH);
						g.drawRect(23, 28 + (i - cutIndex) * fontH1, 20, fontH);

						g.fillRect(45, 28 + (i - cutIndex) * fontH1, 98, fontH);
						g.drawRect(45, 28 + (i - cutIndex) * fontH1, 98, fontH);
					}
					
					// Skill ids are 1-based, so every table lookup uses id-1. An id of 0 would
					// index -1.
					if (Skill.skillImgArr[skill[i].id - 1] == null) {
						Skill.initSkillImg();
					}
					// The image may still be missing after loading. In that case the icon and the
					// name are both left out for that row.
					if (Skill.skillImgArr[skill[i].id - 1] != null) {
						g.drawImage(Skill.skillImgArr[skill[i].id - 1], 25,
								28 + (fontH - 15) / 2 + (i - cutIndex)
										* fontH1, Graphics.TOP
										| Graphics.LEFT);

						g.setColor(0x000000);
						g.drawString(Skill.skillLib[skill[i].id - 1], 65,
								28 + 1 + (i - cutIndex) * fontH1,
								Graphics.TOP | Graphics.LEFT);
					}

				}
				// Thumb size and position are percentages. For example, 5 skills with cutIndex 2
				// give a size of 3*100/5 = 60 and a position of 2*100/(5-3) = 100, the bottom.
				// This branch is only reached with more than 3 skills, so the divisor stays
				// positive while showNum is 3.
				MyTools.drawScrollBar( g, 145, 29, 10,
						fontH1 * 3 - 4, 0x969A9A, 0xF5B550,0x737676, showNum * 100
								/ skill.length, cutIndex * 100
								/ (skill.length - showNum), 1);
			} else {
				for (int i = 0; i < skill.length; i++) {
					if (i == petSkillIndex) {
						g.setColor(0x56AFF2);
						g.fillRect(23, 28 + i * fontH1, 20, fontH);
						g.drawRect(23, 28 + i * fontH1, 20, fontH);

						g.fillRect(45, 28 + i * fontH1, 98, fontH);
						g.drawRect(45, 28 + i * fontH1, 98, fontH);
					}
					
					if (Skill.skillImgArr[skill[i].id - 1] == null) {
						Skill.skillImgArr[skill[i].id
								- 1] = Pool
								.getImageByBytesFromPool(Skill.skillImgArrStr[skill[i].id
										- 1]);
					}
					if (Skill.skillImgArr[skill[i].id - 1] != null) {
						g.drawImage(Skill.skillImgArr[skill[i].id - 1], 25,
								28 + (fontH - 15) / 2 + i * fontH1,
								Graphics.TOP | Graphics.LEFT);

						g.setColor(0x000000);
						g.drawString(Skill.skillLib[skill[i].id - 1], 65,
								28 + 1 + i * fontH1, Graphics.TOP
										| Graphics.LEFT);
					}

				}
				// With 3 or fewer skills there is nothing to scroll, so the thumb fills the whole
				// track.
				g.setColor(0x969A9A);
				g.fillRect(145, 29, 10, fontH1 * 3 - 4);
				g.setColor(0x737676);
				g.drawRect(145, 29, 10, fontH1 * 3 - 4);

				g.setColor(0xF5B550);
				g.fillRect(146, 30, 8, fontH1 * 3 - 4 - 2);
				g.drawRect(146, 30, 8, fontH1 * 3 - 4 - 2);
			}

			g.setColor(0x86BDE7);
			// This centres a 60-pixel box between the list bottom (fontH1*3+28) and
			// screenSizeH-26. For example, with FONT_ROW_SPACE 14, fontH1 is 18, the list ends at
			// 82 and the box starts at 82+(182-82-60)/2 = 102.
			g.fillRect(13, fontH1 * 3 + 28 +((screenSizeH-26)-(fontH1 * 3 + 28)-60)/2, 150, 60);
			g.drawRect(13, fontH1 * 3 + 28 +((screenSizeH-26)-(fontH1 * 3 + 28)-60)/2, 150, 60);

			if (Skill.skillNote[skill[petSkillIndex].id - 1] != null) {
				// The text object is cleared and reused on every frame rather than allocated
				// again.
				if (curBuyOkInfotext != null) {
					curBuyOkInfotext.clear();
				} else {
					curBuyOkInfotext = new ColorfulText();
				}
				curBuyOkInfotext.addText(Skill.skillNote[skill[petSkillIndex].id - 1],
						screenSizeW-32, null, 0);
				curBuyOkInfotext.setPos(16, fontH1 * 3 + 28 +((screenSizeH-26)-(fontH1 * 3 + 28)-60)/2, screenSizeW-32, 60,
						60 / (Tools.FONT_ROW_SPACE));
				curBuyOkInfotext.drawColorTextNew(g, curBuyOkInfotext,
						cutIndex, true, true);

			}

			// skillState 2 draws the list as in state 1, then overlays the forget prompt for the
			// selected skill.
			if (skillState == 2) {
				drawRdRect(g, 20, 57, screenSizeW-40, Tools.FONT_ROW_SPACE * 3 + 14);
				g.setColor(0x000000);
				g.drawString("是否遗忘技能?", screenSizeW/2, 64, Graphics.TOP
						| Graphics.HCENTER);
				if (Config.model.equals("E2")
						|| Config.model.equals("E398")
						|| Config.model.equals("L6") || Config.model.equals("L7")
						|| Config.model.equals("K1") || Config.model.equals("V8")) {
					g.drawString("否", 28, Tools.FONT_ROW_SPACE * 2 + 64,
							Graphics.TOP | Graphics.LEFT);
					g.drawString("是", screenSizeW - 28, Tools.FONT_ROW_SPACE * 2
							+ 64, Graphics.TOP | Graphics.RIGHT);
				} else {
					g.drawString("是", 28, Tools.FONT_ROW_SPACE * 2 + 64,
							Graphics.TOP | Graphics.LEFT);
					g.drawString("否", screenSizeW - 28, Tools.FONT_ROW_SPACE * 2
							+ 64, Graphics.TOP | Graphics.RIGHT);
				}
				g.setColor(0xff0000);
				Tools.drawFontWithShadow(g, Skill.skillLib[skill[petSkillIndex].id - 1],
						screenSizeW/2, Tools.FONT_ROW_SPACE + 64, 0xff0000, 0xFFF260,
						Graphics.TOP | Graphics.HCENTER);
			}
		}
	}
}
}
