/*
 * Shows a chapter's story text either as a block scrolling upward (drawWay 1) or, otherwise, typed
 * out one character at a time inside a band of cilpNum rows that moves up once full. ToDrawChap
 * must run first: it reads the chapter's text between its start and end markers, passes it through
 * MyTools.replace with the first role name, splits it into lines and sets the clip, the start and
 * end positions and game.chapQuick. paint is then called each frame, and when the text is done it
 * clears game.showChap, calls eventManager.nextScript(5) and drops storyArr.
 */
import javax.microedition.lcdui.Graphics;

public class DrawChap {
//章节绘制  for 横竖屏
	String story;
	String[] storyArr;
	short drawWay; // 1-竖屏 其他-横屏
	short storyY; //故事剪切区域的高度
	short cilphigh; //滚动文本当前的Y
	short targetY; //文本的结束Y
	short cilpX; //文本的剪切区域X
	short cilpY; //文本的剪切区域Y
	private byte drawRow; //横屏绘制时, 记录绘制到第几行
	private byte drawIndex; //横屏绘制时, 记录绘制到该行的第几个字
	/**
	 * Becomes true when the first row finishes; from then on, horizontal mode redraws the finished
	 * rows every frame.
	 */
	boolean showCt=false;
	/**
	 * Despite the note, this works as a scroll offset: it drops by one row height each time a row
	 * starts past the band, and it is reset to 0 at the end.
	 */
	short cilpH=0; //横屏绘制时, 记录剪切的高度
	short cilpNum = 4; //横屏绘制时, 剪切的行数
	public void paint(Graphics g){
		int rowSpace = Tools.myFont.getHeight();
		if(drawWay==1){
			g.setColor(0xFF0000);
			if(Config.model.equals("E2") || Config.model.equals("E398") || Config.model.equals("L6") ||
					Config.model.equals("L7") || Config.model.equals("K1") || Config.model.equals("V8"))
				g.drawString(("\u8df3\u8fc7"), 2, Config.screenSize[1]-2, Graphics.LEFT | Graphics.BOTTOM);
			else
				g.drawString(("\u8df3\u8fc7"), Config.screenSize[0]-2, Config.screenSize[1]-2, Graphics.RIGHT | Graphics.BOTTOM);
					//故事剪切区域
			g.setClip(cilpX, cilpY, Config.screenSize[0], storyY);
			// On even threadStep values the text rises by chapQuick pixels, which ToDrawChap sets
			// to 2 for this mode.
			if (SceneCanvas.self.threadStep%2==0)
				cilphigh -= SceneCanvas.self.game.chapQuick;
			// Scrolling goes on until the first line's top passes targetY, which means the last
			// line has left the top of the clip.
			if (cilphigh > targetY){
				for (int i = 0; storyArr != null && i < storyArr.length; i++) {
					g.setColor(0xFFFFFF);
					//根据cliph的变化滚动
					g.drawString(storyArr[i], Config.screenSize[0]/2, cilphigh+rowSpace*i,
							Graphics.HCENTER | Graphics.TOP);
				}
			} else {
				// The handoff runs on the first frame past targetY, and the text is not drawn on
				// that frame.
				SceneCanvas.self.game.showChap = false;
				SceneCanvas.self.game.eventManager.nextScript(5);
				storyArr = null;
			}

		} else {
			// 横屏
			g.setColor(0);
			g.fillRect(0, 0, Config.screenSize[0], Config.screenSize[1]);
			g.setColor(0xFF0000);
			if(Config.model.equals("E2") || Config.model.equals("E398") || Config.model.equals("L6") ||
					Config.model.equals("L7") || Config.model.equals("K1") || Config.model.equals("V8"))
				g.drawString(("\u8df3\u8fc7"), 2, Config.screenSize[1]-2, Graphics.LEFT | Graphics.BOTTOM);
			else
				g.drawString(("\u8df3\u8fc7"), Config.screenSize[0]-2, Config.screenSize[1]-2, Graphics.RIGHT | Graphics.BOTTOM);

			//剪切区域
			g.setClip(cilpX, Config.screenSize[1]/2 - (cilpNum*rowSpace) / 2, Config.screenSize[0], cilpNum*rowSpace);
			if (drawRow <= storyArr.length - 1) {
				//绘制滚屏
				if (drawRow <= cilpNum - 1) {
					//在宫格内
					g.setColor(0xFFFFFF);
					// Shows drawIndex+1 characters, placed from the left edge the full centred row
					// will have, so the characters don't shift as more appear.
					g.drawString(storyArr[drawRow].substring(0, drawIndex + 1), Config.screenSize[0]/2 - Tools.myFont.stringWidth(storyArr[drawRow])/2,
							Config.screenSize[1]/2 - (cilpNum*rowSpace) / 2 + (drawRow) * rowSpace, Graphics.TOP | Graphics.LEFT);
				} else {
					//文字高过宫格
					g.setColor(0xFFFFFF);
					// Once the band is full, the row being typed always sits in the band's last
					// slot, because the older rows have moved up.
					g.drawString(storyArr[drawRow].substring(0, drawIndex + 1), Config.screenSize[0]/2 - Tools.myFont.stringWidth(storyArr[drawRow])/2,
							Config.screenSize[1]/2 - (cilpNum*rowSpace) / 2 + (cilpNum - 1) * rowSpace, Graphics.TOP | Graphics.LEFT);
				}
			}
			//绘制已绘制完的行
			if (showCt) {
				// Finished rows are shifted by cilpH; e.g. with cilpNum 4 and drawRow 5, cilpH is
				// minus two rows, so rows 2 to 4 fill slots 0 to 2 above the typed row in slot 3,
				// and rows 0 and 1 fall outside the clip.
				for (int i = 0; storyArr != null && i < drawRow; i++) {
					g.setColor(0xFFFFFF);
					//根据cliph的变化滚动
					g.drawString(storyArr[i], Config.screenSize[0]/2, cilpH + Config.screenSize[1]/2 - (cilpNum*rowSpace) / 2 +
							rowSpace * i,Graphics.HCENTER | Graphics.TOP );
				}
			}
			//恢复剪切区域
			g.setClip(0, 0, Config.screenSize[0], Config.screenSize[1]);

			//绘制索引未到达本行结尾
			if (drawIndex < storyArr[drawRow].length() - 1) {
				//控制绘制一个宫格的间隔时间
				if (SceneCanvas.self.threadStep%SceneCanvas.self.game.chapQuick==0)
					drawIndex++;
			} else {
				//绘制到下一行
				if (SceneCanvas.self.threadStep%SceneCanvas.self.game.chapQuick==0){
					// A row only ends on a tick where threadStep is a multiple of chapQuick (8 in
					// this mode), so each character and each row change waits that long.
					showCt = true; //移行的机会
					drawRow++;
					//当文字充满宫格时，开始滚屏
					if (drawRow >= cilpNum)
						cilpH -= rowSpace;
					//本行索引归零
					drawIndex = 0;
				}
			}

			//当绘制完最后一行
			if (drawRow > storyArr.length - 1) {

				// Resets showCt and cilpH for the next chapter; drawRow and drawIndex are reset by
				// ToDrawChap.
				SceneCanvas.self.game.showChap = false;
				SceneCanvas.self.game.eventManager.nextScript(5);
				storyArr = null;

				showCt = false;
				cilpH=0;
			}
		}
	}

	/**
	 * cx and cy give the clip's origin and ch its height; the text starts at the clip's bottom
	 * edge (cy+ch), so it scrolls in from below, and type 1 picks vertical mode.
	 */
	public void ToDrawChap(int chapNo, int cx, int cy, int ch, int type){
		//下面在此读出故事信息
		cilpX = (short) cx;
		cilpY = (short) cy;
		cilphigh = (short) (ch + cy);
		drawWay = (short)(type);

		//读取剧情文件
		String storyFile = Tools.readUTFFile("/bin/story.bin");
		// E.g. chapNo 3 takes the text between "Story3:" and "Story3End".
		story = Tools.getSubString(storyFile, "Story" + chapNo + ":",
				"Story" + chapNo + "End");

		//加入角色名字
		if(story.indexOf("&")!=-1)
			story = MyTools.replace(story,"&",GameData.roleNames[0]);
		//分割剧情字符串成行
		storyArr = Tools.splitStr(story, "\r\n", Config.screenSize[0] - 10);
		story = null;
		//剧情剪切区域的高度
		storyY = (short) ch;
		//剧情最后一行完全出现的时候的顶端y位置（随后已经没有了再平移的必要）（后面会相对cy靠上）
		targetY = (short) (- (storyArr.length * Tools.myFont.getHeight())+ cy);
		drawRow = 0;
		drawIndex = 0;
		// chapQuick is a pixel step every other tick in vertical mode, but a tick divisor per
		// character in horizontal mode.
		if(drawWay == 1 )
			SceneCanvas.self.game.chapQuick = 2;
		else
			SceneCanvas.self.game.chapQuick = 8;
	}
}
