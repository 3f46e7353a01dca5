package tortafen.core;

import java.awt.Graphics2D;
import java.util.Vector;

import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;

/**
 * Holds the movement modules and drives the robot with the selected one.
 */
@SuppressWarnings("unchecked")
public class Motor extends System implements Comms.UpdateListener, Comms.HitListener, Comms.PaintListener {
	/**
	 * Only addWheels should add to this list; the unchecked casts below expect nothing but Wheels.
	 */
	public Vector wheels = new Vector();
	public Wheels selected;

	public void addWheels(Wheels w) {
		wheels.add(w);
	}

	/**
	 * Picks the wheels with the fewest hits per round; ties keep the first.
	 */
	public void selectMovement() {
		selected = null;
		for (Wheels w : (Vector<Wheels>) wheels) {
			// The strict comparison keeps the first wheels on a tie. With an empty list, selected
			// stays null.
			if (selected == null || w.freq < selected.freq) selected = w;
		}
	}

	public Wheels.MovementData doMove(RobotData me, RobotData enemy, Wheels.RobotMovementState state) {
		// selectMovement must have run first, or selected is null.
		return selected.move(me, enemy, state);
	}

	public void firstUpdate(RobotData me, RobotData enemy) {
		for (Wheels w : (Vector<Wheels>) wheels) {
			w.update(me, enemy);
		}
	}

	public void secondUpdate(RobotData me, RobotData enemy) {
	}

	public void onHitByBullet(HitByBulletEvent hbbe) {
		// The hit counts only against the wheels in use.
		if (hbbe != null) selected.HitFrequencyToggle(true);
	}

	public void onHitRobot(HitRobotEvent hre) {
	}

	public void onHitWall(HitWallEvent hwe) {
	}

	public void onPaint(Graphics2D g) {
		// Paint events come during the first radar sweep too, before the wheels are initialised.
		if (selected == null) return;
		for (int i = 0; i < wheels.size(); i++) {
			Wheels w = (Wheels) wheels.get(i);
			// The third argument is true only for the selected wheels.
			w.onPaint(g, i, w == selected);
		}
	}
}
