/*
 * Tracks waves fired from known places and times. registerWave stores a wave; updateWaves grows
 * each wave's travelled distance from the game time and drops waves that have passed the target.
 * getClosestWave picks the nearest wave still approaching, using the distances that updateWaves
 * last set, so updateWaves should run first each turn.
 */
package tortafen.sys;

import java.awt.geom.Point2D;
import java.util.Vector;

public class WaveSystem {

	public class Wave {
		Point2D.Double fireLocation = new Point2D.Double();
		long fireTime;
		double bulletVelocity;
		double directAngle;
		double distanceTraveled;
	}
	
	private Vector waves;

	public WaveSystem() {
		waves = new Vector();
	}
	
	public void registerWave(Point2D.Double fireLocation, long fireTime, double bulletVelocity, double directAngle) {
		Wave w = new Wave();
		// Copies the coordinates, so later changes to the caller's point do not move the wave.
		w.fireLocation.setLocation(fireLocation);
		w.fireTime = fireTime;
		w.bulletVelocity = bulletVelocity;
		w.directAngle = directAngle;
		waves.add(w);
	}
	
	
	public void updateWaves(Point2D.Double targetLocation, long gameTime) {
		for (int i = 0; i < waves.size(); i++) {
			Wave w = (Wave) waves.get(i);
			w.distanceTraveled = (gameTime - w.fireTime) * w.bulletVelocity;
			// Example: a wave fired at time 10 at 14 px per tick has gone 420 by time 40, more
			// than 50 past a target 360 away, so it is dropped. The i-- keeps the next element
			// from being skipped after a removal.
			if (w.distanceTraveled > targetLocation.distance(w.fireLocation) + 50) {
				waves.remove(i);
				i--;
			}
		}
	}
	
	
	public Wave getClosestWave(Point2D.Double targetLocation) {
		double closestDistance = 2000;
		Wave closestWave = null;
		for (int i = 0; i < waves.size(); i++) {
			Wave w = (Wave) waves.get(i);
			double distance = targetLocation.distance(w.fireLocation)
					- w.distanceTraveled;
			// Skips waves within one tick's travel of the target or 2000 px or more away, and
			// returns null when no wave qualifies.
			if (distance > w.bulletVelocity && distance < closestDistance) {
				closestWave = w;
				closestDistance = distance;
			}
		}
		return closestWave;
	}
	
}
