package tortafen.core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Vector;

/**
 * Base class for guns. Each gun aims at every wave of its side and counts the waves its angle
 * would have hit
 */
public abstract class Gun extends NeutralModule implements Ocean.Listener {
    /**
     * <b>actualSameAsWave</b> and <b>shots</b> are the hit ratio and count over real waves only
     */
    public double actualSameAsWave;
    public int shots;
    /**
     * <b>aimWeight</b> is the weight the movements give this gun's aim
     */
    public double aimWeight;

    /**
     * Both sides use this constructor; NeutralModule.createDuplicate calls the subclass's own
     * (Color) constructor instead.
     */
    public Gun(Color color, String name) { super(color, name); }

    /**
     * Returns an absolute Robocode angle in radians for a bullet of the given power.
     */
    public abstract double getFiringAngle(RobotData myData, RobotData enemyData, double power);

    /**
     * Called every turn by the TargetArray
     */
    public void update(RobotData myData, RobotData enemyData) {
    }

    /**
     * max_danger is not used here. The power comes back from the wave's bullet speed, so a speed
     * of 11 aims as power 3.
     */
    public Vector StatsForWave(Ocean.Record r, double max_danger) {
        Vector v = new Vector();
        v.add(new Ocean.Record.Stats(this, getFiringAngle(r.shooter, r.target, Joel.bulletPowerFromVelocity(r.bulletspeed))));
        return v;
    }

    public Color ocean_color() { return color; }

    /**
     * Counts a hit when the aim fell within the target's width as seen from the wave's origin,
     * and folds it into the running means
     */
    public void WaveResult(Ocean.Record r, Ocean.Record.Stats s, boolean wasReal) {
        // Half the target's angular width. For example, a half width of 18 at distance 300 gives
        // about 0.06 rad.
        double width = Math.atan(r.target.guns.BOT_HALF_WIDTH / r.origin.distance(r.target.tracker));
        int hit = Math.abs(Joel.normalizeRelativeAngle(s.angle - r.origin.absoluteAngleTo(r.target.tracker))) <= width ? 1 : 0;
        // This is a running mean over every wave. A freq of 0.5 after 4 waves, plus a hit, gives
        // 3/5 = 0.6.
        freq = (freq * numfreq + hit) / (numfreq + 1);
        numfreq++;
        // Only real waves feed actualSameAsWave and shots.
        if (wasReal) {
            actualSameAsWave = (actualSameAsWave * shots + hit) / (shots + 1);
            shots++;
        }
    }

    public void onPaint(Graphics2D graphics, int i, boolean isEnemyArray) {
        graphics.setColor(isEnemyArray ? Color.red : color);
        // My guns stand in one column and the enemy's in the next, a line for each gun.
        graphics.drawString(name + "[" + (Math.round(freq*100)/100.0) + "]: " + numfreq + " real["
                + (Math.round(actualSameAsWave*100)/100.0) + "]: " + shots, isEnemyArray ? 420 : 200, ((int)battlefield.height)-((i+1)*15));
    }
}
