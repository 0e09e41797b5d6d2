/*
 * Wraps one plain system-face font of a given size; callers set a char array, then draw it from
 * its top-left corner, and each setText replaces what the next draw shows.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The phone's system font, drawing the text last set.
 */
public final class Font {
	public final javax.microedition.lcdui.Font system;
	public char[] text = new char[0];

	public Font(int size) {
		system = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM,
				javax.microedition.lcdui.Font.STYLE_PLAIN, size);
	}

	public int charsWidth(char[] chars) {
		return system.charsWidth(chars, 0, chars.length);
	}

	/**
	 * Keeps the array itself, not a copy, so later changes to it show in the next draw.
	 */
	public void setText(char[] chars) {
		text = chars;
	}

	public void draw(Graphics g, int x, int y) {
		g.setFont(system);
		g.drawChars(text, 0, text.length, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
