/*
 * Wraps the WaveSurfingPredictor module as a selectable gun: initialization fetches the module
 * from the owner's data, and each firing request is passed straight to it.
 */
package tortafen.coreaddons.guns;

import java.awt.Color;

import tortafen.core.Gun;
import tortafen.core.RobotData;
import tortafen.coreaddons.sys.WaveSurfingPredictor;

/**
 * Fires at the angle given by the WaveSurfingPredictor module
 */
public class AWS extends Gun { 
    public WaveSurfingPredictor AWSsys;
    
    /**
     * AWSsys stays null until this runs, so firstInit must come before any getFiringAngle call.
     */
    public void firstInit(RobotData myData, RobotData enemyData) {
        super.firstInit(myData, enemyData);
        AWSsys = (WaveSurfingPredictor)myData.getModule("WaveSurfingPredictor"); 
    }

    public AWS(Color color) { super(color, "AWS"); }
    
    public double getFiringAngle(RobotData myData, RobotData enemyData, double power) {
        return AWSsys.getFiringAngle(myData, enemyData, power);
    }
}
