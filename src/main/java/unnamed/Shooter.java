package unnamed;

public final class Shooter extends Sprite {
	public int flightTime;
	public int aimX;
	public int aimY;
	public int offsetX;
	public int offsetY;
	public boolean flying;
	public boolean moving;
	public GameCanvas game;
	public boolean stopped;
	public boolean hit;
	public boolean launched;
	public int elapsed;
	public boolean landed;
	public Point savedPos;
	public Point restPos;
	static public int startIndex;
	
	static {MathUtil.load("1");}
	
	public Shooter(int type, byte code, GameCanvas scene){
		super(type, code, scene);
		game = scene;

		// Every Shooter adds its own point to the shared track at construction, so creating more
		// than one adds more points.
		game.track.add(new Point(game.startX, game.startY), MathUtil.toFixed(5), null);
		restPos = new Point(MathUtil.toFixed(0), MathUtil.toFixed(Shooter.startIndex));
	}



	/**
	 * Places the shooter around the given point.
	 * 
	 */
	public final void placeAt(int x, int y) {
		// Offsets by 6 so the given point ends up at the sprite's centre; the 6 matches the aim
		// offset in launch.
		this.x = x - 6;
		this.y = y - 6; 
	}

	final public void reset() {
		restore();
		game.track.replace(0, restPos);
		landed = true;
	}

	final public void restore() {
		game.track.set(0, new Point(game.startX, game.startY));
	}
	final public void moveTo(Point point){
		game.track.set(0, point);
	}

	/**
	 * While launched the flight is advanced; otherwise the sprite follows track point 0 and its
	 * layer follows that point's speed.
	 */
	public final void refreshPosition(){
		if(launched){
			update();
			return;
		} else {
			Point p = game.track.pointAt(0);
			int x = MathUtil.fromFixed(p.x);
			int y = MathUtil.fromFixed(p.y);
			this.x = x - 6;
			this.y = y - 6;
			int vel = game.track.velocityAt(0);
			int speed = MathUtil.fromFixed(vel);
			// A speed of exactly 300 matches none of the branches and leaves layer unchanged.
			if(speed < 200){
				layer = 2;
			} else if(speed >= 200 && speed < 300){
				layer = 4;
			} else if(speed > 300){
				layer = 8;
			}
		}
	}

	public final void launch(int flightTime, int aimX, int aimY, int x, int y) {
		if(!launched){
			launched = true;
			flying = true;
			moving = true;
			this.flightTime = flightTime;
			elapsed = 0;
			stopped = false;
			// A negative aim coordinate means no target, so the shooter aims at the centre of its
			// own launch position.
			if(aimX < 0 || aimY < 0){
				this.aimX = 6 + x;
				this.aimY = 6 + y;

			} else {
				this.aimX = aimX;
				this.aimY = aimY;
			}
			offsetX = x;
			offsetY = y; 
			if(game.sfx != null)
				game.sfx.play(1);
			if(timeline != null){
				timeline.setAnimation(1);
				timeline.step = 1;
			}
			if(!Music.isPlaying())
				Music.play();
		}
	}

	/**
	 * elapsed counts ticks up to flightTime; one tick after reaching it the flight ends and
	 * hitTarget runs once, since flying is then false.
	 */
	private void update() {
		if(flightTime > 0 && flying){                                                                        
			if(elapsed < flightTime)
				elapsed++;
			else {
				flying = false;
				hitTarget();
			}
		}
		// Only runs once something else sets stopped; it then clears launched and puts track point
		// 0 back at savedPos.
		if(stopped) { 
			launched = false;
			moveTo(new Point(MathUtil.toFixed(aimX), MathUtil.toFixed(aimY)));
			// return to cell position
			game.track.replace(0, savedPos);
			if(Music.isPlaying())
				Music.stop();
			

		}
	}

	/*
	 * Manages collision with the target cell.
	 */
	public final void hitTarget() {
		if(launched){
			placeAt(aimX, aimY);
			hit = true;
			Sprite obj = null;
			// Index 0 is excluded, so the sprite in slot 0 is never hit.
			if(game.selected > 0 && game.selected < game.sprites.length)
				obj = game.sprites[game.selected];
			if(obj != null){
				if(obj.isMissile()){
					obj.setState(CASS_ATTACK);
				} else if(obj.type == -1916286831){
					obj.setTarget(3, 3, -1);
				} 
			}
			if(timeline != null){
				timeline.setAnimation(2);
				timeline.step = 1;
			}
		}
	}
}
