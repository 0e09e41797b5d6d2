/*
 * Queues key chars with a repeat flag each in two parallel buffers of equal length; both methods
 * are synchronized, so the event and tick threads can share it.
 */
package unnamed;

/**
 * Queue of the key chars that the score screens read.
 */
public final class KeyReader {
	public boolean hasInput;
	public int repeatCount;
	private final StringBuffer chars = new StringBuffer();
	private final StringBuffer repeats = new StringBuffer();

	public synchronized void add(char c, int repeat) {
		chars.append(c);
		repeats.append((char) repeat);
		hasInput = true;
	}

	/**
	 * Call only while hasInput is true; it sets repeatCount for the char returned.
	 */
	public synchronized char next() {
		char c = chars.charAt(0);
		repeatCount = repeats.charAt(0);
		chars.deleteCharAt(0);
		repeats.deleteCharAt(0);
		hasInput = chars.length() > 0;
		return c;
	}
}
