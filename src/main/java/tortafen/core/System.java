package tortafen.core;

import java.awt.geom.Rectangle2D;

/**
 * Base of every module. Shadows java.lang.System inside tortafen.core.
 */
public abstract class System implements Sys {
	// Both are set by Core: the field once a round, the time once a turn.
	public static Rectangle2D.Double battlefield;
	public static long CURRENT_TIME;

	/**
	 * Called once, in round 0, after every module is attached.
	 */
	public void firstInit(RobotData my, RobotData enemy) {
	}

	/**
	 * Only NeutralModule mirrors itself onto the other side.
	 */
	public System createDuplicate() {
		// A null result means the module gets no mirror.
		return null;
	}

	// Robocode routes the robot thread's System.out to the robot's console.
	public void out(String s) {
		java.lang.System.out.println(s);
	}

	/**
	 * Every module sees the same value within a turn.
	 */
	public long getTime() {
		return CURRENT_TIME;
	}

	// The name a module is looked up by.
	public String comms_getName() {
		// Subclasses can override this, as OneDimensionalPredictor does.
		return getClass().getSimpleName();
	}
}
