/*
 * Fan-out event dispatcher. Objects register through AddListener, which files each one into one
 * list for every listener interface it implements. Each dispatch method then calls the matching
 * method on every listener in that list, in registration order. Core keeps one instance for its
 * own side and one for the mirrored enemy side. The enemy-side instance is often handed null
 * events, so listeners on that side must tolerate null arguments.
 */
package tortafen.core;

import java.awt.Graphics2D;
import java.util.Vector;

import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.CustomEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.SkippedTurnEvent;
import robocode.WinEvent;

/**
 * Internal-to-robot communications: dispatches robot events to the registered
 * listeners.
 */
@SuppressWarnings({ "unchecked", "unused" })
public class Comms extends System {
	public interface ListenerBase {
		public String comms_getName(); // just to give these classes an ID
	}

	public interface HitListener extends ListenerBase {
		public abstract void onHitByBullet(HitByBulletEvent hbbe);

		public abstract void onHitRobot(HitRobotEvent hre);

		public abstract void onHitWall(HitWallEvent hwe);
	}

	public interface SkippedTurnListener extends ListenerBase {
		public abstract void onSkippedTurn(SkippedTurnEvent ste);
	}

	public interface BulletListener extends ListenerBase {
		public abstract void onBulletHit(BulletHitEvent bhe);

		public abstract void onBulletHitBullet(BulletHitBulletEvent bhbe);

		public abstract void onBulletMissed(BulletMissedEvent bme);
	}

	public interface CustomEventListener extends ListenerBase {
		public abstract void onCustomEvent(CustomEvent ce);
	}

	public interface EndRoundListener extends ListenerBase {
		public abstract void endRound();
	}

	public interface WinLoseListener extends ListenerBase {
		public abstract void onDeath(DeathEvent de);

		public abstract void onWin(WinEvent we);
	}

	public interface RobotListener extends ListenerBase {
		public abstract void onRobotDeath(RobotDeathEvent rde);

		public abstract void onScannedRobot(ScannedRobotEvent sre);
	}

	public interface PaintListener extends ListenerBase {
		public abstract void onPaint(Graphics2D g);
	}

	// Combines every listener interface, so AddListener files an implementing object into all ten
	// lists.
	public interface AdvancedListener extends InitListener, ListenerBase, UpdateListener, SkippedTurnListener,
			CustomEventListener, EndRoundListener, BulletListener, HitListener, PaintListener, WinLoseListener,
			RobotListener {
	}

	public interface InitListener extends ListenerBase {
		/**
		 * Called once the modules are attached, at the start of each round.
		 */
		public abstract void init();
	}

	public interface UpdateListener extends ListenerBase {
		/**
		 * Runs at the start of each turn, before the robot moves and aims.
		 */
		public abstract void firstUpdate(RobotData selfTrack, RobotData enemyTrack);

		/**
		 * Runs at the end of each turn, after the robot has moved and aimed.
		 * Companion of firstUpdate.
		 */
		public abstract void secondUpdate(RobotData selfTrack, RobotData enemyTrack);

	}

	// hit and init are created here and the rest in the constructor, so every list is non-null
	// after construction; they are raw Vectors cast to typed ones at each loop, which is why
	// unchecked warnings are suppressed.
	public Vector update, bullet, hit = new Vector(), paint, winlose, robot, skippedturn, customevent, endround, init = new Vector();

	public Comms() {
		robot = new Vector();
		paint = new Vector();
		update = new Vector();
		bullet = new Vector();
		winlose = new Vector();
		endround = new Vector();
		skippedturn = new Vector();
		customevent = new Vector();
	}

	// Independent if statements rather than else-if let one object land in several lists.
	// Registering the same object twice makes it receive each event twice. An object that
	// implements no listener interface, or null, matches nothing and is silently dropped.
	public void AddListener(Object n) {
		if (n instanceof HitListener) {
			hit.add((HitListener) n);
		}
		if (n instanceof InitListener) {
			init.add((InitListener) n);
		}
		if (n instanceof PaintListener) {
			paint.add((PaintListener) n);
		}
		if (n instanceof RobotListener) {
			robot.add((RobotListener) n);
		}
		if (n instanceof UpdateListener) {
			update.add((UpdateListener) n);
		}
		if (n instanceof BulletListener) {
			bullet.add((BulletListener) n);
		}
		if (n instanceof WinLoseListener) {
			winlose.add((WinLoseListener) n);
		}
		if (n instanceof EndRoundListener) {
			endround.add((EndRoundListener) n);
		}
		if (n instanceof SkippedTurnListener) {
			skippedturn.add((SkippedTurnListener) n);
		}
		if (n instanceof CustomEventListener) {
			customevent.add((CustomEventListener) n);
		}
	}

	public void init() {
		// Insertion order decides call order, so attach order sets which module initializes first;
		// adding a listener while a dispatch loop runs would make the Vector iterator throw
		// ConcurrentModificationException.
		for (InitListener s : (Vector<InitListener>) init) {
			s.init();
		}
	}
	
	// firstUpdate and secondUpdate share the same update list, so every update listener receives
	// both calls.
	public void firstUpdate(RobotData selfTrack, RobotData enemyTrack) {
		for (UpdateListener s : (Vector<UpdateListener>) update) {
			s.firstUpdate(selfTrack, enemyTrack);
		}
	}

	public void secondUpdate(RobotData selfTrack, RobotData enemyTrack) {
		for (UpdateListener s : (Vector<UpdateListener>) update) {
			s.secondUpdate(selfTrack, enemyTrack);
		}
	}

	// The event object is passed through unchanged, including null.
	public void onBulletHit(BulletHitEvent bhe) {
		for (BulletListener s : (Vector<BulletListener>) bullet) {
			s.onBulletHit(bhe);
		}
	}

	public void onBulletHitBullet(BulletHitBulletEvent bhbe) {
		for (BulletListener s : (Vector<BulletListener>) bullet) {
			s.onBulletHitBullet(bhbe);
		}
	}

	public void onBulletMissed(BulletMissedEvent bme) {
		for (BulletListener s : (Vector<BulletListener>) bullet) {
			s.onBulletMissed(bme);
		}
	}

	public void onCustomEvent(CustomEvent ce) {
		for (CustomEventListener s : (Vector<CustomEventListener>) customevent) {
			s.onCustomEvent(ce);
		}
	}

	public void onDeath(DeathEvent de) {
		for (WinLoseListener s : (Vector<WinLoseListener>) winlose) {
			s.onDeath(de);
		}
	}

	public void onHitByBullet(HitByBulletEvent hbbe) {
		for (HitListener s : (Vector<HitListener>) hit) {
			s.onHitByBullet(hbbe);
		}
	}

	public void onHitRobot(HitRobotEvent hre) {
		for (HitListener s : (Vector<HitListener>) hit) {
			s.onHitRobot(hre);
		}
	}

	public void onHitWall(HitWallEvent hwe) {
		for (HitListener s : (Vector<HitListener>) hit) {
			s.onHitWall(hwe);
		}
	}

	public void onPaint(Graphics2D g) {
		for (PaintListener s : (Vector<PaintListener>) paint) {
			s.onPaint(g);
		}
	}

	public void onRobotDeath(RobotDeathEvent rde) {
		for (RobotListener s : (Vector<RobotListener>) robot) {
			s.onRobotDeath(rde);
		}
	}

	public void onScannedRobot(ScannedRobotEvent sre) {
		for (RobotListener s : (Vector<RobotListener>) robot) {
			s.onScannedRobot(sre);
		}
	}

	public void onSkippedTurn(SkippedTurnEvent ste) {
		for (SkippedTurnListener s : (Vector<SkippedTurnListener>) skippedturn) {
			s.onSkippedTurn(ste);
		}
	}

	public void onWin(WinEvent we) {
		for (WinLoseListener s : (Vector<WinLoseListener>) winlose) {
			s.onWin(we);
		}
	}

	public void endRound() {
		for (EndRoundListener s : (Vector<EndRoundListener>) endround) {
			s.endRound();
		}
	}
}
