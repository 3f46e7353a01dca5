/*
 * Sets up a one-on-one robot and starts its turn loop. It prepares the core, attaches a statistics
 * module and a movement module, puts two predictor modules on each side, attaches ten guns plus
 * one more module, then initializes everything and hands control to the loop. initCore must run
 * first because in round 0 it builds the module lists that the attach calls fill. initModules must
 * follow the last attach call. After round 0 every attach call returns at once, so the modules
 * built in round 0 carry over through static fields.
 */
package tortafen;

import java.awt.Color;

import tortafen.core.Gun;
import tortafen.core.RobotNeoOperationSystem;
import tortafen.coreaddons.guns.AWS;
import tortafen.coreaddons.guns.CT;
import tortafen.coreaddons.guns.CT_Mean;
import tortafen.coreaddons.guns.FastGFT;
import tortafen.coreaddons.guns.GFT;
import tortafen.coreaddons.guns.HOT;
import tortafen.coreaddons.guns.IndexedPM;
import tortafen.coreaddons.guns.LT;
import tortafen.coreaddons.guns.LT_Mean;
import tortafen.coreaddons.guns.LT_Wierd;
import tortafen.coreaddons.guns.PMT_PackagedVersion;
import tortafen.coreaddons.sys.OneDimensionalPredictor;
import tortafen.coreaddons.sys.Statistics;
import tortafen.coreaddons.sys.WaveSurfingPredictor;
import tortafen.coreaddons.wheels.BlackboardMovement;

public class Pioneer extends RobotNeoOperationSystem {

	@Override
	public void run() {

		Color color = new Color(0, 255, 255);
		initCore();
		// Firing in doStuff also needs a radar lock in the current turn.
		opt_shootgun = true;
		// This overrides the 0.4 set in initCore, and the core stores half of it, so the radar
		// overshoots the enemy by 0.05 rad.
		setRadarArcRadians(.1);

		attachModule(new Statistics());
		attachModule(new BlackboardMovement(color));
		// MASTER WAVE SURF
		attachModule(new WaveSurfingPredictor());
		// A second instance goes on the enemy's side, where it gets its update arguments swapped;
		// reverse-attaching a Wheels module would halt the robot.
		reverseAttachModule(new WaveSurfingPredictor());
		attachModule(new OneDimensionalPredictor());
		reverseAttachModule(new OneDimensionalPredictor());

		attachModule(new HOT(color));
		// This only calls attachModule, so the gun is mirrored onto the enemy's side only if it is
		// also a NeutralModule.
		doubleAttachGun(new LT(color));
		doubleAttachGun(new CT(color));
		doubleAttachGun(new LT_Mean(color));
		doubleAttachGun(new CT_Mean(color));
		doubleAttachGun(new LT_Wierd(color));
		doubleAttachGun(new PMT_PackagedVersion(color));
		doubleAttachGun(new GFT(color));
		doubleAttachGun(new FastGFT(color));
		doubleAttachGun(new IndexedPM(color));
		doubleAttachGun(new AWS(color));
		initModules();

		// Never returns.
		autoExecute();
	}

	/**
	 * attachModule mirrors a gun onto the enemy's side, so this one call attaches it on both sides.
	 */
	public void doubleAttachGun(Gun g) {
		attachModule(g);
	}
}
