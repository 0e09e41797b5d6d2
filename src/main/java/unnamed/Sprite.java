package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
	public static final byte CAS_ACTIVE = 2;

	public static final byte CASS_REST = 3;
	public static final byte CASS_MOVE = 4;
	public static final byte CASS_ATTACK = 5;
	public static final byte CASS_FREEZE = 6;
	public static final byte CASS_CATCH = 7;

	public int x, y;
	public Animation timeline;

	public int type;
	public int target;
	public int loopLimit = -1;
	public int idleTarget;
	public int nextTarget = -1;
	public int loopCount;
	public int layer;
	public byte prevState;
	public byte state;
	public int frame;
	public int maxFrames = 5;
	public boolean playing = true;
	public Image image;
	public GameCanvas scene;
	public int age;
	public boolean hidden;
	public int cycles;
	public byte code;
	public int[] buffer;
	public boolean animationDone;

	public Sprite(int type, byte code, Image image, GameCanvas scene) {
		this.type = type;
		this.code = code;
		this.image = image;
		age = 0;
		this.scene = scene;
	}
	public Sprite(int type, byte code, GameCanvas scene) {
		this.type = type;
		this.code = code;
		age = 0;
		this.scene = scene;
	}

	/**
	 * Define the state of the casillero.
	 * @param s the state
	 */
	public final void setState(byte s) {
		// Re-entering the current state is a no-op, so a running animation is not restarted and
		// prevState is not overwritten with the same value.
		if (state == s) {
			return;
		}
		// prevState is what an attack returns to once its cycles finish.
		prevState = state;
		state = s;
		frame = 0;
		playing = true;
		cycles = 0;
	}
	
	public final void setOrigin(int x, int y, int layer) {
		this.x = x;
		this.y = y;
		this.layer = layer;
	}

	/**
	 Render the sprite through the scene's renderer.

	 @param g Graphics object which can manipulate the main image buffer
	 @param xc on screen cursor-x position
	 @param yc on screen cursor-y position
	 * @return the renderer's result
	 */
	public final boolean render(Graphics g, int xc, int yc) { 
		g.setClip(0, 0, 240, 298);
		return scene.renderer.drawObject(this, g, xc,	yc);	
	}

	
	public final void draw(Graphics g, int xc, int yc) {
		if(state == Sprite.CASS_ATTACK){
			if(GameCanvas.showEffects){ 
				g.drawImage(image, GameCanvas.toScreen(x + xc, 0), GameCanvas.toScreen(y + yc, 0), 0);
			}
		} else if(state == CASS_CATCH || state == CASS_FREEZE){
			if(playing)
				g.drawImage(image, GameCanvas.toScreen(x + xc, 0), GameCanvas.toScreen(y + yc, 0), 0);
		} else if(GameCanvas.showSprites)	
			g.drawImage(image, GameCanvas.toScreen(x + xc, 0), GameCanvas.toScreen(y + yc, 0), 0);
		advanceFrame();
	}

	/**
	 * Steps the animation one tick for the current state; CAS_ACTIVE and CASS_REST have no case
	 * and leave frame unchanged.
	 */
	public final void advanceFrame() {
		switch(state){
		case CASS_MOVE:
		case CASS_ATTACK:
			if(playing){
				// Move plays frames 0..maxFrames once forward, then backward to 0, then forward
				// again (ping-pong), with no end.
				if(state == CASS_MOVE){
					if(frame < maxFrames)
						frame++;
					else 
						playing = false;
					return;
				} else if(state == CASS_ATTACK) {
					// Attack ping-pongs between frames 0 and 1; each forward peak counts a cycle,
					// and the ninth (cycles reaching 8) restores prevState.
					if(frame < 1)
						frame++;
					else {
						playing = false;
						if(++cycles > 7)
							setState(prevState);
					}
					return;
				} 
				break;
			} else {
				if(frame > 0)
					frame--;
				else 
					playing = true;
				return;
			}			
		// Freeze shows frame 1 for one tick, then falls back to CAS_ACTIVE.
		case CASS_FREEZE:
			playing = true;
			if(frame < 1){
				frame++;
				return;
			} else {
				setState(CAS_ACTIVE);
				return;
			}
		case CASS_CATCH:
			// Catch ping-pongs frames 0 and 1 like attack, but ends in CASS_REST after three
			// peaks.
			if(playing){
				if(frame < 1)
					frame++;
				else {
					playing = false;
					// after three cycles, go back to rest
					if(++cycles >= 3)
						setState(CASS_REST);
					return;
				}
				break;
			} else {
				if(frame > 0)
					frame--;
				else 
					playing = true;
				return;
			}
		}
	}

	/**
	 * Plays animation target at the given step; step is also kept as nextTarget, the animation
	 * that follows once loops full loops have played. loopLimit and nextTarget change only when
	 * timeline is set.
	 */
	public final void setTarget(int target, int step, int loops){
		idleTarget = this.target;
		this.target = target;
		if(timeline != null){
			timeline.setAnimation(this.target);
			timeline.step = step;
			loopCount = 0;
			nextTarget = step;
			loopLimit = loops;
		}
		if(buffer != null){
			buffer[0] = target;
			buffer[1] = step;
			buffer[2] = loops;
			// Slot 3 set to 1 flags that slots 0..2 hold a fresh target.
			buffer[3] = 1;
		}
	}


	public final boolean isMissile() {
		// Codes 13 through 41 inclusive are treated as missiles.
		return code >= 13 && code <= 41;
	}
}
