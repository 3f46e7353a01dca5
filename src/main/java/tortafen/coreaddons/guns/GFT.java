/*
 * Guess factor gun whose aim comes entirely from the 1D predictor module; it holds the module
 * reference and forwards each firing request.
 */
package tortafen.coreaddons.guns;

import java.awt.Color;

import tortafen.core.Gun;
import tortafen.core.RobotData;
import tortafen.coreaddons.sys.OneDimensionalPredictor;

/**
 * Guess factor gun that fires at the angle given by the 1D predictor
 */
public class GFT  extends Gun {
    public OneDimensionalPredictor gfsys;
    
    /**
     * The predictor is looked up on the enemy's data, not the owner's, under the key
     * "1DPredictor"; gfsys stays null until this runs.
     */
    public void firstInit(RobotData myData, RobotData enemyData) {
        super.firstInit(myData, enemyData);
        gfsys = (OneDimensionalPredictor)enemyData.getModule("1DPredictor"); 
    }

    public GFT(Color color) { super(color, "GFT"); }
    
    public double getFiringAngle(RobotData myData, RobotData enemyData, double power) {
        return gfsys.getFiringAngle(myData, enemyData, power);
    }

}
