package tortafen.core;

import java.util.Vector;

/**
 * One side's state: its tracker with four turns of history, its guns, its waves and its modules.
 */
public class RobotData extends System implements Comms.UpdateListener {
	// Separate objects, since Core.updateWaveTracker swaps them around.
	public Joel.RoboTrack tracker = new Joel.RoboTrack(), prevLoc = new Joel.RoboTrack(), prevLoc2 = new Joel.RoboTrack(),
			prevLoc3 = new Joel.RoboTrack(), prevLoc4 = new Joel.RoboTrack(), nextLoc, nextLoc2;
	public TargetArray guns = new TargetArray();
	public Ocean waves = new Ocean();
	public Comms radio;
	public DiskRecorder recorder;
	public boolean enemyIsMe;
	public Vector extendedModules = new Vector();

	/**
	 * The module attached on this side under that name, or null.
	 */
	public System getModule(String name) {
		// enemyIsMe picks the mirrored module list. The first module with that name wins.
		for (System s : enemyIsMe ? Core.reversemodules : Core.modules) {
			if (name.equals(s.comms_getName())) return s;
		}
		return null;
	}

	public void firstUpdate(RobotData selfTrack, RobotData enemyTrack) {
	}

	/**
	 * After the turn's moves the history shifts, so in the next firstUpdate prevLoc is this turn's
	 * state.
	 */
	public void secondUpdate(RobotData selfTrack, RobotData enemyTrack) {
		// Rotating the five objects reuses the oldest one, so nothing new is allocated each turn.
		Joel.RoboTrack t = prevLoc4;
		prevLoc4 = prevLoc3;
		prevLoc3 = prevLoc2;
		prevLoc2 = prevLoc;
		prevLoc = t;
		// Values are copied, not the reference, so later changes to tracker leave the history
		// alone.
		t.setLocation(tracker);
		t.setMotionState(tracker.heading, tracker.velocity);
		t.name = tracker.name;
		t.energy = tracker.energy;
	}
}
