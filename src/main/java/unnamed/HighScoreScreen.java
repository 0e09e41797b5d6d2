/*
 * Runs the entry of a player's name for a five-place high-score table. insertScore finds the new
 * score's rank and opens that slot, then handleInput reads keys to pick letters from keyMap, edit
 * the typed name and, on confirm, store it, save the table and build a ResultScreen before asking
 * host to switch screens. typed must be set before handleInput runs, and the draw methods need
 * nextScreen to be set, since it starts null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HighScoreScreen {
	public int row;
	public int col;
	/**
	 * Digit keys '2' to '9' select rows 0 to 7, so '7' opens row 5, the four letters P to S.
	 */
	public static final char[][] keyMap = {{'A', 'B', 'C'}, {'D', 'E', 'F'}, {'G', 'H', 'I'},
			{'J', 'K', 'L'}, {'M', 'N', 'O'}, {'P', 'Q', 'R', 'S'}, {'T', 'U', 'V'},
			{'W', 'X', 'Y', 'Z'}};
	public KeyReader keyInput;
	public char lastChar;
	public StringBuffer typed;
	public int score;
	public ResultScreen nextScreen = null;
	public long startTime;
	public String[] names;
	public int[] scores;
	public int rank;
	public String playerName;
	public ScreenHost host;

	public HighScoreScreen(ScreenHost host){
		this.host = host;
		keyInput = new KeyReader();
		scores = new int[5];
		names = new String[5];

	}

	public final void handleInput() {
		// Keeps the slot that insertScore cleared to 0 showing the current score.
		scores[rank] = score;
		while (keyInput.hasInput) {
			char c = keyInput.next();
			// Only the first press of a key acts; repeats with a nonzero repeatCount are ignored.
			if (keyInput.repeatCount == 0) {
				if (c >= '2' && c <= '9') {
					// Pressing '3' twice first gives row 1, col 0 ('D'), then advances col to 1
					// ('E').
					int j = c - '2';
					if(j != row){
						row = j;
						col = 0;
					} else {
						// if repeated, go forward a step
						col = nextCell(col, keyMap[row].length);
					}
				} else
				// leave without saving
				if (c == '[') {
					nextScreen = new ResultScreen(this, score, rank + 1, names[rank]);
					host.switchScreen();
				} else
				// next letter
				if (c == '`') {
					// Past the end of a row the cursor moves to the next row's first letter, and
					// after the last row it returns to row 0, so 'Z' steps to 'A'.
					col++;
					if(col == keyMap[row].length){
						col = 0;
						do {
							if(row < keyMap.length -1)
								row++;
							else
								row = 0;

						} while(keyMap[row].length == 0);
					}
				} else if(c == '_'){
					// From col 0 the cursor goes back to the last letter of the previous row, so
					// 'A' steps to 'Z'.
					if(col > 0)
						col--;		
					else {		
						do {
							if(row > 0)
								row--;		
							else
								row = keyMap.length - 1;
						} while(keyMap[row].length == 0);
						
						col = keyMap[row].length - 1;
					}
				} else
				// append the selected letter
				if (c == '^') {
					// '^' appends at most up to 7 letters.
					if(typed.length() < 7)
						typed.append(lastChar);
				} else
				// delete
				if (c == ']') {
					if(typed.length() > 0){
						// Moves the cursor onto the deleted letter so it is selected again.
						locateChar(typed.charAt(typed.length() - 1), keyMap);
						typed.deleteCharAt(typed.length() - 1);
					}
				} else 
				// confirm and save
				if (c == 'Z' || c == '\\') {
					// Confirm adds the selected letter with no length check, so a name can reach 8
					// letters.
					typed.append(lastChar);
					names[rank] = typed.toString();
					saveScores();
					nextScreen = new ResultScreen(this, score, rank + 1, names[rank]);
					host.switchScreen();
				}
				// lastChar follows the cursor after every handled key, so a later '^' or confirm
				// adds the letter then selected.
				lastChar = keyMap[row][col];
			}

		}
	}
	/**
	 * Returns col + 1, wrapping to 0 at limit; e.g. col 3 with limit 4 gives 0.
	 */
	private static int nextCell(int col, int limit){
		col++;
		if(col == limit)
			col = 0;
		return col;
	}
	/**
	 * Stops at the first matching cell; if value is absent, row and col keep their values.
	 */
	private void locateChar(char value, char[][] keyMap){
		loop:
			for(int i = 0; i < keyMap.length; i++){
				for(int j = 0; j < keyMap[i].length; j++)
					if(keyMap[i][j] == value){
						row = i;
						col = j;
						break loop;
					}
			}
	}

	/**
	 * Joins all five entries as "score#name#" into one writeUTF string stored under "highscores";
	 * a null name is written as "null" and any exception is ignored.
	 */
	private void saveScores(){
		try{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(baos);
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < 5; i++) {
				buffer.append(scores[i]);
				buffer.append("#");
				buffer.append(names[i]);
				buffer.append("#");
			}
			out.writeUTF(buffer.toString());
			Storage.save("highscores", baos);       
			out.close();
		} catch(Exception e){}
	}

	/**
	 * Takes the first slot whose score is not higher, so a tie ranks above the old entry, and a
	 * score of 0 never ranks. With {90,70,50,30,10} and score 70, rank is 1, the lower entries
	 * shift down one place and 10 drops out.
	 */
	public final boolean insertScore(){
		boolean newRecord = false;
		// find the right spot to insert the new score
		for (int i = 0; i < 5; i++) {
			if(score > 0 && score >= scores[i]){
				rank = i;
				newRecord = true;
				break;
			} 
		}
		if(newRecord){
			for(int i = 4; i > rank; i--){
				scores[i] = scores[i-1];
				names[i] = names[i-1];
			}
			scores[rank] = 0;
			names[rank] = "";
			return true;
		}
		return false;
	}

	public final void drawResult(Graphics g, String top){
		nextScreen.drawBackground(g);
		// Limits drawing to the 240 by 298 area.
		g.setClip(0, 0, 240, 298);

		Image bg = host.getBackground();
		if(bg != null){
			g.drawImage(bg, 120 - bg.getWidth() / 2, 0, Graphics.TOP | Graphics.LEFT);
		}

		TextBlock promptTitle = new TextBlock(top, 236, 3 * UiMetrics.lineHeight, 3, UiMetrics.fontSize, true, GameCanvas.font);
		promptTitle.setStyle((byte) 3, 0, 0xFFFFFF, 0x000000);
		promptTitle.draw(g, 0, 149);
		// For the owner label, the owner text and a footer line fill the bottom instead of the
		// soft-key hints.
		if(top.equals(GameCanvas.texts[Labels.OWNER_LABEL])){
			TextBlock ownerName = new TextBlock(GameCanvas.texts[Labels.OWNER_TEXT], 
					240, UiMetrics.lineHeight, 10, UiMetrics.fontSize, true, GameCanvas.font);
			ownerName.setStyle((byte) 0, 0, 0xFFFFFF, 0x000000);
			ownerName.draw(g, 1, 298 - ownerName.lines.length * UiMetrics.lineHeight);
			TextBlock backButton = new TextBlock(GameCanvas.texts[Labels.FOOTER], 
					239, UiMetrics.lineHeight, 10, UiMetrics.fontSize, true, GameCanvas.font);
			backButton.setStyle((byte) 1, 0, 0xFFFFFF, 0x000000);
			backButton.draw(g, 1, 298 - UiMetrics.lineHeight);
			return;
		}
		drawFooter(g);
	}

	private static void drawFooter(Graphics g){
		GameCanvas.instance.menus.paintSoftKeys(g, GameCanvas.texts[Labels.HINT_LEFT],
				GameCanvas.texts[Labels.HINT_RIGHT], 3, 217, 278);
	}

	public final void drawNameInput(Graphics g, char[] word, int selected, String title){
		nextScreen.drawBackground(g);
		
		TextBlock[] promptBuffer = new TextBlock[11];
		promptBuffer[0] = new TextBlock(title, 240, UiMetrics.lineHeight, 1, UiMetrics.fontSize, true, GameCanvas.font);
		promptBuffer[0].setStyle((byte) 3, 0, 0xFFFFFF, 0x000000);
		for (int k = 0; k < 9; k++) {
			promptBuffer[k + 1] = new TextBlock("" +word[k], 240, UiMetrics.lineHeight, 1, UiMetrics.fontSize, true, GameCanvas.font);
			promptBuffer[k + 1].setStyle((byte) 0, 0, 0xFFFFFF, 0x000000);
		}
		promptBuffer[10] = new TextBlock("-", 240, UiMetrics.lineHeight, 1, UiMetrics.fontSize, true, GameCanvas.font);
		promptBuffer[10].setStyle((byte) 0, 0, 0xFFFFFF, 0x000000);
		promptBuffer[0].draw(g, 0, 10);
		promptBuffer[1].draw(g, 68, 149);
		promptBuffer[2].draw(g, 81, 149);
		promptBuffer[3].draw(g, 94, 149);
		promptBuffer[4].draw(g, 107, 149);
		promptBuffer[5].draw(g, 120, 149);
		promptBuffer[6].draw(g, 133, 149);
		promptBuffer[7].draw(g, 146, 149);
		promptBuffer[8].draw(g, 159, 149);
		promptBuffer[9].draw(g, 172, 149);
		// Letters sit 13 pixels apart from x 68, so the marker falls under word[selected];
		// selected 1 gives x 81.
		promptBuffer[10].draw(g, 81 + (selected -1) * 13, 159);

		drawFooter(g);  
	}
	public final void drawScoreInput(Graphics g, char[] word, int selected, String title){
		nextScreen.drawBackground(g);
		
		TextBlock[] promptBuffer = new TextBlock[5];
		promptBuffer[0] = new TextBlock(title, 236, UiMetrics.lineHeight * 2, 2, UiMetrics.fontSize, true, GameCanvas.font);
		promptBuffer[0].setStyle((byte) 3, 0, 0xFFFFFF, 0x000000);
		for (int k = 0; k < 3; k++) {
			promptBuffer[k + 1] = new TextBlock("" +word[k], 240, UiMetrics.lineHeight, 1, UiMetrics.fontSize, true, GameCanvas.font);
			promptBuffer[k + 1].setStyle((byte) 0, 0, 0xFFFFFF, 0x000000);
		}
		promptBuffer[4] = new TextBlock("-", 240, UiMetrics.lineHeight, 1, UiMetrics.fontSize, true, GameCanvas.font);
		promptBuffer[4].setStyle((byte) 0, 0, 0xFFFFFF, 0x000000);
		GameCanvas.font.setText(title.toCharArray());
		promptBuffer[0].draw(g, 0, 10);
		promptBuffer[1].draw(g, 100, 149);
		promptBuffer[2].draw(g, 120, 149);
		promptBuffer[3].draw(g, 140, 149);
		// Letters sit 20 pixels apart from x 100, so the marker lands under word[selected];
		// selected 0 gives x 100.
		promptBuffer[4].draw(g, 120 + (selected -1) * 20, 159);

		drawFooter(g);  
	}
}
