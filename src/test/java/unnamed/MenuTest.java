/*
 * Drives the main menu carousel, the help, about and high-score screens, the exit dialog and the
 * pause menu with key presses. Each test starts at screen 2 through Phone.menu and sets the menu
 * index it needs, since the canvas is shared.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
	GameCanvas c;

	@Before
	public void toMenu() throws Exception {
		c = start();
		menu();
	}

	@Test
	public void carouselWrapsAndOpensEachScreen() {
		c.menus.mainMenuIndex = 0;
		// Left from item 0 wraps to item 5, so the carousel has six items.
		action(Canvas.LEFT);
		assertEquals(5, c.menus.mainMenuIndex);
		action(Canvas.RIGHT);
		assertEquals(0, c.menus.mainMenuIndex);
		byte[] opened = {4, 5, 7, 8};
		// Items 1 to 4 open screens 4, 5, 7 and 8, and the right soft key returns each one to
		// screen 2.
		for (int i = 0; i < opened.length; i++) {
			action(Canvas.RIGHT);
			action(Canvas.FIRE);
			assertEquals(opened[i], c.screen);
			press(RIGHT_SOFT);
			assertEquals(2, c.screen);
		}
	}

	@Test
	public void helpAndAboutScrollWithinTheirLines() {
		c.menus.mainMenuIndex = 3;
		action(Canvas.FIRE);
		TextBlock help = c.helpText;
		for (int i = 0; i < help.lineCount + 3; i++) {
			action(Canvas.DOWN);
		}
		// Scrolling stops at lineCount minus maxLines, or at 0 when all lines fit, and each
		// wrapped line fits the block width.
		assertEquals(Math.max(0, help.lineCount - help.maxLines), help.topLine);
		for (int i = 0; i < help.lineCount + 3; i++) {
			action(Canvas.UP);
		}
		assertEquals(0, help.topLine);
		for (int i = 0; i < help.lineCount; i++) {
			assertTrue(GameCanvas.font.charsWidth(help.lines[i].toCharArray()) <= help.width);
		}
		press(RIGHT_SOFT);
		c.menus.mainMenuIndex = 4;
		action(Canvas.FIRE);
		String[] about = c.aboutText.lines;
		assertEquals("1.0.0", about[about.length - 2]);
	}

	@Test
	public void highScoresGroupThousandsAndScrollWithinTheTable() {
		c.loadHighScores();
		c.highScores[7] = 1234567;
		c.highScores[6] = 123456;
		c.menus.mainMenuIndex = 2;
		action(Canvas.FIRE);
		assertEquals(5, c.screen);
		// Fewer than eight rows are visible, so eight downs clamp the offset at 8 minus the
		// visible rows; the font's last text shows the commas every three digits.
		assertTrue(c.highScoreRows < 8);
		for (int i = 0; i < 8; i++) {
			action(Canvas.DOWN);
		}
		assertEquals(8 - c.highScoreRows, c.highScoreOffset);
		assertEquals("1,234,567", new String(GameCanvas.font.text));
		c.highScores[7] = 123456;
		frame();
		assertEquals("123,456", new String(GameCanvas.font.text));
		for (int i = 0; i < 8; i++) {
			action(Canvas.UP);
		}
		assertEquals(0, c.highScoreOffset);
	}

	@Test
	public void exitDialogFromTheMainMenuSaysNo() {
		c.menus.mainMenuIndex = 5;
		action(Canvas.FIRE);
		assertEquals(3, c.screen);
		assertEquals(2, c.backgroundMode);
		assertEquals(0, c.exitChoice);
		press(RIGHT_SOFT);
		assertEquals(2, c.screen);
	}

	@Test
	public void pauseMenuSkipsItemTwoResumesAndLeavesForTheMenu() {
		play();
		press(RIGHT_SOFT);
		assertEquals(6, c.screen);
		// Two downs give item 3 and one up gives item 1, so item 2 is passed over both ways.
		action(Canvas.DOWN);
		action(Canvas.DOWN);
		assertEquals(3, c.menus.pauseMenuIndex);
		action(Canvas.UP);
		assertEquals(1, c.menus.pauseMenuIndex);
		action(Canvas.UP);
		action(Canvas.FIRE);
		assertEquals(0, c.screen);
		press(RIGHT_SOFT);
		action(Canvas.DOWN);
		action(Canvas.DOWN);
		action(Canvas.FIRE);
		// The exit dialog opened from the pause menu has background mode 1 and choice 1, where the
		// main menu gives 2 and 0.
		assertEquals(3, c.screen);
		assertEquals(1, c.backgroundMode);
		assertEquals(1, c.exitChoice);
		press(RIGHT_SOFT);
		assertEquals(6, c.screen);
		action(Canvas.DOWN);
		action(Canvas.DOWN);
		action(Canvas.FIRE);
		press(LEFT_SOFT);
		assertEquals(2, c.screen);
	}
}
