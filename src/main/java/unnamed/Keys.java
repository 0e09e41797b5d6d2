package unnamed;

/**
 * Game keys as bit masks: pressed this tick, and held. The canvas feeds the key events and calls
 * update once a tick.
 */
public final class Keys {
	private static int held;
	private static int pending;
	private static int pressed;

	public static synchronized void press(int mask) {
		// pending keeps a tap shorter than a tick, so update still reports it as pressed.
		held |= mask;
		pending |= mask;
	}

	public static synchronized void release(int mask) {
		held &= ~mask;
	}

	public static synchronized void update() {
		// A press is reported for exactly one tick.
		pressed = pending;
		pending = 0;
	}

	public static boolean isPressed(int mask) {
		return (pressed & mask) != 0;
	}

	/** A key tapped between two ticks counts as held for that tick. */
	public static boolean isHeld(int mask) {
		return ((held | pressed) & mask) != 0;
	}
}
