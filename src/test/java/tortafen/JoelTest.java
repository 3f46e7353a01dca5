/*
 * Pins where the Joel angle helpers wrap: headings into [0, 2π), bearings turn π into −π, and
 * relative angles turn −π into π and drop whole turns.
 */
package tortafen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import tortafen.core.Joel;

public class JoelTest {
	static final double PI = Math.PI;

	@Test
	public void angleHelpersWrapAsDocumented() {
		assertEquals(3 * PI / 2, Joel.normalizeHeading(-PI / 2), 1e-12);
		assertEquals(0, Joel.normalizeHeading(2 * PI), 1e-12);
		assertEquals(-PI, Joel.normalizeBearing(PI), 1e-12);
		assertEquals(PI, Joel.normalizeRelativeAngle(-PI), 1e-12);
		assertEquals(PI / 2, Joel.normalizeRelativeAngle(PI / 2 + 6 * PI), 1e-12);
		assertEquals(3 * PI / 2, new Joel.Point(0, 0).absoluteAngleTo(new Joel.Point(-1, 0)), 1e-12);
		// The same westward direction comes back here as −90 degrees.
		assertEquals(-90, Joel.absoluteBearing(new Joel.Point(0, 0), new Joel.Point(-1, 0)), 1e-12);
		assertEquals(1, Joel.sign(0));
	}
}
