/*
 * Draws and drives the menu screens of the game on a fixed 240x298 area: a splash with a loading
 * bar, the main menu, help, about, options, high scores, a dialog box and a pause menu. Each
 * screen has an init method that sets a step field on the shared GameCanvas, and a paint method
 * that draws one frame from images loaded by loadImages and strings from GameCanvas.texts. Help
 * and about keep scrollable TextBlocks on the canvas, which prepareText builds once and rewinds on
 * each visit. Paint methods set screenPainted, and handleOptionsKeys waits for it before it leaves
 * the options screen. The arrow and button images load on first use.
 */
package unnamed;

import game.Pinball;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreens {
	public int screenWidth;
	public int screenHeight;
	public Image coverImage;
	public Image menuBackImage;
	public Image arrowImage;
	public Image buttonImage;
	public Image helpImage;
	public Image aboutImage;
	public Image highScoreImage;
	public Image optionImage;
	/**
	 * The main menu lowers this by 2 per frame in mode 6 and sets it back to the screen width once
	 * it passes minus the footer width minus 50.
	 */
	public int scrollX = 240;
	/**
	 * Index into mainMenuItems for the item painted between the arrows.
	 */
	public byte mainMenuIndex;
	public byte optionIndex;
	/**
	 * Kept in 0..4 by handlePauseMenuKeys, which steps over 2 in both directions.
	 */
	public byte pauseMenuIndex;
	public GameCanvas canvas;
	public static Font font;
	/**
	 * Percentage from 0 to 100, raised by 2 per splash frame, so the bar fills after 50 frames.
	 */
	public int loadingProgress;
	public Random random = new Random();
	/**
	 * Set by the paint methods; handleOptionsKeys only acts on a back press once a frame has been
	 * drawn, and then clears it.
	 */
	public boolean screenPainted;
	/**
	 * Distance in pixels the menu arrows move outward, bouncing between 0 and 5.
	 */
	public int arrowOffset;
	public boolean arrowOffsetGrowing;
	public int sparkleCount;
	/**
	 * One row per sparkle: size, x, y.
	 */
	public int[][] sparkles;
	/**
	 * Read once at construction, so GameCanvas.texts must already be filled when this object is
	 * created.
	 */
	public final String onText = GameCanvas.texts[TextIds.on];
	public final String offText = GameCanvas.texts[TextIds.off];
	public final String footerText = GameCanvas.texts[TextIds.footer];
	public final String[] pauseMenuItems = GameCanvas.textList(TextIds.pauseMenu);
	public final String[] mainMenuItems = GameCanvas.textList(TextIds.mainMenu);
	public final String dialogText = GameCanvas.texts[TextIds.dialogMessage];
	public final String dialogTextAlt = GameCanvas.texts[TextIds.dialogMessageAlt];

	/**
	 * Fixes the screen size at 240x298 and copies the canvas font into the static field that all
	 * instances share.
	 */
	public MenuScreens(GameCanvas canvas) {
		this.screenWidth = 240;
		this.screenHeight = 298;
		this.canvas = canvas;
		font = GameCanvas.font;
	}

	/**
	 * The images load in order, so an IOException on one leaves it and every later field null. The
	 * paint methods check each for null and fill the screen black instead; paintCover draws text
	 * in place of the cover.
	 */
	public final void loadImages() {
		try {
			this.aboutImage = Image.createImage("/res/about.png");
			this.helpImage = Image.createImage("/res/help.png");
			this.highScoreImage = Image.createImage("/res/hs.png");
			this.optionImage = Image.createImage("/res/option.png");
			this.menuBackImage = Image.createImage("/res/menuBack.png");
			this.coverImage = Image.createImage("/res/cover.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Drops only the six images that loadImages sets. The arrow and button images stay cached.
	 */
	public final void releaseImages() {
		this.coverImage = null;
		this.menuBackImage = null;
		this.highScoreImage = null;
		this.helpImage = null;
		this.aboutImage = null;
		this.optionImage = null;
		System.gc();
		Thread.yield();
	}

	public final void collectGarbage() {
		System.gc();
		Thread.yield();
	}

	/**
	 * randomInt(3) yields 0 to 2 sparkles. Sizes fall in 2..4 and positions in the middle three
	 * quarters of the screen: x in 30..209 and y in 37..259 for 240x298.
	 */
	public final void initSplash() {
		this.canvas.splashStep = 1;
		this.loadingProgress = 0;
		this.sparkleCount = this.randomInt(3);
		this.sparkles = new int[this.sparkleCount][3];

		// Each entry holds a size and a random position on the screen
		for(int index = 0; index < this.sparkleCount; ++index) {
			this.sparkles[index][0] = this.randomRange(2, 5);
			this.sparkles[index][1] = this.randomRange(this.screenWidth / 8, this.screenWidth * 7 / 8);
			this.sparkles[index][2] = this.randomRange(this.screenHeight / 8, this.screenHeight * 7 / 8);
		}

	}

	/**
	 * Step 1 draws a loading bar that grows each frame. Step 2 draws the title centred vertically
	 * and the footer against the bottom edge. Any other step draws nothing.
	 */
	public final void paintSplash(Graphics g) {
		switch(this.canvas.splashStep) {
		case 1:
			g.setClip(0, 0, 240, 298);
			g.setColor(0);
			g.fillRect(0, 0, 240, 298);
			if (this.loadingProgress < 100) {
				this.loadingProgress += 2;
			}

			g.setColor(15246848);
			g.fillRect(40, 260, 160, 7);
			g.setColor(6029312);
			g.fillRect(41, 262, 158, 3);
			g.setColor(13369344);
			// The fill grows with progress: at 50 percent it is 158*50/100 = 79 pixels wide.
			g.fillRect(41, 262, 158 * this.loadingProgress / 100, 3);
			break;
		case 2:
			g.setClip(0, 0, 240, 298);
			g.setColor(0);
			g.fillRect(0, 0, 240, 298);
			String title = GameCanvas.texts[TextIds.splashTitle];
			TextBlock titleBlock = new TextBlock(title, 240 - this.canvas.marginX * 2, UiMetrics.lineHeight, 10, UiMetrics.fontSize, true, GameCanvas.font);
			titleBlock.setStyle((byte)3, 0, 16777215, 0);
			// Centres the wrapped title: 3 lines of 20 pixels give (298-60)/2 = 119.
			int titleY = (298 - titleBlock.lines.length * UiMetrics.lineHeight) / 2;
			titleBlock.draw(g, this.canvas.marginX, titleY);
			String footer = GameCanvas.texts[TextIds.footer];
			TextBlock footerBlock = new TextBlock(footer, 240 - this.canvas.marginX * 2, UiMetrics.lineHeight, 10, UiMetrics.fontSize, true, GameCanvas.font);
			footerBlock.setStyle((byte)3, 0, 16777215, 0);
			// Bottom-aligns the footer: 2 lines of 20 pixels start at y 258.
			int footerY = 298 - footerBlock.lines.length * UiMetrics.lineHeight;
			footerBlock.draw(g, this.canvas.marginX, footerY);
		default:
		}
	}

	public final void initMainMenu() {
		this.canvas.mainMenuStep = 1;
	}

	public final void initOptions() {
		this.canvas.optionsStep = 1;
	}

	/**
	 * Paints the cover, then either the selected item with bouncing arrows (mode 2) or a scrolling
	 * footer (mode 6).
	 */
	public final void paintMainMenu(Graphics g) {
		g.setClip(0, 0, 240, 298);
		this.paintCover(g);
		String item = this.mainMenuItems[this.mainMenuIndex];
		int itemWidth = GameCanvas.font.charsWidth(item.toCharArray());
		if (this.canvas.menuMode == 2) {
			// Items wider than the 128 pixel window between the arrows scroll as a marquee;
			// shorter ones are drawn as static text.
			if (itemWidth > 128) {
				this.canvas.drawMarquee(g, 56, 272, 128, item);
			} else {
				this.canvas.drawMenuText(g, item, 0, 272, (byte)0, new int[]{0, 16777215}, 240, 1, true);
			}

			// Frame 1 goes to the left of the item and frame 0 to the right, each pushed outward
			// by the current offset.
			this.paintArrow(g, 39 - this.arrowOffset, 272, 1);
			this.paintArrow(g, 191 + this.arrowOffset, 272, 0);
			// Arrows swing outward and back between offsets 0 and 5
			if (this.arrowOffsetGrowing) {
				if (this.arrowOffset < 5) {
					++this.arrowOffset;
				} else {
					this.arrowOffsetGrowing = false;
				}
			} else if (this.arrowOffset > 0) {
				--this.arrowOffset;
			} else {
				this.arrowOffsetGrowing = true;
			}
		} else if (this.canvas.menuMode == 6) {
			this.canvas.drawMarquee(g, 56, 272, 128, GameCanvas.texts[TextIds.footer]);
			// Scroll left and wrap once the text has fully left the screen
			if (this.scrollX > -(GameCanvas.font.charsWidth(this.footerText.toCharArray()) + 50)) {
				this.scrollX -= 2;
			} else {
				this.scrollX = 240;
			}
		}

		this.screenPainted = true;
	}

	public final void repaintMainMenu(Graphics g) {
		this.paintMainMenu(g);
	}

	public final void initHelp() {
		this.canvas.helpStep = 1;
		// Screen 7 in prepareText builds or rewinds the help text.
		this.prepareText((byte)7);
	}

	/**
	 * Lays out the title image, the scroll arrows, the help text and the right soft key. The text
	 * top sits 7 pixels below the title image.
	 */
	public final void paintHelp(Graphics g) {
		g.setClip(0, 0, 240, 298);
		if (this.menuBackImage != null) {
			g.drawImage(this.menuBackImage, 0, 0, 0);
		} else {
			g.setColor(0);
			g.fillRect(0, 0, 240, 298);
		}

		int top = 5;
		int titleHeight = 0;
		if (this.helpImage != null) {
			g.drawImage(this.helpImage, 5, 5, 0);
			titleHeight = this.helpImage.getHeight();
			top += titleHeight;
		}

		top += 2;
		if (this.canvas.helpText != null) {
			if (this.canvas.helpText.topLine > 0) {
				// An up arrow appears when the text has been scrolled down from its first line.
				this.paintArrow(g, 115, top - 13, 2);
			}

			// The down arrow shows while text lies below the visible window.
			if (this.canvas.helpText.topLine + this.canvas.helpText.maxLines < this.canvas.helpText.lineCount) {
				this.paintArrow(g, 115, 278, 3);
			}

			this.canvas.helpText.draw(g, this.canvas.marginX, top + 2);
		}

		// Only the right soft key is drawn, because the left label is null.
		this.paintSoftKeys(g, null, "", 3, 217, 278);
		this.screenPainted = true;
	}

	public final void initAbout() {
		this.canvas.aboutStep = 1;
		// Screen 8 in prepareText builds or rewinds the about text.
		this.prepareText((byte)8);
	}

	/**
	 * Same layout as paintHelp, using the about image and the canvas about text.
	 */
	public final void paintAbout(Graphics g) {
		g.setClip(0, 0, 240, 298);
		if (this.menuBackImage != null) {
			g.drawImage(this.menuBackImage, 0, 0, 0);
		} else {
			g.setColor(0);
			g.fillRect(0, 0, 240, 298);
		}

		int top = 5;
		int titleHeight = 0;
		if (this.aboutImage != null) {
			g.drawImage(this.aboutImage, 5, 5, 0);
			titleHeight = this.aboutImage.getHeight();
			top += titleHeight;
		}

		top += 2;
		if (this.canvas.aboutText != null) {
			if (this.canvas.aboutText.topLine > 0) {
				this.paintArrow(g, 115, top - 13, 2);
			}

			if (this.canvas.aboutText.topLine + this.canvas.aboutText.maxLines < this.canvas.aboutText.lineCount) {
				this.paintArrow(g, 115, 278, 3);
			}

			this.canvas.aboutText.draw(g, this.canvas.marginX, top + 2);
		}

		this.screenPainted = true;
		this.paintSoftKeys(g, null, "", 3, 217, 278);
	}

	/**
	 * Shows one option row, sound on or off, with arrows beside it when it is selected.
	 */
	public final void paintOptions(Graphics g) {
		g.setClip(0, 0, 240, 298);
		if (this.menuBackImage != null) {
			g.drawImage(this.menuBackImage, 0, 0, 0);
		} else {
			g.setColor(0);
			g.fillRect(0, 0, 240, 298);
		}

		int titleHeight = 0;
		if (this.optionImage != null) {
			g.drawImage(this.optionImage, 5, 5, 0);
			titleHeight = this.optionImage.getHeight();
		}

		// Centres a four-line block under the title area. With a title image 30 pixels high and
		// lines of 20, this gives (298-35-80)/2 = 91, and the row lands at 111 after one line is
		// added.
		int rowY = (298 - (5 + titleHeight) - UiMetrics.lineHeight * 4) / 2;
		String onLabel = GameCanvas.texts[TextIds.on];
		String offLabel = GameCanvas.texts[TextIds.off];
		String soundLine;
		if (this.canvas.soundOn) {
			soundLine = GameCanvas.texts[TextIds.sound] + ": " + onLabel;
		} else {
			soundLine = GameCanvas.texts[TextIds.sound] + ": " + offLabel;
		}

		rowY += UiMetrics.lineHeight;
		GameCanvas.drawText(g, soundLine, 40, rowY, 16777215, 160, 10, UiMetrics.fontSize, (byte)3, true, GameCanvas.font);
		if (this.optionIndex == 0) {
			// The arrows frame the 160 pixel text box that starts at x 40.
			this.paintArrow(g, 31, rowY, 1);
			this.paintArrow(g, 200, rowY, 0);
		}

		this.screenPainted = true;
		this.paintSoftKeys(g, null, "", 3, 217, 278);
	}

	public final void initHighScores() {
		this.canvas.highScoreStep = 1;
		// Starts the list from the first entry.
		this.canvas.highScoreOffset = 0;
	}

	/**
	 * Lists up to 8 stored entries from highScoreNames and highScores, starting at
	 * highScoreOffset. The number of rows that fit is written back to the canvas for use in
	 * scrolling.
	 */
	public final void paintHighScores(Graphics g) {
		g.setClip(0, 0, 240, 298);
		int titleHeight = 0;
		int lineHeight = UiMetrics.lineHeight;
		if (this.menuBackImage != null) {
			g.drawImage(this.menuBackImage, 0, 0, 0);
		} else {
			g.setColor(0);
			g.fillRect(0, 0, 240, 298);
		}

		if (this.highScoreImage != null) {
			titleHeight = this.highScoreImage.getHeight();
			g.drawImage(this.highScoreImage, 5, 5, 0);
		}

		int rowY = 5 + titleHeight + UiMetrics.lineHeight;
		int listHeight = 298 - rowY - 20 - 5;
		int textWidth = 240 - this.canvas.marginX * 2;
		// Each row takes 1.5 line heights. With a title 30 pixels high and lines of 20: rowY = 55,
		// listHeight = 218, and 218/30 gives 7 rows.
		this.canvas.highScoreRows = listHeight / (lineHeight + lineHeight / 2);

		for(int row = 0; row < this.canvas.highScoreRows; ++row) {
			if (row < 8) {
				// Rank and name are drawn in the same box as the score, but with a different
				// alignment flag (0 for the name, 1 for the score).
				GameCanvas.drawText(g, "" + (row + this.canvas.highScoreOffset + 1) + "." + this.canvas.highScoreNames[row + this.canvas.highScoreOffset] + " ", this.canvas.marginX + 24, rowY, 0, textWidth - 48, 10, UiMetrics.fontSize, (byte)0, true, GameCanvas.font);
				String score = "";
				String digits = "" + this.canvas.highScores[row + this.canvas.highScoreOffset];
				int firstGroup = GameCanvas.groupStart(digits);

				// Insert a separator after every group of three digits following the leading group
				for(int pos = 0; pos < digits.length(); ++pos) {
					score = score + digits.substring(pos, pos + 1);
					// A comma follows position firstGroup, then every third digit after it, but
					// never after the last digit. For example, if groupStart gives 1 for 1234567,
					// the result is 1,234,567.
					if (pos + 1 >= firstGroup && (pos + 1 - firstGroup) % 3 == 0 && pos + 1 < digits.length()) {
						score = score + ",";
					}
				}

				GameCanvas.drawText(g, "" + score, this.canvas.marginX + 24, rowY, 0, textWidth - 48, 10, UiMetrics.fontSize, (byte)1, true, GameCanvas.font);
				rowY += UiMetrics.lineHeight + UiMetrics.lineHeight / 2;
			}
		}

		// A down arrow shows while entries past the last visible row remain among the 8.
		if (this.canvas.highScoreRows + this.canvas.highScoreOffset < 8) {
			this.paintArrow(g, 115, 269, 3);
		}

		if (this.canvas.highScoreOffset > 0) {
			this.paintArrow(g, 115, 5 + titleHeight + UiMetrics.lineHeight - 12, 2);
		}

		this.paintSoftKeys(g, null, "", 3, 217, 278);
		this.screenPainted = true;
	}

	public final void initDialog() {
		this.canvas.dialogStep = 1;
	}

	/**
	 * Draws message 0 or 1 in a striped box over a chosen background. Any other value leaves the
	 * text empty.
	 */
	public final void paintDialog(Graphics g, int message) {
		g.setClip(0, 0, 240, 298);
		String text = "";
		switch(message) {
		case 0:
			text = this.dialogText;
			break;
		case 1:
			text = this.dialogTextAlt;
		}

		// Mode 1 paints the game view and a header band, which is 51 pixels high for table layout
		// 7 and 27 otherwise. Mode 2 paints the main menu behind the box.
		if (this.canvas.backgroundMode == 1) {
			this.canvas.renderer.paint(g);
			g.setColor(this.canvas.headerColor);
			if (this.canvas.tableLayout != 7) {
				g.setClip(0, 0, 240, 27);
				g.fillRect(0, 0, 240, 27);
			} else {
				g.setClip(0, 0, 240, 51);
				g.fillRect(0, 0, 240, 51);
			}
		} else if (this.canvas.backgroundMode == 2) {
			this.paintMainMenu(g);
		}

		TextBlock block = new TextBlock(text, 152, UiMetrics.lineHeight, 10, UiMetrics.fontSize, true, GameCanvas.font);
		block.setStyle((byte)3, 0, 16777215, 0);
		// The box holds the text plus three spare lines: 2 lines of 20 give a height of 100 and
		// boxY = 99.
		int boxHeight = (block.lines.length + 3) * UiMetrics.lineHeight;
		int boxY = (298 - boxHeight) / 2;
		g.setClip(0, 0, 240, 298);
		g.setColor(0);
		g.fillRect(32, boxY + 12, 156, boxHeight - 4);

		// Alternating horizontal stripes form the dialog background
		for(int line = 2; line < boxHeight - 2; ++line) {
			if (line % 2 == 0) {
				g.setColor(7602176);
			} else {
				g.setColor(0);
			}

			g.fillRect(42, boxY + line, 156, 1);
		}

		// The text starts one and a half lines below the box top.
		block.draw(g, 44, boxY + UiMetrics.lineHeight * 3 / 2);
		this.paintSoftKeys(g, "", "", 3, 217, 278);
	}

	/**
	 * Only whether each label is null matters: a non-null label draws its button, and the label
	 * text itself is never drawn.
	 */
	public final void paintSoftKeys(Graphics g, String leftKey, String rightKey, int leftX, int rightX, int y) {
		if (this.buttonImage == null) {
			try {
				this.buttonImage = Image.createImage("/res/button.png");
			} catch (IOException e) {
			}
		}

		// The button image holds both buttons side by side
		int buttonWidth = this.buttonImage.getWidth() / 2;
		int buttonHeight = this.buttonImage.getHeight();
		if (leftKey != null) {
			g.setClip(0, 0, 240, 298);
			g.setClip(leftX, y, buttonWidth, buttonHeight);
			// The left key is clipped to show the right half of the strip, because the image is
			// shifted left by one button width.
			g.drawImage(this.buttonImage, leftX - buttonWidth, y, 0);
		}

		if (rightKey != null) {
			g.setClip(0, 0, 240, 298);
			g.setClip(rightX, y, buttonWidth, buttonHeight);
			// The right key shows the left half of the strip, drawn unshifted.
			g.drawImage(this.buttonImage, rightX, y, 0);
		}

		g.setClip(0, 0, 240, 298);
	}

	/**
	 * Without a cover image, entry 18 of the cover text list is drawn at y 99 on black.
	 */
	private void paintCover(Graphics g) {
		g.setClip(0, 0, 240, 298);
		if (this.coverImage != null) {
			g.drawImage(this.coverImage, 0, 0, 0);
		} else {
			g.setColor(0);
			g.fillRect(0, 0, 240, 298);
			TextBlock block = new TextBlock(GameCanvas.textList(TextIds.cover)[18], 240, UiMetrics.lineHeight, 10, UiMetrics.fontSize, true, GameCanvas.font);
			block.setStyle((byte)3, 0, 16777215, 0);
			block.draw(g, 0, 99);
		}
	}

	public final void paintArrow(Graphics g, int x, int y, int direction) {
		if (this.arrowImage == null) {
			try {
				this.arrowImage = Image.createImage("/res/arrow.png");
			} catch (IOException e) {
			}
		}

		// The arrow image is a strip of 9x9 frames, one per direction
		g.setClip(x, y, 9, 9);
		// Shifting the strip left by direction*9 puts that frame inside the 9x9 clip. Frames 0 and
		// 1 are used beside items, 2 above scrolled text and 3 below it.
		g.drawImage(this.arrowImage, x - direction * 9, y, 0);
		g.setClip(0, 0, 240, 298);
	}

	private int randomInt(int bound) {
		// Returns a value from 0 to bound-1.
		return Math.abs(this.random.nextInt()) % bound;
	}

	private int randomRange(int min, int max) {
		// Returns a value from min to max-1, which needs max greater than min.
		return Math.abs(this.random.nextInt()) % (max - min) + min;
	}

	public final void initPauseMenu() {
		this.canvas.pauseMenuStep = 1;
		this.pauseMenuIndex = 0;
	}

	/**
	 * Draws the striped pause box and its items two lines apart, with a selection bar behind the
	 * current item.
	 */
	public final void paintPauseMenu(Graphics g) {
		g.setClip(0, 0, 240, 298);
		int boxY = (298 - UiMetrics.menuHeight) / 2;
		g.setColor(0);
		g.fillRect(32, boxY + 12, 160, UiMetrics.menuHeight - 4);

		for(int line = 2; line < UiMetrics.menuHeight - 2; ++line) {
			if (line % 2 == 0) {
				g.setColor(7602176);
			} else {
				g.setColor(0);
			}

			g.fillRect(42, boxY + line, 156, 1);
		}

		// Items start two and a half lines below the box top.
		boxY += UiMetrics.lineHeight * 3 / 2;
		int itemY = boxY + UiMetrics.lineHeight;

		for(int item = 0; item < this.pauseMenuItems.length; ++item) {
			// The third entry is never shown
			if (item == 2) {
				++item;
			}

			if (item == this.pauseMenuIndex) {
				// The bar begins 3 pixels above the text so that it surrounds it.
				paintSelection(g, itemY - 3);
			}

			// Entries 1 and 2 are toggles, labelled with a colon and on or off; the others show
			// their plain text.
			if (item != 1 && item != 2) {
				this.canvas.drawMenuText(g, this.pauseMenuItems[item], 44, itemY, (byte)2, new int[]{16777215, 0}, 152, 10, true);
			} else {
				String label = this.pauseMenuItems[item] + ":";
				if (item == 1) {
					if (this.canvas.soundOn) {
						label = label + "" + this.onText;
					} else {
						label = label + "" + this.offText;
					}
				} else if (this.canvas.vibrationOn) {
					label = label + "" + this.onText;
				} else {
					label = label + "" + this.offText;
				}

				this.canvas.drawMenuText(g, label, 44, itemY, (byte)2, new int[]{16777215, 0}, 152, 10, true);
			}

			itemY += UiMetrics.lineHeight * 2;
		}

		this.paintSoftKeys(g, "", "", 3, 217, 278);
		// While a resume is pending, a visible sprite with this id ends the pause: the flag is
		// cleared and the game state is set to 4.
		if (this.canvas.session != null && this.canvas.session.resumePending) {
			Sprite sprite = this.canvas.findSprite(-1754547419);
			if (sprite != null && !sprite.hidden) {
				this.canvas.session.resumePending = false;
				this.canvas.setGameState((byte)4);
			}
		}

	}

	/**
	 * Draws a bar one line plus 2 pixels high, with a second fill inset by 2 pixels on each side.
	 */
	private static void paintSelection(Graphics g, int y) {
		g.setClip(0, 0, 240, 298);
		int height = UiMetrics.lineHeight + 2;
		g.setColor(16542474);
		g.fillRect(45, y, 150, height);
		g.setColor(9699328);
		g.fillRect(47, y + 2, 146, height - 4);
	}

	/**
	 * Screen 7 sets up the help text and screen 8 the about text. Each fits as many lines as fill
	 * the screen below its title image.
	 */
	private void prepareText(byte screen) {
		int top = 0;
		int visibleHeight = 0;
		switch(screen) {
		case 7:
			if (this.helpImage != null) {
				top = this.helpImage.getHeight();
			}

			top += 5;
			top += 2;
			// The visible height is the screen minus the title area and a 20 pixel soft-key band.
			visibleHeight = 298 - top - 20;
			// The block is built only once; later visits just restyle it and scroll it back to the
			// top.
			if (this.canvas.helpText == null) {
				this.canvas.helpText = new TextBlock(GameCanvas.texts[TextIds.help], 240 - this.canvas.marginX * 2, UiMetrics.lineHeight, visibleHeight / UiMetrics.lineHeight, UiMetrics.fontSize, true, GameCanvas.font);
			}

			this.canvas.helpText.setStyle((byte)3, 0, 16777215, 0);
			this.canvas.helpText.topLine = 0;
			this.canvas.helpText.scroller.offset = 0;
			break;
		case 8:
			if (this.aboutImage != null) {
				top = this.aboutImage.getHeight();
			}

			top += 5;
			top += 2;
			String[] aboutLines = GameCanvas.textList(TextIds.about);
			// The second-to-last about line is replaced with the MIDlet-Version value from the
			// application descriptor.
			aboutLines[aboutLines.length - 2] = Pinball.pinball.getAppProperty("MIDlet-Version");
			visibleHeight = 298 - top - 20;
			if (this.canvas.aboutText == null) {
				this.canvas.aboutText = new TextBlock(aboutLines, 240 - this.canvas.marginX * 2, UiMetrics.lineHeight, visibleHeight / UiMetrics.lineHeight, UiMetrics.fontSize, true, GameCanvas.font);
			}

			this.canvas.aboutText.setStyle((byte)3, 0, 16777215, 0);
			this.canvas.aboutText.topLine = 0;
			this.canvas.aboutText.scroller.offset = 0;
		}

	}

	/**
	 * Handles the options screen: keys 1 or 2 move between rows, confirm keys toggle the selected
	 * option, and key 131072 requests a return to screen 2.
	 */
	public final void handleOptionsKeys() {
		if (Keys.isPressed(2) || Keys.isPressed(1)) {
			if (this.optionIndex == 0) {
				this.optionIndex = 1;
			} else {
				this.optionIndex = 0;
			}

			// Only one option row is active, so the index always ends at 0
			this.optionIndex = 0;
		} else if (Keys.isPressed(1048576) || Keys.isPressed(4) || Keys.isPressed(8)) {
			if (this.optionIndex == 0) {
				this.canvas.toggleSound();
			} else {
				this.canvas.vibrationOn = !this.canvas.vibrationOn;
			}
		} else if (Keys.isPressed(131072)) {
			this.canvas.backPressed = true;
		}

		// The return waits until a frame has been painted. A back press made earlier stays pending
		// until then.
		if (this.canvas.backPressed && this.screenPainted) {
			this.screenPainted = false;
			this.canvas.backPressed = false;
			this.canvas.setScreen((byte)2);
		}

	}

	/**
	 * Key 131072 resumes the game on screen 0. Keys 1 and 2 move the selection up and down, and
	 * the confirm keys act on the selected entry.
	 */
	public final void handlePauseMenuKeys() {
		if (Keys.isPressed(131072)) {
			this.canvas.paused = false;
			this.canvas.setScreen((byte)0);
		} else {
			if (Keys.isPressed(1)) {
				if (this.pauseMenuIndex > 0) {
					--this.pauseMenuIndex;
				}

				if (this.pauseMenuIndex == 2) {
					--this.pauseMenuIndex;
				}
			} else if (Keys.isPressed(2)) {
				if (this.pauseMenuIndex < 4) {
					++this.pauseMenuIndex;
				}

				if (this.pauseMenuIndex == 2) {
					++this.pauseMenuIndex;
				}
			} else if (Keys.isPressed(1048576) || Keys.isPressed(65536)) {
				switch(this.pauseMenuIndex) {
				case 0:
					this.canvas.paused = false;
					this.canvas.setScreen((byte)0);
					break;
				case 1:
					this.canvas.toggleSound();
					break;
				case 2:
					this.canvas.vibrationOn = !this.canvas.vibrationOn;
					break;
				// Entries 3 and 4 both go to screen 3 and differ only in the exitChoice they set.
				case 3:
					this.canvas.setScreen((byte)3);
					this.canvas.exitChoice = 1;
					break;
				case 4:
					this.canvas.setScreen((byte)3);
					this.canvas.exitChoice = 0;
				}
			}

		}
	}

	/**
	 * Works like paintHighScores, but takes rows of name and score from the caller. When scores is
	 * null, only the background and the title are drawn, and screenPainted is left unchanged.
	 */
	public final void paintHighScoreTable(Graphics g, String[][] scores) {
		g.setClip(0, 0, 240, 298);
		int titleHeight = 0;
		int lineHeight = UiMetrics.lineHeight;
		if (this.menuBackImage != null) {
			g.drawImage(this.menuBackImage, 0, 0, 0);
		} else {
			g.setColor(0);
			g.fillRect(0, 0, 240, 298);
		}

		if (this.highScoreImage != null) {
			titleHeight = this.highScoreImage.getHeight();
			g.drawImage(this.highScoreImage, 5, 5, 0);
		}

		if (scores == null) {
			return;
		}

		int rowY = 5 + titleHeight;
		rowY += UiMetrics.lineHeight;
		int listHeight = 298 - rowY - 20 - 5;
		int textWidth = 240 - this.canvas.marginX * 2;
		this.canvas.highScoreRows = listHeight / (lineHeight + lineHeight / 2);

		for(int row = 0; row < this.canvas.highScoreRows; ++row) {
			if (row < scores.length) {
				String rank = "" + (row + this.canvas.highScoreOffset + 1) + ".";
				String name = scores[row + this.canvas.highScoreOffset][0];
				GameCanvas.drawText(g, rank + "" + name + " ", this.canvas.marginX + 24, rowY, 0, textWidth - 48, 10, UiMetrics.fontSize, (byte)0, true, GameCanvas.font);
				String score = "";
				String digits = "" + scores[row + this.canvas.highScoreOffset][1];
				int firstGroup = GameCanvas.groupStart(digits);

				// Insert a separator after every group of three digits following the leading group
				for(int pos = 0; pos < digits.length(); ++pos) {
					score = score + digits.substring(pos, pos + 1);
					if (pos + 1 >= firstGroup && (pos + 1 - firstGroup) % 3 == 0 && pos + 1 < digits.length()) {
						score = score + ",";
					}
				}

				GameCanvas.drawText(g, "" + score, this.canvas.marginX + 24, rowY, 0, textWidth - 48, 10, UiMetrics.fontSize, (byte)1, true, GameCanvas.font);
				rowY += UiMetrics.lineHeight;
				rowY += UiMetrics.lineHeight / 2;
			}
		}

		// A down arrow shows while more rows of the supplied table lie below the visible ones.
		if (this.canvas.highScoreRows + this.canvas.highScoreOffset < scores.length) {
			this.paintArrow(g, 115, 269, 3);
		}

		if (this.canvas.highScoreOffset > 0) {
			this.paintArrow(g, 115, 5 + titleHeight + UiMetrics.lineHeight - 12, 2);
		}

		this.paintSoftKeys(g, null, "", 3, 217, 278);
		this.screenPainted = true;
	}
}
