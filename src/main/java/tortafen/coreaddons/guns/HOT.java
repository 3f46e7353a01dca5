package tortafen.coreaddons.guns;

import java.awt.Color;

import tortafen.core.Gun;
import tortafen.core.RobotData;

/**
 * This is just the most basic of guns, not much to it
 */
public class HOT extends Gun {
    public HOT(Color color) { super(color, "HOT"); }
    
    public double getFiringAngle(RobotData myData, RobotData enemyData, double power) {
        // Head-on targeting aims straight at the enemy's current position.
        return myData.tracker.absoluteAngleTo(enemyData.tracker);
    }
}
