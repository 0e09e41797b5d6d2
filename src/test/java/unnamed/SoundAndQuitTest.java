/*
 * Swaps the canvas's audio for a silent player and checks that the options toggle, a shot and
 * quitting start, stop and close it. Every test starts at the main menu with sound on.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Control;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Quitting ends the MIDlet, so that test runs last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SoundAndQuitTest {
	/** A player for a machine without a sound device: it only keeps its state. */
	static final class QuietPlayer implements Player {
		/**
		 * Starts prefetched, the same state stop returns to.
		 */
		int state = PREFETCHED;

		public void start() { state = STARTED; }
		public void stop() { state = PREFETCHED; }
		public void close() { state = CLOSED; }
		public int getState() { return state; }
		public void realize() {}
		public void prefetch() {}
		public void deallocate() {}
		public long setMediaTime(long now) { return 0; }
		public long getMediaTime() { return 0; }
		public long getDuration() { return 0; }
		public String getContentType() { return "audio/midi"; }
		public void setLoopCount(int count) {}
		public void addPlayerListener(PlayerListener l) {}
		public void removePlayerListener(PlayerListener l) {}
		public Control[] getControls() { return null; }
		public Control getControl(String type) { return null; }
	}

	GameCanvas c;
	/**
	 * JUnit builds a new test instance for each test, so each test gets a fresh player.
	 */
	QuietPlayer music = new QuietPlayer();

	@Before
	public void toMenu() throws Exception {
		c = start();
		c.audio = music;
		c.soundOn = true;
		menu();
	}

	@Test
	public void optionsSwitchTheMusicOffAndOn() {
		c.menus.mainMenuIndex = 1;
		// The first fire opens options, the second turns music off and stops the player, and the
		// third turns it back on.
		action(Canvas.FIRE);
		action(Canvas.FIRE);
		assertFalse(c.soundOn);
		assertEquals(Player.PREFETCHED, music.state);
		action(Canvas.FIRE);
		assertTrue(c.soundOn);
		assertEquals(Player.STARTED, music.state);
	}

	@Test
	public void aShotPlaysTheMusicUntilTheBallIsBack() {
		play();
		c.ball.savedPos = c.track.pointAt(0);
		// A launch at the ball's own position starts the music, which stops once the ball is back
		// within 40 frames.
		c.ball.launch(8, -1, -1, c.ball.x, c.ball.y);
		assertEquals(Player.STARTED, music.state);
		frames(40);
		assertFalse(c.ball.launched);
		assertEquals(Player.PREFETCHED, music.state);
	}

	@Test
	public void quittingFromTheMainMenuEndsTheLoopAndClosesTheMusic() {
		// Phone.start cleared running, so it is set again to see quitting clear it.
		c.running = true;
		c.menus.mainMenuIndex = 5;
		action(Canvas.FIRE);
		press(LEFT_SOFT);
		assertFalse(c.running);
		assertEquals(Player.CLOSED, music.state);
	}
}
