package tortafen.coreaddons.sys.BlackBoard;

import java.awt.Graphics2D;

/**
 * A point mark on the board. A negative force pushes away from it and a positive one pulls toward
 * it, with strength force / distance^radius.
 */
public class Chalk {
	public double x, y, force, radius;
	/**
	 * update moves a mark only when this is set.
	 */
	public boolean moving;
	public double angle, speed;

	public Chalk(double x, double y, double force, double radius) {
		this.x = x;
		this.y = y;
		this.force = force;
		this.radius = radius;
	}

	// Robocode angles: sin for x, cos for y.
	public Chalk setMove(double angle, double speed) {
		this.moving = true;
		this.angle = angle;
		this.speed = speed;
		return this;
	}

	// Moves a moving mark one turn further.
	public void update(long time) {
		if (!moving) return;
		x += Math.sin(angle) * speed;
		y += Math.cos(angle) * speed;
	}

	public boolean expired(BlackBoard board) {
		return false;
	}

	public void addForce(BlackBoard board, double px, double py) {
		double d = Math.hypot(px - x, py - y);
		// A mark exactly at the point has no direction, so it adds nothing.
		if (d == 0) return;
		// With force -100, radius 1 and distance 50, f is 2, pushing 2 units away from the mark.
		double f = -force / Math.pow(d, radius);
		board.xforce += f * (px - x) / d;
		board.yforce += f * (py - y) / d;
	}

	public void onPaint(Graphics2D g) {
		g.drawOval((int) x - 3, (int) y - 3, 6, 6);
	}
}
