package unnamed;

import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An animation strip: frames of one size side by side in one image. The .dat file holds the frame
 * width and height on its first line, then one line an animation: the frames it shows, in order.
 */
public final class Animation {
	public Image image;
	public int width;
	public int height;
	public int[][] animations;
	public int[] animation;
	public int frame;
	public int pos;
	/** Frames advanced a draw; -1 holds the frame. */
	public int step = 1;

	/**
	 * Fails with a RuntimeException naming the file if the image cannot be loaded.
	 */
	public Animation(String dat, String png) {
		this(dat, loadImage(png));
	}

	/**
	 * The first line must hold at least width and height. Animation 0 is chosen at once, so the
	 * file needs at least one animation line.
	 */
	public Animation(String dat, Image image) {
		this.image = image;
		String[] rows = readLines(dat);
		int[] size = numbers(rows[0]);
		width = size[0];
		height = size[1];
		animations = new int[rows.length - 1][];
		for (int i = 1; i < rows.length; i++) {
			animations[i - 1] = numbers(rows[i]);
		}
		setAnimation(0);
	}

	private static Image loadImage(String png) {
		try {
			return Image.createImage(png);
		} catch (Exception e) {
			throw new RuntimeException(png + ": " + e);
		}
	}

	/** The non-empty lines of a UTF-8 text resource. */
	public static String[] readLines(String path) {
		Vector lines = new Vector();
		try {
			InputStreamReader in = new InputStreamReader(Animation.class.getResourceAsStream(path), "UTF-8");
			StringBuffer line = new StringBuffer();
			int b;
			// The loop runs once more after the end of the stream while a line is buffered, so a
			// last line with no newline is still kept.
			while ((b = in.read()) != -1 || line.length() > 0) {
				if (b == '\n' || b == -1) {
					// Trimming also drops the '\r' of CRLF files and any padding; lines that are
					// only blanks are skipped.
					if (line.toString().trim().length() > 0) {
						lines.addElement(line.toString().trim());
					}
					line.setLength(0);
				} else {
					line.append((char) b);
				}
			}
			in.close();
		} catch (Exception e) {
			throw new RuntimeException(path + ": " + e);
		}
		String[] out = new String[lines.size()];
		lines.copyInto(out);
		return out;
	}

	/** The whole numbers of a line, separated by spaces. */
	public static int[] numbers(String line) {
		Vector parts = new Vector();
		int start = 0;
		while (start < line.length()) {
			int end = line.indexOf(' ', start);
			if (end < 0) {
				end = line.length();
			}
			// Runs of spaces give empty parts, which are skipped: "3  4" gives {3, 4}. A part that
			// is not a number throws NumberFormatException.
			if (end > start) {
				parts.addElement(line.substring(start, end));
			}
			start = end + 1;
		}
		int[] out = new int[parts.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = Integer.parseInt((String) parts.elementAt(i));
		}
		return out;
	}

	public void setAnimation(int a) {
		// Choosing the running animation again keeps its position, so this can be called every
		// tick without restarting it.
		if (animation != animations[a]) {
			animation = animations[a];
			pos = 0;
		}
	}

	/** Shows one frame of the strip, outside any animation. */
	public void setFrame(int f) {
		animation = null;
		frame = f;
	}

	/**
	 * Draws the current frame and steps on; true when the frame drawn was the animation's last.
	 */
	public boolean draw(Graphics g, int x, int y) {
		int shown = animation == null ? frame : animation[pos];
		int last = animation == null ? 0 : animation.length - 1;
		// done is taken before stepping. For {2, 5, 7} at step 1, the draws show 2, 5, 7 and the
		// third returns true and goes back to 0. With no animation, every draw returns true.
		boolean done = pos >= last;
		// clipRect only narrows the current clip, so the caller's clip is saved here and put back
		// after drawing.
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(x, y, width, height);
		// Shifts the strip left so the chosen frame lands at x: frame 3 of width 16 draws the
		// image at x - 48.
		g.drawImage(image, x - shown * width, y, Graphics.TOP | Graphics.LEFT);
		g.setClip(cx, cy, cw, ch);
		if (step > 0) {
			// Steps past the end stop on the last frame: at step 2 in {2, 5, 7}, pos goes 0, 2,
			// then back to 0.
			pos = done ? 0 : Math.min(pos + step, last);
		}
		return done;
	}
}
