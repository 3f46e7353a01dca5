package tortafen.coreaddons.sys.BlackBoard;

import java.awt.geom.Point2D;

/**
 * A moving mark for a bullet that may be on its way, with radius 2. It remembers where and when
 * it set out, and expires once it has flown past the battlefield.
 */
public class CloseDistancingChalk extends Chalk {
	public Point2D.Double origin;
	public long startTime;

	public CloseDistancingChalk(double x, double y, double force) {
		super(x, y, force, 2);
	}

	/**
	 * This must be called before the mark reaches BlackBoard.update, since expired reads origin.
	 */
	public CloseDistancingChalk setDistancingTimeout(Point2D.Double origin, long time) {
		this.origin = origin;
		this.startTime = time;
		return this;
	}

	// No point of the field lies farther from the origin than its diagonal.
	public boolean expired(BlackBoard board) {
		// On an 800x600 field the diagonal is 1000.
		return origin.distance(x, y) > Math.hypot(board.width, board.height);
	}
}
