package tortafen.core;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Base of the modules chosen by their record, Wheels and Gun
 */
public abstract class SelectableModule extends System {
    public Color color;
    public String name;
    /**
     * <b>freq</b> is the module's record (hit ratio for guns, hits per round for wheels) and
     * <b>numfreq</b> its count
     */
    public double freq;
    public int numfreq;

    public SelectableModule(Color color, String name) {
        this.color = color;
        this.name = name;
    }

    /**
     * Gun uses i as its row. Motor passes, as the third argument, whether these are the selected
     * wheels.
     */
    public void onPaint(Graphics2D graphics, int i, boolean isEnemyArray) {
    }
}
