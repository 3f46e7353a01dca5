package tortafen.coreaddons.sys;

import java.util.Vector;

import tortafen.core.Gun;
import tortafen.core.Joel;
import tortafen.core.Ocean;
import tortafen.core.RobotData;
import tortafen.core.System;

/**
 * Predicts where a target that surfs this side's waves will go: the guess factors where this
 * side's guns aim grow dangerous, and the target is expected at the least dangerous one
 */
@SuppressWarnings("unchecked")
public class WaveSurfingPredictor extends System implements Ocean.ShotAngleListener {
    /**
     * The counts only grow; nothing here clears or decays them.
     */
    public double[] danger = new double[OneDimensionalPredictor.BINS];

    public void firstInit(RobotData my, RobotData enemy) {
        // These are the waves this side fires.
        my.waves.addListener(this);
    }

    public void onShotAngles(Ocean.Record r) {
        double bearing = r.origin.absoluteAngleTo(r.target.tracker);
        // The same signed scale as OneDimensionalPredictor, so the bins line up with its aim.
        double scale = OneDimensionalPredictor.scale(Joel.maxBearing(Joel.bulletPowerFromVelocity(r.bulletspeed)), r.target, bearing);
        for (Ocean.Record.Stats s : (Vector<Ocean.Record.Stats>) r.aimAngles) {
            // Only guns' aims add danger; other listeners are skipped.
            if (s.listener instanceof Gun) danger[OneDimensionalPredictor.bin(s.angle - bearing, scale)]++;
        }
    }

    /**
     * Aims at the least dangerous bin on the target's side of travel, guess factors 0 to 1
     */
    public double getFiringAngle(RobotData my, RobotData enemy, double power) {
        return OneDimensionalPredictor.aim(my, enemy, power, safest(OneDimensionalPredictor.MIDDLE));
    }

    /**
     * Aims at the least dangerous bin over the whole range
     */
    public double getMinFiringAngle(RobotData my, RobotData enemy, double power) {
        return OneDimensionalPredictor.aim(my, enemy, power, safest(0));
    }

    // The least dangerous bin from the given one up; ties keep the first.
    int safest(int from) {
        // Starting at MIDDLE covers bins 23 to 46, which is guess factors 0 to 1.
        int best = from;
        for (int i = from; i < danger.length; i++) {
            if (danger[i] < danger[best]) best = i;
        }
        return best;
    }
}
