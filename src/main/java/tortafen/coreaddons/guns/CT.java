/*
 * Circular targeting: update records the enemy's heading each tick and the turn between the last
 * two headings, and getFiringAngle steps the enemy forward with that constant turn until a bullet
 * would reach it.
 */
package tortafen.coreaddons.guns;

import java.awt.Color;

import tortafen.core.Gun;
import tortafen.core.Joel;
import tortafen.core.RobotData;

/**
 * Circular targeting: projects the enemy along its last heading change until the bullet reaches it
 */
public class CT extends Gun {

    public double secondlastheading;
    public double lastEnemyHeading;
    public double change;

    public CT(Color color) {
        super(color, "CT");
        secondlastheading = 0;
        lastEnemyHeading = 0;
    }

    /**
     * Called once per tick; change is normalized so a heading that wraps past zero reads as a
     * small turn, not nearly a full circle.
     */
    public void update(RobotData myData, RobotData enemyData) {
        secondlastheading = lastEnemyHeading;
        lastEnemyHeading = enemyData.tracker.heading;
        change = Joel.normalizeRelativeAngle(lastEnemyHeading - secondlastheading);
    }

    public double getFiringAngle(RobotData myData, RobotData enemyData, double power) {
        // Positions are kept relative to the shooter, so distance and bearing are measured from
        // the origin.
        double px = enemyData.tracker.x - myData.tracker.x;
        double py = enemyData.tracker.y - myData.tracker.y;
        double vel = enemyData.tracker.velocity;
        double bulletDistance = 0;
        double bulletSpeed = Joel.bulletVelocity(power);
        double tempheading = lastEnemyHeading;
        // Each pass is one tick: the bullet travels bulletSpeed farther and the enemy moves at
        // constant speed along its heading, which then turns by change; the loop stops once the
        // bullet's travel reaches the enemy's distance.
        do {
            bulletDistance+= bulletSpeed;
            double deltax = vel * Math.sin(tempheading);
            double deltay = vel * Math.cos(tempheading);
            tempheading = tempheading+change;
            px += deltax;
            py += deltay;
        } while (bulletDistance < Joel.dist(0,0,px, py));
        return Joel.getBearing(0,0,px, py);
    }
}
