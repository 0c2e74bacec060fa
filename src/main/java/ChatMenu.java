/*
 * Draws the dialogue box at the bottom of the screen for scripted conversations, and an option
 * list when in the choose state. init parses the current entry of chatArr (the one at msgPoint),
 * wraps its text into lines with ColorfulText and resets the reveal position. paint then shows the
 * text one character at a time through nextWord, using the shared fields currentRow, drawRow,
 * drawIndex and maxRow. nextMsg and scrollDown first finish revealing the current page, then
 * advance to the next entry or page. Callers set chatArr and msgPoint and call init before
 * painting with visible set; close resets the box and hands control back to the event script.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ChatMenu {

	// 显示聊天框
	public boolean visible;
	// 选项都有哪些值
	public String[] chatArr, chooseStr;
	// 选择的是哪个值
	public byte chooseIndex;

	private short topMargin;
	// 逐字显示标记
	private boolean execNextWord;
	// 名字
	private String name;
	// 头象
	private Image faceImg;
	public byte msgPoint;
	private byte showRows, currentRow, drawRow, drawIndex, maxRow;

	// 聊天UI框状态
	public static byte STATE_CHAT = 0, STATE_CHOOSE = 1;
	// 聊天框当前状态
	public byte state;

	public MySprite chatSprite;

	public static byte bqid;

	public ChatMenu() {
		// setBoardRows must run first because the tile-row count below is computed from the boardH
		// it sets.
		setBoardRows(2);
		leftMargin = 56;
		arrow = Pool.getImageFromPool("/tp/arrow.gf");
		if (jiao == null)
			jiao = Pool.getImageFromPool("/tp/jiao.gf");
		// A mirrored copy of the corner image is prepared only for this device model;
		// drawTalkBorder draws that copy there instead of mirroring with drawRegion.
		if (jiao != null && Config.model.equals("N7610"))
			jiao1 = Image.createImage(jiao, 0, 0, 29, 16,
					javax.microedition.lcdui.game.Sprite.TRANS_MIRROR);
		if (diwen == null)
			diwen = Pool.getImageFromPool("/tp/diwen.gf");
		// Number of 14-pixel background tiles per row, rounded up: a 240-wide screen gives 230/14
		// = 16 remainder 6, so 17.
		if ((Config.screenSize[0] - 10) % 14 > 0)
			tmpCow = (Config.screenSize[0] - 10) / 14 + 1;
		else
			tmpCow = (Config.screenSize[0] - 10) / 14;
		// Tile rows, rounded up: with two rows of 18 pixels, boardH is 60, so 54/14 = 3 remainder
		// 12, giving 4.
		if ((boardH - 6) % 14 > 0)
			tmpsilp = (boardH - 6) / 14 + 1;
		else
			tmpsilp = (boardH - 6) / 14;
	}

	byte wordsLineH = 18;

	public void setBoardRows(int boardRows) {
		// The line height is the font height but never below 18, and the board is that times the
		// row count plus 24 pixels of frame.
		this.wordsLineH = (byte) Tools.myFont.getHeight();
		if (this.wordsLineH < 18)
			wordsLineH = 18;
		this.boardRows = (byte) boardRows;
		this.boardH = (short) (this.wordsLineH * boardRows + 24);
	}

	private byte boardRows;

	/**
	 * Resets the message index, the selection, the state and the expression id, and clears the
	 * image pool except on two device models. It then advances the event script with
	 * nextScript(3).
	 */
	public void close() {
		 visible = false;
		 msgPoint = 0;
		 chooseIndex = 0;
		 state = 0;
		 bqid=0;
		 if(!Config.model.equals("N7610")&&!Config.model.equals("N73"))
		 Pool.clearAll();
		 SceneCanvas.self.game.eventManager.nextScript(3);
		 System.gc();
	}

	/**
	 * Moves back one page of boardRows lines, but never above the first line.
	 */
	public void scrollUp() {
		currentRow -= boardRows;
		if (currentRow < 0) {
			currentRow = 0;
		}
	}

	/**
	 * If the current page is still being revealed, the first call jumps straight to its end. The
	 * next call moves down one page, and currentRow is clamped so it never passes maxRow.
	 */
	public void scrollDown() {
		// 本页文字未显示完时，直接显示到本页末尾
		if ((drawRow < currentRow + showRows - 1 && drawRow < colortext.newStr.length - 1)
				|| drawIndex < colortext.newStr[drawRow].length() - 1) {
			drawRow = (byte) (currentRow + showRows - 1);
			if (drawRow > colortext.newStr.length - 1) {
				drawRow = (byte) (colortext.newStr.length - 1);
			}
			drawIndex = (byte) (colortext.newStr[drawRow].length() - 1);
		} else {
			if (currentRow + showRows - 1 < maxRow) {
				currentRow += boardRows;
			}
			if (currentRow > maxRow) {
				currentRow = maxRow;
			}
		}
	}

	/**
	 * True once the page containing the last line is shown and the row being drawn is fully
	 * revealed.
	 */
	public boolean isEnd() {
		return currentRow + showRows - 1 >= maxRow
				&& drawIndex >= colortext.newStr[drawRow].length() - 1;
	}

	private short boardW, boardH;
	private short chatW;
    private int tmpCow = 0,tmpsilp = 0;
	short id;
	private boolean drawUpArrow, drawDownArrow, drawClose;
	private short leftMargin;

	/**
	 * chatW depends on leftMargin, so init sets leftMargin before calling this.
	 */
	public void baseInit() {
		this.topMargin = (short) (8 );
		this.boardW = (short) Config.screenSize[0];
		this.chatW = (short) (Config.screenSize[0] - leftMargin );
	}

	ColorfulText colortext;

	/**
	 * Entry format is expression$role.text. For "2$5.Hi", idIndex1 = 1 and idIndex = 3, giving
	 * role 5, expression 2 and the text "Hi" prefixed with roleNames[4] and a colon. A leading "$"
	 * gives expression 0, and any expression above 6 is reset to 0.
	 */
	public void init() {
		if (colortext != null)
			colortext = null;
		colortext = new ColorfulText();
		String msg = null;
		if(msgPoint>=0){
		if (chatArr != null) {
			if (msgPoint < chatArr.length) {
				msg = chatArr[msgPoint];
			}
		}
		}
		name = null;
		faceImg = null;
		int idIndex = msg.indexOf(".");
		int idIndex1 = msg.indexOf("$");
		// Every "@" in the text is replaced with the current EventManager.GambNum value.
		if (msg.indexOf("@") != -1) {
			msg = MyTools.replace(msg,"@",EventManager.GambNum+"");
		}

		// 格式：表情编号$角色编号.内容
		if (idIndex != -1) {
			String _im = msg.substring(idIndex1 + 1, idIndex);
			id = Tools.str2short(_im);
			if (idIndex1 == 0)
				bqid = 0;
			else
				bqid = Tools.str2byte(msg.substring(0, idIndex1));
			if (bqid > 6)
				bqid = 0;
			if (Game.charav != null) {
				Game.charav[bqid].visible = true;
				Game.charav[bqid].setFrame(0);
			}
			SceneCanvas.self.game.chatrole = SceneCanvas.self.game.getIdRole(id);
			msg = msg.substring(idIndex + 1);
			String face = GameData.roleFaces[id - 1];
			name = GameData.roleNames[id - 1];
			if (face != null && !"".equals(face)) {
				faceImg = Pool.getImageFromPool(face);
				this.leftMargin = 5;
				msg = name + "：" + msg;
			} else {
				this.leftMargin = 5;
				msg = name + "：" + msg;
			}
		} else {
			this.leftMargin = 5;
		}
		this.baseInit();
		if (msg != null) {
			// The text is wrapped to the box width minus 8, with "%" passed to slipColorText as
			// the marker string; maxRow is the index of the last wrapped line.
			this.colortext.slipColorText(msg, "%", this.chatW - 8);
			this.maxRow = (byte) (this.colortext.newStr.length - 1);
		}
		// The reveal restarts at row 0, character 0, and execNextWord re-enables the per-frame
		// reveal.
		showRows = this.boardRows;
		this.state = STATE_CHAT;
		currentRow = 0;
		drawRow = currentRow;
		drawIndex = 0;
		execNextWord = true;
	}

	public void paint(Graphics g) {
		if (visible) {
			// The reveal advances one character every third tick of threadStep.
			if (SceneCanvas.self.threadStep % 3 == 0)
				this.nextWord();
			int topY = Config.screenSize[1] - this.boardH;

			// The portrait sits on top of the box, bottom-anchored at topY: role 1 on the left
			// edge, any other role on the right.
			if (faceImg != null) {
				if (id != 1)
					g.drawImage(faceImg, Config.screenSize[0], topY,
							Graphics.RIGHT | Graphics.BOTTOM);
				else
					g.drawImage(faceImg, 0, topY, Graphics.LEFT
							| Graphics.BOTTOM);
				}
			// From here on, coordinates are relative to the top of the box; the translation is
			// undone after drawing.
			g.translate(0, topY);
			drawTalkBorder(g, 0, 0, Config.screenSize[0], this.boardH);
			if (state == STATE_CHAT) {
				g.setColor(0x803320);
				// Rows before drawRow are drawn whole, drawRow is drawn up to drawIndex, and later
				// rows are not drawn yet. With topMargin 8 and a line height of 18, the two rows
				// land at y 17 and 35.
				for (int i = currentRow; i < currentRow + showRows; i++) {
					if (this.colortext.newStr!=null && i < this.colortext.newStr.length) {
						if (i < this.drawRow) {
							if (this.colortext.newStr!=null)
								this.colortext.drawColorStr(g,
										this.colortext.newStr[i], i,
										this.leftMargin + 5, topMargin + 9
												+ this.wordsLineH
												* (i - currentRow), 0);
						} else if (i == this.drawRow && this.colortext.newStr!=null) {
							this.colortext.drawColorStr(g, this.colortext.newStr[i]
									.substring(0, this.drawIndex + 1),
									(i), this.drawIndex + 1,
									this.leftMargin + 5, topMargin + 9
											+ this.wordsLineH
											* (i - currentRow), 0);
						}
					}
				}

				// An up arrow shows when the view is scrolled down, a down arrow when lines remain
				// below, and otherwise a close marker. Each one is a 10x7 cell of the arrow image
				// at x 0, 10 or 20, drawn with anchor 3 (HCENTER | VCENTER).
				if (currentRow > 0) {
					drawUpArrow = true;
				}
				if (currentRow + showRows - 1 < maxRow) {
					drawDownArrow = true;
					drawClose = false;
				}
				if (currentRow == 0)
					drawUpArrow = false;
				if (currentRow + showRows - 1 >= maxRow) {
					drawDownArrow = false;
					drawClose = true;
				}
				if (drawUpArrow) {
					int x = boardW / 2, y = topMargin + 2;
					g.drawRegion(arrow, 0, 0, 10, 7, 0, x, y, 3);
				}
				if (drawDownArrow) {
					int x = boardW / 2, y = topMargin + this.boardH - 10;
					g.drawRegion(arrow, 10, 0, 10, 7, 0, x, y, 3);
				}
				if (drawClose) {
					int x = boardW / 2 , y = topMargin + this.boardH - 13;
					g.drawRegion(arrow, 20, 0, 10, 7, 0, x, y, 3);
				}
			} else if (state == STATE_CHOOSE) {
				// The selected option is drawn in red with a white shadow, the others in brown.
				// When there are more options than shownum, only a window starting at curNote is
				// listed.
				shownum = 2;
				if (chooseStr.length <= shownum) {
					for (int i = 0; chooseStr != null && i < chooseStr.length; i++) {
						if (i == chooseIndex) {
							if (chooseStr != null&&chooseStr[i]!=null)
								Tools.drawFontWithShadow(g, chooseStr[i],
										Config.screenSize[0] / 2,18 + i*Tools.myFont.getHeight()-5, 0xff0000, 0xffffff,
										Graphics.HCENTER | Graphics.TOP);
						} else {
						if (chooseStr != null&&chooseStr[i]!=null) {
							g.setColor(0x803320);
							g.drawString(chooseStr[i],
								Config.screenSize[0] / 2, 18 + i*Tools.myFont.getHeight()-5,Graphics.HCENTER | Graphics.TOP);
							}
						}
					}
				} else {
					for (int i = curNote; chooseStr != null
							&& i < curNote + shownum; i++) {
						if (i == chooseIndex) {
							if (chooseStr != null)
								Tools.drawFontWithShadow(g, chooseStr[i],
										Config.screenSize[0] / 2, 18 + Tools.myFont.getHeight()*(i - curNote)-5,
										0xff0000, 0xffffff, Graphics.HCENTER	| Graphics.TOP);
						} else if (chooseStr != null) {
							g.setColor(0x803320);
							g.drawString(chooseStr[i],
									Config.screenSize[0] / 2, 18 + Tools.myFont.getHeight()*(i - curNote)-5,
									 Graphics.HCENTER	| Graphics.TOP);
						}
					}
					// Scroll bar values are percentages. With 5 options, a window of 2 and curNote
					// 3, the thumb size is 2*100/5 = 40 and its position is 3*100/3 = 100.
					MyTools.drawScrollBar(g, 222, 16, 8, boardH - 2
							- 16, 0x969a9a, 0xf5b550, 0x737676, shownum * 100
							/ chooseStr.length, curNote * 100
							/ (chooseStr.length - shownum), 1);
				}

			}
			g.translate(0, -topY);
		}
	}

	// 边框角图和底纹图
	 Image  jiao,jiao1;
	Image diwen;

	/**
	 * Tiles the background inside a 5-pixel side inset and a 6-pixel top inset, then draws the
	 * corner image at both top corners, mirrored on the right. Between the corners it draws a
	 * 6-pixel striped top band, and below them 5-pixel side bands.
	 */
	public void drawTalkBorder(Graphics g, int startX, int startY, short width,
			int height) {
		if (this.diwen != null) {
			g.setClip(startX + 5, startY + 6, width - 10, height - 6);
			g.setColor(0xff0000);
			for (int i = 0; i < tmpCow; i++) {
				for (int j = 0; j < tmpsilp; j++) {
					g.drawImage(diwen, startX + 5 + i * 14, startY + 6 + j * 14,
							Graphics.LEFT | Graphics.TOP);
				}
			}
			// Subtracting the current translation makes the reset clip cover the whole screen
			// while paint has the graphics translated.
			g.setClip(-g.getTranslateX(), -g.getTranslateY(),Config.screenSize[0],Config.screenSize[1]);
		}
		if (this.jiao != null) {
			g.drawImage(this.jiao, startX, startY, Graphics.LEFT
					| Graphics.TOP);
			if (Config.model.equals("N7610"))
				g.drawImage(this.jiao1,startX + width, startY, Graphics.RIGHT
					| Graphics.TOP);
			else
				g.drawRegion(this.jiao, 0, 0, jiao.getWidth(),
						jiao.getHeight(), Sprite.TRANS_MIRROR, startX + width,
						startY, Graphics.RIGHT | Graphics.TOP);
		}
		// 上
		g.setColor(0x55483f);
		// The top band has one stripe per pixel row at offsets 0 to 5, with a 2-pixel stripe at
		// offset 3.
		g.fillRect(jiao.getWidth() + startX, startY, width - jiao.getWidth() * 2, 1);
		g.setColor(0xea8a00);
		g.fillRect(jiao.getWidth() + startX, startY + 1, width- jiao.getWidth() * 2, 1);
		g.fillRect(jiao.getWidth() + startX, startY + 3, width- jiao.getWidth() * 2, 2);
		g.setColor(0xf9d90c);
		g.fillRect(jiao.getWidth() + startX, startY + 2, width- jiao.getWidth() * 2, 1);
		g.setColor(0x90825b);
		g.fillRect(jiao.getWidth() + startX, startY + 5, width- jiao.getWidth() * 2, 1);

		// 左
		g.setColor(0x55483f);
		g.fillRect(startX, jiao.getHeight() + startY, 1, height - jiao.getHeight());
		g.setColor(0xf8da0a);
		g.fillRect(startX+1, jiao.getHeight() + startY, 1, height - jiao.getHeight());
		g.setColor(0xea8801);
		g.fillRect(startX+2, jiao.getHeight() + startY, 2, height - jiao.getHeight());
		g.setColor(0x90825b);
		g.fillRect(startX+4, jiao.getHeight() + startY, 1, height - jiao.getHeight());

		// 右
		g.setColor(0x55483f);
		// The right band mirrors the left one, so the darkest stripe is the outermost column at
		// width - 1.
		g.fillRect(startX + width - 5+4,
				jiao.getHeight() + startY, 1, height - jiao.getHeight());
		g.setColor(0xf8da0a);
		g.fillRect(startX + width - 5+3,
				jiao.getHeight() + startY, 1, height - jiao.getHeight());
		g.setColor(0xea8801);
		g.fillRect(startX + width - 5+1,
				jiao.getHeight() + startY, 2, height - jiao.getHeight());
		g.setColor(0x90825b);
		g.fillRect(startX + width - 5,
				jiao.getHeight() + startY, 1, height - jiao.getHeight());
	}

	private Image arrow;
	static short shownum = 3;
	// 选择项的行偏移量
	short curNote;

	/**
	 * The first call completes the page and stops the reveal. A later call loads the next entry
	 * through init, which restarts the reveal; at the last entry it does nothing.
	 */
	public void nextMsg() {
		if ((drawRow < currentRow + showRows - 1 && drawRow < colortext.newStr.length - 1)
				|| drawIndex < colortext.newStr[drawRow].length() - 1) {
			drawRow = (byte) (currentRow + showRows - 1);
			if (drawRow > colortext.newStr.length - 1) {
				drawRow = (byte) (colortext.newStr.length - 1);
			}
			drawIndex = (byte) (colortext.newStr[drawRow].length() - 1);
			execNextWord = false;
		} else if (msgPoint < chatArr.length-1) {
			msgPoint++;
			if(msgPoint > chatArr.length-1)
				msgPoint = (byte) (chatArr.length-1);
			currentRow = 0;
			this.init();
		} 
	}

	/**
	 * Moves to the next character, or at the end of a row to the next row while it is still on the
	 * current page. At the end of a page it waits until currentRow moves on, and it stops for good
	 * once the last character of the last line is shown.
	 */
	private void nextWord() {// 显示下一个字符方法
		if (execNextWord) {
			if (drawIndex < colortext.newStr[drawRow].length() - 1) {
				drawIndex++;
			} else {
				if (drawRow < currentRow + showRows - 1
						&& drawRow < colortext.newStr.length - 1) {
					drawRow++;
					drawIndex = 0;
				}
			}
			if (drawRow >= colortext.newStr.length - 1
					&& drawIndex >= colortext.newStr[colortext.newStr.length - 1]
							.length() - 1)
				execNextWord = false;
		}
	}
}
