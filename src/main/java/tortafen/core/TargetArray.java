package tortafen.core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import robocode.RobocodeFileOutputStream;

/**
 * Gun selector for one robot's side: keeps every gun updated each tick and fires with the gun
 * whose stored hit frequency is highest, choosing again only once per wave.
 */
public class TargetArray extends System implements Comms.UpdateListener, Ocean.Listener, Comms.PaintListener, Comms.EndRoundListener {
    /**
     * <b>BULLET_POWER</b> refers to the target power of the bullet shot
     */
    public double BULLET_POWER = 3;
    /**
     * Generates a name for this system so the system appears correctly on the robot's selection bar.
     * @return A name for this system
     */
    public String comms_getName() {
        return "TargetArray";
    }
    /**
     * <b>BOT_HALF_WIDTH</b> refers to half the width of the robot
     */
    public double BOT_HALF_WIDTH = 21.0;
    /**
     * <b>bestGun</b> is used internally to store the gun that was chosen as the best gun the last
     * time that the gun system was called upon
     */
    public Gun bestGun;
    /**
     * <b>guns</b> is the vector of Gun objects which contain all the guns this system should synchronize
     * between
     */
    public Vector guns;
    /**
     * <b>gunSelectState</b> is an internal integer used to indicate where in the gun selection cycle
     * the Gun selection algorithm is
     */
    public int gunSelectState;

    /**
     * Updates every gun in the array
     * @param myData The RobotData for the owner of this system
     * @param enemyData The RobotData for the owner's systems enemy
     */
    public void firstUpdate(RobotData myData, RobotData enemyData) {
        Gun g;
        // Every gun is updated each tick, not just the selected one, so the others keep their
        // state ready in case they are chosen later.
        for (int i = 0; i < guns.size(); i++) {
            g = (Gun) guns.get(i);
            g.update(myData, enemyData);
        }
    }
    /**
     * Unused by this system
     * @param myData The RobotData for the owner of this system
     * @param enemyData The RobotData for the owner's systems enemy
     */
    public void secondUpdate(RobotData myData, RobotData enemyData) {
    }

    public String enemyName;
    public boolean isEnemyArray = false;
    public DiskRecorder record;
    public DiskRecorder enemyRecord;
    /**
     * Hooks this array onto the robot's waves and loads saved gun statistics for the enemy
     * @param myData The RobotData for the owner of this system
     * @param enemyData The RobotData for the owner's systems enemy
     */
    public void firstInit(RobotData myData, RobotData enemyData) {
        // When this array belongs to the enemy's side, the names come from the other tracker, so
        // the saved file is always keyed by the opponent's name.
        isEnemyArray = myData.enemyIsMe;
        if (myData.guns == this) myData.waves.addListener(this);
        if (enemyData.guns == this) enemyData.waves.addListener(this);
        record = myData.recorder;
        enemyRecord = enemyData.recorder;
        if (!isEnemyArray) enemyName = enemyData.tracker.name;
        else enemyName = myData.tracker.name;
        out("Enemy Name:" + enemyName);
        ObjectInputStream in = null;
        try{
            // Only one file is read: the own recorder's ".Target" file wins over the enemy
            // recorder's ".Blackboard" file.
            if (record != null) {
                File data = record.getDataFile(enemyName+".Target");
                // Robocode hands back an empty file for one never written, so empty counts as missing.
                if ((data == null) || data.length() == 0) {
                    out("Warning: Target data file not found.");
                    return;
                }
                in = new ObjectInputStream(new FileInputStream(data));
                Gun g;
                for (int i = 0; i < guns.size(); i++) {
                    g = (Gun) guns.get(i);
                    // Each saved byte is mapped back to a value from 0 to 1, for example -128
                    // gives 0 and 127 gives 1. Bytes are read in gun order, so guns must be added
                    // in the same order on every run.
                    g.freq = (in.readByte()+128)/255.0;
                    // This is set so the loaded frequency carries the weight of 255 samples.
                    g.numfreq = 0xff;
                }
            }
            else if (enemyRecord != null) {
                File data = enemyRecord.getDataFile(enemyName+".Blackboard");
                if ((data == null) || data.length() == 0) {
                    out("Warning: Blackboard data file not found.");
                    return;
                }
                in = new ObjectInputStream(new FileInputStream(data));
                Gun g;
                for (int i = 0; i < guns.size(); i++) {
                    g = (Gun) guns.get(i);
                    g.actualSameAsWave = (in.readByte()+128)/255.0;
                    g.shots = 0xff;
                }
            }
            else {
                out("Error: No DiskRecorder found.");
                return;
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        finally {
            // A missing file returns early before any stream is opened; a short file still closes.
            try { if (in != null) in.close(); } catch (IOException ex) { ex.printStackTrace(); }
        }
    }
    public TargetArray() {
        guns = new Vector();
        gunSelectState = 0;
        bestGun = null;
    }
    /**
     * Adds a gun to this gun array
     * @param g Gun to add to the Gun Array
     */
    public void addGun(Gun g) {
        guns.add(g);
    }

    /**
     * Used to calculate the firing angle of the gun array based on the guns stored.  Stores each
     * selection of the best gun until a new gun is selected
     * @return The firing angle of the gun with the highest hit frequency
     * @param myData The RobotData for the owner of this system
     * @param enemyData The RobotData for the owner's systems enemy
     */
    public double targetGun(RobotData myData, RobotData enemyData) {
        // The scan runs only on the first shot after a new wave, so the chosen gun stays fixed
        // between waves.
        if (gunSelectState == 0) {
            // A start of -1 makes sure some gun is chosen even when every frequency is 0. Ties
            // keep the earlier gun.
            double bestfreq = -1;
            Gun g;
            for (int i = 0; i < guns.size(); i++) {
                g = (Gun) guns.get(i);
                if (g.freq > bestfreq) {
                    bestfreq = g.freq;
                    this.bestGun = g;
                }
            }
            gunSelectState = 1;
        }
        // This throws a NullPointerException if no gun was ever added, because bestGun stays null.
        return bestGun.getFiringAngle(myData, enemyData, BULLET_POWER);
    }

    /**
     * Paints the statistics of every gun in the array
     * @param graphics The graphics object used for drawing
     */
    public void onPaint(Graphics2D graphics) {
        Gun g;
        for (int i = 0; i < guns.size(); i++) {
            g = (Gun) guns.get(i);
            g.onPaint(graphics, i, isEnemyArray);
        }
    }

    public Vector StatsForWave(Ocean.Record r, double max_danger) {
        //A new wave makes the next shot select a gun again
        gunSelectState = 0;
        return null;
    }

    public Color ocean_color() { return Color.BLACK; }

    public void WaveResult(Ocean.Record r, Ocean.Record.Stats s, boolean wasReal) {
    }
    
    public void endRound() {
        // Saving is skipped when the matching recorder has saving turned off.
        if (record != null && !record.isShoot()) return;
        if (enemyRecord != null && !enemyRecord.isMove()) return;
        ObjectOutputStream out = null;
            try {
                if (record != null) {
                    out = new ObjectOutputStream(new RobocodeFileOutputStream(record.getDataFile(enemyName+".Target")));
                }
                else if (enemyRecord != null) {
                    out = new ObjectOutputStream(new RobocodeFileOutputStream(enemyRecord.getDataFile(enemyName+".Blackboard")));
                }
                else {
                    out("Error: No DiskRecorder found.");
                    return;
                }
                Gun g;
                for (int i = 0; i < guns.size(); i++) {
                    g = (Gun) guns.get(i);
                    // This is the inverse of the load: a frequency of 1.0 gives 255-128=127. A
                    // value above 1 would wrap past the byte range.
                    if(record != null) out.writeByte((int)((g.freq*255)-128));
                    if(enemyRecord != null) out.writeByte((int)((g.actualSameAsWave*255)-128));
                }
                out.flush();
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            finally {
                try { if (out != null) out.close(); } catch (IOException ex) { ex.printStackTrace(); }
            }
    }
}
