package tortafen.core;

import java.io.File;

/**
 * Access to data files and to whether moving and shooting are enabled.
 */
public interface DiskRecorder {
	/**
	 * Core implements this and is me.recorder; enemy.recorder is null.
	 */
	public boolean isMove();
	public boolean isShoot();
	public File getDataFile(String filename);
}
