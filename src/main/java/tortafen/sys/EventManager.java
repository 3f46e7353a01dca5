/*
 * Acts as a Robocode custom condition that never fires. Each time the engine tests it, it copies
 * the owner's current event lists into public Vectors for other code to read. It also passes death
 * and win events on to registered listeners and keeps the most recently built instance reachable
 * through get().
 */
package tortafen.sys;

import java.util.Vector;

import robocode.AdvancedRobot;
import robocode.Condition;
import robocode.DeathEvent;
import robocode.WinEvent;

public class EventManager extends Condition {

	private AdvancedRobot owner;

	public Vector bulletHitBullet;

	public Vector bulletHit;

	public Vector bulletMissed;

	public Vector hitByBullet;

	public Vector hitRobot;

	public Vector hitWall;

	public Vector robotDeath;

	public Vector scannedRobot;
	
	private Vector eventListeners = new Vector();
	

	public EventManager(AdvancedRobot owner) {
		super("DataManager");
		// Registering as a custom event is what makes the engine call test() every turn.
		owner.addCustomEvent(this);
		// Paint events are given priority 99, the highest allowed.
		owner.setEventPriority("PaintEvent", 99);
		this.owner = owner;
		// get() returns the instance built last, or null before any is built.
		theManager = this;
	}

	public boolean test() {

		bulletHitBullet = owner.getBulletHitBulletEvents();
		bulletHit = owner.getBulletHitEvents();
		bulletMissed = owner.getBulletMissedEvents();
		hitByBullet = owner.getHitByBulletEvents();
		hitRobot = owner.getHitRobotEvents();
		hitWall = owner.getHitWallEvents();
		robotDeath = owner.getRobotDeathEvents();
		scannedRobot = owner.getScannedRobotEvents();
		// Returning false means the custom event is never raised; test() is used only to refresh
		// the lists.
		return false;
	}
	
	public void onDeath(DeathEvent e) {
		// Listeners run in the order they were added, and one added twice is called twice.
		for(EventInterface listener: (Vector<EventInterface>)eventListeners) {
			listener.onDeath(e);
		}
	}
	
	public void onWin(WinEvent e) {
		for(EventInterface listener: (Vector<EventInterface>)eventListeners) {
			listener.onWin(e);
		}
	}
	
	public void addListener(EventInterface listener) {
		eventListeners.add(listener);
	}
	
	private static EventManager theManager;
	public static EventManager get() {
		return theManager;
	}
	
}
