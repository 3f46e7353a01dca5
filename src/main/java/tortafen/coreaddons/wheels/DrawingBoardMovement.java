/*
 * A movement that only subscribes itself to the enemy's waves in firstInit; every other callback
 * does nothing, and move always asks for angle 0 and distance 0.
 */
package tortafen.coreaddons.wheels;

import java.awt.Color;
import java.awt.Graphics2D;

import tortafen.core.Ocean;
import tortafen.core.RobotData;
import tortafen.core.Wheels;

public class DrawingBoardMovement extends Wheels implements Ocean.ShotAngleListener
{
	
	public DrawingBoardMovement (Color theColor)
	{
		super(theColor, "DrawingBoardMovement");
	}

	
	
	public void firstInit(RobotData me, RobotData enemy) 
	{
		enemy.waves.addListener(this);
	}

	
	public void update(RobotData me, RobotData enemy) {
	}
	
	  public void onShotAngles (Ocean.Record r)
	  {
		  
	  }
	
	public MovementData move(RobotData me, RobotData enemy, RobotMovementState move) 
	{
		return new MovementData(0,0);
	}
	

	public void onPaint (Graphics2D g, int i, boolean selected)
  {
  }


}
