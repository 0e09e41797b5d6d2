/*
 * Drives the game on one thread: run calls tick for keys and state, then repaint and
 * serviceRepaints, and paces each pass to about 50 ms. The byte screen selects what both tick and
 * paint do; setScreen changes it and calls the matching MenuScreens init. Key events become bit
 * masks for Keys and, on the score screens, marker chars for the high score key reader. The splash
 * loads resources in steps as its bar fills, the main menu's first item loads a board and starts
 * play, and losing the bonus round leads through name entry and the result screen back to the
 * menu.
 */
package unnamed;

import game.Pinball;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Runs the game: a loop of tick (keys, game state) and paint, about 20 frames a second, over the
 * screens 0 game, 1 splash, 2 main menu, 3 exit dialog, 4 options, 5 high scores, 6 pause menu,
 * 7 help, 8 about, 9 name entry, 10 result, 11 the saved table.
 */
public final class GameCanvas extends Canvas implements Runnable, ScreenHost {
	/**
	 * Set by the constructor; Music and Session reach the canvas through this field.
	 */
	public static GameCanvas instance;
	public static Font font;
	/**
	 * Non-empty lines of /res/texts.txt, indexed by the TextIds and Labels constants.
	 */
	public static String[] texts;
	public static boolean showEffects = true;
	public static boolean showSprites = true;

	public boolean running;
	public byte screen;
	public boolean keyHit;
	public MenuScreens menus;
	public int loadStep;
	public boolean paused;
	public boolean backPressed;
	public byte exitChoice;
	/**
	 * 6 makes the main menu wait for any key; after that it is 2 and the arrows and fire work the
	 * list.
	 */
	public int menuMode = 6;
	public int splashStep, mainMenuStep, optionsStep, helpStep, aboutStep, highScoreStep, dialogStep, pauseMenuStep;
	public TextBlock helpText;
	public TextBlock aboutText;
	public int marginX = 10;
	public boolean soundOn = true;
	public boolean vibrationOn;
	/**
	 * Loading clears all eight slots; the saved record fills only the first five.
	 */
	public String[] highScoreNames = new String[8];
	public int[] highScores = new int[8];
	public int highScoreOffset;
	public int highScoreRows;
	public int backgroundMode;
	public int headerColor = 0x303030;
	public int tableLayout;

	public GameRenderer renderer;
	public Sprite[] sprites = new Sprite[0];
	public Shooter ball;
	public Track track = new Track();
	/**
	 * Ball start from the board file, in fixed point: pixels shifted left by 8.
	 */
	public int startX, startY;
	/**
	 * Index into sprites of the aim target; 0 means none, so sprites[0] is never a target.
	 */
	public int selected;
	/**
	 * Offset of the aim point from the ball, moved 3 a tick by the arrows and turned into pixels
	 * by MathUtil.scale.
	 */
	public Point aim = new Point(40, 40);
	public Session session = new Session();
	public Sprite overlay;
	public boolean showOverlay;
	/**
	 * Screen point where board point 0,0 is drawn, from the board file's origin line.
	 */
	public int scrollX, scrollY;
	public boolean playing;
	public int boardId;
	public int score;
	public Music sfx = new Music();
	public Player audio;

	public Image[] cellImages = new Image[3];
	public Animation sprite;
	public FallingBlocks bonus;

	public HighScoreScreen highScore;
	public ResultScreen result;

	public GameCanvas() {
		instance = this;
		font = new Font(UiMetrics.fontSize);
		texts = Animation.readLines("/res/texts.txt");
		renderer = new GameRenderer(this);
		menus = new MenuScreens(this);
		// Comes last because it calls menus.initSplash, so menus must already exist.
		setScreen((byte) 1);
	}

	public static int toScreen(int board, int offset) {
		return board + offset;
	}

	/** Text id as a list: its entries are separated by '|'. */
	public static String[] textList(int id) {
		Vector out = new Vector();
		String s = texts[id];
		int start = 0;
		// Example: "A|B|" gives "A", "B" and an empty last entry; text with no '|' gives a
		// one-entry list.
		for (int end; (end = s.indexOf('|', start)) >= 0; start = end + 1) {
			out.addElement(s.substring(start, end));
		}
		out.addElement(s.substring(start));
		String[] list = new String[out.size()];
		out.copyInto(list);
		return list;
	}

	public static void drawText(Graphics g, String text, int x, int y, int color, int width, int maxLines,
			int fontSize, byte align, boolean wrap, Font f) {
		TextBlock block = new TextBlock(text, width, UiMetrics.lineHeight, maxLines, fontSize, wrap, f);
		block.setStyle(align, 0, color, 0);
		block.draw(g, x, y);
	}

	/** Digits before the first thousands comma. */
	public static int groupStart(String digits) {
		// Example: "12345" has length 5, so 2 digits come before the first comma; a length that is
		// a multiple of three gives 0.
		return digits.length() % 3;
	}

	/** Menu text is centred in its width, over its shadow. */
	public void drawMenuText(Graphics g, String text, int x, int y, byte align, int[] colours, int width,
			int maxLines, boolean wrap) {
		// The shadow goes first, one pixel right and down in colours[1], so the text in colours[0]
		// covers it.
		drawText(g, text, x + 1, y + 1, colours[1], width, maxLines, UiMetrics.fontSize, (byte) 3, wrap, font);
		drawText(g, text, x, y, colours[0], width, maxLines, UiMetrics.fontSize, (byte) 3, wrap, font);
	}

	public void drawMarquee(Graphics g, int x, int y, int width, String text) {
		g.setClip(x, y, width, UiMetrics.lineHeight);
		// Laid out 1000 pixels wide on one unwrapped line starting at menus.scrollX, so the clip
		// shows only the part inside the strip.
		drawText(g, text, menus.scrollX, y, 0xFFFFFF, 1000, 1, UiMetrics.fontSize, (byte) 0, false, font);
		// Back to the full 240 by 298 screen that paint also sets.
		g.setClip(0, 0, 240, 298);
	}

	public void run() {
		while (running) {
			long start = System.currentTimeMillis();
			tick();
			repaint();
			serviceRepaints();
			try {
				// Sleeps the rest of a 50 ms frame but at least 5 ms: a 20 ms pass sleeps 30, a 47
				// ms pass sleeps 5.
				Thread.sleep(Math.max(5, 50 - (System.currentTimeMillis() - start)));
			} catch (InterruptedException e) {
			}
		}
	}

	public void setScreen(byte s) {
		if (s == 3) {
			// Reads the old screen before it is replaced: 1 if the exit dialog opens over the
			// pause menu, else 2; the dialog's back key returns there.
			backgroundMode = screen == 6 ? 1 : 2;
		}
		screen = s;
		// Screens 0 and 9 to 11 have no init here; the code that switches to them sets up their
		// state first.
		switch (s) {
		case 1: menus.initSplash(); break;
		case 2: menus.initMainMenu(); break;
		case 3: menus.initDialog(); break;
		case 4: menus.initOptions(); break;
		case 5: menus.initHighScores(); break;
		case 6: menus.initPauseMenu(); break;
		case 7: menus.initHelp(); break;
		case 8: menus.initAbout(); break;
		}
	}

	public void tick() {
		Keys.update();
		// keyHit is read and cleared at once so that any key counts for one tick only.
		boolean anyKey = keyHit;
		keyHit = false;
		switch (screen) {
		case 0:
			tickGame();
			break;
		case 1:
			if (splashStep == 1) {
				// One part loads a tick, each time progress passes the next 25: parts 0, 1 and 2
				// at 25, 50 and 75; at 100 splashStep becomes 2 and a key then opens the main
				// menu.
				if (menus.loadingProgress >= (loadStep + 1) * 25 && loadStep < 3) {
					load(loadStep++);
				} else if (menus.loadingProgress >= 100) {
					splashStep = 2;
				}
			} else if (anyKey) {
				setScreen((byte) 2);
			}
			break;
		case 2:
			if (menuMode == 6) {
				if (anyKey) {
					menuMode = 2;
				}
			} else if (Keys.isPressed(4)) {
				// Adding 5 modulo 6 steps back one with wrap: from 0 it goes to 5.
				menus.mainMenuIndex = (byte) ((menus.mainMenuIndex + 5) % 6);
			} else if (Keys.isPressed(8)) {
				menus.mainMenuIndex = (byte) ((menus.mainMenuIndex + 1) % 6);
			} else if (Keys.isPressed(1048576)) {
				openMainMenuItem();
			}
			break;
		case 3:
			// Mask 65536 (key code -6) confirms: choice 0 quits the MIDlet, any other returns to
			// the main menu; mask 131072 goes back where the dialog came from.
			if (Keys.isPressed(65536)) {
				if (exitChoice == 0) {
					Pinball.pinball.destroyApp(true);
				} else {
					setScreen((byte) 2);
				}
			} else if (Keys.isPressed(131072)) {
				setScreen(backgroundMode == 1 ? (byte) 6 : (byte) 2);
			}
			break;
		case 4:
			menus.handleOptionsKeys();
			break;
		case 5:
			// Scrolls one row down only while rows remain below, so offset plus visible rows stays
			// at most 8.
			if (Keys.isPressed(2) && highScoreRows + highScoreOffset < 8) {
				highScoreOffset++;
			} else if (Keys.isPressed(1) && highScoreOffset > 0) {
				highScoreOffset--;
			} else if (Keys.isPressed(131072)) {
				setScreen((byte) 2);
			}
			break;
		case 6:
			menus.handlePauseMenuKeys();
			break;
		case 7:
		case 8:
			TextBlock text = screen == 7 ? helpText : aboutText;
			// Same bound for text: the last window ends at lineCount.
			if (Keys.isPressed(2) && text.topLine + text.maxLines < text.lineCount) {
				text.topLine++;
			} else if (Keys.isPressed(1) && text.topLine > 0) {
				text.topLine--;
			} else if (Keys.isPressed(131072)) {
				setScreen((byte) 2);
			}
			break;
		case 9:
			highScore.handleInput();
			break;
		case 10:
			result.handleKeys();
			break;
		case 11:
			if (Keys.isPressed(131072) || Keys.isPressed(1048576)) {
				setScreen((byte) 2);
			}
			break;
		}
	}

	/** What the splash loads while its bar fills. */
	private void load(int part) {
		// Part 1 builds the ball, overlay, cell images, player animation and music; a missing
		// image stops the game with a RuntimeException, while failing music only leaves audio null
		// and Music silent.
		switch (part) {
		case 0:
			menus.loadImages();
			break;
		case 1:
			ball = new Shooter(0, (byte) 7, this);
			renderer.loadBall();
			try {
				overlay = new Sprite(0, (byte) 0, Image.createImage("/res/overlay.png"), this);
				for (int i = 0; i < cellImages.length; i++) {
					cellImages[i] = Image.createImage("/res/cell" + i + ".png");
				}
			} catch (Exception e) {
				throw new RuntimeException(e.toString());
			}
			sprite = new Animation("/res/player.dat", "/res/player.png");
			try {
				audio = Manager.createPlayer(getClass().getResourceAsStream("/res/music.mid"), "audio/midi");
				// A loop count of -1 repeats the music without end; prefetch readies the player
				// before play starts it.
				audio.setLoopCount(-1);
				audio.prefetch();
			} catch (Exception e) {
				audio = null;
				System.out.println("no music: " + e);
			}
			Music.play();
			break;
		case 2:
			loadHighScores();
			break;
		}
	}

	private void openMainMenuItem() {
		switch (menus.mainMenuIndex) {
		case 0:
			score = 0;
			bonus = null;
			// startLevel sets boardId from Labels.LEVELS, so it must come before loadBoard reads
			// that board.
			session.startLevel(0);
			loadBoard(boardId);
			ball.reset();
			setGameState((byte) 4);
			setScreen((byte) 0);
			break;
		case 1: setScreen((byte) 4); break;
		case 2: setScreen((byte) 5); break;
		case 3: setScreen((byte) 7); break;
		case 4: setScreen((byte) 8); break;
		case 5:
			// The dialog opens on choice 0, so confirming at once quits.
			exitChoice = 0;
			setScreen((byte) 3);
			break;
		}
	}

	private void tickGame() {
		if (Keys.isPressed(131072)) {
			paused = true;
			setScreen((byte) 6);
			return;
		}
		// While the bonus round exists the board stands still; the round runs from paintGame.
		if (bonus != null) {
			return;
		}
		track.step();
		boolean wasFlying = ball.flying;
		ball.refreshPosition();
		// A shot scores when the ball stops flying this tick and its target's state is
		// Sprite.CASS_ATTACK: 100 points and one step of progress.
		if (wasFlying && !ball.flying && selected > 0 && sprites[selected].state == Sprite.CASS_ATTACK) {
			addScore(100);
			session.progress++;
		}
		if (session.levelChanged) {
			session.levelChanged = false;
			ball.reset();
		}
		if (session.resumePending) {
			Sprite boss = findSprite(-1754547419);
			// Play resumes once no sprite has that type or its target is no longer 4.
			if (boss == null || boss.target != 4) {
				session.resumePending = false;
				setGameState((byte) 4);
			}
		}
		session.aiming = playing && !ball.launched;
		showOverlay = false;
		if (session.aiming) {
			// The eighth hit starts the bonus round in place of this tick's aiming.
			if (session.progress >= 8) {
				bonus = new FallingBlocks(this, 200, 160);
				bonus.showDifficulty = true;
				return;
			}
			// Right adds 3 and left takes 3, so both held cancel; down and up move y the same way.
			aim.x += (Keys.isHeld(8) ? 3 : 0) - (Keys.isHeld(4) ? 3 : 0);
			aim.y += (Keys.isHeld(2) ? 3 : 0) - (Keys.isHeld(1) ? 3 : 0);
			// The aim point lies 5 in from the ball position plus the scaled offset; the sprite
			// under it becomes the target.
			selected = spriteAt(ball.x + 5 + MathUtil.scale(aim.x), ball.y + 5 + MathUtil.scale(aim.y));
			if (selected > 0) {
				showOverlay = true;
				overlay.x = sprites[selected].x;
				overlay.y = sprites[selected].y;
			}
			// Fire saves the track's first point as the ball's saved position, then launches
			// toward the target's centre, or with -1, -1 when nothing is chosen.
			if (Keys.isPressed(1048576)) {
				Point p = track.pointAt(0);
				ball.savedPos = new Point(p.x, p.y);
				Sprite s = sprites[selected];
				if (selected > 0) {
					ball.launch(8, s.x + width(s) / 2, s.y + height(s) / 2, ball.x, ball.y);
				} else {
					ball.launch(8, -1, -1, ball.x, ball.y);
				}
			}
		}
	}

	private static int width(Sprite s) {
		// An animated sprite's size is its frame size, otherwise its image's size.
		return s.timeline != null ? s.timeline.width : s.image.getWidth();
	}

	private static int height(Sprite s) {
		return s.timeline != null ? s.timeline.height : s.image.getHeight();
	}

	/** The top sprite at the board point, or 0. */
	public int spriteAt(int x, int y) {
		// Searches from the last sprite down, so a later sprite in the board file wins an overlap;
		// index 0 and type -1 are never hit.
		for (int i = sprites.length - 1; i > 0; i--) {
			Sprite s = sprites[i];
			if (s.type != -1 && x >= s.x && y >= s.y && x < s.x + width(s) && y < s.y + height(s)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Reads /res/boardN.txt: "origin X Y" (the screen point of board point 0,0), "ball X Y" (where
	 * the ball starts) and one line a sprite, "sprite TYPE CODE X Y LAYER STATE IMAGE".
	 */
	public void loadBoard(int id) {
		String[] rows = Animation.readLines("/res/board" + id + ".txt");
		Hashtable images = new Hashtable();
		Vector list = new Vector();
		for (int i = 0; i < rows.length; i++) {
			String row = rows[i];
			int first = row.indexOf(' ');
			// The first word picks the line kind; any word other than origin or ball reads as a
			// sprite line.
			String kind = row.substring(0, first);
			if (kind.equals("origin")) {
				int[] n = Animation.numbers(row.substring(first + 1));
				scrollX = n[0];
				scrollY = n[1];
			} else if (kind.equals("ball")) {
				int[] n = Animation.numbers(row.substring(first + 1));
				startX = MathUtil.toFixed(n[0]);
				startY = MathUtil.toFixed(n[1]);
			} else {
				int last = row.lastIndexOf(' ');
				// The numbers lie between the first and last spaces, the last word is the image
				// name: "sprite 3 12 10 20 1 0 img" gives type 3, code 12, origin 10, 20, layer 1,
				// state 0.
				int[] n = Animation.numbers(row.substring(first + 1, last));
				String image = row.substring(last + 1);
				GameRenderer.loadImage(images, image);
				// The Sprite takes the image that loadImage stored in the table under this name.
				Sprite s = new Sprite(n[0], (byte) n[1], (Image) images.get(image), this);
				s.setOrigin(n[2], n[3], n[4]);
				s.state = (byte) n[5];
				if (s.code == 12) {
					GameRenderer.loadSprite(s, image);
				}
				list.addElement(s);
			}
		}
		sprites = new Sprite[list.size()];
		list.copyInto(sprites);
		// Clears the target, since indexes of the old board no longer apply.
		selected = 0;
	}

	public Sprite findSprite(int type) {
		for (int i = 0; i < sprites.length; i++) {
			if (sprites[i].type == type) {
				return sprites[i];
			}
		}
		return null;
	}

	public void addScore(int points) {
		score += points;
	}

	/** The bonus round's end: true, won, goes on to the next level; false is game over. */
	public void endBonusRound(boolean won) {
		bonus = null;
		if (won) {
			// The level stops at the last entry of LEVELS: with two levels, a win on level 1 stays
			// on level 1.
			if (session.level < Labels.LEVELS.length - 1) {
				session.level++;
			}
			renderer.advanceLevel();
			// Makes tickGame hold play until the condition checked there is met.
			session.resumePending = true;
		} else {
			gameOver();
		}
	}

	/** State 4 is play; any other stops aiming. */
	public void setGameState(byte state) {
		playing = state == 4;
	}

	public void toggleSound() {
		soundOn = !soundOn;
		if (soundOn) {
			Music.play();
		} else {
			Music.stop();
		}
	}

	private void gameOver() {
		highScore = new HighScoreScreen(this);
		// Copies the first five saved entries and the final score into a fresh screen; if
		// insertScore returns true, name entry opens, otherwise switchScreen goes straight to the
		// result.
		for (int i = 0; i < 5; i++) {
			highScore.names[i] = highScoreNames[i];
			highScore.scores[i] = highScores[i];
		}
		highScore.score = score;
		highScore.typed = new StringBuffer();
		highScore.lastChar = HighScoreScreen.keyMap[0][0];
		highScore.nextScreen = new ResultScreen(highScore, score, 0, "");
		if (highScore.insertScore()) {
			setScreen((byte) 9);
		} else {
			switchScreen();
		}
	}

	/** Reads the saved "highscores" record, "score#name#" five times, into the table. */
	public void loadHighScores() {
		for (int i = 0; i < 8; i++) {
			highScoreNames[i] = "";
			highScores[i] = 0;
		}
		byte[] data = Storage.load("highscores");
		if (data == null) {
			return;
		}
		try {
			// The record holds one string in the modified UTF-8 of DataOutput, with the two-byte
			// length that readUTF expects.
			String s = new DataInputStream(new ByteArrayInputStream(data)).readUTF();
			int start = 0;
			for (int i = 0; i < 5; i++) {
				int end = s.indexOf('#', start);
				highScores[i] = Integer.parseInt(s.substring(start, end));
				// Example: "500#AAA#300#BBB#" reads score 500, moves start past the second '#' to
				// 8, and takes name "AAA" from between.
				start = s.indexOf('#', end + 1) + 1;
				highScoreNames[i] = s.substring(end + 1, start - 1);
			}
		} catch (Exception e) {
			// A short or malformed record stops reading at that entry; entries read before it keep
			// their values.
			System.out.println("highscores: " + e);
		}
	}

	public Image getBackground() {
		return menus.coverImage;
	}

	public void switchScreen() {
		// From name entry or gameOver it reloads the saved table and shows the prepared result; on
		// the result, highlight 0 opens the saved table and any other value the main menu.
		if (screen != 10) {
			loadHighScores();
			result = highScore.nextScreen;
			setScreen((byte) 10);
		} else if (result.highlight == 0) {
			highScoreOffset = 0;
			setScreen((byte) 11);
		} else {
			setScreen((byte) 2);
		}
	}

	public void paint(Graphics g) {
		// Each frame starts from the full 240 by 298 clip, since draw code changes it.
		g.setClip(0, 0, 240, 298);
		switch (screen) {
		case 0: paintGame(g); break;
		case 1: menus.paintSplash(g); break;
		case 2: menus.paintMainMenu(g); break;
		case 3: menus.paintDialog(g, exitChoice); break;
		case 4: menus.paintOptions(g); break;
		case 5: menus.paintHighScores(g); break;
		case 6:
			// The game is drawn first so the pause menu paints over it.
			paintGame(g);
			menus.paintPauseMenu(g);
			break;
		case 7: menus.paintHelp(g); break;
		case 8: menus.paintAbout(g); break;
		case 9:
			// Nine spaces make a fixed nine-char name; the typed chars fill its start and the char
			// at the cursor follows them.
			char[] name = "         ".toCharArray();
			highScore.typed.toString().getChars(0, highScore.typed.length(), name, 0);
			name[highScore.typed.length()] = highScore.lastChar;
			highScore.drawNameInput(g, name, highScore.typed.length(), texts[Labels.NAME_TITLE]);
			break;
		case 10: result.paint(g); break;
		case 11:
			String[][] rows = new String[5][];
			for (int i = 0; i < 5; i++) {
				rows[i] = new String[] {highScoreNames[i], "" + highScores[i]};
			}
			menus.paintHighScoreTable(g, rows);
			break;
		}
	}

	private void paintGame(Graphics g) {
		if (bonus != null) {
			g.setColor(0);
			g.fillRect(0, 0, 240, 298);
			// rendering plays the round, so the pause menu shows over a black screen
			if (screen == 0) {
				bonus.render(g);
			}
			return;
		}
		renderer.paint(g);
		g.setClip(0, 0, 240, 298);
		g.setColor(headerColor);
		// A 27-pixel header over the board: score aligned left and level aligned right in the same
		// 232-pixel line, the level shown counting from 1.
		g.fillRect(0, 0, 240, 27);
		drawText(g, texts[TextIds.score] + " " + score, 4, 4, 0xFFFFFF, 232, 1, UiMetrics.fontSize, (byte) 0, false, font);
		drawText(g, texts[TextIds.level] + " " + (session.level + 1), 4, 4, 0xFFFFFF, 232, 1, UiMetrics.fontSize,
				(byte) 1, false, font);
	}

	protected void keyPressed(int keyCode) {
		feed(keyCode, 0);
		Keys.press(mask(keyCode));
		// Marks that some key came this tick, whatever its mask.
		keyHit = true;
	}

	protected void keyRepeated(int keyCode) {
		// Repeats reach only the score screens' reader, flagged 1, which handleKeys skips; Keys
		// sees only the first press.
		feed(keyCode, 1);
	}

	protected void keyReleased(int keyCode) {
		Keys.release(mask(keyCode));
	}

	private int mask(int keyCode) {
		// Soft keys are matched by raw code before getGameAction, which can throw
		// IllegalArgumentException for an unknown code; unmapped keys give 0.
		if (keyCode == -6) {
			return 65536;
		} else if (keyCode == -7 || keyCode == -8) {
			return 131072;
		}
		try {
			switch (getGameAction(keyCode)) {
			case UP: return 1;
			case DOWN: return 2;
			case LEFT: return 4;
			case RIGHT: return 8;
			case FIRE: return 1048576;
			}
		} catch (IllegalArgumentException e) {
		}
		return 0;
	}

	/** Feeds the score screens' key reader while one shows. */
	private void feed(int keyCode, int repeat) {
		// Only name entry and the result screen read chars.
		if (screen != 9 && screen != 10) {
			return;
		}
		char c = 0;
		// Digit keys 2 to 9 have codes equal to the chars '2' to '9'; other keys become the marker
		// chars ScoreEntryScreen reads: '[' star, '_' left, '`' right, '^' fire, '\\' and ']' the
		// soft keys.
		if (keyCode >= KEY_NUM2 && keyCode <= KEY_NUM9) {
			c = (char) keyCode;
		} else if (keyCode == KEY_STAR) {
			c = '[';
		} else {
			switch (mask(keyCode)) {
			case 4: c = '_'; break;
			case 8: c = '`'; break;
			case 1048576: c = '^'; break;
			case 65536: c = '\\'; break;
			case 131072: c = ']'; break;
			}
		}
		if (c != 0) {
			highScore.keyInput.add(c, repeat);
		}
	}
}
