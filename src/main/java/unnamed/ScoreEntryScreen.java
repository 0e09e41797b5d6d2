package unnamed;

/**
 * The states of the score screens after a game and their keys, read through the key reader:
 * fire or the left soft key go on to the next state, '*' leaves; state 9 takes a code of three
 * digits and state 10 the name, where left and right move the cursor and the right soft key
 * deletes; in state 11 up and down choose between the card's two texts. Elsewhere the right soft
 * key does what its label says: "Next" on the rank page (state 7) goes on, "Back" on states 0, 3,
 * 8 and 11 leaves.
 */
public abstract class ScoreEntryScreen {
	public ScreenHost host;
	public KeyReader keyInput;
	public byte screenState;
	public int position;
	public String positionName;
	public int positionScore;
	public String header;
	public int highlight;
	public char[] scoreInput = {' ', ' ', ' '};
	public int scoreCursor;
	public char[] nameInput = {' ', ' ', ' ', ' ', ' ', ' ', ' ', ' ', ' '};
	public int nameCursor;

	public ScoreEntryScreen(ScreenHost host, KeyReader keyInput, int score, long rank, String name) {
		this.host = host;
		this.keyInput = keyInput;
		positionScore = score;
		position = (int) rank;
		positionName = name == null ? "" : name;
		header = position + ". " + positionName + " " + positionScore;
		// Fills the name field with up to 9 chars of the name. The cursor goes to its end, but no
		// further than the last cell, 8.
		positionName.getChars(0, Math.min(positionName.length(), 9), nameInput, 0);
		nameCursor = Math.min(positionName.length(), 8);
	}

	public final void handleKeys() {
		if (screenState == 11 && (Keys.isPressed(1) || Keys.isPressed(2))) {
			// Up or down toggles highlight between 0 and 1.
			highlight = 1 - highlight;
		}
		while (keyInput.hasInput) {
			char c = keyInput.next();
			if (keyInput.repeatCount != 0) {
				// Auto-repeated keys are skipped, so a held key acts once.
				continue;
			}
			// The right soft key acts as fire on state 7 and as leave on states below 4, 8 and 11.
			// Elsewhere it stays ']' and deletes in the fields.
			if (c == ']' && screenState == 7) {
				c = '^';
			} else if (c == ']' && (screenState < 4 || screenState == 8 || screenState == 11)) {
				c = '[';
			}
			if (c == '[') {
				// With GameCanvas as host, highlight 1 makes switchScreen go to the main menu
				// rather than the saved table.
				highlight = 1;
				host.switchScreen();
			} else if (c == '^' || c == '\\') {
				if (screenState == 11) {
					host.switchScreen();
				} else {
					// State 0 skips ahead to 3; the others go on by one.
					screenState = (byte) (screenState == 0 ? 3 : screenState + 1);
				}
			} else if (screenState == 9) {
				scoreCursor = edit(scoreInput, scoreCursor, c);
			} else if (screenState == 10) {
				nameCursor = edit(nameInput, nameCursor, c);
			}
		}
	}

	/** Applies key c to the field at the cursor; returns the new cursor. */
	private static int edit(char[] field, int cursor, char c) {
		if (c >= '2' && c <= '9') {
			field[cursor] = c;
			// The cursor stops on the last cell, so more digits overwrite it.
			return Math.min(cursor + 1, field.length - 1);
		} else if (c == ']') {
			// On an empty cell the cursor first steps back, then clears: in "27 " at cursor 2, the
			// 7 is cleared and the cursor ends at 1.
			if (field[cursor] == ' ' && cursor > 0) {
				cursor--;
			}
			field[cursor] = ' ';
			return cursor;
		} else if (c == '_') {
			return Math.max(cursor - 1, 0);
		} else if (c == '`') {
			return Math.min(cursor + 1, field.length - 1);
		}
		return cursor;
	}
}
