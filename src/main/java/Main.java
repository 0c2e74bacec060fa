import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The MIDlet. The first startApp reads the global data, builds the one SceneCanvas and shows the
 * logo; later calls only restart the canvas loop. Also owns the title music player and the moves
 * between logo, cover and game.
 */
public class Main extends MIDlet {
	public static Main self;
	public static Music music;		// 场景/战斗音乐
	public SceneCanvas sceneCanvas;
	public boolean playMusic;		// 脚本是否可以播放/停止背景音乐
	private Music title;			// 封面音乐

	public void startApp() throws MIDletStateChangeException {
		if (sceneCanvas != null) {
			sceneCanvas.start();
			return;
		}
		self = this;
		playMusic = Config.playMusic;
		Key.readKeyConfig();
		GameData.readGlobalData();
		GameData.loadForever(GameData.smssave);
		sceneCanvas = new SceneCanvas(Display.getDisplay(this));
		sceneCanvas.logo = new Logo();
		sceneCanvas.logo.state = Logo.logoct;
		SceneCanvas.state = SceneCanvas.STATE_LOGO;
		sceneCanvas.start();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		if (title != null) {
			title.close();
			title = null;
		}
		if (music != null) {
			music.close();
		}
		if (sceneCanvas != null) {
			sceneCanvas.stop();
		}
		notifyDestroyed();
	}

	/**
	 * 播放封面音乐; res 为 null 时不播放, 同一首正在播放时只更新音量.
	 * Music 总是循环播放, 所有调用都传 loop = -1.
	 */
	public void playMusic(String res, int loop, int volume) {
		if (res == null) {
			return;
		}
		if (title == null || !res.equals(title.musicURL)) {
			if (title != null) {
				title.close();
			}
			title = new Music();
			title.setSound(res);
		}
		title.setVolume(volume);
		title.playSound();
	}

	public void stopMusic() {
		if (title != null) {
			title.stopSound();
		}
	}

	public void updateMusicVolume() {
		if (title != null) {
			title.setVolume(Config.musicVolumn);
		}
		if (music != null) {
			music.setVolume(Config.musicVolumn);
		}
	}

	public void showCover() {
		Cover cover = new Cover();
		cover.start();
		SceneCanvas.self.cover = cover;
		SceneCanvas.self.logo = null;
		SceneCanvas.state = SceneCanvas.STATE_COVER;
	}

	/**
	 * 开始新游戏: 第一次运行(没有封面)或欣赏序章时播放序章, 否则从默认场景开始
	 */
	public void newGame() {
		stopMusic();
		SceneCanvas.state = SceneCanvas.STATE_PLAY;
		if (SceneCanvas.self.game == null) {
			SceneCanvas.self.game = new Game();
		}
		if (SceneCanvas.self.cover == null || SceneCanvas.self.cover.startXz) {
			SceneCanvas.self.game.formalStart();
		} else {
			SceneCanvas.self.game.start();
		}
		SceneCanvas.self.cover = null;
		SceneCanvas.self.logo = null;
	}

	public void stopThread() {
		sceneCanvas.stop();
	}
}
