/*
 * Circular targeting that aims with the running mean of the enemy's per-tick heading change
 * instead of only the latest one, reusing CT's projection.
 */
package tortafen.coreaddons.guns;

import java.awt.Color;

import tortafen.core.Comms;
import tortafen.core.Joel;
import tortafen.core.RobotData;

public class CT_Mean extends CT implements Comms.InitListener { 

    public int mode;
    public double numchange;
    
    public CT_Mean(Color color) { super(color); name = "CT_M"; }
    
    public void init() { mode = 0; }

    public void update(RobotData myData, RobotData enemyData) {
        mode++;
        secondlastheading = lastEnemyHeading;
        lastEnemyHeading = enemyData.tracker.heading;
        // The first update after init has no earlier heading, so averaging starts from the second.
        if (mode < 2) return;
        // Incremental mean: samples 0.1 then 0.3 give change 0.1, then (0.1*1+0.3)/2 = 0.2.
        change = (change*numchange+Joel.normalizeRelativeAngle(lastEnemyHeading - secondlastheading))/(numchange+1);
        numchange++;
    }
}
