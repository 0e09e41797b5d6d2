package unnamed;

/**
 * Fixed point of the track: 8 bits of fraction.
 */
public final class MathUtil {
	private static int aimScale = 1;

	/** Sets the factor that turns an aim vector into pixels. */
	public static void load(String scale) {
		// Throws NumberFormatException if scale is not a whole number.
		aimScale = Integer.parseInt(scale);
	}

	public static int toFixed(int pixels) {
		return pixels << 8;
	}

	public static int fromFixed(int fixed) {
		// The shift rounds toward minus infinity: 768 gives 3, and -1 gives -1.
		return fixed >> 8;
	}

	public static int scale(int aim) {
		return aim * aimScale;
	}
}
