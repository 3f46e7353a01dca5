/*
 * Linear targeting that uses the enemy's average heading and average velocity over all updates
 * instead of its current values.
 */
package tortafen.coreaddons.guns;

import java.awt.Color;

import tortafen.core.Comms;
import tortafen.core.Gun;
import tortafen.core.Joel;
import tortafen.core.RobotData;

public class LT_Mean extends Gun implements Comms.InitListener {
    public double change;
    public double vel;
    public double numvel;
    public double numchange;
    
    public LT_Mean(Color color) { super(color, "LT_M"); }
    
    public void init() { }

    public void update(RobotData myData, RobotData enemyData) {
        // This averages the headings across the wrap-around, by the turn from the mean so far.
        change += Joel.normalizeRelativeAngle(enemyData.tracker.heading-change)/(numchange+1);
        numchange++;
        // Running mean of the signed velocity: speeds 8 then -8 average to 0, which makes the lead
        // angle zero.
        vel = (vel*numvel+enemyData.tracker.velocity)/(numvel+1);
        numvel++;
    }
    
    /**
     * Same lead formula as LT, with change as the mean heading and vel as the mean speed; both
     * start at zero before any update.
     */
    public double getFiringAngle(RobotData myData, RobotData enemyData, double power) {
        double myTickAbsoluteBearing = myData.tracker.absoluteAngleTo(enemyData.tracker);
        double offset = -myTickAbsoluteBearing + change;
        double turn = Math.asin((vel / Joel.bulletVelocity(power)) * Math.sin(offset));
        return turn + myTickAbsoluteBearing;
    }
}
