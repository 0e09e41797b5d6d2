/*
 * Runs a bonus-round minigame in which rows of blocks advance through five fixed per-lane
 * positions toward a player who steps between five lanes. render is the per-frame entry point: it
 * reads input, redraws the play area and, after a 50-frame intro, advances the row slots in grid
 * and draws them. State is shared through grid, tick, lane and landed. updateRows sets landed when
 * a block reaches the last step in the player's lane, which freezes the rows and makes drawPlayer
 * use the second set of frames until drawSprite ends the round. Clearing 40 rows adds a score and
 * ends the round as won.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FallingBlocks {
    // Per row: [0] active flag, [1..5] lane occupied, [6..10] x, [11..15] y, [16] fall step
    public int[][] grid = new int[5][17];
    /**
     * Player's lane, 0..4, starting in the middle one; moveLane keeps it in that range.
     */
    public int lane = 2;
    /**
     * Base vertical draw position, height - 21; drawPlayer scales it down for the off-centre
     * lanes.
     */
    public int playerY;
    /**
     * Once set, render stops calling updateRows, and the round ends when the sprite draw reports
     * done.
     */
    public boolean landed;
    public Random random;
    public boolean showDifficulty;
    /**
     * Lane indices that pickRandom draws from; pickRandom works on new arrays as it removes, so
     * this array keeps all five values.
     */
    public int[] lanes = {0, 1, 2, 3, 4};
    public int[] chosenLanes;
    /**
     * Blocks per new row, re-chosen in spawnRow from the current difficulty.
     */
    public int pickCount = 3;
    /**
     * Rows that have passed the last step; it drives difficulty and the win at 40.
     */
    public int rowsDone;
    /**
     * Ranges 1..3; raised by one every 10 cleared rows.
     */
    public int difficulty = 1;
    public int width;
    public int height;
    public int speed;
    /**
     * Frame counter; updateRows advances rows on every eighth frame.
     */
    public int tick;
    /**
     * 0 before a landing and 5 after; it is added to the sprite frame index, so a landed player
     * uses frames 5..9.
     */
    public int imageOffset;
    /**
     * Ring sizes for the background ellipses; drawBackground grows each by 10 per frame and wraps
     * it.
     */
    public int[] arcSizes = new int[6];
    public int blinkCounter;
    /**
     * Per-lane position tables: patternOne for lane 0 through patternFive for lane 4, each holding
     * {x, y} for fall steps 0..4. For example, a lane-2 block sits at y 1, 10, 17, 27, 43 across
     * its steps, while x for lane 0 moves from 81 to 14 and lane 4 from 94 to 156, so the blocks
     * spread outward as they advance.
     */
    public int[][] patternOne = { { 81, 1 }, { 70, 2 }, { 58, 3 }, { 38, 5 }, { 14, 8 } };
    public int[][] patternTwo = { { 84, 1 }, { 77, 7 }, { 68, 11 }, { 55, 19 }, { 35, 29 } };
    public int[][] patternThree = { { 82, 1 }, { 82, 10 }, { 83, 17 }, { 78, 27 }, { 78, 43 } };
    public int[][] patternFour = { { 87, 1 }, { 93, 6 }, { 96, 11 }, { 105, 19 }, { 115, 29 } };
    public int[][] patternFive = { { 94, 1 }, { 106, 2 }, { 117, 3 }, { 133, 5 }, { 156, 8 } };
    /**
     * Number of fall steps, 5, taken from patternOne; the other tables are indexed with the same
     * steps.
     */
    public int rowCount;
    public GameCanvas game;
    public boolean finished;
    /**
     * Frames shown before rows start moving; counts up to 50.
     */
    public int introTicks;

    /**
     * Sets up sizes and the first row. speed = width / 5 / (298 / height); for example, width 200
     * and height 149 give cells 2 and speed 20.
     */
    public FallingBlocks(GameCanvas game, int width, int height) {
        this.random = new Random();
        this.game = game;
        this.width = width;
        this.height = height;
        int cells = 298 / height;
        this.speed = width / 5 / cells;
        this.playerY = height - 21;
        this.rowCount = this.patternOne.length;

        // Rings start 40 apart: -80, -40, 0, 40, 80, 120. Rings of size 0 or less are not drawn.
        for (int i = 0; i < this.arcSizes.length; ++i) {
            this.arcSizes[i] = (i - 2) * 40;
        }
        // Slot 0 is seeded here because updateRows only spawns a slot when its ring predecessor is
        // active at step 3.
        this.spawnRow(0);
    }

    /**
     * Order matters: moveLane runs first, so both the landing test and drawPlayer use this frame's
     * lane, and tick is bumped before updateRows tests tick % 8.
     */
    public final void render(Graphics g) {
        this.moveLane();
        ++this.tick;
        g.setColor(0);
        this.fillCell(g, 0, 0, this.width, this.height);
        this.drawBackground(g);
        g.setColor(0xFFFFFF);
        // For the first 50 frames only the background and the player are drawn; no rows move or
        // show.
        if (this.introTicks < 50) {

            ++this.introTicks;

        } else {

            // After a landing, rows stop advancing but are still drawn at their last positions.
            if (!this.landed) {
                this.updateRows();
            }
            this.drawBlocks(g);
        }
        this.drawPlayer(g);
        if (this.showDifficulty) {
            this.drawDifficulty(g);
        }
    }

    /**
     * Moves at most one lane per frame while a key is held. Key 4 takes priority when both keys
     * are held, even when the lane is already 0.
     */
    private void moveLane() {
        if (Keys.isHeld(4)) {
            if (this.lane > 0) {
                --this.lane;
                return;
            } else {
                return;
            }
        } else if (Keys.isHeld(8) && this.lane < 4) {
            ++this.lane;
        }
    }

    /**
     * Clears a 240-wide strip, then clips to the play area centred in it, so all later drawing is
     * cut to width x height.
     */
    private void drawBackground(Graphics g) {
        g.setClip(0, 0, 240, this.height);
        g.setColor(0);
        g.fillRect(0, 0, 240, this.height);

        int startX = (240 - width) / 2;
        int startY = 0;
        g.setClip(startX, startY, width, height);

        g.setColor(0xEED636);
        for (int i = 0; i < this.arcSizes.length; i++) {
            // Each ellipse is twice as wide as it is tall and centred horizontally. Its top sits
            // at -size/2, so only its lower half falls inside the clip.
            int diameter = this.arcSizes[i] << 1;
            if (arcSizes[i] > 0) {
                g.drawArc(startX + (width - diameter) / 2, 0 - arcSizes[i] / 2, diameter, arcSizes[i], 0, 360);
            }
            // Wrap: a ring that has reached 120 drops to 120 - 40*5 - 20 = -100 and is not drawn
            // again until it has grown past 0.
            if (this.arcSizes[i] < 120) {
                arcSizes[i] += 10;
            } else {
                arcSizes[i] = arcSizes[i] - 40 * (arcSizes.length - 1) - 20;
            }
        }

        int blinkPeriod = Math.abs(random.nextInt()) % 9 + 1;
        // blinkPeriod is in 1..9 and blinkCounter runs 0..10. When blinkCounter is 0 the test
        // always passes, so the extra edge lines appear at least once every 11 frames.
        if (blinkCounter % blinkPeriod == 0) {
            g.drawLine(110, 5, (240 - width) / 2 + 1, height);
        }
        // A fan of one-pixel lines from (110,5) to points just left of the play area's left edge
        // at the bottom forms one thick rail; the lines from (130,5) mirror it on the right side.
        g.drawLine(110, 5, (240 - width) / 2, height);
        g.drawLine(110, 5, (240 - width) / 2 - 1, height);
        g.drawLine(110, 5, (240 - width) / 2 - 2, height);
        g.drawLine(110, 5, (240 - width) / 2 - 3, height);
        g.drawLine(110, 5, (240 - width) / 2 - 4, height);
        g.drawLine(110, 5, (240 - width) / 2 - 5, height);
        g.drawLine(110, 5, (240 - width) / 2 - 6, height);
        g.drawLine(110, 5, (240 - width) / 2 - 7, height);
        g.drawLine(130, 5, (240 - width) / 2 + width + 6, height);
        g.drawLine(130, 5, (240 - width) / 2 + width + 5, height);
        g.drawLine(130, 5, (240 - width) / 2 + width + 4, height);
        g.drawLine(130, 5, (240 - width) / 2 + width + 3, height);
        g.drawLine(130, 5, (240 - width) / 2 + width + 2, height);
        g.drawLine(130, 5, (240 - width) / 2 + width + 1, height);
        g.drawLine(130, 5, (240 - width) / 2 + width, height);
        g.drawLine(130, 5, (240 - width) / 2 + width - 1, height);
        if (blinkCounter % blinkPeriod == 0) {
            g.drawLine(130, 5, (240 - width) / 2 + width - 2, height);
        }
        // Thin wedges along the top join the apex points to the play-area corners at x = (240 -
        // width) / 2 and its right-hand counterpart.
        g.drawLine(110, 0, (240 - width) / 2, 0);
        g.drawLine(110, 0, (240 - width) / 2, 1);
        g.drawLine(110, 0, (240 - width) / 2, 2);
        g.drawLine(110, 0, (240 - width) / 2, 3);
        g.drawLine(110, 0, (240 - width) / 2, 4);
        g.drawLine(110, 0, (240 - width) / 2, 5);
        if (blinkCounter % blinkPeriod == 0) {
            g.drawLine(110, 0, (240 - width) / 2, 6);
        }
        g.drawLine(130, 0, (240 - width) / 2 + width, 0);
        g.drawLine(130, 0, (240 - width) / 2 + width, 1);
        g.drawLine(130, 0, (240 - width) / 2 + width, 2);
        g.drawLine(130, 0, (240 - width) / 2 + width, 3);
        g.drawLine(130, 0, (240 - width) / 2 + width, 4);
        g.drawLine(130, 0, (240 - width) / 2 + width, 5);
        if (blinkCounter % blinkPeriod == 0) {
            g.drawLine(130, 0, (240 - width) / 2 + width, 6);
        }
        // blinkCounter cycles through 0..10.
        if (blinkCounter < 10) {
            ++blinkCounter;
        } else {
            blinkCounter = 0;
        }
    }

    /**
     * Fills an empty slot with a new row. An active slot is left alone, so repeated calls while
     * the predecessor stays at step 3 spawn only once.
     */
    private void spawnRow(int rowIndex) {

        if (this.grid[rowIndex][0] == 0) {
            this.grid[rowIndex][0] = 1;
            this.grid[rowIndex][1] = -this.speed;
            // Difficulty 1 picks 1 or 2 lanes, 2 picks 2 or 3, and 3 picks 3 or 4. At most four of
            // the five lanes are blocked, so pickRandom never returns null here.
            if (this.difficulty == 1) {
                this.pickCount = this.randomInRange(1, 2);
            } else if (this.difficulty == 2) {
                this.pickCount = this.randomInRange(2, 3);
            } else if (this.difficulty == 3) {
                this.pickCount = this.randomInRange(3, 4);
            }

            this.chosenLanes = this.pickRandom(this.lanes, this.pickCount);
            this.grid[rowIndex][16] = 0;

            // Marks each chosen lane and loads its step-0 coordinates from that lane's table.
            // Unchosen lanes keep zero coordinates until updateRows fills them.
            for (int index = 0; index < this.chosenLanes.length; ++index) {
                this.grid[rowIndex][this.chosenLanes[index] + 1] = 1;

                switch (this.chosenLanes[index]) {
                    case 0:
                        this.grid[rowIndex][this.chosenLanes[index] + 6] = this.patternOne[0][0];
                        this.grid[rowIndex][this.chosenLanes[index] + 11] = this.patternOne[0][1];
                        break;
                    case 1:
                        this.grid[rowIndex][this.chosenLanes[index] + 6] = this.patternTwo[0][0];
                        this.grid[rowIndex][this.chosenLanes[index] + 11] = this.patternTwo[0][1];
                        break;
                    case 2:
                        this.grid[rowIndex][this.chosenLanes[index] + 6] = this.patternThree[0][0];
                        this.grid[rowIndex][this.chosenLanes[index] + 11] = this.patternThree[0][1];
                        break;
                    case 3:
                        this.grid[rowIndex][this.chosenLanes[index] + 6] = this.patternFour[0][0];
                        this.grid[rowIndex][this.chosenLanes[index] + 11] = this.patternFour[0][1];
                        break;
                    case 4:
                        this.grid[rowIndex][this.chosenLanes[index] + 6] = this.patternFive[0][0];
                        this.grid[rowIndex][this.chosenLanes[index] + 11] = this.patternFive[0][1];
                }
            }
        }
    }

    /**
     * An empty slot spawns when its predecessor is active at step rowCount - 2, which is 3, so
     * rows follow each other three steps apart. Slots are visited in order 0..4, so a change to
     * slot 4 is seen by slot 0 only on the next frame.
     */
    private void updateRows() {
        int lastIndex = this.grid.length - 1;

        for (int row = 0; row < this.grid.length; ++row) {
            if (this.grid[row][0] == 0) {
                if (row > 0 && this.grid[row - 1][0] == 1 && this.grid[row - 1][16] == this.rowCount - 2
                        || row == 0 && this.grid[lastIndex][0] == 1 && this.grid[lastIndex][16] == this.rowCount - 2) {
                    this.spawnRow(row);
                }
            } else {
                // The hit test runs on every frame the row sits on the last step, 4. Stepping into
                // a blocked lane during those 8 frames also lands.
                if (this.grid[row][16] == this.rowCount - 1 && this.grid[row][this.lane + 1] == 1) {
                    this.landed = true;
                }

                // Every 8th frame the step rises by one, and the coordinates of all five lanes,
                // occupied or not, are reloaded from the tables. At step 5 no table entry exists,
                // so nothing is loaded.
                if (this.tick % 8 == 0) {
                    ++this.grid[row][16];

                    for (int column = 0; column < 5; ++column) {
                        if (this.grid[row][16] < this.rowCount) {
                            switch (column) {
                                case 0:
                                    this.grid[row][column + 6] = this.patternOne[this.grid[row][16]][0];
                                    this.grid[row][column + 11] = this.patternOne[this.grid[row][16]][1];
                                    break;
                                case 1:
                                    this.grid[row][column + 6] = this.patternTwo[this.grid[row][16]][0];
                                    this.grid[row][column + 11] = this.patternTwo[this.grid[row][16]][1];
                                    break;
                                case 2:
                                    this.grid[row][column + 6] = this.patternThree[this.grid[row][16]][0];
                                    this.grid[row][column + 11] = this.patternThree[this.grid[row][16]][1];
                                    break;
                                case 3:
                                    this.grid[row][column + 6] = this.patternFour[this.grid[row][16]][0];
                                    this.grid[row][column + 11] = this.patternFour[this.grid[row][16]][1];
                                    break;
                                case 4:
                                    this.grid[row][column + 6] = this.patternFive[this.grid[row][16]][0];
                                    this.grid[row][column + 11] = this.patternFive[this.grid[row][16]][1];
                            }
                        }
                    }
                }

                // A row past the last step is cleared whole, which frees its slot for respawn.
                // rowsDone 10 raises difficulty to 2 and rowsDone 20 raises it to 3; the cap keeps
                // it there after that.
                if (this.grid[row][16] >= this.rowCount) {
                    this.grid[row][0] = 0;
                    for (int column = 0; column < this.grid[row].length; ++column) {
                        this.grid[row][column] = 0;
                    }

                    ++this.rowsDone;
                    if (this.rowsDone % 10 == 0 && this.difficulty < 3) {
                        ++this.difficulty;
                    }

                    if (this.rowsDone == 40) {
                        this.game.addScore(1000000);
                        this.game.endBonusRound(true);
                        this.finished = true;
                    }
                }
            }
        }

    }

    /**
     * Draws each active row that is still within the steps. The image grows with the step: step 0
     * uses cellImages[0], steps 1-2 use [1] and steps 3-4 use [2]. Lanes are drawn only when their
     * flag is exactly 1.
     */
    private void drawBlocks(Graphics g) {
        g.setColor(16777215);

        for (int r = 0; r < this.grid.length; ++r) {
            if (this.grid[r][0] == 1 && this.grid[r][16] < this.rowCount) {
                int image = 0;
                switch (this.grid[r][16]) {
                    case 1:
                        image = 1;
                        break;
                    case 2:
                        image = 1;
                        break;
                    case 3:
                        image = 2;
                        break;
                    case 4:
                        image = 2;
                }

                for (int colIndex = 0; colIndex < 5; ++colIndex) {
                    if (this.grid[r][colIndex + 1] == 1) {
                        this.drawCellImage(g, this.game.cellImages[image], this.grid[r][colIndex + 6], this.grid[r][colIndex + 11], 0);
                    }
                }
            }
        }

    }

    /**
     * Random index in 0..length-1.
     */
    private int randomIndex(int[] arr) {
        return Math.abs(this.random.nextInt()) % arr.length;
    }

    /**
     * Returns a new array one shorter, with the element at index left out; for example,
     * {0,1,2,3,4} with index 2 gives {0,1,3,4}. The input array is not written to.
     */
    private static int[] removeAt(int[] arr, int index) {
        int[] newArr = new int[arr.length - 1];

        for (int i = 0; i < newArr.length; ++i) {
            if (i < index) {
                newArr[i] = arr[i];
            } else {
                newArr[i] = arr[i + 1];
            }
        }

        return newArr;
    }

    /**
     * Draws limit distinct values without replacement by removing each pick from a new array. For
     * example, with source {0..4} and limit 2, the first pick is from 5 values and the second from
     * the remaining 4. Prints a message and returns null when limit exceeds the length.
     */
    private int[] pickRandom(int[] source, int limit) {
        if (limit > source.length) {
            System.out.println("limt too large");
            return null;
        } else {
            int[] result = new int[limit];

            for (int i = 0; i < result.length; ++i) {
                int pos = this.randomIndex(source);
                result[i] = source[pos];
                source = removeAt(source, pos);
            }

            return result;
        }
    }

    /**
     * Draws a yellow bar 20 pixels high across the top of the play area, with the label and the
     * current difficulty in red.
     */
    private void drawDifficulty(Graphics g) {
        g.setColor(0xFFFF00);
        this.fillCell(g, 0, 0, this.width, 20);
        g.setColor(0xFF0000);
        g.drawString("难度：" + this.difficulty, 0, 0, 0);
    }

    /**
     * Inclusive range: for example, (2, 3) gives val % 2 + 2, which is 2 or 3. Returns 0 when max
     * < min.
     */
    private int randomInRange(int min, int max) {
        if (max < min) {
            return 0;
        } else {
            int val = Math.abs(this.random.nextInt());
            val = val % (max + 1 - min);
            val += min;
            return val;
        }
    }

    /**
     * X steps by width / 5 per lane plus a 6-pixel inset. Y is playerY for lane 2, 4/5 of it for
     * lanes 1 and 3, and 1/5 of it for lanes 0 and 4; for example, playerY 128 gives 128, 102 and
     * 25. The frame is 0 for lane 2, 3 or 1 for lanes 1 or 3, and 4 or 2 for lanes 0 or 4, plus
     * imageOffset.
     */
    private void drawPlayer(Graphics g) {
        int laneWidth = this.width / 5;
        g.setColor(0xFF0000);
        int drawX = laneWidth * this.lane + 1 + 5;
        int drawY = 0;

        if (this.landed) {
            this.imageOffset = 5;
        } else {
            this.imageOffset = 0;
        }

        if (this.lane == 2) {
            drawY = this.playerY;
            this.game.sprite.setFrame(0 + this.imageOffset);
            this.game.sprite.step = -1;
        } else if (this.lane == 1) {
            drawY = this.playerY * 4 / 5;
            this.game.sprite.setFrame(3 + this.imageOffset);
            this.game.sprite.step = -1;
        } else if (this.lane == 0) {
            drawY = this.playerY / 5;
            this.game.sprite.setFrame(4 + this.imageOffset);
            this.game.sprite.step = -1;
        } else if (this.lane == 3) {
            drawY = this.playerY * 4 / 5;
            this.game.sprite.setFrame(1 + this.imageOffset);
            this.game.sprite.step = -1;
        } else if (this.lane == 4) {
            drawY = this.playerY / 5;
            this.game.sprite.setFrame(2 + this.imageOffset);
            this.game.sprite.step = -1;
        }

        this.drawSprite(g, drawX, drawY);
    }

    /**
     * Converts play-area coordinates to the screen by adding the left margin (240 - width) / 2; y
     * is not shifted.
     */
    private void fillCell(Graphics g, int relX, int relY, int w, int h) {
        g.fillRect((240 - this.width) / 2 + relX, 0 + relY, w, h);
    }

    /**
     * Applies the same left margin as fillCell to the image position.
     */
    private void drawCellImage(Graphics g, Image img, int relX, int relY, int anchor) {
        g.drawImage(img, (240 - this.width) / 2 + relX, 0 + relY, anchor);
    }

    /**
     * Only x gets the margin; y is passed through as given.
     */
    private void drawSprite(Graphics g, int relX, int relY) {
        int offsetX = (240 - this.width) / 2;
        boolean done = this.game.sprite.draw(g, relX + offsetX, relY);
        // The round ends only after a landing and only when the sprite draw returns true.
        if (this.landed && done) {
            this.game.endBonusRound(false);
        }
    }
}
