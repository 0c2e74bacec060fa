/*
 * Draws an on-screen virtual keypad around the game image and turns touches on it into key codes.
 * The static initializer picks one of two fixed layouts from the display's aspect ratio, loads the
 * panel images, fills the touch and draw rectangles, and sizes an off-screen buffer to match.
 * drawVKpad composites the game image, both panels, the volume slider and the lit regions of held
 * keys into that buffer, then blits it to the caller's Graphics. Held keys come from
 * SceneCanvas.self.pressedKey, which the pointer handlers fill through keyPressedEx and clear on
 * drag or release. Touch points are compared directly with layout coordinates, so callers must
 * pass them in the fullScreenWidth by fullScreenHeight space.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.meteoroid.core.JavaApplicationManager;

public class VKey {

	/**
	 * Only written here by pointerReleased, which resets it to 0.
	 */
	public static int lastKeyAction = 0;

	/**
	 * Layout selectors held in screenRatioType; each picks one set of coordinates and images in
	 * the static initializer.
	 */
	private final static byte screenRatioType_normal = 0;
	private final static byte screenRatioType_wide = 1;
	/**
	 * True while a touch is on the volume area; drawVKpad then draws bar_on instead of bar, and
	 * pointerReleased clears it.
	 */
	private static boolean startAdjustSound = false;

	/**
	 * Full scale of Config.musicVolumn, used both to turn a slider position into a volume and to
	 * turn a volume back into a slider position.
	 */
	public static byte maxVolume = 100;

	private static byte screenRatioType;
	private static short fullScreenWidth, fullScreenHeight;
	/**
	 * Centre and radius of the circular stick zone on the left panel; touches inside it become
	 * direction keys instead of keypad keys.
	 */
	private static short stickCenterX, stickCenterY, stickCheckRadius;
	/**
	 * Squared radius, so hit tests compare squared distances and need no square root.
	 */
	private static int stickCheckRadiusSquare;

	private static Image keyleft, keyleft_on, keyright, keyright_on;
	/**
	 * Touch rectangles as {x, y, width, height} in layout coordinates; the right-side ones already
	 * hold absolute x values such as 371. Arrow keys have none because the stick circle handles
	 * them.
	 */
	private static short[] key_SoftLeft_TouchArea,
			key_SoftRight_TouchArea, key_ok_TouchArea, key_0_TouchArea,
			key_1_TouchArea, key_2_TouchArea, key_3_TouchArea, key_4_TouchArea,
			key_5_TouchArea, key_6_TouchArea, key_7_TouchArea, key_8_TouchArea,
			key_9_TouchArea, key_star_TouchArea, key_pound_TouchArea;
	/**
	 * Source rectangles inside the "on" panel images. Left-panel ones are also used as the
	 * destination because that panel sits at x 0; right-panel ones get xoff added in drawVKpad.
	 */
	private static short[] key_SoftLeft_DrawArea, key_SoftRight_DrawArea,
			key_up_DrawArea, key_down_DrawArea, key_left_DrawArea,
			key_right_DrawArea, key_ok_DrawArea, key_0_DrawArea,
			key_1_DrawArea, key_2_DrawArea, key_3_DrawArea, key_4_DrawArea,
			key_5_DrawArea, key_6_DrawArea, key_7_DrawArea, key_8_DrawArea,
			key_9_DrawArea, key_star_DrawArea, key_pound_DrawArea;
	/**
	 * Rectangle whose touches set the volume; soundMinX to soundMaxX is the x range the slider bar
	 * moves over, and soundY is its top.
	 */
	private static short[] soundTotalTouchArea;
	private static short soundMinX, soundMaxX, soundY;
	private static Image bar, bar_on, sound, sound_on;

	/**
	 * Off-screen buffer that drawVKpad composites into; its size follows the chosen layout.
	 */
	private static Image fullScreenImg;
	private static Graphics fullScreenG;

	static {
		// The float cast on the width makes the division fractional; for example 800 by 480 gives
		// about 1.67 and picks the wide layout, while 480 by 320 gives exactly 1.5, which is not
		// above 1.5 and so picks normal.
		float ratio = (float) JavaApplicationManager.getInstance()
					.getAndroidActivityProxy().getActivity().getWindowManager()
					.getDefaultDisplay().getWidth()
				/ JavaApplicationManager.getInstance()
				.getAndroidActivityProxy().getActivity().getWindowManager().getDefaultDisplay().getHeight();
		if (ratio > 1.5) {
			screenRatioType = screenRatioType_wide;
		} else {
			screenRatioType = screenRatioType_normal;
		}
		if (screenRatioType == screenRatioType_normal) {
			fullScreenWidth = 480;
			fullScreenHeight = 320;
			stickCenterX = 61;
			stickCenterY = 161;
			stickCheckRadius = 70;
			// 70 * 70 = 4900.
			stickCheckRadiusSquare = stickCheckRadius * stickCheckRadius;

			keyleft = Tools.getImageByPath("/virtualkey/lpanel.png");
			keyleft_on = Tools.getImageByPath("/virtualkey/lpanelon.png");
			keyright = Tools.getImageByPath("/virtualkey/rpanel.png");
			keyright_on = Tools.getImageByPath("/virtualkey/rpanelon.png");

			key_SoftLeft_TouchArea = new short[] { 50, 271, 70, 39 };
			key_SoftRight_TouchArea = new short[] { 360, 271, 70, 39 };

			key_ok_TouchArea = new short[] { 371, 196, 101, 62 };
			key_0_TouchArea = new short[] { 405, 156, 32, 32 };
			key_1_TouchArea = new short[] { 371, 54, 32, 32 };
			key_2_TouchArea = new short[] { 405, 54, 32, 32 };
			key_3_TouchArea = new short[] { 439, 54, 32, 32 };
			key_4_TouchArea = new short[] { 371, 88, 32, 32 };
			key_5_TouchArea = new short[] { 405, 88, 32, 32 };
			key_6_TouchArea = new short[] { 439, 88, 32, 32 };
			key_7_TouchArea = new short[] { 371, 122, 32, 32 };
			key_8_TouchArea = new short[] { 405, 122, 32, 32 };
			key_9_TouchArea = new short[] { 439, 122, 32, 32 };
			key_star_TouchArea = new short[] { 371, 156, 32, 32 };
			key_pound_TouchArea = new short[] { 439, 156, 32, 32 };

			key_SoftLeft_DrawArea = new short[] { 49, 272, 71, 38 };
			// x 0 is relative to the right panel image; drawVKpad shifts it by xoff.
			key_SoftRight_DrawArea = new short[] { 0, 272, 70, 38 };

			key_up_DrawArea = new short[] { 41, 105, 38, 38 };
			key_down_DrawArea = new short[] { 41, 178, 38, 38 };
			key_left_DrawArea = new short[] { 6, 141, 38, 38 };
			key_right_DrawArea = new short[] { 75, 141, 38, 38 };

			key_ok_DrawArea = new short[] { 10, 196, 102, 62 };
			key_0_DrawArea = new short[] { 46, 157, 30, 30 };
			key_1_DrawArea = new short[] { 12, 55, 30, 30 };
			key_2_DrawArea = new short[] { 46, 55, 30, 30 };
			key_3_DrawArea = new short[] { 80, 55, 30, 30 };
			key_4_DrawArea = new short[] { 12, 89, 30, 30 };
			key_5_DrawArea = new short[] { 46, 89, 30, 30 };
			key_6_DrawArea = new short[] { 80, 89, 30, 30 };
			key_7_DrawArea = new short[] { 12, 124, 30, 30 };
			key_8_DrawArea = new short[] { 46, 124, 30, 30 };
			key_9_DrawArea = new short[] { 80, 124, 30, 30 };
			key_star_DrawArea = new short[] { 12, 157, 30, 30 };
			key_pound_DrawArea = new short[] { 80, 157, 30, 30 };

			// Normal layout slider: with soundMinX 10 and soundMaxX 80 the bar spans 70 pixels of
			// travel.
			soundTotalTouchArea = new short[] { 0, 33, 119, 35 };
			soundMinX = 10;
			soundMaxX = 80;
			soundY = 38;

		} else if (screenRatioType == screenRatioType_wide) {
			fullScreenWidth = 570;
			fullScreenHeight = 320;
			stickCenterX = 82;
			stickCenterY = 161;
			stickCheckRadius = 90;
			// 90 * 90 = 8100.
			stickCheckRadiusSquare = stickCheckRadius * stickCheckRadius;

			keyleft = Tools.getImageByPath("/virtualkey/lpanelwide.png");
			keyleft_on = Tools.getImageByPath("/virtualkey/lpanelonwide.png");
			keyright = Tools.getImageByPath("/virtualkey/rpanelwide.png");
			keyright_on = Tools.getImageByPath("/virtualkey/rpanelonwide.png");

			key_SoftLeft_TouchArea = new short[] { 96, 272, 68, 39 };
			key_SoftRight_TouchArea = new short[] { 405, 272, 71, 37 };

			key_ok_TouchArea = new short[] { 428, 196, 119, 61 };
			key_0_TouchArea = new short[] { 473, 157, 30, 30 };
			key_1_TouchArea = new short[] { 428, 55, 30, 30 };
			key_2_TouchArea = new short[] { 473, 55, 30, 30 };
			key_3_TouchArea = new short[] { 517, 55, 30, 30 };
			key_4_TouchArea = new short[] { 428, 89, 30, 30 };
			key_5_TouchArea = new short[] { 473, 89, 30, 30 };
			key_6_TouchArea = new short[] { 517, 89, 30, 30 };
			key_7_TouchArea = new short[] { 429, 123, 30, 30 };
			key_8_TouchArea = new short[] { 473, 123, 30, 30 };
			key_9_TouchArea = new short[] { 517, 123, 30, 30 };
			key_star_TouchArea = new short[] { 429, 157, 30, 30 };
			key_pound_TouchArea = new short[] { 517, 157, 30, 30 };

			key_SoftLeft_DrawArea = new short[] { 95, 271, 70, 39 };
			key_SoftRight_DrawArea = new short[] { 0, 271, 71, 40 };

			key_up_DrawArea = new short[] { 61, 98, 44, 44 };
			key_down_DrawArea = new short[] { 61, 178, 44, 44 };
			key_left_DrawArea = new short[] { 22, 137, 44, 44 };
			key_right_DrawArea = new short[] { 99, 138, 44, 44 };

			key_ok_DrawArea = new short[] { 23, 196, 120, 62 };
			key_0_DrawArea = new short[] { 67, 156, 31, 31 };
			key_1_DrawArea = new short[] { 23, 54, 32, 32 };
			key_2_DrawArea = new short[] { 66, 54, 33, 32 };
			key_3_DrawArea = new short[] { 111, 54, 31, 32 };
			key_4_DrawArea = new short[] { 23, 88, 32, 31 };
			key_5_DrawArea = new short[] { 67, 88, 31, 31 };
			key_6_DrawArea = new short[] { 111, 88, 31, 31 };
			key_7_DrawArea = new short[] { 23, 122, 31, 31 };
			key_8_DrawArea = new short[] { 67, 123, 31, 30 };
			key_9_DrawArea = new short[] { 111, 122, 31, 31 };
			key_star_DrawArea = new short[] { 23, 156, 32, 32 };
			key_pound_DrawArea = new short[] { 111, 156, 32, 32 };

			soundTotalTouchArea = new short[] { 0, 32, 163, 35 };
			soundMinX = 10;
			soundMaxX = 120;
			soundY = 38;
		}
		// These four images are shared by both layouts, so they load after the branch.
		bar = Tools.getImageByPath("/virtualkey/bar.png");
		bar_on = Tools.getImageByPath("/virtualkey/baron.png");
		sound = Tools.getImageByPath("/virtualkey/soundoff.png");
		sound_on = Tools.getImageByPath("/virtualkey/soundon.png");

		// Must come after the branch, which sets the width and height this buffer takes.
		fullScreenImg = Image.createImage(fullScreenWidth, fullScreenHeight);
		fullScreenG = fullScreenImg.getGraphics();
	}

	/**
	 * Redraws the whole pad every call; nothing is cached between frames except the buffer itself.
	 */
	public static void drawVKpad(Graphics g, Image gameScreenImg) {
		// The game image is centred at the top and drawn first so the panels, drawn next, cover
		// its left and right edges.
		fullScreenG.drawImage(gameScreenImg, fullScreenWidth / 2, 0,
				Graphics.HCENTER | Graphics.TOP);
		// 滑杆
		fullScreenG.drawImage(keyleft, 0, 0, Graphics.LEFT | Graphics.TOP);
		// 按键
		fullScreenG.drawImage(keyright, fullScreenWidth, 0, Graphics.RIGHT
				| Graphics.TOP);

		// Maps volume to slider x; for example in the normal layout a volume of 50 gives 10 + 50 *
		// 70 / 100 = 45. The float cast keeps the fraction until the final truncation to short.
		short barX = (short) (soundMinX + (float) Config.musicVolumn
				* (soundMaxX - soundMinX) / maxVolume);
		// The speaker icon shows as on for any volume above 0.
		if(Config.musicVolumn > 0){fullScreenG.drawImage(sound_on, 12, 10, Graphics.LEFT | Graphics.TOP);
		}else {fullScreenG.drawImage(sound, 12, 10, Graphics.LEFT | Graphics.TOP);
		}
		
		if (startAdjustSound) {
			fullScreenG.drawImage(bar_on, barX, soundY,
					Graphics.LEFT | Graphics.TOP);
		} else {
			fullScreenG.drawImage(bar, barX, soundY,
					Graphics.LEFT | Graphics.TOP);
		}

		// Codes 1, 6, 2 and 5 are the same direction codes the stick sends in pointerPressed.
		// Anchor 20 is Graphics.TOP (16) plus Graphics.LEFT (4), and transform 0 draws the region
		// unrotated.
		if (Tools.intArrContain(SceneCanvas.self.pressedKey, 1)) {// 上
			fullScreenG.drawRegion(keyleft_on, key_up_DrawArea[0], key_up_DrawArea[1],
					key_up_DrawArea[2], key_up_DrawArea[3], 0,
					key_up_DrawArea[0], key_up_DrawArea[1], 20);
		}
		if (Tools.intArrContain(SceneCanvas.self.pressedKey, 6)) {// 下
			fullScreenG.drawRegion(keyleft_on, key_down_DrawArea[0], key_down_DrawArea[1],
					key_down_DrawArea[2], key_down_DrawArea[3], 0,
					key_down_DrawArea[0], key_down_DrawArea[1], 20);
		}
		if (Tools.intArrContain(SceneCanvas.self.pressedKey, 2)) {// 左
			fullScreenG.drawRegion(keyleft_on, key_left_DrawArea[0], key_left_DrawArea[1],
					key_left_DrawArea[2], key_left_DrawArea[3], 0,
					key_left_DrawArea[0], key_left_DrawArea[1], 20);
		}
		if (Tools.intArrContain(SceneCanvas.self.pressedKey, 5)) {// 右
			fullScreenG.drawRegion(keyleft_on, key_right_DrawArea[0],key_right_DrawArea[1],
					key_right_DrawArea[2], key_right_DrawArea[3], 0,
					key_right_DrawArea[0], key_right_DrawArea[1], 20);
		}
		// The left soft key is lit from the left panel, so its draw area needs no offset.
		if (Tools.intArrContain(SceneCanvas.self.pressedKey, Key.LEFT_SOFT)) {
			fullScreenG.drawRegion(keyleft_on, key_SoftLeft_DrawArea[0],
					key_SoftLeft_DrawArea[1], key_SoftLeft_DrawArea[2], key_SoftLeft_DrawArea[3], 0, 
					key_SoftLeft_DrawArea[0], key_SoftLeft_DrawArea[1], 20);
		}

		// Offset added to right-panel draw areas to place them at the right edge of the buffer.
		int xoff = fullScreenWidth - keyleft_on.getWidth();

		if (Tools.intArrContain(SceneCanvas.self.pressedKey, Key.RIGHT_SOFT)) {
			fullScreenG.drawRegion(keyright_on, key_SoftRight_DrawArea[0],key_SoftRight_DrawArea[1],
					key_SoftRight_DrawArea[2], key_SoftRight_DrawArea[3], 0,
					key_SoftRight_DrawArea[0] + xoff, key_SoftRight_DrawArea[1], 20);
		}
		// Code 8 is the OK key, the same code pointerPressed sends for key_ok_TouchArea.
		if (Tools.intArrContain(SceneCanvas.self.pressedKey, 8)) {
			fullScreenG.drawRegion(keyright_on, key_ok_DrawArea[0], key_ok_DrawArea[1],
					key_ok_DrawArea[2], key_ok_DrawArea[3], 0,
					key_ok_DrawArea[0] + xoff, key_ok_DrawArea[1], 20);
		}
		// 48 to 57 are the MIDP codes for the digit keys 0 to 9; 42 is star and 35 is pound.
		if (Tools.intArrContain(SceneCanvas.self.pressedKey, 48)) {
			fullScreenG.drawRegion(keyright_on, key_0_DrawArea[0], key_0_DrawArea[1],
					key_0_DrawArea[2], key_0_DrawArea[3], 0,
					key_0_DrawArea[0] + xoff, key_0_DrawArea[1], 20);
		}
		if (Tools.intArrContain(SceneCanvas.self.pressedKey, 49)) {
			fullScreenG.drawRegion(keyright_on, key_1_DrawArea[0], key_1_DrawArea[1],
					key_1_DrawArea[2], key_1_DrawArea[3], 0,
					key_1_DrawArea[0] + xoff, key_1_DrawArea[1], 20);
		}
		if (Tools.intArrContain(SceneCanvas.self.pressedKey, 50)) {
			fullScreenG.drawRegion(keyright_on, key_2_DrawArea[0], key_2_DrawArea[1],
					key_2_DrawArea[2], key_2_DrawArea[3], 0,
					key_2_DrawArea[0] + xoff, key_2_DrawArea[1], 20);
		}
		if (Tools.intArrContain(SceneCanvas.self.pressedKey, 51)) {
			fullScreenG.drawRegion(keyright_on, key_3_DrawArea[0], key_3_DrawArea[1],
					key_3_DrawArea[2], key_3_DrawArea[3], 0,
					key_3_DrawArea[0] + xoff, key_3_DrawArea[1], 20);
		}
		if (Tools.intArrContain(SceneCanvas.self.pressedKey, 52)) {
			fullScreenG.drawRegion(keyright_on, key_4_DrawArea[0], key_4_DrawArea[1],
					key_4_DrawArea[2], key_4_DrawArea[3], 0,
					key_4_DrawArea[0] + xoff, key_4_DrawArea[1], 20);
		}
		if (Tools.intArrContain(SceneCanvas.self.pressedKey, 53)) {
			fullScreenG.drawRegion(keyright_on, key_5_DrawArea[0], key_5_DrawArea[1],
					key_5_DrawArea[2], key_5_DrawArea[3], 0,
					key_5_DrawArea[0] + xoff, key_5_DrawArea[1], 20);
		}
		if (Tools.intArrContain(SceneCanvas.self.pressedKey, 54)) {
			fullScreenG.drawRegion(keyright_on, key_6_DrawArea[0], key_6_DrawArea[1],
					key_6_DrawArea[2], key_6_DrawArea[3], 0,
					key_6_DrawArea[0] + xoff, key_6_DrawArea[1], 20);
		}
		if (Tools.intArrContain(SceneCanvas.self.pressedKey, 55)) {
			fullScreenG.drawRegion(keyright_on, key_7_DrawArea[0], key_7_DrawArea[1],
					key_7_DrawArea[2], key_7_DrawArea[3], 0,
					key_7_DrawArea[0] + xoff, key_7_DrawArea[1], 20);
		}
		if (Tools.intArrContain(SceneCanvas.self.pressedKey, 56)) {
			fullScreenG.drawRegion(keyright_on, key_8_DrawArea[0], key_8_DrawArea[1],
					key_8_DrawArea[2], key_8_DrawArea[3], 0,
					key_8_DrawArea[0] + xoff, key_8_DrawArea[1], 20);
		}
		if (Tools.intArrContain(SceneCanvas.self.pressedKey, 57)) {
			fullScreenG.drawRegion(keyright_on, key_9_DrawArea[0], key_9_DrawArea[1],
					key_9_DrawArea[2], key_9_DrawArea[3], 0,
					key_9_DrawArea[0] + xoff, key_9_DrawArea[1], 20);
		}
		if (Tools.intArrContain(SceneCanvas.self.pressedKey, 42)) {
			fullScreenG.drawRegion(keyright_on, key_star_DrawArea[0], key_star_DrawArea[1],
					key_star_DrawArea[2], key_star_DrawArea[3], 0,
					key_star_DrawArea[0] + xoff, key_star_DrawArea[1], 20);
		}
		if (Tools.intArrContain(SceneCanvas.self.pressedKey, 35)) {
			fullScreenG.drawRegion(keyright_on, key_pound_DrawArea[0], key_pound_DrawArea[1],
					key_pound_DrawArea[2], key_pound_DrawArea[3], 0,
					key_pound_DrawArea[0] + xoff, key_pound_DrawArea[1], 20);
		}
		
		// Anchor 0 is treated as top-left, so the buffer lands unscaled at the origin.
		g.drawImage(fullScreenImg, 0, 0,0);
	}

	/**
	 * Handles a new touch: the volume area is checked first and independently, then the point
	 * either falls in the stick circle or is tested against every keypad rectangle.
	 */
	public static void pointerPressed(int x, int y) {
		// A zero-size box at the touch point, so the same checkBoxInter test used for rectangles
		// serves as a point test.
		short[] touchArea = new short[4];
		touchArea[0] = (short) x;
		touchArea[1] = (short) y;
		if (Tools.checkBoxInter(soundTotalTouchArea, touchArea)) {
			startAdjustSound = true;
			// The 18-pixel shift and the clamp map the finger to a bar position; for example x 63
			// in the normal layout gives toX 45 and volume (45 - 10) * 100 / 70 = 50.
			short toX = (short) (x - 18);
			if (toX < soundMinX) {
				toX = soundMinX;
			}
			if (toX > soundMaxX) {
				toX = soundMaxX;
			}
			// The result lies between 0 and maxVolume, so the byte cast keeps it.
			Config.musicVolumn = (byte) ((float) (toX - soundMinX) * maxVolume / (soundMaxX - soundMinX));
			Main.self.updateMusicVolume();
		}
		// Squared distance from the stick centre; a point exactly on the radius counts as outside.
		int stickDistence = (x - stickCenterX) * (x - stickCenterX) + (y - stickCenterY) * (y - stickCenterY);
		if (stickDistence < stickCheckRadiusSquare) {
			// Each 90-degree sector sends one direction: around 0 gives 5, around 90 gives 6
			// (drawn as down), around 180 gives 2, around 270 gives 1. An angle outside 0 to 359
			// sends nothing.
			int angle = Tools.getAngleByLine(stickCenterX, stickCenterY, x, y);
			if ((angle >= 0 && angle < 45) || (angle >= 315 && angle < 360)) {
				SceneCanvas.self.keyPressedEx(5);
			} else if (angle >= 45 && angle < 135) {
				SceneCanvas.self.keyPressedEx(6);
			} else if (angle >= 135 && angle < 225) {
				SceneCanvas.self.keyPressedEx(2);
			} else if (angle >= 225 && angle < 315) {
				SceneCanvas.self.keyPressedEx(1);
			}
		} else {
			// Each rectangle is tested separately with no else, so a point in two overlapping
			// rectangles presses both keys; a point in none presses nothing.
			if (Tools.checkBoxInter(key_SoftLeft_TouchArea, touchArea)) {
				SceneCanvas.self.keyPressedEx(Key.LEFT_SOFT);
			}
			if (Tools.checkBoxInter(key_SoftRight_TouchArea, touchArea)) {
				SceneCanvas.self.keyPressedEx(Key.RIGHT_SOFT);
			}
			if (Tools.checkBoxInter(key_ok_TouchArea, touchArea)) {
				SceneCanvas.self.keyPressedEx(8);
			}
			if (Tools.checkBoxInter(key_0_TouchArea, touchArea)) {
				SceneCanvas.self.keyPressedEx(48);
			}
			if (Tools.checkBoxInter(key_1_TouchArea, touchArea)) {
				SceneCanvas.self.keyPressedEx(49);
			}
			if (Tools.checkBoxInter(key_2_TouchArea, touchArea)) {
				SceneCanvas.self.keyPressedEx(50);
			}
			if (Tools.checkBoxInter(key_3_TouchArea, touchArea)) {
				SceneCanvas.self.keyPressedEx(51);
			}
			if (Tools.checkBoxInter(key_4_TouchArea, touchArea)) {
				SceneCanvas.self.keyPressedEx(52);
			}
			if (Tools.checkBoxInter(key_5_TouchArea, touchArea)) {
				SceneCanvas.self.keyPressedEx(53);
			}
			if (Tools.checkBoxInter(key_6_TouchArea, touchArea)) {
				SceneCanvas.self.keyPressedEx(54);
			}
			if (Tools.checkBoxInter(key_7_TouchArea, touchArea)) {
				SceneCanvas.self.keyPressedEx(55);
			}
			if (Tools.checkBoxInter(key_8_TouchArea, touchArea)) {
				SceneCanvas.self.keyPressedEx(56);
			}
			if (Tools.checkBoxInter(key_9_TouchArea, touchArea)) {
				SceneCanvas.self.keyPressedEx(57);
			}
			if (Tools.checkBoxInter(key_star_TouchArea, touchArea)) {
				SceneCanvas.self.keyPressedEx(42);
			}
			if (Tools.checkBoxInter(key_pound_TouchArea, touchArea)) {
				SceneCanvas.self.keyPressedEx(35);
			}
		}
	}

	/**
	 * Tracks a moving finger: inside the stick circle it switches direction, elsewhere it may
	 * adjust volume. Dragging onto keypad keys presses nothing, and leaving both zones keeps the
	 * last key held.
	 */
	public static void pointerDragged(int x, int y) {
		short[] touchArea = new short[4];
		touchArea[0] = (short) x;
		touchArea[1] = (short) y;
		int stickDistence = (x - stickCenterX) * (x - stickCenterX) + (y - stickCenterY) * (y - stickCenterY);
		if (stickDistence < stickCheckRadiusSquare) {
			int angle = Tools.getAngleByLine(stickCenterX, stickCenterY, x, y);
			if ((angle >= 0 && angle < 45) || (angle >= 315 && angle < 360)) {
				// A key is re-sent only when the direction changes; clearing pressedKey first
				// drops the old direction, and any other held key, so a single direction stays
				// held.
				if (!Tools.intArrContain(SceneCanvas.self.pressedKey, 5)) {
					SceneCanvas.self.pressedKey = null;
					SceneCanvas.self.keyPressedEx(5);
				}
			} else if (angle >= 45 && angle < 135) {
				if (!Tools.intArrContain(SceneCanvas.self.pressedKey, 6)) {
					SceneCanvas.self.pressedKey = null;
					SceneCanvas.self.keyPressedEx(6);
				}
			} else if (angle >= 135 && angle < 225) {
				if (!Tools.intArrContain(SceneCanvas.self.pressedKey, 2)) {
					SceneCanvas.self.pressedKey = null;
					SceneCanvas.self.keyPressedEx(2);
				}
			} else if (angle >= 225 && angle < 315) {
				if (!Tools.intArrContain(SceneCanvas.self.pressedKey, 1)) {
					SceneCanvas.self.pressedKey = null;
					SceneCanvas.self.keyPressedEx(1);
				}
			}
		} else if (Tools.checkBoxInter(soundTotalTouchArea, touchArea)) {
			startAdjustSound = true;
			short toX = (short) (x - 18);
			if (toX < soundMinX) {
				toX = soundMinX;
			}
			if (toX > soundMaxX) {
				toX = soundMaxX;
			}
			Config.musicVolumn = (byte) ((float) (toX - soundMinX) * maxVolume / (soundMaxX - soundMinX));
			Main.self.updateMusicVolume();
		}
	}

	/**
	 * Any release, wherever it happens, drops every held key and the slider highlight at once.
	 */
	public static void pointerReleased(int x, int y) {
		startAdjustSound = false;
		SceneCanvas.self.pressedKey = null;
		VKey.lastKeyAction = 0;
	}
}
