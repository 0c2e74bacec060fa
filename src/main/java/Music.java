/*
 * Plays one looping MIDI track. setSound loads and realizes a player, playSound, stopSound and
 * setVolume act on it, and close releases it. Every call swallows its failures, so a missing file
 * or a missing sound device stays silent.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * 场景和战斗的背景音乐（一首 MIDI，循环播放）。
 * 文件不存在或没有声音设备时不出声，不报错。
 */
public class Music {

	/**
	 * 最后一次 setSound 给出的路径
	 */
	public String musicURL;
	private Player player;

	public Music() {
	}

	public void setSound(String path) {
		musicURL = path;
		try {
			InputStream in = getClass().getResourceAsStream(path);
			if (in != null) {
				player = Manager.createPlayer(in, "audio/midi");
				player.realize();
				// A loop count of -1 repeats the track until it is stopped.
				player.setLoopCount(-1);
			}
		} catch (Throwable e) {
			// Any load failure leaves no player, and later calls then fail on null and are
			// silently caught.
			player = null;
		}
	}

	/**
	 * @param level
	 *            0..100
	 */
	public void setVolume(int level) {
		try {
			((VolumeControl) player.getControl("VolumeControl")).setLevel(level);
		} catch (Throwable e) {
		}
	}

	public void playSound() {
		try {
			player.start();
		} catch (Throwable e) {
		}
	}

	public void stopSound() {
		try {
			player.stop();
		} catch (Throwable e) {
		}
	}

	public void close() {
		try {
			player.close();
		} catch (Throwable e) {
		}
		// After close, the other calls do nothing until setSound runs again.
		player = null;
	}
}
