/*
 * Tallies this side's bullet outcomes and the bullets that struck it, and prints the totals when a
 * round ends. Nothing in the class resets the counters, so each print shows the running totals.
 */
package tortafen.coreaddons.sys;

import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;

import tortafen.core.Comms;
import tortafen.core.System;

/**
 * Counts my shots, hits and misses and the bullets that hit me, and prints them each round
 */
public class Statistics extends System implements Comms.BulletListener, Comms.HitListener, Comms.EndRoundListener {
    public int shots, hits, misses, hitByBullet;

    public void onBulletHit(BulletHitEvent bhe) { shots++; hits++; }

    /**
     * A bullet stopped by another bullet is a shot that is neither a hit nor a miss, so shots can
     * exceed hits plus misses.
     */
    public void onBulletHitBullet(BulletHitBulletEvent bhbe) { shots++; }

    public void onBulletMissed(BulletMissedEvent bme) { shots++; misses++; }

    public void onHitByBullet(HitByBulletEvent hbbe) { hitByBullet++; }

    public void onHitRobot(HitRobotEvent hre) { }

    public void onHitWall(HitWallEvent hwe) { }

    public void endRound() {
        out("Statistics: shots " + shots + ", hits " + hits + ", misses " + misses + ", hit by bullets " + hitByBullet);
    }
}
