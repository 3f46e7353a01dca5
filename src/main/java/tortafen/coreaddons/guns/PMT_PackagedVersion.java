package tortafen.coreaddons.guns;

import java.awt.Color;
import java.util.Vector;

import tortafen.core.Gun;
import tortafen.core.Joel;
import tortafen.core.RobotData;

/**
 * Pattern matching gun: finds the earlier stretch of the enemy's movement that best matches its
 * latest turns and replays what followed it. Unlike IndexedPM it keeps no symbol index
 */
public class PMT_PackagedVersion extends Gun {
    /*
     * Turns compared in a match, and how far back matches are searched
     */
    static final int MATCH = 30;
    static final int SEARCH = 3000;
    /*
     * One entry a turn: {velocity, heading change}
     */
    public Vector history = new Vector();

    public PMT_PackagedVersion(Color color) { super(color, "PMT"); }

    public void update(RobotData myData, RobotData enemyData) {
        // The change is wrapped to (-PI, PI], so a turn across heading 0 reads as small.
        history.add(new double[] { enemyData.tracker.velocity,
                Joel.normalizeRelativeAngle(enemyData.tracker.heading - enemyData.prevLoc.heading) });
    }

    public double getFiringAngle(RobotData myData, RobotData enemyData, double power) {
        int n = history.size();
        int best = -1;
        double bestError = Double.POSITIVE_INFINITY;
        // i is the last turn of a candidate stretch; at least one move must follow it.
        for (int i = Math.max(MATCH - 1, n - SEARCH); i < n - 1; i++) {
            double error = 0;
            // The inner loop stops as soon as a candidate can no longer beat the best.
            for (int k = 0; k < MATCH && error < bestError; k++) {
                double[] a = (double[]) history.get(i - k);
                double[] b = (double[]) history.get(n - 1 - k);
                // A 10 degree turn weighs about as much as 7 units of velocity.
                error += Math.abs(a[0] - b[0]) + 40 * Math.abs(a[1] - b[1]);
            }
            // The strict comparison keeps the earliest of equal stretches.
            if (error < bestError) {
                bestError = error;
                best = i;
            }
        }
        // With MATCH or fewer entries nothing is compared, so the gun fires straight at the enemy.
        if (best < 0) return myData.tracker.absoluteAngleTo(enemyData.tracker);
        Joel.Point p = new Joel.Point(enemyData.tracker);
        double heading = enemyData.tracker.heading;
        double bulletSpeed = Joel.bulletVelocity(power);
        // Each replayed move is a turn, until the bullet would arrive or the history runs out.
        for (int i = best + 1, t = 1; i < n && t * bulletSpeed < myData.tracker.distance(p); i++, t++) {
            double[] move = (double[]) history.get(i);
            heading += move[1];
            // Turn first and then move, in the same order as the recorded entry.
            p = p.project(heading, move[0]);
        }
        return myData.tracker.absoluteAngleTo(p);
    }
}
