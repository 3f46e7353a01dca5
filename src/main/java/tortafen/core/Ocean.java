/*
 * Keeps the live waves of one side's shots and passes them between listeners. registerWave asks
 * each Listener for its aims at a new wave and adds them to the record's aimAngles. It then shows
 * the full set to each ShotAngleListener and queues the wave. On each firstUpdate, a wave whose
 * radius has reached the target hands every collected Stats back to the listener that made it,
 * with the wave's real flag, and leaves the queue. init empties the queue at a round's start.
 */
package tortafen.core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Vector;

/**
 * The waves of one side's shots. Listeners aim at each new wave and learn the results once it
 * reaches its target.
 */
@SuppressWarnings("unchecked")
public class Ocean extends System implements Comms.UpdateListener, Comms.InitListener, Comms.PaintListener {

	public interface Listener {
		// Stats for the wave, or null.
		public Vector StatsForWave(Record r, double max_danger);

		public Color ocean_color();

		public void WaveResult(Record r, Record.Stats s, boolean wasReal);
	}

	public interface ShotAngleListener {
		public void onShotAngles(Record r);
	}

	public static class Record {
		public static class Stats {
			public Listener listener;
			public double angle;

			public Stats(Listener listener, double angle) {
				this.listener = listener;
				this.angle = angle;
			}
		}

		public Color color;
		public Joel.Point origin;
		public long fireTime;
		public float bulletspeed;
		public RobotData target, shooter;
		public Vector aimAngles;
		public boolean real;

		public Record(Color color, Joel.Point origin, long fireTime, float bulletspeed, RobotData target,
				RobotData shooter, Vector aimAngles) {
			this.color = color;
			// A copy, since the callers hand in tracker history that moves on.
			this.origin = new Joel.Point(origin);
			this.fireTime = fireTime;
			this.bulletspeed = bulletspeed;
			this.target = target;
			this.shooter = shooter;
			this.aimAngles = aimAngles;
		}

		/**
		 * The distance the wave has travelled: 0 at fireTime, and 140 ten turns later at
		 * bulletspeed 14.
		 */
		public double radius(long time) {
			return (time - fireTime) * bulletspeed;
		}
	}

	public Vector waves = new Vector(), listeners = new Vector(), shotListeners = new Vector();

	/**
	 * An object implementing both interfaces goes into both lists, so it both supplies aims and
	 * sees the finished set.
	 */
	public void addListener(Object n) {
		if (n instanceof Listener) listeners.add(n);
		if (n instanceof ShotAngleListener) shotListeners.add(n);
	}

	public void registerWave(Record r, boolean real) {
		r.real = real;
		// Worked out once from the bullet power the wave's speed implies, and handed unchanged to
		// every listener.
		double max_danger = Joel.maxBearing(Joel.bulletPowerFromVelocity(r.bulletspeed));
		for (Listener l : (Vector<Listener>) listeners) {
			Vector v = l.StatsForWave(r, max_danger);
			// A null from a listener adds nothing; the record's aimAngles must already be a
			// vector, since it is appended to.
			if (v != null) r.aimAngles.addAll(v);
		}
		// Runs after every Listener has added its aims, so shot-angle listeners see all of this
		// wave's angles.
		for (ShotAngleListener l : (Vector<ShotAngleListener>) shotListeners) {
			l.onShotAngles(r);
		}
		waves.add(r);
	}

	// Waves left from the last round are dropped.
	public void init() {
		waves.clear();
	}

	public void firstUpdate(RobotData selfTrack, RobotData enemyTrack) {
		for (int i = 0; i < waves.size(); i++) {
			Record r = (Record) waves.get(i);
			// The wave is checked against the target's current position, so it resolves on the
			// first turn its radius reaches that distance.
			if (r.radius(CURRENT_TIME) < r.origin.distance(r.target.tracker)) continue;
			for (Record.Stats s : (Vector<Record.Stats>) r.aimAngles) {
				s.listener.WaveResult(r, s, r.real);
			}
			// The decrement keeps i on the wave that slid into the freed slot, so none is skipped.
			waves.remove(i--);
		}
	}

	public void secondUpdate(RobotData selfTrack, RobotData enemyTrack) {
	}

	public void onPaint(Graphics2D g) {
		for (Record r : (Vector<Record>) waves) {
			int rad = (int) r.radius(CURRENT_TIME);
			g.setColor(r.color);
			g.drawOval((int) r.origin.x - rad, (int) r.origin.y - rad, 2 * rad, 2 * rad);
			for (Record.Stats s : (Vector<Record.Stats>) r.aimAngles) {
				// Each aim line runs from the origin out to the wave's current radius.
				Joel.Point p = r.origin.project(s.angle, rad);
				g.setColor(s.listener.ocean_color());
				g.drawLine((int) r.origin.x, (int) r.origin.y, (int) p.x, (int) p.y);
			}
		}
	}
}
