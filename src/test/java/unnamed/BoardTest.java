/*
 * Checks aiming, launching and the ball's return on the shared game canvas, then Track, Shooter
 * flight and sprite animation on their own. Phone.start hands back one canvas for the whole JVM,
 * so state carries across tests, and some tests put back what they change.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class BoardTest {
	GameCanvas c;

	@Before
	public void startGame() throws Exception {
		c = start();
		play();
	}

	@Test
	public void launchAtAMissileHitsScoresAndComesBack() {
		Sprite target = c.sprites[2];
		assertTrue(target.isMissile());
		// Aim is the offset from the ball centre (ball.x + 5) to the target centre (target.x +
		// 12), so the next frame selects slot 2.
		c.aim.x = target.x + 12 - (c.ball.x + 5);
		c.aim.y = target.y + 12 - (c.ball.y + 5);
		frame();
		assertEquals(2, c.selected);
		assertTrue(c.showOverlay);
		Point rest = c.track.pointAt(0);
		action(Canvas.FIRE);
		assertTrue(c.ball.launched);
		assertEquals(rest.x, c.ball.savedPos.x);
		frames(9);
		assertEquals(Sprite.CASS_ATTACK, target.state);
		assertEquals(100, c.score);
		assertEquals(1, c.session.progress);
		assertEquals(target.x + 12, c.ball.x + 6);
		assertEquals(target.y + 12, c.ball.y + 6);
		for (int i = 0; i < 80 && c.ball.launched; i++) {
			frame();
		}
		// Track points are in fixed point while ball and sprite coordinates are plain, hence
		// toFixed; a nonzero velocity means point 0 is still gliding back.
		assertEquals(MathUtil.toFixed(target.x + 12), c.track.pointAt(0).x);
		assertTrue(c.track.velocityAt(0) > 0);
		frames(80);
		assertEquals(rest.x, c.track.pointAt(0).x);
		assertEquals(rest.y, c.track.pointAt(0).y);
		assertEquals(Sprite.CASS_REST, target.state);
	}

	@Test
	public void trackGlidesAtItsSpeedAndJumps() {
		// Speed 10 toward (25, -5): x moves min(10, 25) = 10 and y moves max(-10, -5) = -5, giving
		// (10, -5); two more steps give x 20, then 25, where velocityAt is 0.
		Track t = new Track();
		t.add(new Point(0, 0), 10, null);
		t.replace(0, new Point(25, -5));
		t.step();
		assertEquals(10, t.pointAt(0).x);
		assertEquals(-5, t.pointAt(0).y);
		assertEquals(10, t.velocityAt(0));
		t.step();
		t.step();
		assertEquals(25, t.pointAt(0).x);
		assertEquals(0, t.velocityAt(0));
		t.set(0, new Point(100, 100));
		assertEquals(100, t.pointAt(0).y);
		assertEquals(0, t.velocityAt(0));
	}

	@Test
	public void ballLayerFollowsTheTrackSpeed() {
		Track board = c.track;
		int[] speeds = {250, 400, 300, 100};
		int[] layers = {4, 8, 8, 2};
		// Each target is 1000 away, so velocityAt returns the full speed while the ball reads its
		// layer: 4 at 250, 8 at 400 and 300, and 2 at 100.
		for (int i = 0; i < speeds.length; i++) {
			c.track = new Track();
			c.track.add(new Point(0, 0), MathUtil.toFixed(speeds[i]), null);
			c.track.replace(0, new Point(MathUtil.toFixed(1000), 0));
			c.ball.refreshPosition();
			assertEquals(layers[i], c.ball.layer);
		}
		c.track = board;
	}

	@Test
	public void flightLastsItsTicksThenHitsOnce() {
		Shooter ball = c.ball;
		ball.savedPos = new Point(0, 0);
		// After a three-tick launch, the fourth refresh ends the flight with a hit at (10, 20).
		ball.launch(3, -1, -1, 10, 20);
		for (int i = 0; i < 3; i++) {
			ball.refreshPosition();
		}
		assertTrue(ball.flying);
		assertFalse(ball.hit);
		ball.refreshPosition();
		assertFalse(ball.flying);
		assertTrue(ball.hit);
		assertEquals(10, ball.x);
		assertEquals(20, ball.y);
		frames(20);
		assertFalse(ball.launched);
	}

	@Test
	public void hitMarksOnlyTheSelectedTargetOutsideSlotZero() {
		Sprite first = c.sprites[0];
		first.code = 13;
		first.state = Sprite.CASS_REST;
		c.ball.launched = true;
		c.selected = 0;
		c.ball.hitTarget();
		assertEquals(Sprite.CASS_REST, first.state);
		Sprite special = c.findSprite(-1916286831);
		c.selected = 5;
		assertSame(special, c.sprites[5]);
		c.ball.hitTarget();
		assertEquals(3, special.target);
		// Clears the flags set by hand, since the next test reuses this canvas.
		c.ball.launched = false;
		c.ball.hit = false;
	}

	@Test
	public void animatedSpriteLoopsItsLimitThenNextOrIdle() {
		Sprite boss = c.findSprite(-1754547419);
		// Seven draws keep target 4 and the eighth switches to 2; after setTarget(5, -1, 1), one
		// draw keeps 2 and records 5 as the idle target.
		boss.setTarget(4, 2, 2);
		for (int i = 0; i < 7; i++) {
			c.renderer.drawObject(boss, screen.getGraphics(), 0, 0);
		}
		assertEquals(4, boss.target);
		c.renderer.drawObject(boss, screen.getGraphics(), 0, 0);
		assertEquals(2, boss.target);
		boss.setTarget(5, -1, 1);
		c.renderer.drawObject(boss, screen.getGraphics(), 0, 0);
		assertEquals(2, boss.target);
		assertEquals(5, boss.idleTarget);
	}
}
