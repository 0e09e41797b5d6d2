package unnamed;

import java.util.Vector;

/**
 * Points in fixed point that glide toward their targets, each at its own speed per step.
 */
public final class Track {
	private final Vector points = new Vector();
	private final Vector targets = new Vector();
	private final Vector speeds = new Vector();

	public void add(Point p, int speed, Object value) {
		// The point and its target both start as copies of p, so a new point is at rest and later
		// changes to p do not move it.
		points.addElement(new Point(p.x, p.y));
		targets.addElement(new Point(p.x, p.y));
		speeds.addElement(new Integer(speed));
	}

	/** Jumps point i to p. */
	public void set(int i, Point p) {
		// Moving the target too leaves the point at rest, so velocityAt returns 0 at once.
		points.setElementAt(new Point(p.x, p.y), i);
		targets.setElementAt(new Point(p.x, p.y), i);
	}

	/** Point i glides to p at its speed. */
	public void replace(int i, Point p) {
		targets.setElementAt(new Point(p.x, p.y), i);
	}

	public Point pointAt(int i) {
		return (Point) points.elementAt(i);
	}

	/** The speed of point i while it glides, 0 at rest. */
	public int velocityAt(int i) {
		Point p = pointAt(i);
		Point t = (Point) targets.elementAt(i);
		return p.x == t.x && p.y == t.y ? 0 : ((Integer) speeds.elementAt(i)).intValue();
	}

	public void step() {
		for (int i = 0; i < points.size(); i++) {
			Point p = pointAt(i);
			Point t = (Point) targets.elementAt(i);
			int speed = ((Integer) speeds.elementAt(i)).intValue();
			// Each axis moves by at most speed. At speed 10 with a gap of 25, the steps are 10,
			// 10, then 5.
			p.x += Math.max(-speed, Math.min(speed, t.x - p.x));
			p.y += Math.max(-speed, Math.min(speed, t.y - p.y));
		}
	}
}
