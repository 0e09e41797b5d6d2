/*
 * Checks the state Phone.start leaves: a 240 by 298 screen, splash step 2, and a loaded cover
 * image, timeline and texts. Two '5' presses then go from menu mode 6 to 2.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
	@Test
	public void startsLoadsAndReachesTheMainMenu() throws Exception {
		GameCanvas c = Phone.start();
		assertEquals(240, c.getWidth());
		assertEquals(298, c.getHeight());
		assertEquals(2, c.splashStep);
		assertNotNull(c.menus.coverImage);
		assertNotNull(c.ball.timeline);
		assertEquals("PINBALL", GameCanvas.texts[TextIds.splashTitle]);
		Phone.press('5');
		assertEquals(2, c.screen);
		assertEquals(6, c.menuMode);
		Phone.press('5');
		assertEquals(2, c.menuMode);
	}
}
