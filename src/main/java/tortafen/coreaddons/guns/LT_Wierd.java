/*
 * Linear targeting that walks the enemy forward tick by tick in a straight line at its current
 * speed, clamps it to the battlefield, and aims at where it stops.
 */
package tortafen.coreaddons.guns;

import java.awt.Color;
import java.awt.geom.Point2D;

import tortafen.core.Gun;
import tortafen.core.Joel;
import tortafen.core.RobotData;

public class LT_Wierd extends Gun {
    public LT_Wierd(Color color) { super(color, "LT_W"); }
    
    public double getFiringAngle(RobotData myData, RobotData enemyData, double power) {
        double StartX = myData.tracker.x;
        double StartY = myData.tracker.y;
        double HeHeading = enemyData.tracker.heading;
        double HeVelocity = enemyData.tracker.velocity;
        double enemyX = enemyData.tracker.x;
        double enemyY = enemyData.tracker.y;
        double ticks = 0;
        double bulletSpeed = Joel.bulletVelocity(power);
        // battlefield is inherited; its width and height bound the clamping below.
        double height = battlefield.height;
        double width = battlefield.width;
        // Moves the enemy in a straight line until the bullet reaches it or it hits a wall
        while ((ticks += 1) * bulletSpeed < Point2D.Double.distance(StartX, StartY, enemyX, enemyY)) {
            enemyX += HeVelocity * Math.sin(HeHeading);
            enemyY += HeVelocity * Math.cos(HeHeading);
            // 18 is the margin that keeps a robot's center inside the field; once the projection
            // crosses it, the point is clamped and stepping stops, as the enemy cannot travel past
            // the wall.
            if (enemyX < 18 || enemyY < 18 || enemyX > width - 18 || enemyY > height - 18) {
                enemyX = Math.min(Math.max(18.0, enemyX), width - 18.0);
                enemyY = Math.min(Math.max(18.0, enemyY), height- 18.0);
                break;
            }
        }
        // atan2 takes dx first and dy second, so zero points along the y axis and angles grow
        // clockwise, matching the sin and cos use above.
        return Joel.normalizeHeading(Math.atan2(enemyX - StartX, enemyY - StartY));
    }
}
