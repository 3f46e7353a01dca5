package tortafen.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.geom.Point2D;

import org.junit.Test;

public class WaveSystemTest {

	@Test
	public void dropsPassedWavesAndReturnsTheClosestComing() {
		WaveSystem ws = new WaveSystem();
		Point2D.Double origin = new Point2D.Double(0, 0), target = new Point2D.Double(0, 100);
		ws.registerWave(origin, 0, 10, 0);
		ws.registerWave(origin, 5, 10, 0);
		// At speed 10, by time 8 the waves have covered 80 and 30 of the 100 to the target.
		ws.updateWaves(target, 8);
		assertEquals(0, ws.getClosestWave(target).fireTime);
		// Within one turn's travel the first no longer counts.
		ws.updateWaves(target, 9);
		// At time 9 the first wave is 10 short of the target, one turn's travel.
		assertEquals(5, ws.getClosestWave(target).fireTime);
		ws.updateWaves(target, 16);
		assertNull(ws.getClosestWave(target));
		// The first wave, 50 past the target, was dropped: it stays gone when the target moves off.
		target.y = 1000;
		ws.updateWaves(target, 17);
		assertEquals(5, ws.getClosestWave(target).fireTime);
	}
}
