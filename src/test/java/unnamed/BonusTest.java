/*
 * Runs the falling-blocks bonus round from the game, where session progress 8 starts it, and on
 * boards built alone. Each grid row holds an active flag in column 0, lanes 0 to 4 in columns 1 to
 * 5, and its step in column 16, and the helpers write rows in that layout.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class BonusTest {
	GameCanvas c;

	@Before
	public void startGame() throws Exception {
		c = start();
		play();
	}

	/** Moves the player to a free lane of the lowest row. */
	static void dodge(FallingBlocks b) {
		// Picks the active row with the largest step. It then tries lanes 0 to 4 while the
		// player's lane in that row is filled; if all five are filled, the player ends in lane 4.
		int low = -1;
		for (int r = 0; r < b.grid.length; r++) {
			if (b.grid[r][0] == 1 && (low < 0 || b.grid[r][16] > b.grid[low][16])) {
				low = r;
			}
		}
		for (int lane = 0; low >= 0 && b.grid[low][b.lane + 1] == 1 && lane < 5; lane++) {
			b.lane = lane;
		}
	}

	/** A row at its last step, filling the given lanes. */
	static void lastStep(FallingBlocks b, int row, int[] lanes) {
		b.grid[row] = new int[17];
		b.grid[row][0] = 1;
		b.grid[row][16] = b.rowCount - 1;
		for (int i = 0; i < lanes.length; i++) {
			b.grid[row][lanes[i] + 1] = 1;
		}
		b.introTicks = 50;
	}

	static void clearRow(FallingBlocks b) {
		lastStep(b, 4, new int[0]);
		b.tick = 7;
		b.render(screen.getGraphics());
	}

	@Test
	public void clearedBoardPlaysTheRoundThenTheNextLevelThenGameOver() {
		c.session.progress = 8;
		frame();
		FallingBlocks b = c.bonus;
		assertTrue(b.showDifficulty);
		// The lane goes to 1 and then back to 2, so a new round puts the player in lane 2.
		action(Canvas.LEFT);
		assertEquals(1, b.lane);
		action(Canvas.RIGHT);
		assertEquals(2, b.lane);
		// One row short of forty, so the dodged round ends with the 1000000 reward, moves to the
		// next level and board, and resumes play after 30 frames.
		b.rowsDone = 39;
		int score = c.score;
		for (int i = 0; i < 400 && c.bonus != null; i++) {
			dodge(b);
			frame();
		}
		assertNull(c.bonus);
		assertEquals(score + 1000000, c.score);
		assertEquals(1, c.session.level);
		assertEquals(2, c.boardId);
		assertEquals(4, c.findSprite(-1754547419).target);
		assertFalse(c.playing);
		frames(30);
		assertTrue(c.playing);
		assertEquals(0, c.session.progress);

		c.session.progress = 8;
		frame();
		// A block in the player's own lane on its last step ends the game at screen 9.
		lastStep(c.bonus, 0, new int[] {c.bonus.lane});
		frame();
		assertEquals(9, c.screen);
	}

	@Test
	public void pauseMenuHoldsTheRoundUntilResume() {
		c.session.progress = 8;
		frames(60);
		FallingBlocks b = c.bonus;
		press(RIGHT_SOFT);
		assertEquals(6, c.screen);
		// Snapshots taken while paused; 120 frames must change neither, and resuming adds exactly
		// one tick.
		String rows = Arrays.deepToString(b.grid);
		int tick = b.tick;
		frames(120);
		assertSame(b, c.bonus);
		assertEquals(rows, Arrays.deepToString(b.grid));
		assertEquals(tick, b.tick);
		action(Canvas.FIRE);
		assertEquals(0, c.screen);
		assertEquals(tick + 1, b.tick);
	}

	@Test
	public void blockInThePlayersLaneOnTheLastStepLands() {
		FallingBlocks b = new FallingBlocks(c, 200, 160);
		// With the player in lane 2, blocks in lanes 0 and 1 miss and a block in lane 2 lands.
		lastStep(b, 0, new int[] {0, 1});
		b.render(screen.getGraphics());
		assertFalse(b.landed);
		lastStep(b, 0, new int[] {2});
		b.render(screen.getGraphics());
		assertTrue(b.landed);
	}

	@Test
	public void difficultyRisesAtTenAndTwentyRowsAndRowsLeaveALaneFree() {
		FallingBlocks b = new FallingBlocks(c, 200, 160);
		// One cleared row from 9, 19 and 29 reaches 10, 20 and 30 rows: difficulty becomes 2, then
		// 3, and stays 3.
		int[] before = {9, 19, 29};
		int[] after = {2, 3, 3};
		for (int i = 0; i < before.length; i++) {
			b.rowsDone = before[i];
			clearRow(b);
			assertEquals(after[i], b.difficulty);
		}
		for (int i = 0; i < 600; i++) {
			dodge(b);
			b.render(screen.getGraphics());
			for (int r = 0; r < b.grid.length; r++) {
				int filled = 0;
				for (int lane = 1; lane <= 5; lane++) {
					filled += b.grid[r][lane];
				}
				// At most four of the five lanes are filled, so each row leaves one free.
				assertTrue(filled <= 4);
			}
		}
	}

	@Test
	public void rewardComesOnceAtFortyRows() {
		FallingBlocks b = new FallingBlocks(c, 200, 160);
		b.rowsDone = 39;
		int score = c.score;
		// The fortieth row finishes the round and pays once; the forty-first pays nothing.
		clearRow(b);
		assertTrue(b.finished);
		assertEquals(score + 1000000, c.score);
		clearRow(b);
		assertEquals(41, b.rowsDone);
		assertEquals(score + 1000000, c.score);
	}
}
