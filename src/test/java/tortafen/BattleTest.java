/*
 * Each test runs a short battle through Battle and then checks the results, the robot's console,
 * its saved data files or its painting. assertNoException fails on any occurrence of the word
 * Exception in a robot's console. All battles share one home, so a file written in one battle can
 * be read by a later one.
 */
package tortafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Test;

import robocode.control.snapshot.IRobotSnapshot;

/**
 * The robots in real battles.
 */
public class BattleTest {

	static void assertNoException(Battle b, String robot) {
		// The whole console is the failure message, so a failing run shows what was printed.
		assertFalse(b.out(robot), b.out(robot).contains("Exception"));
	}

	@Test
	public void pioneerBeatsSittingDuck() throws Exception {
		Battle b = Battle.run(3, "tortafen.Pioneer,sample.SittingDuck");
		assertEquals(3, b.result("tortafen.Pioneer").getFirsts());
		assertTrue(b.result("tortafen.Pioneer").getBulletDamage() > 0);
		assertNoException(b, "tortafen.Pioneer");
		assertTrue(b.out("tortafen.Pioneer"), b.out("tortafen.Pioneer").contains("Statistics: shots"));
	}

	@Test
	public void pioneerHitsAMovingSample() throws Exception {
		Battle b = Battle.run(2, "tortafen.Pioneer,sample.Walls");
		assertTrue(b.result("tortafen.Pioneer").getBulletDamage() > 0);
		assertNoException(b, "tortafen.Pioneer");
	}

	@Test
	public void gunStatisticsAreSavedAndLoaded() throws Exception {
		Battle first = Battle.run(1, "tortafen.Pioneer,sample.Crazy");
		// Only this test fights Crazy in the freshly built home, so the first battle starts with
		// no saved file and reports that.
		assertTrue(first.out("tortafen.Pioneer").contains("Target data file not found"));
		File data = new File(Battle.HOME, "robots/.data/tortafen/Pioneer.data");
		assertTrue(new File(data, "sample.Crazy.Target").length() > 0);
		assertTrue(new File(data, "sample.Crazy.Blackboard").length() > 0);
		Battle second = Battle.run(1, "tortafen.Pioneer,sample.Crazy");
		// The second battle must find both files the first one wrote.
		assertFalse(second.out("tortafen.Pioneer"), second.out("tortafen.Pioneer").contains("data file not found"));
		assertNoException(second, "tortafen.Pioneer");
	}

	@Test
	public void pioneerRefusesMelee() throws Exception {
		Battle b = Battle.run(1, "tortafen.Pioneer,sample.SittingDuck,sample.Target");
		assertTrue(b.out("tortafen.Pioneer").contains("SYSTEM ERROR: Melee is not supported."));
	}

	@Test
	public void zalmeRioRunsABattle() throws Exception {
		Battle b = Battle.run(1, "zalmeRio.Pioneer,sample.Fire");
		assertEquals(2, b.results.length);
		assertNoException(b, "zalmeRio.Pioneer");
	}

	@Test
	public void robotFromModulesFires() throws Exception {
		Battle b = Battle.run(1, "tortafen.ModularRobot,sample.SittingDuck");
		assertTrue(b.result("tortafen.ModularRobot").getBulletDamage() > 0);
		assertNoException(b, "tortafen.ModularRobot");
	}

	@Test
	public void debugPaintingShowsTheMovementLine() throws Exception {
		// The property is set only for this battle and cleared in finally, so the other tests run
		// without painting even if this run throws.
		System.setProperty("PAINTING", "true");
		Battle b;
		try {
			b = Battle.run(1, "tortafen.Pioneer,sample.SpinBot");
		} finally {
			System.clearProperty("PAINTING");
		}
		assertNoException(b, "tortafen.Pioneer");
		// The snapshot order does not follow the names, so the Pioneer entry is picked out by
		// name.
		IRobotSnapshot pioneer = b.turn50[0].getName().startsWith("tortafen.Pioneer") ? b.turn50[0] : b.turn50[1];
		// The engine's own classes replay the paint calls onto an image of the field (robot y grows upward).
		BufferedImage field = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		// The replay class is loaded through the snapshot's class loader, where the engine's
		// classes are found.
		Class<?> replay = pioneer.getClass().getClassLoader().loadClass("net.sf.robocode.robotpaint.Graphics2DSerialized");
		Object g = replay.getConstructor().newInstance();
		replay.getMethod("setPaintingEnabled", boolean.class).invoke(g, true);
		replay.getMethod("processTo", Graphics2D.class, Object.class).invoke(g, field.createGraphics(),
				pioneer.getClass().getMethod("getGraphicsCalls").invoke(pioneer));
		// The selected movement's dot, in Pioneer's cyan, and its white line beside it, at the top of the field.
		int cyan = 0, white = 0;
		// Scans a band 175 pixels wide and 25 high. Cyan is counted only in its small corner at x
		// below 15 and y from 585, and white only from x 20 on.
		for (int x = 5; x < 180; x++) {
			for (int y = 570; y < 595; y++) {
				// The mask drops the top byte, leaving plain RGB to compare against 0x00ffff and
				// 0xffffff.
				int rgb = field.getRGB(x, y) & 0xffffff;
				if (x < 15 && y >= 585 && rgb == 0x00ffff) cyan++;
				if (x >= 20 && rgb == 0xffffff) white++;
			}
		}
		// The thresholds ask for a filled dot and a drawn line, not a few stray pixels.
		assertTrue("cyan pixels: " + cyan, cyan > 50);
		assertTrue("white pixels: " + white, white > 100);
	}
}
