package unnamed;

import javax.microedition.lcdui.Image;

/**
 * What a score screen needs of the screen that shows it.
 */
public interface ScreenHost {
	/**
	 * The image a score screen draws behind itself.
	 */
	Image getBackground();

	/** Moves on from the current score screen. */
	void switchScreen();
}
