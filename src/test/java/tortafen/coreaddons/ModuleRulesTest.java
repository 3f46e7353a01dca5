/*
 * Checks module rules on hand-set positions: which way BlackBoard forces from marks and walls
 * point and how marks move, where the guess-factor predictors aim after learning from one wave,
 * and where the pattern and lead guns aim, against angles worked out in the test.
 */
package tortafen.coreaddons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tortafen.core.CoreRulesTest.at;
import static tortafen.core.CoreRulesTest.wave;

import java.awt.Color;

import org.junit.Test;

import tortafen.core.Joel;
import tortafen.core.RobotData;
import tortafen.core.System;
import tortafen.coreaddons.guns.CT;
import tortafen.coreaddons.guns.FastGFT;
import tortafen.coreaddons.guns.HOT;
import tortafen.coreaddons.guns.IndexedPM;
import tortafen.coreaddons.guns.LT;
import tortafen.coreaddons.guns.LT_Mean;
import tortafen.coreaddons.guns.PMT_PackagedVersion;
import tortafen.coreaddons.sys.OneDimensionalPredictor;
import tortafen.coreaddons.sys.WaveSurfingPredictor;
import tortafen.coreaddons.sys.BlackBoard.BlackBoard;
import tortafen.coreaddons.sys.BlackBoard.Chalk;
import tortafen.coreaddons.sys.BlackBoard.CloseDistancingChalk;

/**
 * The rules of the force board, the predictors and the guns.
 */
public class ModuleRulesTest {
	/**
	 * asin(8/11), about 0.815 radians: the widest bearing a speed-8 target can gain on a speed-11
	 * bullet.
	 */
	static final double MAX_BEARING = Math.asin(8 / 11.0);

	static double[] forceAt(BlackBoard board, double x, double y) {
		board.setForces(new Joel.Point(x, y));
		return new double[] { board.getXForce(), board.getYForce() };
	}

	@Test
	public void blackBoardPushesOffMarksAndWallsAndMovesMarks() {
		BlackBoard board = new BlackBoard(800, 600);
		board.addChalk(new Chalk(400, 300, -10, 2));
		// A negative mark pushes away: a point east of it gets a positive x force, one below it a
		// negative y force.
		assertTrue(forceAt(board, 500, 300)[0] > 0);
		assertTrue(forceAt(board, 400, 200)[1] < 0);
		board.marks.clear();
		board.addChalk(new Chalk(400, 300, 10, 2));
		assertTrue(forceAt(board, 500, 300)[0] < 0);

		board.marks.clear();
		board.setWallChalk(100, 2);
		// Wall chalk pushes back toward the middle from all four walls.
		assertTrue(forceAt(board, 50, 300)[0] > 0);
		assertTrue(forceAt(board, 750, 300)[0] < 0);
		assertTrue(forceAt(board, 400, 50)[1] > 0);
		assertTrue(forceAt(board, 400, 550)[1] < 0);
		double once = forceAt(board, 50, 300)[0];
		board.setWallChalk(100, 2);
		// A second setWallChalk adds to the first, doubling the push.
		assertEquals(2 * once, forceAt(board, 50, 300)[0], 1e-12);

		board.marks.clear();
		Chalk bullet = new CloseDistancingChalk(400, 300, -60).setDistancingTimeout(new Joel.Point(400, 300), 0)
				.setMove(Math.PI / 2, 11);
		board.addChalk(bullet);
		board.update();
		// One update moves the mark 11 along heading π/2, which adds to x only.
		assertEquals(411, bullet.x, 1e-9);
		assertEquals(300, bullet.y, 1e-9);
		for (int i = 0; i < 100; i++) board.update();
		assertTrue(board.marks.isEmpty());
	}

	@Test
	public void oneDimensionalPredictorAimsAtTheMostVisitedBinOfTheCurrentCode() {
		RobotData me = at(400, 100, 0, 0), enemy = at(400, 400, Math.PI / 2, 8);
		OneDimensionalPredictor p = new OneDimensionalPredictor();
		// Attached on the enemy's side, it learns from my waves.
		p.firstInit(enemy, me);
		System.CURRENT_TIME = 0;
		me.waves.registerWave(wave(me, enemy), true);
		enemy.tracker.x = 500;
		System.CURRENT_TIME = 40;
		// By turn 40 the wave has gone 440, past the enemy now at (500, 400), which from (400,
		// 100) lies atan2(100, 300) off head-on.
		me.waves.firstUpdate(me, enemy);
		enemy.tracker.x = 400;
		double learned = Math.atan2(100, 300);
		// Head-on here is angle 0, so the aim is the learned offset itself.
		assertEquals(learned, p.getFiringAngle(me, enemy, 3), MAX_BEARING / 47);
		FastGFT fast = new FastGFT(Color.RED);
		fast.gfsys = p;
		assertEquals(learned, fast.getFiringAngle(me, enemy, 3), MAX_BEARING / 47);
		// Driving in reverse, the enemy goes the other way round me, and both aim to that side.
		enemy.tracker.velocity = -8;
		assertEquals(-learned, p.getFiringAngle(me, enemy, 3), MAX_BEARING / 47);
		assertEquals(-learned, fast.getFiringAngle(me, enemy, 3), MAX_BEARING / 47);
		enemy.tracker.velocity = 8;

		int code = p.tempcode;
		p.stats[(code + 1) % p.stats.length][10] += 5;
		// Counts under the next code's row leave the current code's aim unchanged.
		assertEquals(learned, p.getFiringAngle(me, enemy, 3), MAX_BEARING / 47);
		assertEquals(5, p.getEvalForGF(10, code, new FastGFT.FastGFTSelector()));
		// The offset, about 0.322, is 0.395 of MAX_BEARING; 23 bins each side of middle bin 23 put
		// it in bin 32, holding the one visit.
		assertEquals(1, p.getEvalForGF(32, code, new FastGFT.FastGFTSelector()));
	}

	@Test
	public void waveSurfingPredictorAimsAtTheLeastDangerousBin() {
		RobotData me = at(400, 100, 0, 0), enemy = at(400, 400, Math.PI / 2, 8);
		WaveSurfingPredictor w = new WaveSurfingPredictor();
		w.firstInit(me, enemy);
		me.waves.addListener(new HOT(Color.RED));
		me.waves.registerWave(wave(me, enemy), true);
		// Head-on is guess factor 0, the middle bin.
		assertEquals(1, w.danger[23], 0);

		java.util.Arrays.fill(w.danger, 2);
		w.danger[40] = 1;
		w.danger[5] = 0;
		// Bin i stands for MAX_BEARING × (2i / 46 − 1): getFiringAngle lands on bin 40, danger 1,
		// about 0.60 radians.
		assertEquals(MAX_BEARING * (80 / 46.0 - 1), w.getFiringAngle(me, enemy, 3), 1e-9);
		// getMinFiringAngle lands on bin 5, danger 0, about −0.64.
		assertEquals(MAX_BEARING * (10 / 46.0 - 1), w.getMinFiringAngle(me, enemy, 3), 1e-9);
	}

	@Test
	public void patternGunsReplayARepeatedPatternToItsNextPosition() {
		RobotData me = at(100, 100, 0, 0), enemy = at(400, 300, 0, 8);
		PMT_PackagedVersion pmt = new PMT_PackagedVersion(Color.RED);
		IndexedPM pm = new IndexedPM(Color.RED);
		// With no history yet, both aim head-on.
		double headOn = me.tracker.absoluteAngleTo(enemy.tracker);
		assertEquals(headOn, pmt.getFiringAngle(me, enemy, 3), 0);
		assertEquals(headOn, pm.getFiringAngle(me, enemy, 3), 0);
		// 25 turns ahead, then 25 turns back.
		for (int t = 0; t < 300; t++) {
			enemy.tracker.velocity = t % 50 < 25 ? 8 : -8;
			enemy.tracker.y += enemy.tracker.velocity;
			pmt.update(me, enemy);
			pm.update(me, enemy);
			enemy.secondUpdate(enemy, me);
		}
		// 300 turns are six whole cycles, so the enemy is back at y 300 and the replay starts with
		// +8 steps.
		Joel.Point p = new Joel.Point(enemy.tracker);
		// Replay the cycle from turn 300 until a speed-11 bullet fired at 299 has covered the
		// distance to p.
		for (int t = 300; (t - 299) * 11 < me.tracker.distance(p); t++) {
			p.y += t % 50 < 25 ? 8 : -8;
		}
		double expected = me.tracker.absoluteAngleTo(p);
		// The lead is over .1 from head-on, so an aim straight at the enemy could not pass the .02
		// checks below.
		assertTrue(Math.abs(expected - me.tracker.absoluteAngleTo(enemy.tracker)) > .1);
		// Within one replayed turn: IndexedPM checks the bullet's reach before each move.
		assertEquals(expected, pmt.getFiringAngle(me, enemy, 3), .02);
		assertEquals(expected, pm.getFiringAngle(me, enemy, 3), .02);
	}

	@Test
	public void linearAndCircularGunsLeadAMovingTarget() {
		RobotData me = at(400, 100, 0, 0), enemy = at(300, 400, 1, 8);
		// Where a bullet at 11 meets a target going straight at 8: |P + Vt| = 11t.
		double px = -100, py = 300, vx = 8 * Math.sin(1), vy = 8 * Math.cos(1);
		double a = 64 - 121, b = 2 * (px * vx + py * vy), c = px * px + py * py;
		// With a negative, this root is the positive meeting time; the other is negative.
		double t = (-b - Math.sqrt(b * b - 4 * a * c)) / (2 * a);
		double expected = Math.atan2(px + vx * t, py + vy * t);
		// LT's result is wrapped into the range atan2 returns before comparing.
		assertEquals(expected, Joel.normalizeRelativeAngle(new LT(Color.RED).getFiringAngle(me, enemy, 3)), 1e-9);
		CT ct = new CT(Color.RED);
		ct.update(me, enemy);
		ct.update(me, enemy);
		// Two updates at one heading give CT no turn, so it matches within .02.
		assertEquals(expected, ct.getFiringAngle(me, enemy, 3), .02);
		// Headings on both sides of north average to north.
		LT_Mean mean = new LT_Mean(Color.RED);
		enemy.tracker.heading = .05;
		mean.update(me, enemy);
		enemy.tracker.heading = 2 * Math.PI - .05;
		mean.update(me, enemy);
		enemy.tracker.heading = 0;
		// So LT_Mean's aim equals LT's with the heading at 0.
		assertEquals(new LT(Color.RED).getFiringAngle(me, enemy, 3), mean.getFiringAngle(me, enemy, 3), 1e-9);
	}
}
