package tortafen.coreaddons.guns;

import java.awt.Color;

import tortafen.core.Gun;
import tortafen.core.Joel;
import tortafen.core.RobotData;
import tortafen.coreaddons.sys.OneDimensionalPredictor;

/**
 * Guess factor gun that fires at the guess factor bin with the highest evaluation from the 1D predictor
 */
public class FastGFT extends Gun {
    public OneDimensionalPredictor gfsys;
    
    public void firstInit(RobotData myData, RobotData enemyData) {
        super.firstInit(myData, enemyData);
        gfsys = (OneDimensionalPredictor)enemyData.getModule("1DPredictor"); 
    }

    public FastGFT(Color color) { super(color, "FastGFT"); }
    
    public static class FastGFTSelector implements OneDimensionalPredictor.NodeSelector {
        public boolean compare(int cur, int bst, int[] currencode, OneDimensionalPredictor.Segment[] segs) {
            return true;
        }
    }
    
    
    public double getFiringAngle(RobotData myData, RobotData enemyData, double power) {
        gfsys.buildTempVector(myData, enemyData);
        // This is the maximum escape angle for a top speed of 8, the largest angle the enemy can
        // reach before the bullet arrives.
        double MHA = Math.asin(8/Joel.bulletVelocity(power));
        double AbsBear = myData.tracker.absoluteAngleTo(enemyData.tracker);
        // Sign of the enemy's lateral velocity, across the bearing, gives the lateral direction.
        double e = Joel.sign(enemyData.tracker.velocity * Math.sin(enemyData.tracker.heading - AbsBear));
        double escapeAngle = MHA*e;
        int curpref = -1;
        int gf = OneDimensionalPredictor.MIDDLE;
        int code = gfsys.tempcode;
        // There are 47 bins, and bin 23 is the central one. The selector always returns true.
        for (int i = 0; i < OneDimensionalPredictor.BINS; i++) {
            int currentpref = gfsys.getEvalForGF(i, code, new FastGFTSelector());
            if (currentpref > curpref) {
                curpref = currentpref;
                gf = i;
            }
        }
        // This maps a bin index to a range of -1 to 1: bin 0 gives -1, bin 23 gives 0 and bin 46
        // gives 1.
        double predictedGF = 2*(double)gf/(OneDimensionalPredictor.BINS - 1) - 1;
        return escapeAngle*predictedGF + AbsBear;
    }
}
