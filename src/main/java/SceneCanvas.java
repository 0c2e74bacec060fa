/*
 * Runs the game loop and screen: a thread started by start() repaints roughly every 33 ms, and
 * paint draws into a fixed 240x320 offscreen image according to the static state, handing off to
 * the Logo, Cover or Game object, before VKey.drawVKpad puts the image on the real screen. Keys
 * pass through the same state switch, and keyPressedEx and paint both lock the canvas, so a key
 * never changes state mid-frame. Hiding stops sound and enters STATE_SLEEP; key code 8 then
 * resumes logo, cover or game, whichever is set first. pressedKey tracks held keys and drawAlert
 * shows queued alert messages.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

public class SceneCanvas extends Canvas implements Runnable {
	/**
	 * self holds the most recent instance, set in the constructor; paint and drawAlert read sizes
	 * and fps through it.
	 */
	public static SceneCanvas self;
	public static final byte STATE_NONE = 0;
	public static final byte STATE_SOUND = 1;
	public static final byte STATE_LOGO = 2;
	public static final byte STATE_COVER = 3;
	public static final byte STATE_PLAY = 4;
	public static final byte STATE_STORY = 5;
	public static final byte STATE_DAOBAN = 6;
	public static final byte STATE_SLEEP = 7;
	/**
	 * state is static and both paint and keyPressedEx branch on it; STATE_STORY has no case in
	 * either, so in that state the previous frame's image stays and keys only update pressedKey.
	 */
	public static byte state;
	Cover cover;
	Logo logo;
	Game game;

	public Display disp;
	boolean threadRunning;
	
	/**
	 * fps is recomputed each pass from the whole iteration time, including the sleep; for example
	 * a 40 ms iteration gives 1000 / 40 = 25.
	 */
	long t1, t2, t3, fps;
	Thread thread = null;
	/**
	 * Target frame time in milliseconds; 33 ms gives about 30 frames per second.
	 */
	short delay;
	public short threadStep;
	private boolean isRun;
	public boolean isPause;
	/**
	 * Each held key code appears at most once: keyPressedEx adds a code only when absent, and the
	 * release methods remove it.
	 */
	public int[] pressedKey; //当前按下的游戏按键
	static Random ran;
	short width,height;
	short gameScreenWidth=240,gameScreenHeight=320;
	public long alertTime;
	public boolean alertPause;
	private boolean showAlert;
	private String[] alertStr;
	private Animate alertAni;
	/**
	 * All state drawing goes into this image at the fixed game size, whatever the device screen
	 * is.
	 */
	Image gameScreenImg;
	Graphics g;
	
	protected SceneCanvas(Display disp) {
		super();
		this.disp = disp;
		this.setFullScreenMode(true);
		self = this;
		delay = 33;
		isRun = false;
		isPause = false;
		if (ran == null) {
			ran = new Random();
			ran.setSeed(System.currentTimeMillis());
		}

		width=(short)super.getWidth();
		height=(short)super.getHeight();

		if (width==128) {
			height=160;
		} else if(width == 176 && height < 220) {
			height=208;
		}
		// Width and height end up as the fixed game size, so the overridden getWidth and getHeight
		// report 240x320 rather than the device size.
		width=gameScreenWidth;
		height=gameScreenHeight;
		gameScreenImg=Image.createImage(gameScreenWidth, gameScreenHeight);
		g = gameScreenImg.getGraphics();
	}

	/**
	 * 更换显示界面
	 */
	public void setCurrent(Displayable displayer) {
		disp.setCurrent(displayer);
	}

	/**
	 * Overrides Canvas.getWidth to return the game width; code needing the physical screen size
	 * calls super.getWidth(), as run does.
	 */
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}


	public void start() {

		isRun = true;
		// At most one loop thread runs at a time. A start while it runs only sets isRun and shows
		// the canvas again.
		if (thread == null && threadRunning == false) {
			thread = new Thread(this);
			thread.start();
			this.threadRunning = true;
		}
		disp.setCurrent(this);
	}

	/**
	 * Only clears isRun; the loop finishes its current pass, then clears thread and threadRunning
	 * so a later start can create a new thread.
	 */
	public void stop() {
		isRun = false;
	}

	/**
	 * Stops sound, sets isPause so run sleeps in 2-second steps instead of repainting, and enters
	 * STATE_SLEEP, discarding the previous state; the sleep case in keyPressedEx later picks the
	 * state to return to.
	 */
	protected void hideNotify() {
		isPause = true;
		if (Main.music != null) {
			Main.music.stopSound();
		}
		if (game != null) {
			game.stopBackMusic();
		}
		Main.self.stopMusic();
		state = STATE_SLEEP;
	}

	/**
	 * Repainting resumes, but the state stays STATE_SLEEP, so the prompt shows until key code 8 is
	 * pressed.
	 */
	protected void showNotify() {
		isPause = false;
	}

	protected void keyPressed(int code) {
		code = Key.getGameKey(code);
		keyPressedEx(code);
	}
	/**
	 * Takes an already translated game code, records it in VKey.lastKeyAction, and on the six
	 * listed device models swaps the left and right soft keys before dispatching.
	 */
	protected void keyPressedEx(int code){
		VKey.lastKeyAction = code;
		if (code == Key.RIGHT_SOFT) {
			if (Config.model.equals("L6") || Config.model.equals("L7") || Config.model.equals("K1") || 
				Config.model.equals("E398") || Config.model.equals("V8") || Config.model.equals("E2")) {
				code = Key.LEFT_SOFT;
			}
		} else if (code == Key.LEFT_SOFT) {
			if (Config.model.equals("L6") || Config.model.equals("L7") || Config.model.equals("K1") || 
				Config.model.equals("E398") || Config.model.equals("V8") || Config.model.equals("E2")) {
				code = Key.RIGHT_SOFT;
			}
		}
		synchronized (this) {
			switch (state) {
			case STATE_LOGO:
				if (logo != null) {
					logo.keyPressed(code);
				}
				break;
			case STATE_COVER:
				if (cover != null) {
					cover.keyPressed(code);
				}
				break;
			case STATE_PLAY:
				if (game != null) {
					game.keyPressed(code);
				}
				break;
			case STATE_DAOBAN:
				// Any key in this state ends the application through destroyApp(true).
				try {
					Main.self.destroyApp(true);
				} catch (MIDletStateChangeException e) {
					e.printStackTrace();
				}
				break;
			case STATE_SLEEP:
				// 确定键继续
				if (code == 8) {
					// Resume order is fixed: a logo wins over the cover and the cover over the
					// game; the cover restarts the title music only when music is enabled and a
					// title track is set.
					if (logo != null) {
						state = STATE_LOGO;
					} else if (cover != null) {
						if (Config.playMusic) {
							if (MyConfig.TitlesMusic != null) {
								Main.self.playMusic(MyConfig.TitlesMusic, -1, Config.musicVolumn);
							}
						}
						state = STATE_COVER;
					} else if (game != null) {
						state = STATE_PLAY;
						// In battle the track is chosen from battleState: 4 picks track 1, 5 picks
						// track 2, and any other value track 0.
						if (game.battle != null) {
							if (game.battle.battleState == 4) {
								game.battle.playBattleMusic(1);
							} else if (game.battle.battleState == 5) {
								game.battle.playBattleMusic(2);
							} else {
								game.battle.playBattleMusic(0);
							}
						} else {
							game.playBackMusic();
						}
					}
				}
				break;
			}

		}
		// The key is recorded after dispatch, in every state, and only when not already listed, so
		// repeated presses without a release leave one entry.
		if (!Tools.intArrContain(pressedKey, code)) {
			pressedKey = Tools.addToIntArr(pressedKey, code);
		}
		// With debugging allowed, key code 42 toggles Config.debug, which adds memory and FPS
		// lines in paint, and code 51 calls game.gotoBattle(false).
		if (Config.alowDebug) {
			if (code == 42) {
				Config.debug = !Config.debug;
			} else if (code == 51) {
				self.game.gotoBattle(false);
			}
		}
	}
	/**
	 * Applies the same soft-key swap as keyPressedEx, so the released code matches the one stored
	 * on press.
	 */
	protected void keyReleased(int code) {
		code = Key.getGameKey(code);
		if (code == Key.RIGHT_SOFT || code == Key.LEFT_SOFT) {
			if (Config.model.equals("L6") || Config.model.equals("L7") || Config.model.equals("K1") || 
				Config.model.equals("E398") || Config.model.equals("V8") || Config.model.equals("E2")) {
				code = (code == Key.RIGHT_SOFT) ? Key.LEFT_SOFT : Key.RIGHT_SOFT;
			}
		}
		if (Tools.intArrContain(pressedKey, code)) {
			pressedKey = Tools.removeNumberFromIntArr(pressedKey, code);
		}
	}
	/**
	 * Removes both the released code and, when it differs and is not 0, the last pressed code, so
	 * the last press is cleared even when the release reports another code.
	 */
	protected void keyReleasedEx(int code){
		if (VKey.lastKeyAction != code && VKey.lastKeyAction != 0) {
			pressedKey = Tools.removeNumberFromIntArr(pressedKey,VKey.lastKeyAction);
		}
		if (Tools.intArrContain(pressedKey, code)) {
			pressedKey = Tools.removeNumberFromIntArr(pressedKey, code);
		}
	}
	public void pointerPressed(int x,int y){
		VKey.pointerPressed(x, y);
	}
	public void pointerDragged(int x,int y){
		VKey.pointerDragged(x, y);
	}
	public void pointerReleased(int x,int y){
		VKey.pointerReleased(x, y);
	}

	/**
	 * serviceRepaints makes the frame finish painting before t2 is taken; threadStep counts from 0
	 * to 126 and wraps to 0.
	 */
	public void run() {
		while (isRun) {
			if (!isPause) {
				t1 = System.currentTimeMillis();
				// getWidth and getHeight give the game size, so a plain repaint() would redraw only
				// the left 240x320 of the screen that VKey fills.
				repaint(0, 0, super.getWidth(), super.getHeight());
				serviceRepaints();
				threadStep++;
				if (threadStep >= 127) {
					threadStep = 0;
				}
				t2 = System.currentTimeMillis();
				// On the two models checked here the loop always sleeps 10 ms; elsewhere it sleeps
				// the rest of delay, so a 20 ms frame sleeps 13 ms and a frame of 33 ms or more
				// does not sleep.
				if (Config.model != null && (Config.model.equals("L6") || Config.model.equals("L7"))) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					if ((t2 - t1) < delay) {
						try {
							Thread.sleep(delay - (t2 - t1));
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				
				t3 = System.currentTimeMillis();
				// Skips the update when no time has passed, which would otherwise divide by zero.
				if (t3 > t1) {
					fps = 1000 / (t3 - t1);
				}
			} else {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		thread = null;
		threadRunning = false;
	}
	/**
	 * Appends str to the alert queue and sets whether the alert pauses; drawAlert drops the head
	 * of the queue every 500 ms.
	 */
	public void showAlert(String str, boolean pause) {
		alertPause = pause;
		alertStr = MyTools.addToStrArr(alertStr, str);
	}
	public void showAlert(String str) {
		showAlert(str, false);
	}
	/**
	 * Plays alertAni at the screen centre and writes the head message only on the animation's last
	 * frame; after more than 500 ms since alertTime it drops the head, restarts the animation for
	 * the next message, and once the queue is empty turns gameState 3 back to 1.
	 */
	private void drawAlert(Graphics g) {
		if (showAlert) {
			if (alertStr != null) {
				alertAni.setPosition(self.getWidth() / 2, self.getHeight() / 2);
			}
			alertAni.paint(g);
			alertAni.nextFrame(false);
			if (alertAni.getFrame() == alertAni.getFrameLength(alertAni.getActID()) - 1) {
				g.setColor(0xffffff);
				g.drawString(alertStr[0], self.getWidth() / 2, self.getHeight() / 2 + Tools.FONT_ROW_SPACE / 2,
						Graphics.BOTTOM | Graphics.HCENTER);
			}
			if (System.currentTimeMillis() - alertTime > 500) {
				alertStr = Tools.removeOneFromStrArr(alertStr, 0);
				if (alertStr != null) {
					alertTime = System.currentTimeMillis();
					alertAni.setFrame(0);
				} else {
					showAlert = false;
					if (game != null && game.gameState == 3) {
						game.gameState = 1;
					}
				}
			}
		}
	}
	/**
	 * Everything is drawn into the offscreen g; trueG is used only by VKey.drawVKpad, which
	 * receives the finished gameScreenImg.
	 */
	protected void paint(Graphics trueG) {
		synchronized (this) {
			g.setFont(Tools.myFont);
			switch (state) {
			case STATE_NONE:
				g.setColor(0);
				g.fillRect(0, 0, self.getWidth(), self.getHeight());
				break;
			case STATE_SOUND:
				g.setColor(0);
				g.fillRect(0, 0, self.getWidth(), self.getHeight());
				Tools.drawFontWithShadow(g, "是否开启音乐？", self.getWidth() / 2, self.getHeight() / 2, 0xc96d13,
						0xffffff, Graphics.BOTTOM | Graphics.HCENTER);
				g.setColor(0xffffff);
				// On the listed models the yes and no labels swap corners, matching the soft-key
				// swap in keyPressedEx.
				if (Config.model != null && (Config.model.equals("L6") || Config.model.equals("L7") || 
						Config.model.equals("K1") || Config.model.equals("E398") || Config.model.equals("V8") ||
						Config.model.equals("E2"))) {
					g.drawString("是", self.getWidth() - 1, self.getHeight() - 1, Graphics.BOTTOM | Graphics.RIGHT);
					g.drawString("否", 1, self.getHeight() - 1, Graphics.BOTTOM | Graphics.LEFT);
				} else {
					g.drawString("否", self.getWidth() - 1, self.getHeight() - 1, Graphics.BOTTOM | Graphics.RIGHT);
					g.drawString("是", 1, self.getHeight() - 1, Graphics.BOTTOM | Graphics.LEFT);
				}
				break;
			case STATE_LOGO:
				if (logo != null) {
					logo.paint(g);
				}
				break;
			case STATE_COVER:
				if (cover != null) {
					cover.run(g);
				}
				break;
			case STATE_PLAY:
				if (game != null) {
					// Exceptions from game.run are printed and kept inside paint, so a failing
					// frame does not propagate out of it.
					try {
						game.run(g);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case STATE_DAOBAN:
				g.setColor(0xff0000);
				g.drawString("请在手机上运行", Config.screenSize[0] / 2, Config.screenSize[1] / 2,
						Graphics.BOTTOM | Graphics.HCENTER);
				break;
			case STATE_SLEEP:
				g.setColor(0x000000);
				g.fillRect(0, 0, self.getWidth(), self.getHeight());
				g.setColor(0xffffff);
				g.drawString("确定键继续", Config.screenSize[0] / 2, Config.screenSize[1] / 2,
						Graphics.TOP | Graphics.HCENTER);
				break;
			}
			if (alertAni != null && showAlert) {
				this.drawAlert(g);
			}
			// Resets the clip to the whole 240x320 area, so the debug text and the next frame
			// start from an unclipped image.
			g.setClip(0, 0, self.getWidth(), self.getHeight());
			VKey.drawVKpad(trueG, gameScreenImg);
			if (Config.debug) {
				g.setColor(0xff0000);
				g.drawString("内存:" + (Runtime.getRuntime().freeMemory() >> 10) + "/" + (Runtime.getRuntime()
						.totalMemory() >> 10), 2, self.getHeight() - 2, Graphics.BOTTOM | Graphics.LEFT);
				g.drawString("FPS:" + self.fps, 2, self.getHeight() - Tools.FONT_ROW_SPACE - 2,
						Graphics.BOTTOM | Graphics.LEFT);
			}
		}
	}
}
