/*
 * Base robot that keeps two mirrored views of the battle in static RobotData, me for itself and
 * enemy for its opponent, each with its own Comms, gun set and wave list. attachModule places a
 * module on me's side. reverseAttachModule places it on enemy's side, where it receives the pair
 * swapped. A neutral module also gets a duplicate on the other side. Each round must call
 * initCore, then the attach calls, then initModules, then autoExecute. Each turn runs firstUpdate,
 * then doStuff to move, aim, fire and sweep the radar, then secondUpdate, then execute.
 */
package tortafen.core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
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
import robocode.TeamRobot;
import robocode.WinEvent;


@SuppressWarnings("unchecked")
public abstract class Core extends TeamRobot implements Comms.AdvancedListener, DiskRecorder {

	public static Motor motor;

	public static Vector<System> modules, reversemodules;
	/**
	 * 0 means no scan since the last radar step and 1 is set by onScannedRobot; it gates firing
	 * and makes doRadar spin.
	 */
	public int radarmode;

	public static RobotData me, enemy;
	/**
	 * Half of the full arc passed to setRadarArcRadians; it is the overshoot past the enemy's
	 * bearing.
	 */
	public double radararc;
	/**
	 * Previous enemy energy, used to spot shots as energy drops; it starts at the full 100.
	 */
	public double lastenemyenergy = 100;

	public static boolean opt_shootgun=true; 
	// Modules are only attached during the first round.


	public void initCore() {
		// With more than one opponent it prints a message and throws one of three errors picked at
		// random.
		if (getOthers() > 1) {
			out.println("SYSTEM ERROR: Melee is not supported. Robot may crash.");
			if (Math.random() > .3) throw new UnknownError();
			if (Math.random() > .5) throw new UnsupportedOperationException();
			throw new UnsatisfiedLinkError();
		}
		// Decoupling the gun and radar from body and gun turns lets each turn command act on its
		// own.
		setAdjustGunForRobotTurn(true);
		setAdjustRadarForGunTurn(true);
		setAdjustRadarForRobotTurn(true);
		System.battlefield = new Rectangle2D.Double(0d, 0d, getBattleFieldWidth(), getBattleFieldHeight());
		// Shared objects are built only in round 0; later rounds reuse the static ones with their
		// learned state.
		if (getRoundNum() == 0) {
			modules = new Vector<System>();
			reversemodules = new Vector<System>();
			motor = new Motor();
			me = new RobotData();
			enemy = new RobotData();
			me.radio = new Comms();
			enemy.radio = new Comms();

			me.enemyIsMe = false;
			enemy.enemyIsMe = true;

			me.recorder = this;
			enemy.recorder = null;

			// Built-in modules are attached before the subclass's, so their listeners run first in
			// every dispatch.
			attachModule(motor);
			attachModule(me.guns);
			reverseAttachModule(enemy.guns);
			attachModule(me.waves);
			reverseAttachModule(enemy.waves);
			attachModule(me);
			reverseAttachModule(enemy);
		}
		// Reset to 0 so that initModules' doRadar spins until the enemy is scanned.
		radarmode = 0;
		setRadarArcRadians(.4);
	}

	// Must be Initialized After Adding Modules but before the autoExecute() function is called.
	public void initModules() {
		radarmode = 0;
		// With radarmode 0 this blocks, passing turns, until a scan sets the enemy's tracker, so
		// init sees a real enemy position.
		doRadar();
		if (getRoundNum() == 0) {
			for (System s : modules) {
				s.firstInit(me, enemy);
			}
			// Modules on the enemy's side get the pair swapped, treating the opponent as self.
			for (System s : reversemodules) {
				s.firstInit(enemy, me);
			}
		}

		// init runs every round, unlike firstInit.
		me.radio.init();
		enemy.radio.init();

		// Initial movement choice, made after all modules are initialized.
		motor.selectMovement(); // first movement
	}

	// Runs one turn of module updates and robot actions.
	public void executeCore() {
		firstUpdate(me, enemy);
		doStuff();
		secondUpdate(me, enemy);
	}

	// Runs the core every turn, forever.
	public void autoExecute() {
		while (true) {
			executeCore();

			execute();
		}
	}

	// Fully Automatic Execution.
	public void fullyAutomaticExecution(Sys[] sys, Sys[] reverse, double radararc) {
		initCore();
		setRadarArcRadians(radararc);
		for (int i = 0; i < sys.length; i++) {
			// Each element must be a System or the cast throws ClassCastException.
			attachModule((System) sys[i]);
		}
		for (int i = 0; i < reverse.length; i++) {
			reverseAttachModule((System) reverse[i]);
		}
		initModules();
		autoExecute();
	}

	public void attachModule(System s) {
		// Outside round 0 this does nothing, so modules must be attached in round 0 and keep their
		// state across rounds.
		if (getRoundNum() != 0) return;
		modules.add(s);
		me.radio.AddListener(s);
		// Wheels go only to the motor. A NeutralModule gets a duplicate wired into the enemy's
		// radio, waves and module list, and into both gun sets if it is a Gun. Any other module
		// listens only on me's radio.
		if (s instanceof Wheels) {
			motor.addWheels((Wheels) s);
		} else if (s instanceof NeutralModule) {
			// neutral modules are mirrored onto the enemy with a duplicate
			me.waves.addListener(s);
			System r = s.createDuplicate();
			enemy.waves.addListener(r);
			enemy.radio.AddListener(r);
			reversemodules.add(r);
			if (s instanceof Gun) {
				me.guns.addGun((Gun) s);
				enemy.guns.addGun((Gun) r);
			}
			me.extendedModules.add(s);
			enemy.extendedModules.add(r);

		}
	}

	public void reverseAttachModule(System s) {
		if (getRoundNum() != 0) return;
		reversemodules.add(s);
		enemy.radio.AddListener(s);
		if (s instanceof Wheels) {
			// Wheels can only live on the robot's own side; here the method prints an error and
			// never returns.
			out.println("System Error! : Cannot Continue. Attempted to reverse-attach a wheels module.");
			while (true) {
				getRoundNum();
			}
		}
		if (s instanceof NeutralModule) {
			enemy.waves.addListener(s);
			System r = s.createDuplicate();
			me.waves.addListener(r);
			me.radio.AddListener(r);
			modules.add(r);
			if (s instanceof Gun) {
				enemy.guns.addGun((Gun) s);
				me.guns.addGun((Gun) r);
			}
			enemy.extendedModules.add(s);
			me.extendedModules.add(r);

		}
	}

	public void setRadarArcRadians(double arc) {
		// For example, an arc of 0.1 rad is stored as 0.05 of overshoot on each side.
		radararc = arc / 2;
	}

	public void setRadarArc(double arc) {
		setRadarArcRadians(Math.toRadians(arc));
	}

	public String comms_getName() {
		return "CoreSystem";
	}

	public Wheels.RobotMovementState getMovementState() {
		Wheels.RobotMovementState s = new Wheels.RobotMovementState();
		s.getGunTurnRemaining = getGunTurnRemaining();
		s.getTurnRemaining = getTurnRemaining();
		s.getGunCoolingRate = getGunCoolingRate();
		s.getGunHeading = getGunHeading();
		s.getHeading = getHeading();
		s.getVelocity = getVelocity();
		s.getTime = getTime();
		return s;
	}

	public void moveUsing(Wheels.MovementData md) {
		setTurnRightRadians(md.turn);
		setAhead(md.distance);
	}

	public void doStuff() {
		moveUsing(motor.doMove(me, enemy, getMovementState()));
		// A heat-to-cooling ratio under 3 means fewer than three turns until the gun can fire, so
		// the guns aim. With heat 0.2 and rate 0.1 the ratio is 2 and the guns aim; otherwise the
		// gun points straight at the enemy.
		if (getGunHeat() / getGunCoolingRate() < 3) {
			setTurnGunRightRadians(Joel.normalizeRelativeAngle(me.guns.targetGun(me, enemy)
					-getGunHeadingRadians())); // aim with the guns shortly before the gun cools
		} else {
			setTurnGunRightRadians(Joel.normalizeRelativeAngle(me.tracker.absoluteAngleTo(enemy.tracker)
					-getGunHeadingRadians()));
		}
		
		// Fires only when the enemy was scanned this turn. setFireBullet returns null when no
		// bullet leaves, so a wave is registered only for a real shot, starting from last turn's
		// position and time.
		if (radarmode==1&&opt_shootgun) {
			if (setFireBullet(me.guns.BULLET_POWER)!=null) {
				me.waves.registerWave(new Ocean.Record(Color.GREEN, me.prevLoc, getTime()-1, (float)Joel.bulletVelocity(me.guns.BULLET_POWER),
						enemy, me, new Vector()), true);
			}
		}

		doRadar();
	}

	// Internal Tools.
	public void updateTracker() {
		me.tracker.name = getName();
		me.tracker.velocity = getVelocity();
		me.tracker.heading = getHeadingRadians();
		me.tracker.x = getX();
		me.tracker.y = getY();
		me.tracker.energy = getEnergy();
	}

	public void updateWaveTracker() {
		// An energy drop between 0.1 and 3 counts as a shot. A drop from 100 to 97.5 gives power
		// 2.5 and speed 20 - 7.5 = 12.5. Damage from our bullets and from rams is absorbed by the
		// hit handlers, so it is not mistaken for a shot.
		if (lastenemyenergy != enemy.tracker.energy) {
			double power = lastenemyenergy - enemy.tracker.energy;
			lastenemyenergy = enemy.tracker.energy;
			if (power >= .1 && power <= 3) {
				Ocean.Record b = new Ocean.Record(Color.RED, enemy.prevLoc, getTime() - 1, (float)Joel.bulletVelocity(power), me, enemy,
						new Vector());
				// Shifts me's position history two turns back while the wave is registered, then
				// restores it; only nextLoc and nextLoc2 are left overwritten.
				me.nextLoc2 = me.tracker;
				me.nextLoc = me.prevLoc;
				me.tracker = me.prevLoc2;
				me.prevLoc = me.prevLoc3;
				me.prevLoc2 = me.prevLoc4;
				enemy.waves.registerWave(b, true);
				me.prevLoc4 = me.prevLoc2;
				me.prevLoc3 = me.prevLoc;
				me.prevLoc2 = me.tracker;
				me.prevLoc = me.nextLoc;
				me.tracker = me.nextLoc2;
			}
		}
	}

	public void doRadar() {
		// Spins the radar, calling execute each pass so turns go by, until onScannedRobot sets
		// radarmode to 1.
		if (radarmode == 0) {
			do {
				setTurnRadarRight(10000);
				execute();
			} while (radarmode == 0);
		}
		double t = Joel.normalizeRelativeAngle(me.tracker.absoluteAngleTo(enemy.tracker) - getRadarHeadingRadians());
		// The turn overshoots in the direction of travel; for t = 0.2 and radararc 0.05 it turns
		// 0.25. Resetting radarmode then demands a fresh scan next turn.
		setTurnRadarRightRadians(t + (t > 0 ? radararc : -radararc));
		radarmode = 0;
	}

	public void init() {
	}

	@Override
	public void firstUpdate(RobotData selfTrack, RobotData enemyTrack) {
		// The shared clock and own tracker are refreshed before any listener runs.
		System.CURRENT_TIME = getTime();
		updateTracker();
		updateWaveTracker();
		me.radio.firstUpdate(selfTrack, enemyTrack);
		// The enemy's radio gets the pair swapped, so its modules see the opponent as self.
		enemy.radio.firstUpdate(enemyTrack, selfTrack);
	}

	@Override
	public void secondUpdate(RobotData selfTrack, RobotData enemyTrack) {
		me.radio.secondUpdate(selfTrack, enemyTrack);
		enemy.radio.secondUpdate(enemyTrack, selfTrack);
	}

	public void onBulletHit(BulletHitEvent bhe) {
		// Takes the enemy's energy after our hit, so the drop is not read as a shot.
		lastenemyenergy = bhe.getEnergy();
		me.radio.onBulletHit(bhe);
		// Our hit on the enemy becomes a hit-by-bullet on the mirrored side, with a null event.
		enemy.radio.onHitByBullet(null);
	}

	public void onBulletHitBullet(BulletHitBulletEvent bhbe) {
		me.radio.onBulletHitBullet(bhbe);
		enemy.radio.onBulletHitBullet(bhbe);
	}

	public void onBulletMissed(BulletMissedEvent bme) {
		me.radio.onBulletMissed(bme);
	}

	public void onCustomEvent(CustomEvent ce) {
		me.radio.onCustomEvent(ce);
	}

	public void onDeath(DeathEvent de) {
		me.radio.onDeath(de);
		// Our death is reported to the enemy's side as a robot death and a win.
		enemy.radio.onRobotDeath(null);
		enemy.radio.onWin(null);
		endRound();
	}

	public void onHitByBullet(HitByBulletEvent hbbe) {
		me.radio.onHitByBullet(hbbe);
		enemy.radio.onBulletHit(null);
	}

	public void onHitRobot(HitRobotEvent hre) {
		// Ram damage is absorbed here for the same reason as in onBulletHit.
		lastenemyenergy = hre.getEnergy();
		me.radio.onHitRobot(hre);
		enemy.radio.onHitRobot(null);
	}

	public void onHitWall(HitWallEvent hwe) {
		me.radio.onHitWall(hwe);
	}

	public void onPaint(Graphics2D g) {
		me.radio.onPaint(g);
		enemy.radio.onPaint(g);
	}

	public void onRobotDeath(RobotDeathEvent rde) {
		// The opponent is gone, so the radar goes back to its lock-less state.
		radarmode = 0;
		me.radio.onRobotDeath(rde);
		enemy.radio.onDeath(null);
	}

	public void onScannedRobot(ScannedRobotEvent sre) {
		radarmode = 1;
		// The absolute bearing is the scan bearing plus our heading, projected from our tracked
		// position by the scanned distance.
		enemy.tracker.setLocation(
				me.tracker.project(sre.getBearingRadians() + getHeadingRadians(), sre.getDistance()));
		enemy.tracker.heading = sre.getHeadingRadians();
		enemy.tracker.velocity = sre.getVelocity();
		enemy.tracker.name = sre.getName();
		enemy.tracker.energy = sre.getEnergy();
		me.radio.onScannedRobot(sre);
		enemy.radio.onScannedRobot(null);
	}

	public void onSkippedTurn(SkippedTurnEvent ste) {
		me.radio.onSkippedTurn(ste);
		enemy.radio.onSkippedTurn(null);
	}

	public void onWin(WinEvent we) {
		me.radio.onWin(we);
		endRound();
	}

	public void endRound() {
		me.radio.endRound();
		enemy.radio.endRound();
	}
}
