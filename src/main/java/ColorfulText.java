/*
 * Splits text into width-limited lines and draws them in a box on an MIDP Graphics canvas. addText
 * fills parallel arrays of lines and per-line colors, and the draw methods paint drawCount lines
 * from a start line, plus a scroll bar. A separate path handles inline color tags: slipColorText
 * wraps tagged text, getNewStrAndColorPos strips the tags into newStr and records colored spans in
 * posAndColor, and drawColorStr paints those spans over default-colored text.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ColorfulText {
	/**
	 * A null text adds a -1 here and nothing to textSplitArr or textColor, so this array can be
	 * longer than those two.
	 */
	public short[] indexData;// 每行在textSplitArr中的下标，空文本记为-1
	
	public String[] textSplitArr;// 按一定行宽分好行后的字符串数组
	public int[] textColor;// 每一行用什么颜色
	short x=15;
	short y=30;
	/**
	 * These initializers read SceneCanvas.self, so it must be set before any instance is created.
	 */
	short width=(short) (SceneCanvas.self.width-2*x);
	/**
	 * Rounds the space left after margins and one spare row down to whole rows, then adds 26; with
	 * row space 20 and screen height 320, (320-60-20-2)/20*20+26 = 246.
	 */
	short height=(short) ((SceneCanvas.self.height-2*y-Tools.FONT_ROW_SPACE-2)/Tools.FONT_ROW_SPACE*Tools.FONT_ROW_SPACE+6+20);
	/**
	 * Rows that fit after 4 pixels of padding; for the example above, (246-4)/20 = 12.
	 */
	short drawCount=(short) ((height-4)/Tools.FONT_ROW_SPACE);
	int scrollBarBackColor = 0x969A9A;
	int scrollBarFaceColor = 0xF5B550;
	int scrollOutlineColor = 0x737676;
	public int getTextLines() {
		return indexData!=null?indexData.length:0;
	}

	/**
	 * 设置显示文本的字符串
	 * 
	 * @param text
	 *            显示的字符串（可以为null）
	 * @param lineWidth
	 *            文本框内部最大宽度
	 * @param lineDivStr
	 *            强制换行符（为null时只按宽度分行）
	 * @param color
	 *            文本颜色
	 */
	public void addText(String text, int lineWidth, String lineDivStr,int color) {
		if (text == null)
			indexData = Tools.addToShortArr(indexData, (short) -1);
		else {
			String[] temp;
			if (lineDivStr == null)
				temp = Tools.splitStringByWidth(text,lineWidth);
			else
				temp = Tools.splitStr(text, lineDivStr,lineWidth);
			// Taken before the loop, so with three lines already stored and a text splitting into
			// two, indexData gets 3 and 4.
			int noteArrLen = 0;
			if (textSplitArr != null)
				noteArrLen = textSplitArr.length;
			// Lines and colors are appended in step, so textSplitArr and textColor stay the same
			// length.
			for (int i = 0; i < temp.length; i++) {
				indexData = Tools.addToShortArr(indexData, (short) (noteArrLen + i));
				textSplitArr = MyTools.addToStrArr(textSplitArr, temp[i]);
				textColor = Tools.addToIntArr (textColor, color);
			}
		}
	}

	/**
	 * 设置显示文本的字符串列表
	 * 
	 * @param text
	 *            字符串列表（可以为null）
	 * @param lineWidth
	 *            文本框内部最大宽度
	 * @param lineDivStr
	 *            强制换行符（为null时只按宽度分行）
	 * @param color
	 *            文本颜色
	 */
	public void addText(String[] text, int lineWidth, String lineDivStr,int color) {
		if (text == null)
			indexData = Tools.addToShortArr(indexData, (short) -1);
		else {
			for (int k = 0; k < text.length; k++) {
				String[] temp;
				if (lineDivStr == null)
					temp = Tools.splitStringByWidth(text[k], lineWidth);
				else
					temp = Tools.splitStr(text[k], lineDivStr, lineWidth);
				int noteArrLen = 0;
				if (textSplitArr != null)
					noteArrLen = textSplitArr.length;
				for (int i = 0; i < temp.length; i++) {
					indexData = Tools.addToShortArr(indexData,
							(short) (noteArrLen + i));
					textSplitArr = MyTools.addToStrArr(textSplitArr, temp[i]);
					textColor = Tools.addToIntArr(textColor, color);
				}
			}
		}
	}

	/**
	 * 清空
	 */
	public void clear() {
		// Only the addText arrays are reset; newStr and posAndColor are kept.
		indexData = null;

		textSplitArr = null;
		textColor = null;
	}
	/**
	 * 
	 * @param g
	 * @param text
	 * @param curNote
	 * @param isScrolling
	 * @param center
	 */
	public void drawColorTextNew(Graphics g, ColorfulText text,int curNote,boolean isScrolling, boolean center) {
		// Lines and colors come from the text argument, while position, width and drawCount come
		// from this instance.
		if (text != null && text.textSplitArr != null) {

			if (isScrolling)
			{
				MyTools.scrollNote_UpAndDown(g, text.textSplitArr, x,
						y+3, width, 10, drawCount, 0, text.textColor,center);
			
			} else {

				// 画字
				g.setColor(0x00);
				for (int i = curNote; i < text.textSplitArr.length
						&& i < (drawCount + curNote); i++) {
					g.setColor(text.textColor[i]);
					if(!center)
					g.drawString(text.textSplitArr[i], x + 4, y + 2+ Tools.FONT_ROW_SPACE * (i - curNote), Graphics.TOP|Graphics.LEFT);
					else
						g.drawString(text.textSplitArr[i], x + width/2, y + 2+ Tools.FONT_ROW_SPACE * (i - curNote), Graphics.TOP | Graphics.HCENTER);	
				}
				// 画滚动条
				if (text.textSplitArr.length > drawCount) {
					// Only reached when there are more lines than fit, so the divisor is at least
					// 1; with 20 lines, drawCount 8 and curNote 6 it passes 40 and 50.
					MyTools.drawScrollBar(g, x + width - 1, y, height-10,
							scrollBarBackColor, scrollBarFaceColor,scrollOutlineColor,
							100 * (drawCount) / text.textSplitArr.length,
							100 * (curNote)
									/ (text.textSplitArr.length - drawCount),1);

				}

			}
		}
	}
	/**
	 * 
	 * @param g
	 * @param text
	 * @param curNote
	 */
	public void drawColorText(Graphics g, ColorfulText text,int curNote) {
		// 显示文本框背景
		g.setColor(0xDCD17F);
		// The whole screen is painted before the box, so this method redraws everything behind the
		// text.
		g.fillRect(0, 0, Config.screenSize[0], Config.screenSize[1]);
		g.setColor(0xFFFBE0);
		g.fillRect(x, y, width, height);
		g.setColor(0xD6C2C2);
		g.drawRect(x, y, width, height);
		if (text != null && text.textSplitArr != null) {

		
				// 画字
			g.setColor(0x00);
			for (int i = curNote; i < text.textSplitArr.length
						&& i < (drawCount + curNote); i++) {
					g.setColor(text.textColor[i]);
					g.drawString(text.textSplitArr[i], x + 3, y +2+ Tools.FONT_ROW_SPACE * (i-curNote), Graphics.TOP|Graphics.LEFT);
				}
				// 画滚动条
				if (text.textSplitArr.length > drawCount)
					MyTools.drawScrollBar(g, x + width - 5, y, height, scrollBarBackColor, scrollBarFaceColor,
						scrollOutlineColor, 100 * (drawCount)
								/ text.textSplitArr.length, 100 * (curNote)
								/ (text.textSplitArr.length - drawCount),1);
		}
	}

	/**
	 * Values are cast to short; drawCount is not derived from height here.
	 */
	public void setPos(int x,int y,int width,int height,int drawCount) {
		this.x=(short) x;
		this.y=(short)y;
		this.width=(short)width;
		this.height=(short)height;
		this.drawCount=(short)drawCount;
	}
	
	String[] newStr;
	/**
	 * Each entry is {row, start, end, color} as strings, with end exclusive and positions counted
	 * in newStr.
	 */
	String [][]posAndColor;
	int[] color = { 0xff0000, 0x00ff00, 0x0000ff };
	/**
	 * 带颜色的文本分行
	 * @param srcColorText
	 * @param splitStr
	 * @param slipwidth
	 */
	public void slipColorText(String srcColorText, String splitStr, int slipwidth) {
		String[] objColorText = null;
		Vector vector = new Vector();
		// These carry an open color span into the next piece and survive across segments, while
		// isStart resets per segment.
		boolean saveStartFlag=false;
		String saveColor=null;
		String[] tmp = Tools.splitStr(srcColorText, splitStr);
		for (int i = 0; tmp != null && i < tmp.length; i++) {
			int index = 0;
			int startIndex =0;
			int allCharWidth=0;
			boolean isStart=false;
			String color=null;
			while (index < tmp[i].length()) {
				char c1 = tmp[i].charAt(index);
				// Tags add no width: one starting <0x is read as ten characters, any other single
				// character between < and > as three, and </> closes the span.
				if (c1 == '<') {
					c1 = tmp[i].charAt(++index);
					if (c1 == '0' && tmp[i].charAt(index + 1) == 'x') {
						color=tmp[i].substring(index-1, index + 9);
						isStart=true;
						index = index + 9;
					}else if (c1 != '/' && tmp[i].charAt(index + 1) == '>') {
						color=tmp[i].substring(index-1, index + 2);
						isStart=true;
						index = index + 2;
						
					}else if (c1 == '/' && tmp[i].charAt(index + 1) == '>') {
						index = index + 2;
						isStart=false;
					}
				} else {
					allCharWidth+=Tools.myFont.charWidth(c1);
					// The overflowing character is left out of this piece; it starts the next
					// piece and seeds its width.
					if(allCharWidth>slipwidth)
					{
						String piece=tmp[i].substring(startIndex, index);
						if(saveStartFlag&&!piece.equals("")){
							piece=saveColor+piece;
							saveStartFlag=false;
							saveColor="";
						}
						// A piece cut inside an open span gets </> and the next piece gets the
						// saved open tag. For <1>abcdef</> with room for three characters this
						// gives <1>abc</> and then <1>def</>.
						if(isStart&&!piece.equals("")){
							piece=piece+"</>";
							saveStartFlag=true;
							saveColor=color;
						}
						
						vector.addElement(piece);
						allCharWidth = Tools.myFont.charWidth(c1);
						startIndex=index;
						index++;
					}else{
						index++;
					}

				}
			}
		
				// The remainder is always added, even when empty, so each segment yields at least
				// one line.
				String lastPiece=tmp[i].substring(startIndex, index);

				if(saveStartFlag&&!lastPiece.equals("")){
					lastPiece=saveColor+lastPiece;
					saveStartFlag=false;
					saveColor="";
				}
				if(isStart&&!lastPiece.equals("")){
					lastPiece=lastPiece+"</>";
				saveStartFlag=true;
				saveColor=color;
				}
				vector.addElement(lastPiece);
		}
		if (vector.size() > 0) {
			objColorText = new String[vector.size()];
			vector.copyInto(objColorText);
		}
		// Rows are numbered from 0 on each call, while newStr and posAndColor are appended to.
		for (int i = 0; objColorText != null && i < objColorText.length; i++) {
			getNewStrAndColorPos(objColorText[i],i);
		}
	
	}

	/**
	 * 获取一行中某部分文本的坐标以及颜色
	 * @param oldStr
	 * @param row
	 */
	public void getNewStrAndColorPos(String oldStr,int row) {
		try {
		Vector vc=new Vector();
		StringBuffer newStrbf=new StringBuffer();
		int startindex=0;
		int flagLen=0;
		String color=null;
		int splitIndex1=-1;
		int splitIndex2=-1;
		for(int index=0;index<oldStr.length();index=splitIndex2+1)
		{
			splitIndex1 = oldStr.indexOf("<", index);
			splitIndex2 = splitIndex1 != -1 ? oldStr.indexOf(">", splitIndex1) : -1;
				if (splitIndex1 != -1 && splitIndex2 != -1) {
					newStrbf.append(oldStr.substring(index, splitIndex1));
					if (!oldStr.substring(splitIndex1 + 1, splitIndex2).equals(
									"/")) {
						 // flagLen counts tag characters removed so far, so subtracting it maps a
						 // raw index to a position in the stripped text.
						 startindex = splitIndex1-flagLen;
						 color=oldStr.substring(splitIndex1 + 1, splitIndex2);
						flagLen+=("<"+color+">").length();
					} else {
						// Empty spans are not stored. For <1>abc</>, the close tag at raw index 6
						// minus flagLen 3 gives {row, 0, 3, 1}, and newStr gets abc.
						if(startindex!=splitIndex1-flagLen)
						vc.addElement(new String[]{String.valueOf(row),String.valueOf(startindex),String.valueOf(splitIndex1-flagLen),color});
						flagLen+=("</>").length();		
					}
				} else {
					newStrbf.append(oldStr.substring(index));
					break;
				}
		}
		String[][] posAndColor = null;
		if (vc.size() > 0) {
			posAndColor = new String[vc.size()][];
			vc.copyInto(posAndColor);
		}
		for(int i=0;posAndColor!=null&&i<posAndColor.length;i++){
			this.posAndColor=MyTools.addToStringArr2(this.posAndColor,posAndColor[i]);
		}
		this.newStr=MyTools.addToStrArr(this.newStr, newStrbf.toString());
	} catch (Exception e) {
		// An exception ends this row before its text reaches newStr.
		e.printStackTrace();
	}
}

	/**
	 * 
	 * @param g
	 * @param str
	 * @param currow
	 * @param x
	 * @param y
	 * @param srcColor 默认颜色
	 */
	public void drawColorStr(Graphics g, String str,int currow, int x, int y,int srcColor) {
		int startPos=0;
		int endPos=0;
		// The whole string is drawn in the default color first, then each span of this row is
		// drawn over it.
		g.setColor(srcColor);// 字体默认颜色
		g.drawString(str, x, y, Graphics.LEFT | Graphics.TOP);
		for (int i = 0; posAndColor != null && i < posAndColor.length; i++) {
			int row=Tools.str2int(posAndColor[i][0]);
			if (currow ==row) {
				endPos = Tools.str2int(posAndColor[i][2]);
				// Spans ending past the given string are skipped, so a caller can pass a prefix of
				// the line.
				if (currow ==row&&(endPos) <= str
						.length()) {
					if (posAndColor[i][3].startsWith("0x")
							|| posAndColor[i][3].startsWith("0X")) {
						g.setColor(Tools.str2int(posAndColor[i][3]));
					} else {

						// A tag without 0x is a 1-based palette index: 1 picks color[0].
						g.setColor(color[Tools.str2int(posAndColor[i][3]) - 1]);
					}
					startPos = Tools.str2int(posAndColor[i][1]);
					// The span is placed by measuring newStr[currow] up to its start, so str is
					// expected to be a prefix of that line.
					g.drawString(str.substring(startPos,endPos), x
							+ Tools.myFont.stringWidth(newStr[currow].substring(0, startPos)),
							y, Graphics.LEFT | Graphics.TOP);
				}
			}
		}
	}
	
	/**
	 * 
	 * @param g
	 * @param str
	 * @param currow
	 * @param drawIndex 画字的下标
	 * @param x
	 * @param y
	 * @param srcColor
	 */
	public void drawColorStr(Graphics g, String str,int currow,int drawIndex, int x, int y,int srcColor) {
		boolean existChange=false;
		String [][]tempStr2=null;
		// This row's spans are gathered first; a row with none is drawn plainly as str.
		for(int i=0;posAndColor!=null&&i<posAndColor.length;i++)
		{
			int row=Tools.str2int(posAndColor[i][0]);
			if(currow==row){
				existChange=true;
				tempStr2 = MyTools.addToStringArr2(tempStr2,posAndColor[i]);
			}
		}
		if(existChange)
		{
			if(drawIndex<newStr[currow].length()){
				for (int i = 0; tempStr2!=null&&i < tempStr2.length; i++) {
					int nowRow=Tools.str2int(tempStr2[i][0]);
					if(nowRow==currow){
						int startPos=Tools.str2int(tempStr2[i][1]);
						int endPos=Tools.str2int(tempStr2[i][2]);
						// Inside a span, the text before it is drawn through the other overload
						// and the span only up to drawIndex. With newStr abcdef, span 2 to 5 and
						// drawIndex 4, ab is drawn, then cd in the span color.
						if(drawIndex>=startPos&&drawIndex<=endPos)
						{
							drawColorStr(g, newStr[currow].substring(0, startPos),currow, x, y, srcColor);
							if (tempStr2[i][3].startsWith("0x")
									|| tempStr2[i][3].startsWith("0X")) {
								g.setColor(Tools.str2int(tempStr2[i][3]));
							} else {
		
								g.setColor(color[Tools.str2int(tempStr2[i][3]) - 1]);
							}
							g.drawString(newStr[currow].substring(startPos, drawIndex), x
									+ Tools.myFont.stringWidth(newStr[currow].substring(0, startPos)),
									y, Graphics.LEFT | Graphics.TOP);
							return;
						}else
							drawColorStr(g, newStr[currow].substring(0, drawIndex),currow, x, y, srcColor);
					}
				}
			}else{
				// At or past the line end, the prefix is drawn through the overload that colors
				// whole spans.
				drawColorStr(g, newStr[currow].substring(0, drawIndex),currow, x, y, srcColor);
			}
		}
		else
		{
			g.setColor(srcColor);// 字体默认颜色
			g.drawString(str, x, y, Graphics.LEFT | Graphics.TOP);
		}
	}

}
