/*
 * Names for the indexes of the texts array, so that lookups such as texts[TextIds.score] read by
 * meaning; each counts only the non-empty lines of the file, from zero.
 */
package unnamed;

/**
 * Indexes into GameCanvas.texts (lines of /res/texts.txt).
 */
public final class TextIds {
	public static final int on = 0;
	public static final int off = 1;
	public static final int footer = 2;
	public static final int pauseMenu = 3;
	public static final int mainMenu = 4;
	public static final int dialogMessage = 5;
	public static final int dialogMessageAlt = 6;
	public static final int splashTitle = 7;
	public static final int help = 8;
	public static final int about = 9;
	public static final int cover = 10;
	public static final int sound = 11;
	public static final int score = 12;
	public static final int level = 13;
}
