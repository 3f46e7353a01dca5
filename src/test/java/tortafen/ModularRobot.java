/*
 * Builds a robot out of modules from the wheels, guns and sys packages: run hands
 * fullyAutomaticExecution one array of modules, a second array holding another
 * WaveSurfingPredictor, and the value .1.
 */
package tortafen;

import java.awt.Color;

import tortafen.core.RobotNeoOperationSystem;
import tortafen.core.Sys;
import tortafen.coreaddons.guns.AWS2;
import tortafen.coreaddons.guns.HOT;
import tortafen.coreaddons.sys.WaveSurfingPredictor;
import tortafen.coreaddons.wheels.AntiGravityMovement;

/**
 * A robot built from modules, as the README shows.
 */
public class ModularRobot extends RobotNeoOperationSystem {
	public void run() {
		Color c = Color.ORANGE;
		fullyAutomaticExecution(new Sys[] { new AntiGravityMovement(c), new HOT(c), new AWS2(c), new WaveSurfingPredictor() },
				new Sys[] { new WaveSurfingPredictor() }, .1);
	}
}
