package unnamed;

/**
 * Text metrics shared by the screens.
 */
public final class UiMetrics {
	public static final int fontSize = javax.microedition.lcdui.Font.SIZE_SMALL;
	public static final int lineHeight = 20;
	/** Height of the pause box: five rows of two line heights, and a line of margin. */
	public static final int menuHeight = lineHeight * 11;
}
