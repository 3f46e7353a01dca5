/*
 * Robocode robot that builds an EventManager on itself when run starts, then passes its death and
 * win events on to that manager.
 */
package zalmeRio;

import java.awt.Graphics2D;

import robocode.AdvancedRobot;
import robocode.DeathEvent;
import robocode.WinEvent;

import tortafen.sys.EventManager;

/**
 * <code>Pioneer</code> is the main robot class.
 */
public class Pioneer extends AdvancedRobot {
	
	private EventManager eventman;
	
	public void run() {
		eventman = new EventManager(this);
	}
	
	public void onPaint(Graphics2D d) {
	}
	
	/**
	 * Relies on run having already assigned eventman.
	 */
	public void onDeath(DeathEvent event) {
		this.eventman.onDeath(event);
	}
	
	public void onWin(WinEvent event) {
		this.eventman.onWin(event);
	}
}
