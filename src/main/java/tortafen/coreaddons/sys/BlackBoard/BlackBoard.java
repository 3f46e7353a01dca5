package tortafen.coreaddons.sys.BlackBoard;

import java.awt.geom.Point2D;
import java.util.Vector;

/**
 * A field of forces from chalk marks.
 */
public class BlackBoard {
	public Vector marks = new Vector();
	public double width, height;
	/**
	 * These hold the totals from the last setForces. They are package-visible so that marks can
	 * add to them.
	 */
	double xforce, yforce;

	/**
	 * A wall mark pushes straight away from its wall with force / distance^radius.
	 */
	static class WallChalk extends Chalk {
		// The wall is x = position when vertical, else y = position.
		boolean vertical;

		WallChalk(boolean vertical, double position, double force, double radius) {
			// position is passed as both x and y; addForce reads only the one for its axis.
			super(position, position, force, radius);
			this.vertical = vertical;
		}

		public void addForce(BlackBoard board, double px, double py) {
			double d = vertical ? px - x : py - y;
			// Unlike Chalk, a positive force here pushes away from the wall. With force 5000 and
			// radius 2, a point 100 from the left wall gets +0.5 in x.
			double f = Math.signum(d) * force / Math.pow(Math.abs(d), radius);
			if (vertical) board.xforce += f;
			else board.yforce += f;
		}

		public void onPaint(java.awt.Graphics2D g) {
		}
	}

	public BlackBoard(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public void addChalk(Chalk c) {
		marks.add(c);
	}

	/**
	 * The walls are placed from the width and height given to the constructor.
	 */
	public void setWallChalk(double force, double radius) {
		addChalk(new WallChalk(true, 0, force, radius));
		addChalk(new WallChalk(true, width, force, radius));
		addChalk(new WallChalk(false, 0, force, radius));
		addChalk(new WallChalk(false, height, force, radius));
	}

	// Moves every mark a turn on and drops the expired ones.
	public void update() {
		for (int i = 0; i < marks.size(); i++) {
			Chalk c = (Chalk) marks.get(i);
			c.update(tortafen.core.System.CURRENT_TIME);
			// The i-- keeps the next mark from being skipped.
			if (c.expired(this)) marks.remove(i--);
		}
	}

	public void setForces(Point2D.Double p) {
		// The totals are reset so they hold only this point's forces.
		xforce = yforce = 0;
		for (int i = 0; i < marks.size(); i++) {
			((Chalk) marks.get(i)).addForce(this, p.x, p.y);
		}
	}

	public double getXForce() {
		return xforce;
	}

	public double getYForce() {
		return yforce;
	}
}
