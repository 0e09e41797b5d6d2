/*
 * Splits one or more strings into lines, word-wrapped to a pixel width when asked, and draws a
 * window of maxLines of them from topLine. Callers scroll by changing topLine, as the help and
 * about screens do; scroller.offset shifts every drawn line up by its pixels. Lines are measured
 * and drawn with the given Font, whose text each draw replaces.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Text broken into lines of a width; draws maxLines of them from topLine.
 */
public final class TextBlock {
	public static final class Scroller {
		public int offset;
	}

	public String[] lines;
	public int lineCount;
	public int topLine;
	public Scroller scroller = new Scroller();
	public int width;
	public int lineHeight;
	public int maxLines;
	public Font font;
	public byte align;
	public int colour;

	public TextBlock(String text, int width, int lineHeight, int maxLines, int fontSize, boolean wrap, Font font) {
		this(new String[] {text}, width, lineHeight, maxLines, fontSize, wrap, font);
	}

	public TextBlock(String[] text, int width, int lineHeight, int maxLines, int fontSize, boolean wrap, Font font) {
		this.width = width;
		this.lineHeight = lineHeight;
		this.maxLines = maxLines;
		this.font = font;
		Vector out = new Vector();
		for (int i = 0; i < text.length; i++) {
			if (wrap) {
				wrap(text[i], out);
			} else {
				out.addElement(text[i]);
			}
		}
		lines = new String[out.size()];
		out.copyInto(lines);
		lineCount = lines.length;
	}

	/** Breaks the text at spaces so that each line fits the width; a longer word stands alone. */
	private void wrap(String text, Vector out) {
		String line = "";
		int start = 0;
		// Runs once with start equal to the length so the last word is taken; a trailing space
		// adds an empty word.
		while (start <= text.length()) {
			int end = text.indexOf(' ', start);
			if (end < 0) {
				end = text.length();
			}
			String word = text.substring(start, end);
			String joined = line.length() == 0 ? word : line + " " + word;
			// A line takes its first word even when that word alone is wider than the width.
			if (line.length() > 0 && font.charsWidth(joined.toCharArray()) > width) {
				out.addElement(line);
				line = word;
			} else {
				line = joined;
			}
			start = end + 1;
		}
		out.addElement(line);
	}

	/** align: 0 left, 1 right, 3 centred. */
	public void setStyle(byte align, int unused, int colour, int background) {
		this.align = align;
		this.colour = colour;
	}

	public void draw(Graphics g, int x, int y) {
		g.setColor(colour);
		for (int i = topLine; i < lineCount && i < topLine + maxLines; i++) {
			char[] chars = lines[i].toCharArray();
			int w = font.charsWidth(chars);
			int lx = x;
			if (align == 1) {
				lx = x + width - w;
			} else if (align == 3) {
				lx = x + (width - w) / 2;
			}
			font.setText(chars);
			font.draw(g, lx, y + (i - topLine) * lineHeight - scroller.offset);
		}
	}
}
