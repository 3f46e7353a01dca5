package tortafen.coreaddons.sys;

import java.awt.Color;
import java.util.Vector;

import tortafen.core.Joel;
import tortafen.core.Ocean;
import tortafen.core.RobotData;
import tortafen.core.System;

/**
 * Guess factor statistics of its own side's movement, learned from the waves fired at its side
 * and segmented by the situation at fire time
 */
public class OneDimensionalPredictor extends System implements Ocean.Listener {
    /**
     * There are 47 bins, and bin 23 is the middle one
     */
    public static final int BINS = 47, MIDDLE = 23;

    public interface NodeSelector {
        public boolean compare(int cur, int bst, int[] currencode, Segment[] segs);
    }

    /**
     * One segmentation dimension: a value's index is the count of bounds at or below it
     */
    public static class Segment {
        public double[] bounds;

        public Segment(double... bounds) { this.bounds = bounds; }

        /**
         * bounds must be ascending. With 150, 300, 450, 600, the value 300 gives 2, because a
         * value equal to a bound counts.
         */
        public int index(double value) {
            int i = 0;
            while (i < bounds.length && value >= bounds[i]) i++;
            return i;
        }
    }

    /**
     * The aim of one wave, with the code and lateral scale it was fired under
     */
    static class WaveMark extends Ocean.Record.Stats {
        int code;
        double scale;

        WaveMark(Ocean.Listener listener, double angle, int code, double scale) {
            super(listener, angle);
            this.code = code;
            this.scale = scale;
        }
    }

    // Distance between the robots, then the target's lateral velocity.
    public Segment[] segs = { new Segment(150, 300, 450, 600), new Segment(1, 3, 5, 7) };
    /**
     * Each buildTempVector call overwrites this and tempcode.
     */
    public int[] currentvector = new int[segs.length];
    public int tempcode;
    // A row for each code: the product of the segments' sizes.
    public int[][] stats = new int[(segs[0].bounds.length + 1) * (segs[1].bounds.length + 1)][BINS];

    public String comms_getName() { return "1DPredictor"; }

    /**
     * Learns from the waves fired at this side, which are the other side's
     */
    public void firstInit(RobotData my, RobotData enemy) {
        enemy.waves.addListener(this);
    }

    public void buildTempVector(RobotData my, RobotData enemy) {
        double bearing = my.tracker.absoluteAngleTo(enemy.tracker);
        double[] values = { my.tracker.distance(enemy.tracker),
                Math.abs(enemy.tracker.velocity * Math.sin(enemy.tracker.heading - bearing)) };
        tempcode = 0;
        for (int i = 0; i < segs.length; i++) {
            currentvector[i] = segs[i].index(values[i]);
            // This is mixed radix. Distance index 2 and lateral index 3 give 2*5 + 3 = 13.
            tempcode = tempcode * (segs[i].bounds.length + 1) + currentvector[i];
        }
    }

    /**
     * The selector sees currentvector from the latest buildTempVector.
     */
    public int getEvalForGF(int gf, int code, NodeSelector selector) {
        int sum = 0;
        for (int cur = 0; cur < stats.length; cur++) {
            if (selector.compare(cur, code, currentvector, segs)) sum += stats[cur][gf];
        }
        return sum;
    }

    /**
     * Aims at the most visited bin under the current code alone
     */
    public double getFiringAngle(RobotData my, RobotData enemy, double power) {
        buildTempVector(my, enemy);
        int gf = MIDDLE;
        int best = -1;
        // Ties keep the lowest bin, so an empty row aims at bin 0.
        for (int i = 0; i < BINS; i++) {
            if (stats[tempcode][i] > best) {
                best = stats[tempcode][i];
                gf = i;
            }
        }
        return aim(my, enemy, power, gf);
    }

    /**
     * The angle of a bin, as FastGFT computes it: the escape angle times the lateral direction
     * times the bin's guess factor, from the bearing
     */
    public static double aim(RobotData my, RobotData enemy, double power, int gf) {
        double bearing = my.tracker.absoluteAngleTo(enemy.tracker);
        // Bin 46 maps to factor +1, bin 23 to 0 (straight at the bearing), and bin 0 to -1.
        return scale(Joel.maxBearing(power), enemy, bearing) * ((2 * (double) gf) / (BINS - 1) - 1) + bearing;
    }

    // The escape angle signed by the target's lateral direction.
    static double scale(double maxBearing, RobotData target, double bearing) {
        // Since sign counts zero as positive, a target with no lateral motion gets the positive
        // direction.
        return maxBearing * Joel.sign(target.tracker.velocity * Math.sin(target.tracker.heading - bearing));
    }

    // The bin whose aim lies nearest an angle offset from the bearing.
    static int bin(double offset, double scale) {
        // This is the inverse of aim, clamped to the bins. An offset equal to scale gives 46, and
        // twice that is also clamped to 46.
        int gf = (int) Math.round((Joel.normalizeRelativeAngle(offset) / scale + 1) * (BINS - 1) / 2);
        return Math.max(0, Math.min(BINS - 1, gf));
    }

    public Vector StatsForWave(Ocean.Record r, double max_danger) {
        // Called with the shooter as my and the target as enemy, so the code describes the
        // situation at fire time.
        buildTempVector(r.shooter, r.target);
        double bearing = r.origin.absoluteAngleTo(r.target.tracker);
        Vector v = new Vector();
        // The stored angle is the bearing at fire time, which WaveResult measures the offset from.
        v.add(new WaveMark(this, bearing, tempcode, scale(max_danger, r.target, bearing)));
        return v;
    }

    public Color ocean_color() { return Color.YELLOW; }

    /**
     * Counts the target's guess factor under the code the wave was fired with
     */
    public void WaveResult(Ocean.Record r, Ocean.Record.Stats s, boolean wasReal) {
        WaveMark m = (WaveMark) s;
        // The bin comes from the offset between the target's bearing when the wave breaks and its
        // bearing at fire time.
        stats[m.code][bin(r.origin.absoluteAngleTo(r.target.tracker) - m.angle, m.scale)]++;
    }
}
