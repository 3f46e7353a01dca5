/*
 * Linear targeting: aims ahead of the enemy assuming it keeps its current heading and speed until
 * the bullet arrives.
 */
package tortafen.coreaddons.guns;

import java.awt.Color;

import tortafen.core.Gun;
import tortafen.core.Joel;
import tortafen.core.RobotData;

public class LT extends Gun {
    public LT(Color color) { super(color, "LT"); }
    
    public double getFiringAngle(RobotData myData, RobotData enemyData, double power) {
        double myTickAbsoluteBearing = myData.tracker.absoluteAngleTo(enemyData.tracker);
        double offset = -myTickAbsoluteBearing + enemyData.tracker.heading;
        // Law of sines: enemy speed 8, bullet speed 11, moving perpendicular gives asin(8/11),
        // about 0.81 rad of lead.
        double turn = Math.asin((enemyData.tracker.velocity / Joel.bulletVelocity(power)) * Math.sin(offset));
        return turn + myTickAbsoluteBearing;
    }
}
