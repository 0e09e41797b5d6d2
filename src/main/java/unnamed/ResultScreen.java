/*
 * Draws each state of the score and name entry flow by switching on screenState inherited from
 * ScoreEntryScreen. The wait, pre-entry and input states are drawn by helpers on the owning
 * HighScoreScreen. The paged, ranking and name-card states are drawn here over a shared
 * background, using TextBlock for wrapped text. The two card labels are fixed when the object is
 * built, and the star image is loaded once per instance in the constructor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Score screen: draws each state of the score and name entry flow.
 */
public final class ResultScreen extends ScoreEntryScreen {
    public Image starImage = null;
    public HighScoreScreen owner = null;
    /**
     * Field initialisers run right after the super call, so the text tables must already be loaded
     * before a ResultScreen is created.
     */
    public final String labelTop = GameCanvas.textList(Labels.CARD_TEXT)[1];
    public final String labelBottom = GameCanvas.texts[Labels.CARD_BOTTOM];

    /**
     * Creates the screen, loads the star image and keeps the owning score screen.
     */
    public ResultScreen(HighScoreScreen owner, int score, long rank, String text) {
        super(owner.host, owner.keyInput, score, rank, text);
        // A failed load is caught and printed so construction still completes; starImage then
        // stays null.
        try {
            if (starImage == null) {
                starImage = Image.createImage("/res/star.png");
            }
        } catch (Exception ex) {
            System.out.println("star mull");
            ex.printStackTrace();
        }
        this.owner = owner;
    }

    /**
     * Draws non-paged text states by delegating back to the owning score screen helpers.
     */
    private void drawOwnerText(Graphics g, String text) {
        owner.drawResult(g,text);
    }

    /**
     * Draws the ranking row when the position is above 5.
     */
    private void drawRankRow(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 298);
        drawBackground(g);
        GameCanvas.drawText(g, header, 0, 5, 0x00FFFFFF, 240, 1, UiMetrics.fontSize, (byte) 3, true, GameCanvas.font);
        // The row sits three line heights above the bottom edge, for example y = 250 with a line
        // height of 16.
        if (this.position > 5) {
            int lineHeight = UiMetrics.lineHeight;
            String thisRanking = "" + position + ". " + positionName + " " + positionScore;
            TextBlock r = new TextBlock(thisRanking, 240, lineHeight, 10, UiMetrics.fontSize, true, GameCanvas.font);
            r.setStyle((byte) 3,
                    0, 0x00FFFFFF, 0);
            r.draw(g, 0, 298 - lineHeight
                    * 3);
        }
        // The left soft key is null, so only the right key label is drawn.
        GameCanvas.instance.menus.paintSoftKeys(g, null, GameCanvas.texts[Labels.RANK_KEY],
                3,
                217,
                278);
    }

    public final void paint(Graphics g) {

        switch (screenState) {
            // State 0 has no body and falls into state 3, so both show the wait text. States 1 and
            // 2, and any state above 11, draw nothing.
            case 0:

            case 3:
                drawOwnerText(g, GameCanvas.texts[Labels.WAIT_TEXT]);
                break;

            case 4:
            case 5:
            case 6:
                drawTitledPage(g, GameCanvas.texts[Labels.PAGE_TEXT]);
                break;

            case 7:
                drawRankRow(g);
                break;

            case 8:
                drawOwnerText(g, GameCanvas.texts[Labels.PRE_ENTRY_TEXT]);
                break;

            case 9:
                owner.drawScoreInput(g, scoreInput, scoreCursor,
                        GameCanvas.texts[Labels.SCORE_TITLE]);
                break;

            case 10:
                owner.drawNameInput(g, nameInput, nameCursor,
                        GameCanvas.texts[Labels.NAME_TITLE]);
                break;

            case 11:
                drawNameCard(g);
                break;
        }
    }

    /**
     * Draws a text block over the background.
     */
    private void drawTitledPage(Graphics g, String text) {
        drawBackground(g);
        TextBlock block = new TextBlock(text, 240, UiMetrics.lineHeight, 1, UiMetrics.fontSize, true, GameCanvas.font);
        block.setStyle((byte) 3, 0, 0x00FFFFFF, 0);
        // A full-width block drawn from y = 149, half of the 298-pixel height.
        block.draw(g, 0, 149);
    }

    /**
     * Shared background used by every score state.
     */
    public final void drawBackground(Graphics g) {
        // The black fill comes first, so the screen stays black when the host has no background
        // image.
        g.setColor(0);
        g.setClip(0, 0, 240, 298);
        g.fillRect(0, 0, 240, 298);
        Image bg = owner.host.getBackground();
        if (bg != null) {
            g.drawImage(bg, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws the two text blocks in a striped box, with stars beside the highlighted one.
     */
    private void drawNameCard(Graphics g) {
        drawBackground(g);

        TextBlock topBlock, bottomBlock;

        // The text blocks are 28 pixels narrower than the inner width, leaving 14 pixels on each
        // side for the stars. With marginX 10, innerWidth is 160 and each block is 132 wide.
        int innerWidth = 180 - (GameCanvas.instance.marginX << 1);
        int lineHeight = UiMetrics.lineHeight;
        topBlock = new TextBlock(labelTop, innerWidth - 28, lineHeight, 10, UiMetrics.fontSize, true, GameCanvas.font);
        topBlock.setStyle((byte) 3, 0, 0x00FFFFFF, 0);
        bottomBlock = new TextBlock(labelBottom, innerWidth - 28, lineHeight, 10, UiMetrics.fontSize, true, GameCanvas.font);
        bottomBlock.setStyle((byte) 3, 0, 0x00FFFFFF, 0);

        // Box behind both text blocks
        int boxh = ((topBlock.lines.length + bottomBlock.lines.length) + 3) * lineHeight;
        int boxtop = (298 - boxh) / 2;
        g.setColor(0);
        g.fillRect(22, boxtop + 12, 176, boxh - 4);
        // One-pixel stripes alternate dark red on even rows and black on odd rows, from row 2 to
        // row boxh-3.
        for (int p = 2; p < boxh - 2; p++) {
            if ((p % 2) == 0) {
                g.setColor(0x740000); // Dark red 
            } else {
                g.setColor(0x000000); // Black
            }
            g.fillRect(32, boxtop + p, 176, 1); // line
        }
        int textY = boxtop + lineHeight;
        topBlock.draw(g, 30
                + GameCanvas.instance.marginX + 14, textY);

        // Stars beside the first block
        if (this.highlight == 0) {
            g.setClip(0, 0, 240, 298);
            g.drawImage(starImage, 30
                            + (GameCanvas.instance.marginX),
                    textY, 0);
            g.setClip(0, 0, 240, 298);
            g.drawImage(starImage, 210
                            - (GameCanvas.instance.marginX) - 9,
                    textY, 0);
        }
        // The second block starts one blank line below the last line of the first.
        textY += (topBlock.lines.length + 1)
                * lineHeight;
        bottomBlock.draw(g, 30
                + GameCanvas.instance.marginX + 14, textY);
        // Stars beside the second block, one line lower when it has three lines
        if (this.highlight == 1) {
            int lineShift = 0;
            if (bottomBlock.lines.length == 3) {
                lineShift = lineHeight;
            }
            g.setClip(0, 0, 240, 298);
            g.drawImage(starImage, 30
                            + (GameCanvas.instance.marginX),
                    textY + lineShift,
                    0);
            g.setClip(0, 0, 240, 298);
            g.drawImage(starImage, 210
                            - (GameCanvas.instance.marginX) - 9,
                    textY + lineShift,
                    0);
        }

        // Softkeys
        GameCanvas.instance.menus.paintSoftKeys(g,
                GameCanvas.texts[Labels.CARD_LEFT_KEY],
                GameCanvas.texts[Labels.CARD_RIGHT_KEY], 3, 217, 278);
    }

}
