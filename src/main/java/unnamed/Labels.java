package unnamed;

/**
 * Indexes into GameCanvas.texts for the score screens, and the boards of the levels.
 */
public final class Labels {
	/** Board id of each level, in the order they are played. */
	public static final int[] LEVELS = {1, 2};
	/**
	 * These follow TextIds 0 to 13, as further lines of texts.txt.
	 */
	public static final int OWNER_LABEL = 14;
	public static final int OWNER_TEXT = 15;
	public static final int FOOTER = 16;
	public static final int HINT_LEFT = 17;
	public static final int HINT_RIGHT = 18;
	public static final int CARD_TEXT = 19;
	public static final int CARD_BOTTOM = 20;
	public static final int RANK_KEY = 21;
	public static final int WAIT_TEXT = 22;
	public static final int PAGE_TEXT = 23;
	public static final int PRE_ENTRY_TEXT = 24;
	public static final int SCORE_TITLE = 25;
	public static final int NAME_TITLE = 26;
	public static final int CARD_LEFT_KEY = 27;
	public static final int CARD_RIGHT_KEY = 28;
}
