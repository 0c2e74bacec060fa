/*
 * Keeps the on-screen touch buttons as a shared static Vector of TouchCmd hit areas.
 * changeTouchCmd and addSevenTouch add or remove buttons by act code, and the add methods avoid
 * duplicates through isHaveButton. paint draws each listed button, and checkTouchedCmd maps a
 * touch point back to a button. Button images are loaded lazily from Pool the first time paint
 * meets them, and clearAllTouchCmd drops both the list and the OK/return image.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * TouchCmd列表
 * 
 * 
 */
public class Touch {
	// 触屏命令类型
	public static final byte CMD_NONE = 0; // 无 
	public static final byte CMD_OK = 1; //确定
	public static final byte CMD_RETURN = 2; //返回
	public static final byte CMD_OK_and_RETURN = 3; //确定+返回
	public static final byte CMD_SEVEN = 4; //七
	public static final byte CMD_NINE = 5; //九
	/**
	 * Scratch value holding the act of the button currently being painted; only paint writes it.
	 */
	public static byte showIconIndex =0;
	// 触屏命令List
	public static Vector cmdVC;
	public static Image ok_and_return;
	static Image sevenPs;
	static Image ninePs;
	
	/**
	 * 设置触屏命令域 empty , success , success_and_return, return , none 区域
	 * 
	 * @param cmdLayout  按键布局
	 */
	public static void changeTouchCmd(int cmdLayout) { 
		// CMD_SEVEN and CMD_NINE fall through every branch here, so they leave the list unchanged;
		// addSevenTouch adds those.
		if (cmdLayout == CMD_NONE) {
			clearAllTouchCmd();
		} else if (cmdLayout == CMD_OK) {
			// Only OK should remain, so any return button is removed first.
			clearButton(CMD_RETURN);
			if (!isHaveButton(CMD_OK)) {
				addLeftButton();
			}
		} else if (cmdLayout == CMD_RETURN) {
			clearButton(CMD_OK);
			if (!isHaveButton(CMD_RETURN)) {
				addRightButton();
			}
		} else if (cmdLayout == CMD_OK_and_RETURN) {
			// Adds the missing buttons without removing anything.
			if (!isHaveButton(CMD_OK)) {
				addLeftButton();
			}
			if (!isHaveButton(CMD_RETURN)) {
				addRightButton();
			}
		}
	}
	/**
	 * 添加七九按键
	 * 
	 * 
	 */
	public static void addSevenTouch(){
		if (!isHaveButton(CMD_SEVEN)) {
			addSevenButton();
		}
		if (!isHaveButton(CMD_NINE)) {
			addNineButton();
		}
	}
	/**
	 * 绘制触屏命令按钮上面
	 * 
	 * @param g
	 */
	public static void paint(Graphics g) {
		// A button whose image is still null triggers a load and is not drawn this frame, so it
		// appears from the next paint.
		for (int i = 0; cmdVC != null && i < cmdVC.size(); i++) {
			TouchCmd returnTouchCmd = (TouchCmd) cmdVC.elementAt(i);
			showIconIndex = returnTouchCmd.act;
			if(showIconIndex == Touch.CMD_OK)
			{
				if(ok_and_return != null)
				{
					//部分机型特殊处理
					if (Config.model.equals("E2") || Config.model.equals("E398")
							|| Config.model.equals("L6") || Config.model.equals("L7")
							|| Config.model.equals("K1") || Config.model.equals("V8"))
						Tools.drawClipImg(g, ok_and_return, ok_and_return.getWidth()/2, 
							ok_and_return.getHeight(), 0, SceneCanvas.self.width-1, SceneCanvas.self.height-1, 40, 0);					
					else Tools.drawClipImg(g, ok_and_return, ok_and_return.getWidth()/2, 
							ok_and_return.getHeight(), 0, 1, SceneCanvas.self.height-1, 36, 0);
				}else{
					ok_and_return = Pool.getImageFromPool("/tp/ok_and_return.gf",1);
				}
			}
			if(showIconIndex == Touch.CMD_RETURN)
			{
				if(SceneCanvas.state == 4)
				{
					// During game states 1 to 3 the return image is not drawn, although its touch
					// area stays in cmdVC and still responds.
					if(SceneCanvas.self.game.gameState==1||
					SceneCanvas.self.game.gameState==2||
					SceneCanvas.self.game.gameState == 3)
					{
					
					}
					else
					{
						if(ok_and_return != null)
						{
							//部分机型特殊处理
							if (Config.model.equals("E2") || Config.model.equals("E398")
									|| Config.model.equals("L6") || Config.model.equals("L7")
									|| Config.model.equals("K1") || Config.model.equals("V8"))
								Tools.drawClipImg(g, ok_and_return, ok_and_return.getWidth()/2, 
										ok_and_return.getHeight(), 1, 1, SceneCanvas.self.height-1, 36, 0);
							else Tools.drawClipImg(g, ok_and_return, ok_and_return.getWidth()/2, 
									ok_and_return.getHeight(), 1, SceneCanvas.self.width-1, SceneCanvas.self.height-1, 40, 0);
						}else{
							ok_and_return = Pool.getImageFromPool("/tp/ok_and_return.gf",1);
						}
					}
				}else{
					if(ok_and_return != null)
					{
						//部分机型特殊处理
						if (Config.model.equals("E2") || Config.model.equals("E398")
								|| Config.model.equals("L6") || Config.model.equals("L7")
								|| Config.model.equals("K1") || Config.model.equals("V8"))
							Tools.drawClipImg(g, ok_and_return, ok_and_return.getWidth()/2, 
									ok_and_return.getHeight(), 1, 1, SceneCanvas.self.height-1, 36, 0);
						else Tools.drawClipImg(g, ok_and_return, ok_and_return.getWidth()/2, 
								ok_and_return.getHeight(), 1, SceneCanvas.self.width-1, SceneCanvas.self.height-1, 40, 0);
					}else{
						ok_and_return = Pool.getImageFromPool("/tp/ok_and_return.gf",1);
					}
				}
			}
			// Seven and nine images are drawn only in canvas state 4 with game state 1. Anchor 20
			// is Graphics.TOP|LEFT.
			if(showIconIndex==Touch.CMD_SEVEN && SceneCanvas.state == 4 && SceneCanvas.self.game.gameState==1)
			{
				if(sevenPs != null)
				{
					g.drawImage(sevenPs, Config.screenSize[0]/2-20-32, Config.screenSize[1]-20, 20);
				}else{
					sevenPs = Pool.getImageFromPool("/tp/7.gf",1);
				}
				
			}
			if(showIconIndex==Touch.CMD_NINE && SceneCanvas.state == 4 && SceneCanvas.self.game.gameState==1)
			{
				if(ninePs != null)
				{
					g.drawImage(ninePs, Config.screenSize[0]/2+20+6, Config.screenSize[1]-20, 20);
				}else{
					ninePs = Pool.getImageFromPool("/tp/9.gf",1);
				}
			}
			
		}
	}

	public static void addSevenButton() {
		TouchCmd touchCmd = new TouchCmd();
		touchCmd.act = CMD_SEVEN;
		// Area is {x, y, width, height}. With a 240-pixel screen width, x = 120-32-20 = 68; the
		// nine button below gets 120+26 = 146.
		touchCmd.touchArea = new short[] {
				(short) (Config.screenSize[0]/2-32-20),
				(short) (SceneCanvas.self.height-26), (short) 26,
				(short) 26 };
		addTouchCmd(touchCmd);
	}
	public static void addNineButton() {
		TouchCmd touchCmd = new TouchCmd();
		touchCmd.act = CMD_NINE;
		touchCmd.touchArea = new short[] {
				(short) (Config.screenSize[0]/2+20+6),
				(short) (SceneCanvas.self.height-26), (short) 26,
				(short) 26 };
		addTouchCmd(touchCmd);
	}
	
	/**
	 * Adds a 26x26 OK area at the bottom-left corner, or the bottom-right on the listed models.
	 */
	public static void addLeftButton() {
		TouchCmd touchCmd = new TouchCmd();
		touchCmd.act = CMD_OK;
		//部分机型特殊处理
		if (Config.model.equals("E2") || Config.model.equals("E398")
				|| Config.model.equals("L6") || Config.model.equals("L7")
				|| Config.model.equals("K1") || Config.model.equals("V8"))
			 touchCmd.touchArea = new short[] {
				 (short) (SceneCanvas.self.width-26 ), (short) (SceneCanvas.self.height-26), (short) 26, 
				 (short) 26 };
		else touchCmd.touchArea = new short[] {0, (short) (SceneCanvas.self.height-26), (short) 26, (short) 26 };
		addTouchCmd(touchCmd);
	}

	public static void addRightButton() {
		TouchCmd touchCmd = new TouchCmd();
		touchCmd.act = CMD_RETURN;
		//部分机型特殊处理
		if (Config.model.equals("E2") || Config.model.equals("E398")
				|| Config.model.equals("L6") || Config.model.equals("L7")
				|| Config.model.equals("K1") || Config.model.equals("V8"))
			touchCmd.touchArea = new short[] {0, (short) (SceneCanvas.self.height-26), 
				(short) 26, (short) 26};
		else touchCmd.touchArea = new short[] {(short) (SceneCanvas.self.width-26 ), 
				(short) (SceneCanvas.self.height-26), (short) 26, (short) 26};
		addTouchCmd(touchCmd);
	}

	/**
	 * Linear search of cmdVC by act; false when the list is null or empty.
	 */
	public static boolean isHaveButton(byte act) {
		for (int i = 0; cmdVC != null && i < cmdVC.size(); i++) {
			TouchCmd touch = (TouchCmd) cmdVC.elementAt(i);
			if (touch.act == act) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes only the last entry with this act, so any earlier duplicate stays.
	 */
	public static void clearButton(byte act) {
		int index = -1;
		for (int i = 0; cmdVC != null && i < cmdVC.size(); i++) {
			TouchCmd touch = (TouchCmd) cmdVC.elementAt(i);
			if (touch.act == act) {
				index = i;
			}
		}
		if (index >= 0)
			cmdVC.removeElementAt(index);
	}

	/**
	 * Null commands are ignored; the Vector starts with capacity 1 and grows by one.
	 */
	public static void addTouchCmd(TouchCmd touchCmd) {
		if (touchCmd != null) {
			if (cmdVC == null) {
				cmdVC = new Vector(1, 1);
			}
			cmdVC.addElement(touchCmd);
		}
	}

	/**
	 * 检测是否被点中
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public static TouchCmd checkTouchedCmd(int x, int y) {
		// Every entry is tested and later matches overwrite earlier ones, so with overlapping
		// areas the most recently added button wins. The result is null when nothing is hit.
		TouchCmd returnTouchCmd = null;
        // '驱动触屏指令'被触摸到
        for (int i = 0; cmdVC != null && i < cmdVC.size(); i++) {
                short[] box = ((TouchCmd) cmdVC.elementAt(i)).touchArea;
                // Tests the button box against a zero-size box at the touch point.
                if (Tools.checkBoxInter(box[0], box[1], box[2], box[3], x, y, 0, 0)) {
                	returnTouchCmd = ((TouchCmd) cmdVC.elementAt(i));
                }
        }
        return returnTouchCmd;
	}
	public static void clearAllTouchCmd() {
		cmdVC = null;
		// Clearing the image forces paint to reload it from Pool once buttons are added again.
		ok_and_return = null;
	}
}
