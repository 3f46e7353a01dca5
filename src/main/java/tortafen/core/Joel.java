/*
 * Static helpers for Robocode geometry and bullet physics. Angles follow the Robocode convention
 * of 0 at north, increasing clockwise, computed as atan2(dx, dy). Point adds absolute angles and
 * projection. MotionState adds heading and velocity and can step one turn ahead. RoboTrack adds a
 * name and energy for tracked robots.
 */
package tortafen.core;

import java.awt.geom.Point2D;

/**
 * Static geometry and bullet helpers, plus the point and motion state types.
 */
public class Joel {

	public static final double TWO_PI = Math.PI * 2d, HALF_PI = Math.PI / 2d;

	private Joel() {
	}

	public static double dist(double x1, double y1, double x2, double y2) {
		return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	public static double normalizeHeading(double angle) {
		// The double modulo handles negative input: -PI/2 becomes 3PI/2.
		return (angle % TWO_PI + TWO_PI) % TWO_PI;
	}

	public static double normalizeBearing(double angle) {
		// The result lies in [-PI, PI).
		return normalizeHeading(angle + Math.PI) - Math.PI;
	}

	public static double getBearing(double x1, double y1, double x2, double y2) {
		return Math.atan2(x2 - x1, y2 - y1);
	}

	public static double bulletVelocity(double power) {
		// Power 3 gives 11 and power 0.1 gives 19.7.
		return 20 - 3 * power;
	}

	public static int bulletTime(double power, double distance) {
		// Truncates toward zero: 100 units at power 2 (speed 14) gives 7.14, so 7 turns.
		return (int)(distance / bulletVelocity(power));
	}

	public static double bulletPowerFromVelocity(double velocity) {
		return (20 - velocity) / 3;
	}

	public static double maxBearing(double power) {
		// 8 is the top robot speed; power 3 gives asin(8/11), about 0.814 rad.
		return Math.abs(Math.asin(8 / bulletVelocity(power)));
	}

	public static int sign(double a) {
		// Zero counts as positive and returns 1.
		return a < 0 ? -1 : 1;
	}

	/**
	 * The result lies in (-PI, PI].
	 */
	public static double normalizeRelativeAngle(double angle) {
		while (angle <= -Math.PI)
			angle += TWO_PI;
		while (angle > Math.PI)
			angle -= TWO_PI;
		return angle;
	}

	public static double absoluteBearing(Point source, Point target) {
		// Returns degrees in (-180, 180], not radians.
		return radiansToDegrees(
				Math.atan2(target.getX() - source.getX(), target.getY() - source.getY()));
	}

	public static double radiansToDegrees(double angle) {
		return Math.toDegrees(angle);
	}

	public static double degreesToRadians(double angle) {
		return Math.toRadians(angle);
	}

	public static class Point extends Point2D.Double {

		public Point() {
			super();
		}

		public Point(double a, double b) {
			super(a, b);
		}

		// Robocode-style absolute angle, normalized to [0, 2PI).
		public double absoluteAngleTo(Point2D.Double a) {
			double angle = Math.atan2(a.x - x, a.y - y);
			while (angle < 0)
				angle += TWO_PI;
			while (angle >= TWO_PI)
				angle -= TWO_PI;
			return angle;
		}

		public double absoluteAngleTo(Point a) {
			return absoluteAngleTo((Point2D.Double) a);
		}

		/**
		 * Heading 0 with distance 10 moves from (x, y) to (x, y + 10).
		 */
		public Point project(double headingRadians, double distance) {
			return new Point(x + Math.sin(headingRadians) * distance,
					y + Math.cos(headingRadians) * distance);
		}

		public Point(Point2D.Double p) {
			this(p.x, p.y);
		}
	}
	public static class MotionState extends Point {

		public double velocity, heading;

		// State one turn ahead at the current heading and velocity.
		public MotionState projectAhead() {
			MotionState ahead = new MotionState();
			ahead.setLocation(project(heading, velocity));
			return ahead.setMotionState(heading, velocity);
		}

		public MotionState setMotionState(double heading, double velocity) {
			this.heading = heading;
			this.velocity = velocity;
			return this;
		}
	}
	public static class RoboTrack extends MotionState {

		public String name;
		public double energy;

	
	}
}
