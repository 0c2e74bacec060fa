import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu screens draw at fixed pixel positions laid out for a 176x208 screen.
 */
public final class SystemMenu implements CommandListener {
	// 屏幕的长和宽
	public static int screenSizeW = 176;
	public static int screenSizeH = 208;
	public byte viewTag;// 系统菜单栏中各个系统功能项标签的值
	/**
	 * Selected skill tab 0..2, shared by every instance.
	 */
	public static byte skillOption = 0;
	private Image fire, redNumber, jiajian, minnumbers, maxnumbers, dong, choose,
			chooseing;

	private Image addDelImg;

	private Image jmtp;

	Image arrowing, sxd;
	private Image exp, xuetiao, kuang;
	Animate roleMove;
	byte allNum;
	public short status1_X;
	public short status1_Y;
	public short status2_X;
	public short status2_Y;

	/**
	 * Draws the role status panel. Header offsets depend on screen width, and the body depends on
	 * viewTag.
	 */
	private void drawStatusInfo(final Graphics g, MySprite role, int x, int y) {
		// 二级菜单中不同的系统功能项切换
		if (screenSizeW < 176) {
			status1_X = 13;
			status1_Y = 0;
			status2_X = -10;
			status2_Y = 0;
			g.setColor(0xB1CDBE);
			if (Tools.myFont.stringWidth(role.name + "-"
					+ role.statusData[0] + "级") <= screenSizeW) {
				g.drawString(role.name + "-" + role.statusData[0]
						+ "级", screenSizeW / 2, 1,
						Graphics.HCENTER | Graphics.TOP);
			} else {
				// 名字过长时滚动显示
				g.drawString(role.name + "-" + role.statusData[0]
						+ "级", noteXOffset + screenSizeW, 1,
						Graphics.LEFT | Graphics.TOP);
				// Scrolls left 2 px per frame, starting with the text's left edge at the right
				// screen edge. It resets once the offset passes -(text width + screen width), when
				// the whole string has left the screen. For example, width 128 and text 100 reset
				// at -228.
				if (noteXOffset > -Tools.myFont.stringWidth(role.name + "-"
						+ role.statusData[0] + "级")
						- screenSizeW) {
					noteXOffset -= 2;
				} else {
					noteXOffset = 0;
				}
			}
		} else if (screenSizeW >= 176) {
			status1_X = 0;
			status1_Y = 8;
			status2_X = 0;
			status2_Y = 0;
		}
		// Vertical distance between table rows, in pixels.
		byte spacenum = 16;// 行间距
		int outnum = 76;
		// This block tests this object's viewTag, while the blocks below test systemBoard.viewTag.
		if (viewTag == 1 || viewTag == 2) {
			// 绘制角色动画
			if (roleMove != null) {
				roleMove.xPosition = 33;
				roleMove.yPosition = 78;
				roleMove.paint(g);
				// The animation advances on every third thread step, so it runs at a third of the
				// repaint rate.
				if (SceneCanvas.self.threadStep % 3 == 0) {
					roleMove.nextFrame(true);
				}
			}
			g.setColor(0x0869AA);
			g.drawString(role.name, 56, 23, Graphics.LEFT
					| Graphics.TOP);

			if (lv != null)
				g.drawImage(lv, 105, 23,
						Graphics.LEFT | Graphics.TOP);
			Tools.drawNumberImage(g, role.statusData[0], 105
					+ lv.getWidth() + 5, 23, maxnumbers, 7, 11, 1, 0,
					Graphics.TOP | Graphics.LEFT);
			for (int i = 0; i < 2; i++) {
				g.drawImage(kuang, 55, 41 + i * 18,
						Graphics.TOP | Graphics.LEFT);
				// xuetiao is a strip of 11 px rows: row 0 is the first bar, 11 the second, 22
				// experience and 33 the empty background drawn here first.
				g.drawRegion(xuetiao, 0, 33, 64, 11, 0, 95, 43
						+ i * 18, Graphics.TOP | Graphics.LEFT);
			}
			// 绘制属性标识
			if (jmtp != null) {
				Tools.drawClipImg(g, jmtp, 24, 11, 0, 59, 44, Graphics.TOP
						| Graphics.LEFT, 0);
				Tools.drawClipImg(g, jmtp, 24, 11, 1, 59, 62, Graphics.TOP
						| Graphics.LEFT, 0);
			}
			// 绘制血量条
			int xieLenght = xuetiao.getWidth() * role.statusData[3]
					/ role.statusData[16];
			g.drawRegion(xuetiao, 0, 0, xieLenght, 11, 0, 95, 43, Graphics.TOP
					| Graphics.LEFT);
			int qiLenght = xuetiao.getWidth() * role.statusData[5]
					/ role.statusData[17];
			g.drawRegion(xuetiao, 0, 11, qiLenght, 11, 0, 95, 61, Graphics.TOP
					| Graphics.LEFT);
			Tools.drawNumberImage(g, role.statusData[3], 123, 43, minnumbers,
					7, 10, Graphics.RIGHT | Graphics.TOP);
			// The cell at x = 7 * 10 in minnumbers is centred at 127, between the right-aligned
			// current value ending at 123 and the left-aligned maximum starting at 131.
			g.drawRegion(minnumbers, 7 * 10, 0, 5, 10, 0, 123 + 4, 43,
					Graphics.HCENTER | Graphics.TOP);
			Tools.drawNumberImage(g, role.statusData[16], 123 + 8, 43,
					minnumbers, 7, 10, Graphics.LEFT | Graphics.TOP);
			Tools.drawNumberImage(g, role.statusData[5], 123, 61, minnumbers,
					7, 10, Graphics.RIGHT | Graphics.TOP);
			g.drawRegion(minnumbers, 7 * 10, 0, 5, 10, 0, 123 + 4, 61,
					Graphics.HCENTER | Graphics.TOP);
			Tools.drawNumberImage(g, role.statusData[17], 123 + 8, 61,
					minnumbers, 7, 10, Graphics.LEFT | Graphics.TOP);
		}

		if (SceneCanvas.self.game.systemBoard.viewTag == 1) {
			// 绘制经验条
			g.drawImage(kuang, 55, 77, Graphics.TOP | Graphics.LEFT);
			g.drawRegion(xuetiao, 0, 33, 64, 11, 0, 95, 79,
					Graphics.TOP | Graphics.LEFT);
			if (exp != null)
				g.drawImage(exp, 59, 80, Graphics.TOP | Graphics.LEFT);
			// Progress within the current level: (exp - statusData[25]) / (statusData[2] -
			// statusData[25]). For example, width 64, [25] = 100, [1] = 200 and [2] = 300 give 64
			// * 100 / 200 = 32 px. [2] must differ from [25].
			int expLenght = (xuetiao.getWidth() * (role.statusData[1] - role.statusData[25]))
					/ (role.statusData[2] - role.statusData[25]);
			// Clamped so a bar that has run past the next-level threshold still fits inside the
			// strip.
			if (expLenght > xuetiao.getWidth()) {
				expLenght = xuetiao.getWidth();
			}
			g.drawRegion(xuetiao, 0, 22, expLenght, 11, 0, 95, 79,
					Graphics.TOP | Graphics.LEFT);
			Tools.drawNumberImage(g, role.statusData[2] - role.statusData[1],
					123 + 4, 79, minnumbers, 7, 10, Graphics.HCENTER
							| Graphics.TOP);
			g.setColor(0x86BDE7);
			g.fillRect(11, 94, 154, 51);
			g.drawRect(11, 94, 154, 51);
			if (dong != null) {
				for (int i = 0; i < 2; i++) {
					g.drawImage(dong, 53 * i + 19, 96, Graphics.TOP
							| Graphics.LEFT);
				}
			}
			// Only two status slots exist (x = 19 and x = 72). The first positive status fills the
			// left slot, and every later one is drawn in the right slot, so a third overwrites the
			// second.
			boolean haveTwo = false;
			for (int i = 0; role.roleStutas != null && i < role.roleStutas.length; i++) {
				if (role.roleStutas[i] > 0) {
					if (!haveTwo) {
						Tools.drawClipImg(g, fire, 14, 14, i, 19, 96,
								Graphics.TOP | Graphics.LEFT, 0);
						// fire.getWidth() / 4 is one icon width when the fire sheet holds four 14
						// px frames, as the four-frame loop in view 2 reads it.
						Tools.drawNumberImage(g, role.roleStutas[i], 19
								+ fire.getWidth() / 4 + 5, 97, maxnumbers, 7,
								11, Graphics.TOP | Graphics.LEFT);
						haveTwo = true;
					} else {
						Tools.drawClipImg(g, fire, 14, 14, i, 72, 96,
								Graphics.TOP | Graphics.LEFT, 0);
						Tools.drawNumberImage(g, role.roleStutas[i], 19 + 53
								+ fire.getWidth() / 4 + 5, 97, maxnumbers, 7,
								11, Graphics.TOP | Graphics.LEFT);
					}
				}
			}
			if (jmtp != null) {
				Tools.drawClipImg(g, jmtp, 24, 11, 2, 18, 113,
						Graphics.TOP | Graphics.LEFT, 0);
				Tools.drawClipImg(g, jmtp, 24, 11, 3, 18, 113
						+ spacenum, Graphics.TOP
						| Graphics.LEFT, 0);
				Tools.drawClipImg(g, jmtp, 24, 11, 6, 18 + outnum, 113,
						Graphics.TOP | Graphics.LEFT, 0);
				Tools.drawClipImg(g, jmtp, 24, 11, 5, 18 + outnum, 113
						+ spacenum, Graphics.TOP
						| Graphics.LEFT, 0);
			}
			g.setColor(0xB9EDF5);
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 2; j++) {
					g.fillRect(50 + 75 * j, 112 + spacenum * i, 33 + 2, 13);
					g.drawRect(50 + 75 * j, 112 + spacenum * i, 33 + 2, 13);
				}
			}

			Tools.drawNumberImage(g, role.statusData[22], 50 + 3, 112 + 2,
					minnumbers, 7, 10, Graphics.LEFT | Graphics.TOP);
			Tools.drawNumberImage(g, role.statusData[23], 50 + 3,
					112 + spacenum + 2, minnumbers, 7, 10, Graphics.LEFT
							| Graphics.TOP);
			Tools.drawNumberImage(g, role.statusData[24], 50 + 3 + outnum,
					112 + 2, minnumbers, 7, 10, Graphics.LEFT | Graphics.TOP);
			Tools.drawNumberImage(g, role.statusData[10], 50 + 3 + outnum,
					112 + spacenum + 2, minnumbers, 7, 10, Graphics.LEFT
							| Graphics.TOP);

			for (byte i = 0; i < 3; i++) {
				g.setColor(0x125B86);
				g.fillRect(17 + 52 * i, 150, 37, 16);
				g.drawRect(17 + 52 * i, 150, 37, 16);
				g.setColor(0x7BADCC);
				g.fillRect(18 + 52 * i, 151, 35, 14);
				g.drawRect(18 + 52 * i, 151, 35, 14);
				g.setColor(0x3E9DFF);
				g.fillRect(19 + 52 * i, 152, 34, 13);
			}
			if (chooseing != null) {
				g.drawImage(chooseing, 17 + chooseRoleStatus * 52,
						150, Graphics.TOP | Graphics.LEFT);
			}
			for (int i = 0; i < 3; i++) {
				if (i == chooseRoleStatus) {
					// The choose sheet holds role tabs in frames 0–2 and skill tabs in frames 3–5
					// (see the +3 in view 16). The selected label is drawn 1 px higher than the
					// others.
					Tools.drawClipImg(g, choose, 30, 14, chooseRoleStatus, 17
							+ chooseRoleStatus * 52 + 2 + 17, 150, Graphics.TOP
							| Graphics.HCENTER, 0);
				} else {
					Tools.drawClipImg(g, choose, 30, 14, i, 17 + i * 52 + 2
							+ 17, 151, Graphics.TOP | Graphics.HCENTER, 0);
				}
			}
			MyTools.drawAngle(g, 17 + chooseRoleStatus * 52 - 3, 147,
					38, 17, true);
			g.setColor(0x0869AA);
			// Values of chooseRoleStatus outside 0–2 draw no hint text.
			switch (chooseRoleStatus) {
			case 0:
				g.drawString("进行装备操作", screenSizeW / 2, screenSizeH - 24,
						Graphics.HCENTER | Graphics.TOP);
				break;
			case 1:
				g.drawString("进行加点操作", screenSizeW / 2, screenSizeH - 24,
						Graphics.HCENTER | Graphics.TOP);
				break;
			case 2:
				g.drawString("进行合成操作", screenSizeW / 2, screenSizeH - 24,
						Graphics.HCENTER | Graphics.TOP);
				break;
			default:
				break;
			}
		}
		if (SceneCanvas.self.game.systemBoard.viewTag == 2) {
			// The column offset narrows from 76 to 67 for the four-row, two-column attribute
			// table.
			outnum = 67;
			g.setColor(0x86BDE7);
			g.fillRect(12, 96, 152, 72);
			g.drawRect(12, 96, 152, 72);
			if (sxd != null) {
				// ysBoard selects point-allocation mode: header row 12 of sxd, remaining points
				// from allNum, and a highlighted row per chooseRoleStatus. Here chooseRoleStatus
				// is a row 0..3 rather than a tab.
				if (SceneCanvas.self.game.ysBoard) {
					g.drawRegion(sxd, 0, 12, 75, 12, 0, 15, 82,
							Graphics.LEFT | Graphics.TOP);
				} else {
					g.drawRegion(sxd, 0, 0, 75, 12, 0, 15, 82,
							Graphics.LEFT | Graphics.TOP);
				}
			}
			if (SceneCanvas.self.game.ysBoard) {
				Tools.drawNumberImage(g, (allNum), 15 + sxd.getWidth() + 6, 83,
						maxnumbers, 7, 11, 1, 0, Graphics.TOP | Graphics.LEFT);
				g.setColor(0xB8EDF5);
				g.fillRect(14, 103 + spacenum * chooseRoleStatus, 148, 14);
				g.drawRect(14, 103 + spacenum * chooseRoleStatus, 148, 14);
				if (fire != null) {
					for (byte i = 0; i < 4; i++) {
						g.drawRegion(fire, i * 14 + 0, 0, 14, 14, 0, 30, 103
								+ spacenum * i, Graphics.TOP | Graphics.LEFT);
						Tools.drawClipImg(g, arrowing, 5, 8, 0, 96, 103 + spacenum * i,
								Graphics.TOP | Graphics.LEFT, 0);
						Tools.drawClipImg(g, arrowing, 5, 8, 1, 96 + 40, 103
								+ spacenum * i, Graphics.TOP | Graphics.LEFT, 0);
						// tempStutas must hold at least four entries, one per row.
						Tools.drawNumberImage(g, tempStutas[i], 115, 103
								+ spacenum * i, maxnumbers, 7, 10,
								Graphics.TOP | Graphics.HCENTER);
					}
				}
				g.setColor(0x0869AA);
				if (allNum == 0) {
					g.drawString("确定键完成", screenSizeW / 2, screenSizeH - 24,
							Graphics.HCENTER | Graphics.TOP);
				} else {
					g.drawString("左右键分配", screenSizeW / 2, screenSizeH - 24,
							Graphics.HCENTER | Graphics.TOP);
				}
			} else {
				if (jiajian != null) {
					g.drawImage(jiajian, 54 + outnum + 28, 103 + spacenum *chooseRoleStatus + 4,
							Graphics.TOP | Graphics.LEFT);
				}
				Tools.drawNumberImage(g, (role.statusData[15]), 15
						+ sxd.getWidth() + 6, 83, maxnumbers, 7, 11, 1, 0,
						Graphics.TOP | Graphics.LEFT);
				Tools.drawClipImg(g, jmtp, 24, 11, 2, 18, 103,
						Graphics.TOP | Graphics.LEFT, 0);
				Tools.drawClipImg(g, jmtp, 24, 11, 0, 18, 103
						+ spacenum, Graphics.TOP | Graphics.LEFT, 0);
				Tools.drawClipImg(g, jmtp, 24, 11, 3, 18, 103
						+ spacenum * 2, Graphics.TOP | Graphics.LEFT, 0);
				Tools.drawClipImg(g, jmtp, 24, 11, 6, 18, 103
						+ spacenum * 3, Graphics.TOP | Graphics.LEFT, 0);
				Tools.drawClipImg(g, jmtp, 24, 11, 7, 18 + outnum,
						103, Graphics.TOP | Graphics.LEFT, 0);
				Tools.drawClipImg(g, jmtp, 24, 11, 8, 18 + outnum,
						103 + spacenum, Graphics.TOP | Graphics.LEFT, 0);
				Tools.drawClipImg(g, jmtp, 24, 11, 9, 18 + outnum,
						103 + spacenum * 2, Graphics.TOP | Graphics.LEFT,
						0);
				Tools.drawClipImg(g, jmtp, 24, 11, 4, 18 + outnum,
						103 + spacenum * 3, Graphics.TOP | Graphics.LEFT,
						0);
				Tools.drawNumberImage(g, role.statusData[22], 50
						- 1, 103 + 1, minnumbers, 7, 10, Graphics.LEFT
						| Graphics.TOP);
				Tools.drawNumberImage(g, role.statusData[16], 50
						- 1, 103 + 1 + spacenum, minnumbers, 7, 10,
						Graphics.LEFT | Graphics.TOP);
				Tools.drawNumberImage(g, role.statusData[23], 50
						- 1, 103 + 1 + spacenum * 2, minnumbers, 7, 10,
						Graphics.LEFT | Graphics.TOP);
				Tools.drawNumberImage(g, role.statusData[24], 50
						- 1, 103 + 1 + spacenum * 3, minnumbers, 7, 10,
						Graphics.LEFT | Graphics.TOP);
				Tools.drawNumberImage(g, role.statusData[18], 50
						- 1 + outnum, 103 + 1, minnumbers, 7, 10, Graphics.LEFT
						| Graphics.TOP);
				Tools.drawNumberImage(g, role.statusData[20], 50
						- 1 + outnum, 103 + 1 + spacenum, minnumbers, 7, 10,
						Graphics.LEFT | Graphics.TOP);
				Tools.drawNumberImage(g, role.statusData[21], 50
						- 1 + outnum, 103 + 1 + spacenum * 2, minnumbers, 7,
						10, Graphics.LEFT | Graphics.TOP);
				Tools.drawNumberImage(g, role.statusData[19], 50
						- 1 + outnum, 103 + 1 + spacenum * 3, minnumbers, 7,
						10, Graphics.LEFT | Graphics.TOP);
				// Bonus markers are anchored at the bottom of row top + 1, so they sit just above
				// each value. Right-column rows are force, physialStrength, intellect and
				// bodymove; left-column rows are attack, HP, defence and speed.
				if (role.var_force > 0) {
					Tools.drawClipImg(g, addDelImg, 7, 7, 0, 50 - 1 + outnum + 14, 103 + 1,
							Graphics.BOTTOM | Graphics.LEFT, 0);
					Tools.drawNumberImage(g, role.var_force, 50 - 1 + outnum + 14 + 7 + 2, 103 + 1, redNumber,
							6, 7, Graphics.BOTTOM | Graphics.LEFT);
				}
				if (role.var_physialStrength > 0) {
					Tools.drawClipImg(g, addDelImg, 7, 7, 0, 50 - 1 + outnum + 14, 103 + spacenum + 1,
							Graphics.BOTTOM | Graphics.LEFT, 0);
					Tools.drawNumberImage(g, role.var_physialStrength, 50 - 1 + outnum + 14 + 7 + 2, 103 + spacenum + 1,
							redNumber, 6, 7, Graphics.BOTTOM | Graphics.LEFT);
				}
				if (role.var_intellect > 0) {
					Tools.drawClipImg(g, addDelImg, 7, 7, 0, 50 - 1 + outnum + 14, 103 + spacenum * 2 + 1,
							Graphics.BOTTOM | Graphics.LEFT, 0);
					Tools.drawNumberImage(g, role.var_intellect, 50 - 1 + outnum + 14 + 7 + 2, 103 + spacenum * 2 + 1,
							redNumber, 6, 7, Graphics.BOTTOM | Graphics.LEFT);
				}
				if (role.var_bodymove > 0) {
					Tools.drawClipImg(g, addDelImg, 7, 7, 0, 50 - 1 + outnum + 14, 103 + spacenum * 3 + 1,
							Graphics.BOTTOM | Graphics.LEFT, 0);
					Tools.drawNumberImage(g, role.var_bodymove, 50 - 1 + outnum + 14 + 7 + 2, 103 + spacenum * 3 + 1,
							redNumber, 6, 7, Graphics.BOTTOM | Graphics.LEFT);
				}
				if (role.var_attack > 0) {
					Tools.drawClipImg(g, addDelImg, 7, 7, 0, 50 - 1 + 14, 103 + 1, Graphics.BOTTOM | Graphics.LEFT, 0);
					Tools.drawNumberImage(g, role.var_attack, 50 - 1 + 14 + 7 + 2, 103 + 1, redNumber, 6, 7,
							Graphics.BOTTOM | Graphics.LEFT);
				}
				if (role.var_HP > 0) {
					Tools.drawClipImg(g, addDelImg, 7, 7, 0, 50 - 1 + 14, 103 + spacenum + 1, Graphics.BOTTOM | Graphics.LEFT,
							0);
					Tools.drawNumberImage(g, role.var_HP, 50 - 1 + 14 + 7 + 2, 103 + spacenum + 1, redNumber, 6, 7,
							Graphics.BOTTOM | Graphics.LEFT);
				}
				if (role.var_defence > 0) {
					Tools.drawClipImg(g, addDelImg, 7, 7, 0, 50 - 1 + 14,
							103 + spacenum * 2 + 1, Graphics.BOTTOM
									| Graphics.LEFT, 0);
					Tools.drawNumberImage(g, role.var_defence, 50 - 1 + 14 + 7 + 2, 103 + spacenum * 2 + 1,
							redNumber, 6, 7, Graphics.BOTTOM | Graphics.LEFT);
				}
				if (role.var_speed > 0) {
					Tools.drawClipImg(g, addDelImg, 7, 7, 0, 50 - 1 + 14,
							103 + spacenum * 3 + 1, Graphics.BOTTOM
									| Graphics.LEFT, 0);
					Tools.drawNumberImage(g, role.var_speed, 50 - 1 + 14 + 7 + 2, 103 + spacenum * 3 + 1,
							redNumber, 6, 7, Graphics.BOTTOM | Graphics.LEFT);
				}
				g.setColor(0x0869AA);
				// The prompt looks only at the left-column bonuses.
				if (role.var_attack > 0 || role.var_HP > 0 || role.var_defence > 0 || role.var_speed > 0) {
					g.drawString("确定键完成", screenSizeW / 2, screenSizeH - 24,
							Graphics.HCENTER | Graphics.TOP);
				} else {
					g.drawString("左右键分配", screenSizeW / 2, screenSizeH - 24,
							Graphics.HCENTER | Graphics.TOP);
				}
			}
		}
		// Only one of these sub-panels is drawn per frame, chosen by systemBoard.viewTag: 8/9
		// equipment, 16 skill tabs, 15 merge, 17 skill info, 18 life skill.
		if (SceneCanvas.self.game.systemBoard.viewTag == 8 || SceneCanvas.self.game.systemBoard.viewTag == 9) {
			drawEquipInfo(g, role, 6, 10);
		} else if (SceneCanvas.self.game.systemBoard.viewTag == 16) {
			for (byte i = 0; i < 3; i++) {
				g.setColor(0x125B86);
				g.fillRect(17 + 52 * i, 30, 37, 16);
				g.drawRect(17 + 52 * i, 30, 37, 16);
				g.setColor(0x7BADCC);
				g.fillRect(18 + 52 * i, 31, 35, 14);
				g.drawRect(18 + 52 * i, 31, 35, 14);
				g.setColor(0x3E9DFF);
				g.fillRect(19 + 52 * i, 32, 34, 13);
			}
			if (chooseing != null) {
				g.drawImage(chooseing, 17 + skillOption * 52,
						30, Graphics.TOP | Graphics.LEFT);
			}
			for (int i = 0; i < 3; i++) {
				if (i == skillOption) {
					Tools
							.drawClipImg(g, choose, 30, 14, skillOption + 3, 17
									+ skillOption * 52 + 2 + 17, 30,
									Graphics.TOP | Graphics.HCENTER, 0);
				} else {
					Tools.drawClipImg(g, choose, 30, 14, i + 3, 17 + i * 52
							+ 2 + 17, 31, Graphics.TOP | Graphics.HCENTER, 0);
				}
			}
			MyTools.drawAngle(g, 17 + skillOption * 52 - 3, 27,
					38, 17, true);
			g.setColor(0x86BDE7);
			g.fillRect(12, 70, 152, 98);
			g.drawRect(12, 70, 152, 98);

			// This local array hides the static noteArr field. skillOption must be 0..2 to index
			// it.
			String[] noteArr = new String[3];
			noteArr[0] = "利用采集和打猎获得的材料可以自己免费制作各类装备。随着锻造熟练程度提高，锻造等级上升，你会有机会制作出传说中的神器哦。";
			noteArr[1] = "野外收集材料的必要能力，多注意材料的收集，你会发现它们不单能卖钱。";
			noteArr[2] = "战斗中主角的咒术会对战斗产生很大的影响，削弱敌方，辅助我方宠物战斗，让战斗更轻松。";
			// One ColorfulText is reused and refilled on every repaint instead of being allocated
			// each frame.
			if (curBuyOkInfotext != null)
				curBuyOkInfotext.clear();
			else
				curBuyOkInfotext = new ColorfulText();
			curBuyOkInfotext.addText(noteArr[skillOption], screenSizeW - 32,
					null, 0);
			// Visible rows are the 98 px box height over the row spacing. For example, a spacing
			// of 14 gives 7 rows.
			curBuyOkInfotext.setPos(16, 72, screenSizeW - 32, 98,
					98 / Tools.FONT_ROW_SPACE);
			curBuyOkInfotext
					.drawColorTextNew(g, curBuyOkInfotext, cutIndex, true, false);
		} else if (SceneCanvas.self.game.systemBoard.viewTag == 15) {
			drawEquipMerge(g);
		} else if (SceneCanvas.self.game.systemBoard.viewTag == 17) {
			drawSkillInfo(g, role.skill);
		} else if (SceneCanvas.self.game.systemBoard.viewTag == 18) {
			drawLifeSkill(g);
		}
	}

	public static String[] noteArr;

	private Image lv;

	/**
	 * Scroll offset of the title, always zero or negative.
	 */
	public short noteXOffset;

	ColorfulText curBuyOkInfotext;

	short cutIndex;

	/**
	 * Tab index 0..2 in view 1, row index 0..3 in allocation mode.
	 */
	public byte chooseRoleStatus;

	byte[] tempStutas;
}
