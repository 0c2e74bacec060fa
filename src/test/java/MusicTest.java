import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Music: a missing track is silence, and musicURL still names it (Game.playBackMusic compares it).
 */
public class MusicTest {

	@Test
	public void missingTrackIsSilentAndKeepsItsURL() {
		Music m = new Music();
		m.setSound("/music/none.mid");
		m.setVolume(50);
		m.playSound();
		m.stopSound();
		m.close();
		assertEquals("/music/none.mid", m.musicURL);
	}
}
