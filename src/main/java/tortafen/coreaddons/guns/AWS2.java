/*
 * Wraps the WaveSurfingPredictor module as a gun that asks it for its minimum firing angle instead
 * of its main one, looking the module up during initialization.
 */
package tortafen.coreaddons.guns;

import java.awt.Color;

import tortafen.core.Gun;
import tortafen.core.RobotData;
import tortafen.coreaddons.sys.WaveSurfingPredictor;

/**
 * Fires at the minimum firing angle given by the WaveSurfingPredictor module
 */
public class AWS2 extends Gun { 
    public WaveSurfingPredictor AWSsys;

    /**
     * The module is fetched from the owner's own data, and AWSsys stays null until this runs.
     */
    public void firstInit(RobotData myData, RobotData enemyData) {
        super.firstInit(myData, enemyData);
        AWSsys = (WaveSurfingPredictor)myData.getModule("WaveSurfingPredictor"); 
    }

    public AWS2(Color color) { super(color, "AWS2"); }
    
    public double getFiringAngle(RobotData myData, RobotData enemyData, double power) {
        return AWSsys.getMinFiringAngle(myData, enemyData, power);
    }
}
