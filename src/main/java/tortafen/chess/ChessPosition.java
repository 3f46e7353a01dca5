/*
 * Motion state tagged with an integer mode that yields two candidate successor states. One keeps
 * the current heading and the other reverses it. Both raise velocity by 2, capped at 8, and both
 * take this state's location projected one turn ahead at its own heading and velocity.
 */
package tortafen.chess;

import tortafen.core.Joel;

/**
 * A motion state with a movement mode (normal or slowdown).
 */
public class ChessPosition extends Joel.MotionState {
	public int mode;
	public static final int MODE_NORMAL = 0, MODE_SLOWDOWN = 1;

	/**
	 * Only the mode is set; location, heading and velocity start at zero.
	 */
	public ChessPosition(int curr) {
		this.mode = curr;
	}

	public ChessPosition getPosition1() {
		ChessPosition cp = new ChessPosition(mode);
		// For example, velocity 7 becomes 8 because of the cap, and velocity -3 becomes -1; the
		// mode is copied unchanged.
		cp.setMotionState(heading, Math.min(8, velocity + 2));
		cp.setLocation(projectAhead());
		return cp;
	}

	public ChessPosition getPosition2() {
		ChessPosition cp = new ChessPosition(mode);
		cp.setMotionState(heading + Math.PI, Math.min(8, velocity + 2));
		cp.setLocation(projectAhead());
		return cp;
	}
}
