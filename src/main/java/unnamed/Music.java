package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Background music through the canvas's player, and tones for effects; silent while sound is off.
 * Where the phone has no sound device, the error is printed and the game goes on.
 */
public final class Music {
	/** Starts the music from its beginning; music that already plays goes on. */
	public static void play() {
		GameCanvas c = GameCanvas.instance;
		// Returns if the music already plays, so calling again does not restart it.
		if (!c.soundOn || c.audio == null || isPlaying()) {
			return;
		}
		try {
			// Rewinds so that a stopped track starts again from its beginning.
			c.audio.setMediaTime(0);
			c.audio.start();
		} catch (Exception e) {
			System.out.println("music: " + e);
		}
	}

	public static boolean isPlaying() {
		Player p = GameCanvas.instance.audio;
		return p != null && p.getState() == Player.STARTED;
	}

	public static void stop() {
		try {
			if (isPlaying()) {
				GameCanvas.instance.audio.stop();
			}
		} catch (Exception e) {
			System.out.println("music: " + e);
		}
	}

	/** Plays effect number id as a short tone. */
	public void play(int id) {
		if (!GameCanvas.instance.soundOn) {
			return;
		}
		try {
			// MIDI note 60 is middle C, and each id goes 7 semitones higher: id 1 is note 67. The
			// tone lasts 120 ms at volume 80. Ids above 9 pass note 127, and the error is printed.
			Manager.playTone(60 + id * 7, 120, 80);
		} catch (Exception e) {
			System.out.println("sfx: " + e);
		}
	}
}
