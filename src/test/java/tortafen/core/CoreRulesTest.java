/*
 * Checks core rules on hand-built RobotData: how the gun array picks and holds an angle, how the
 * Ocean reports arriving waves to listening guns, how attached modules are mirrored onto the other
 * side's Comms, and how the Motor picks wheels by hits taken. The helpers at and wave are reused
 * by ModuleRulesTest.
 */
package tortafen.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.Test;

import robocode.HitByBulletEvent;
import robocode.robotinterfaces.peer.IBasicRobotPeer;
import tortafen.coreaddons.guns.HOT;
import tortafen.coreaddons.guns.IndexedPM;
import tortafen.coreaddons.guns.LT;
import tortafen.coreaddons.wheels.DrawingBoardMovement;

/**
 * The rules of the gun array, the guns' wave results, the Ocean and the Motor.
 */
public class CoreRulesTest {

	public static RobotData at(double x, double y, double heading, double velocity) {
		RobotData d = new RobotData();
		d.tracker.setLocation(x, y);
		d.tracker.setMotionState(heading, velocity);
		return d;
	}

	// A wave of power 3 from the shooter's position at the current time.
	public static Ocean.Record wave(RobotData shooter, RobotData target) {
		// 11 is the Robocode bullet speed for power 3, 20 − 3 × 3; the wave starts at the
		// shooter's tracker.
		return new Ocean.Record(Color.GREEN, shooter.tracker, System.CURRENT_TIME, 11f, target, shooter, new Vector());
	}

	@Test
	public void targetArrayPicksTheBestGunAndKeepsItUntilANewWave() {
		RobotData me = at(400, 100, 0, 0), enemy = at(400, 400, 1, 8);
		HOT hot = new HOT(Color.RED);
		LT lt = new LT(Color.RED);
		me.guns.addGun(hot);
		me.guns.addGun(lt);
		me.waves.addListener(me.guns);
		hot.freq = .2;
		lt.freq = .5;
		double ltAngle = lt.getFiringAngle(me, enemy, 3);
		// With no wave yet, targetGun follows the higher freq: LT at .5 over HOT at .2.
		assertEquals(ltAngle, me.guns.targetGun(me, enemy), 0);
		hot.freq = .9;
		// HOT now leads at .9, yet the earlier choice holds.
		assertEquals(ltAngle, me.guns.targetGun(me, enemy), 0);
		me.waves.registerWave(wave(me, enemy), true);
		// A new wave lets the array choose again, and it takes HOT.
		assertEquals(hot.getFiringAngle(me, enemy, 3), me.guns.targetGun(me, enemy), 0);
	}

	@Test
	public void oceanReportsWavesOnArrivalAndGunsCountHitsWithinTheTargetsWidth() {
		RobotData me = at(400, 100, 0, 0), enemy = at(400, 400, 0, 0);
		HOT hot = new HOT(Color.RED);
		me.waves.addListener(hot);
		System.CURRENT_TIME = 10;
		me.waves.registerWave(wave(me, enemy), true);
		// 15 aside at 300 lies within the 21 half width.
		enemy.tracker.x = 415;
		// Launched at 10 with speed 11, the wave has gone 26 × 11 = 286 by now, short of the
		// target about 300 away.
		System.CURRENT_TIME = 36;
		me.waves.firstUpdate(me, enemy);
		assertEquals(0, hot.numfreq);
		// At 28 × 11 = 308 it has passed the target, so HOT counts a hit.
		System.CURRENT_TIME = 38;
		me.waves.firstUpdate(me, enemy);
		assertEquals(1, hot.numfreq);
		assertEquals(1, hot.freq, 0);
		assertEquals(1, hot.actualSameAsWave, 0);
		assertTrue(me.waves.waves.isEmpty());

		// 60 aside is a miss; a wave not registered as real leaves the real count alone.
		me.waves.registerWave(wave(me, enemy), false);
		enemy.tracker.x = 475;
		System.CURRENT_TIME = 80;
		me.waves.firstUpdate(me, enemy);
		// One hit over two waves gives .5.
		assertEquals(.5, hot.freq, 1e-9);
		assertEquals(1, hot.shots);

		// A new round drops the waves left over.
		me.waves.registerWave(wave(me, enemy), true);
		me.waves.init();
		System.CURRENT_TIME = 200;
		me.waves.firstUpdate(me, enemy);
		// Still 2: the wave cleared by init never reaches HOT.
		assertEquals(2, hot.numfreq);
	}

	@Test
	public void neutralModulesAreMirroredOntoTheOtherSidesRadio() {
		Core core = new RobotNeoOperationSystem() {
		};
		// Round 0, as the engine's peer would say.
		core.setPeer((IBasicRobotPeer) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { IBasicRobotPeer.class }, (proxy, method, args) -> 0));
		// These Core fields are static, so the test replaces whatever an earlier test left.
		Core.modules = new Vector<System>();
		Core.reversemodules = new Vector<System>();
		Core.me = new RobotData();
		Core.enemy = new RobotData();
		Core.me.radio = new Comms();
		Core.enemy.radio = new Comms();
		core.attachModule(new IndexedPM(Color.RED));
		// Attaching a module puts a mirrored copy in reversemodules and in the enemy radio's init.
		assertTrue(Core.enemy.radio.init.contains(Core.reversemodules.get(0)));
		core.reverseAttachModule(new IndexedPM(Color.RED));
		// Reverse attaching mirrors the other way, the copy following the first module in modules.
		assertTrue(Core.me.radio.init.contains(Core.modules.get(1)));
	}

	@Test
	public void motorSelectsTheWheelsWithTheFewestHits() {
		Motor motor = new Motor();
		DrawingBoardMovement a = new DrawingBoardMovement(Color.RED), b = new DrawingBoardMovement(Color.RED),
				c = new DrawingBoardMovement(Color.RED);
		motor.addWheels(a);
		motor.addWheels(b);
		motor.addWheels(c);
		motor.selectMovement();
		// With no hits yet, the first wheel added wins.
		assertSame(a, motor.selected);
		motor.onHitByBullet(new HitByBulletEvent(0, null));
		// The enemy side's mirrored event is null and counts nothing.
		motor.onHitByBullet(null);
		a.endRound();
		b.endRound();
		c.endRound();
		assertEquals(1, a.freq, 0);
		motor.selectMovement();
		// After endRound turns a's hit into freq 1, the pick moves to b, which ties c at zero but
		// came first.
		assertSame(b, motor.selected);
	}
}
