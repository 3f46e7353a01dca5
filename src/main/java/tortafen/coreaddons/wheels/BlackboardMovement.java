/*
 * Moves the robot by the net push of marks on a BlackBoard. firstInit lays strong repelling
 * corners plus two wall settings; update replaces the enemy mark and samples the force at the
 * robot. onShotAngles adds a travelling mark per gun-aimed angle, and move converts the force into
 * a turn and a distance of ±100 kept inside the walls. onPaint shows every mark and the force
 * direction.
 */
package tortafen.coreaddons.wheels;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import tortafen.core.Gun;
import tortafen.core.Joel;
import tortafen.core.Ocean;
import tortafen.core.RobotData;
import tortafen.core.Wheels;
import tortafen.coreaddons.sys.BlackBoard.BlackBoard;
import tortafen.coreaddons.sys.BlackBoard.Chalk;
import tortafen.coreaddons.sys.BlackBoard.CloseDistancingChalk;

// movement by black board
public class BlackboardMovement extends Wheels implements Ocean.ShotAngleListener
{
	
	Chalk enemyChalk;
	public int approxBulletChalkDieTime;
	BlackBoard board;
	public static final double wallforce = -20;
	
	public BlackboardMovement (Color theColor)
	{
		super(theColor, "BlackboardMovement");
	}
	
	public void firstInit(RobotData me, RobotData enemy) 
	{
		board = new BlackBoard(battlefield.width, battlefield.height);
		// Integer maths throughout: a 1000 by 1000 field has a diagonal of about 1414.2, cast to
		// 1414 and divided by 11 to give 128.
		approxBulletChalkDieTime = (int)Math.sqrt(battlefield.width*battlefield.width +
						battlefield.height*battlefield.height)/11; 
		// Corners repel at -100 no matter whether the robot is shooting.
		double cornerforce = -100;
		double radius;
		radius = 2.2;
		// Not placed on the board; it only gives update something to remove on its first call.
		enemyChalk = new Chalk(100,100,-5,2);
		board.addChalk(new Chalk(1,1,cornerforce,2.6));
		board.addChalk(new Chalk(battlefield.width-1,1,cornerforce,2.6));
		board.addChalk(new Chalk(1,battlefield.height-1,cornerforce,2.6));
		board.addChalk(new Chalk(battlefield.width-1,battlefield.height-1,cornerforce,2.6));
		// The walls get a fixed push on top of the one that mirrors the corners.
		board.setWallChalk(-cornerforce,radius);
		board.setWallChalk(40,2.2);
		
		// Mark count after setup, taken after both wall calls.
		minchalk = board.marks.size();
		super.firstInit(me, enemy);
	}

	Joel.Point mePoint = new Joel.Point();
	double print_dist;
    Joel.Point normalForce;
    int minchalk;
    int divertmode;
	public void update(RobotData me, RobotData enemy) {
		// Dropping the old enemy mark first means the board never holds more than one mark from
		// this field.
		if(enemyChalk != null)
			board.marks.remove(enemyChalk);
		// Strength -18 with radius 2, rebuilt on every call at the enemy's latest tracked
		// position.
		enemyChalk = new Chalk(enemy.tracker.x,enemy.tracker.y,-18,2);
		board.addChalk(enemyChalk);
		board.update();
		
		// set forces on this point
		board.setForces(me.tracker);
		normalForce = new Joel.Point(board.getXForce(),board.getYForce());
		mePoint.setLocation(me.tracker);
	}
	
	  public void onShotAngles (Ocean.Record r)
	  {
		 // A base of 1 keeps the divisor above zero when no gun has any actualSameAsWave. Non-Gun
		 // listeners are ignored in both passes.
		 int totalSameAsWave = 1;
		  
		  for(Ocean.Record.Stats rec:(Vector<Ocean.Record.Stats>)r.aimAngles)
		  {
			  if(!(rec.listener instanceof Gun))
				  continue;
			  Gun temp = (Gun)rec.listener;
			  totalSameAsWave+=temp.actualSameAsWave;
		  }
		  for (Ocean.Record.Stats rec : (Vector<Ocean.Record.Stats>)r.aimAngles)
		  {
	          if(!(rec.listener instanceof Gun))
	          	continue;
	          
	          Gun actual = (Gun)rec.listener;
	          // The int total keeps only whole ratios, so each weight is about that gun's real hit
	          // ratio.
	          actual.aimWeight = actual.actualSameAsWave/totalSameAsWave;
	          // Strength scales with the gun's weight, e.g. weight 1 gives -60 and weight 0 gives
	          // 0. The mark starts at the firing point and moves along the gun's angle at the
	          // wave's bullet speed.
	          Chalk ny = new CloseDistancingChalk (r.origin.x,r.origin.y,-60*(actual.aimWeight)).setDistancingTimeout(r.origin,getTime()).setMove(rec.angle,r.bulletspeed);
	          ny.update(getTime());
	          ny.update(getTime());
	          board.addChalk(ny);
		  }
	  }
	
	public MovementData move(RobotData me, RobotData enemy, RobotMovementState move) 
	{
		double distance = 100;
		
		// The heading is in degrees and is converted before subtracting. normalizeRelativeAngle
		// keeps the difference in a signed range around zero.
		double angle = Joel.normalizeRelativeAngle(Math.atan2(board.getXForce(),board.getYForce())- Math.toRadians(move.getHeading));
		
		// For a force behind the robot, reverse instead: -150 degrees becomes distance -100 and
		// angle 30 degrees.
		if(Math.abs((angle)) > Math.toRadians(90))
	  	{
			distance *= -1;
			if(angle > 0)
				angle -= Math.toRadians(180);
			else
				angle += Math.toRadians(180);
	  	}
		print_dist = distance;
		Rectangle2D.Double room = new Rectangle2D.Double(18,18,battlefield.width-36,battlefield.height-36);
		double clockwise,anticlockwise;
		clockwise = anticlockwise = angle;
		// Probe 120 px out along the angle, widening by 0.3 rad per step in each direction until
		// the probe sits more than 18 px inside every edge. The direction with the smaller total
		// change is taken.
		while(!room.contains(me.tracker.x + Math.sin(clockwise)*120,me.tracker.y + Math.cos(clockwise)*120))
		{
			clockwise += 0.3;
		}
		while(!room.contains(me.tracker.x + Math.sin(anticlockwise)*120,me.tracker.y + Math.cos(anticlockwise)*120))
		{
			anticlockwise += -0.3;
		}
		angle = (Math.abs(clockwise-angle) < Math.abs(anticlockwise-angle))?clockwise:anticlockwise;
		return new MovementData(angle,distance);
	}
	

	public void onPaint (Graphics2D g, int i, boolean selected)
  {
		// normalForce is null until update first runs. The line is drawn from the robot toward the
		// force, reversed when backing up.
		super.onPaint(g, i, selected);
		g.setColor(Color.WHITE);
		for(Chalk ch:(Vector<Chalk>)board.marks)
		{
			ch.onPaint(g);
		}
		
		Joel.Point pty = mePoint.project(Math.atan2(normalForce.x,normalForce.y),print_dist);
		g.setColor(Color.BLUE);
		g.drawLine((int)pty.x,(int)pty.y,(int)mePoint.x,(int)mePoint.y);
  }


}
