/*
 * Ends games with chosen scores to check name entry, saving and the result screens, then tests
 * HighScoreScreen's table insert and key handling alone. The shared canvas keeps the saved table,
 * so the second game in the first test ranks against it.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class ScoreTest {
	GameCanvas c;

	@Before
	public void startGame() throws Exception {
		c = start();
		play();
	}

	@Test
	public void gameOverTakesANameSavesItAndWalksTheResultScreens() throws Exception {
		c.score = 900000000;
		c.endBonusRound(false);
		assertEquals(9, c.screen);
		// The test expects these keys to spell BD, which the left soft key then confirms.
		press('2');
		action(Canvas.FIRE);
		press('3');
		press(LEFT_SOFT);
		assertEquals(10, c.screen);
		assertEquals("BD", c.highScoreNames[0]);
		assertEquals(900000000, c.highScores[0]);
		// The saved record is read back as one UTF string whose fields are separated by '#'.
		String saved = new DataInputStream(new ByteArrayInputStream(Storage.load("highscores"))).readUTF();
		assertTrue(saved.startsWith("900000000#BD#"));
		ResultScreen r = c.result;
		assertEquals("1. BD 900000000", r.header);
		// Each fire moves the result screen one state, from 3 through 11.
		byte[] states = {3, 4, 5, 6, 7, 8, 9, 10, 11};
		for (int i = 0; i < states.length; i++) {
			action(Canvas.FIRE);
			assertEquals(states[i], r.screenState);
		}
		action(Canvas.DOWN);
		assertEquals(1, r.highlight);
		action(Canvas.UP);
		action(Canvas.FIRE);
		assertEquals(11, c.screen);
		press(RIGHT_SOFT);
		assertEquals(2, c.screen);

		play();
		// Slot 0 still holds 900000000 and slots 1 to 4 hold 1000, so 999 beats no entry and goes
		// straight to screen 10 with no name entry.
		for (int i = 1; i < 5; i++) {
			c.highScores[i] = 1000;
		}
		c.score = 999;
		c.endBonusRound(false);
		assertEquals(10, c.screen);
		assertEquals(0, c.result.position);
	}

	@Test
	public void rightSoftKeyDeletesInTheNameGoesOnFromTheRankPageAndLeavesTheCard() {
		for (int i = 0; i < 5; i++) {
			c.highScores[i] = 1000;
		}
		c.score = 999;
		c.endBonusRound(false);
		ResultScreen r = c.result;
		// States are set by hand to test the right soft key at the name, the rank page and the
		// card.
		r.screenState = 10;
		press('5');
		press(RIGHT_SOFT);
		assertEquals(' ', r.nameInput[0]);
		assertEquals(10, r.screenState);
		r.screenState = 7;
		press(RIGHT_SOFT);
		assertEquals(8, r.screenState);
		r.screenState = 11;
		press(RIGHT_SOFT);
		assertEquals(2, c.screen);
	}

	@Test
	public void tableRanksTiesAboveDropsTheFifthAndNeverRanksZero() {
		HighScoreScreen h = new HighScoreScreen(c);
		h.scores = new int[] {500, 400, 300, 200, 100};
		h.names = new String[] {"A", "B", "C", "D", "E"};
		// 300 ties the third entry and goes above it: rank 2, slot 2 is cleared to 0, 300 and 200
		// shift down, and 100 with E drops off.
		h.score = 300;
		assertTrue(h.insertScore());
		assertEquals(2, h.rank);
		assertArrayEquals(new int[] {500, 400, 0, 300, 200}, h.scores);
		assertEquals("D", h.names[4]);
		h.scores = new int[5];
		h.score = 0;
		// A zero score is refused even against an empty table.
		assertFalse(h.insertScore());
	}

	static void keys(HighScoreScreen h, String chars) {
		for (int i = 0; i < chars.length(); i++) {
			h.keyInput.add(chars.charAt(i), 0);
		}
		h.handleInput();
	}

	@Test
	public void nameKeysLimitDeleteAndWrap() {
		HighScoreScreen h = new HighScoreScreen(c);
		h.typed = new StringBuffer();
		keys(h, "33^7");
		assertEquals("E", h.typed.toString());
		h.keyInput.add('2', 1);
		keys(h, "]");
		assertEquals("", h.typed.toString());
		assertEquals(1, h.row);
		assertEquals(1, h.col);
		// Nine more keys leave seven characters, the name's limit.
		keys(h, "^^^^^^^^^");
		assertEquals(7, h.typed.length());
		keys(h, "2_");
		assertEquals('Z', h.lastChar);
		keys(h, "`");
		assertEquals('A', h.lastChar);
		keys(h, "6```");
		assertEquals('P', h.lastChar);
	}
}
