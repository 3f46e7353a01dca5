package tortafen.sys;

import robocode.DeathEvent;
import robocode.WinEvent;

/** Interface for handling important events that don't get universally implemented.
 */
public interface EventInterface {
	public void onDeath(DeathEvent e);
	public void onWin(WinEvent e);
}
