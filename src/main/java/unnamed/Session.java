package unnamed;

/**
 * The state of one game on the board.
 */
public final class Session {
	public boolean aiming;
	/** Missiles hit on this board; 8 clear it. */
	public int progress;
	public int level;
	public boolean levelChanged;
	/** Play resumes once the boss shows. */
	public boolean resumePending;

	/**
	 * level must index Labels.LEVELS. boardId is set here for loadBoard, and progress starts
	 * again.
	 */
	public void startLevel(int level) {
		this.level = level;
		progress = 0;
		GameCanvas.instance.boardId = Labels.LEVELS[level];
	}
}
