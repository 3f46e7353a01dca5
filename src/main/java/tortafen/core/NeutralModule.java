package tortafen.core;

import java.awt.Color;

/**
 * A module that Core mirrors onto the other side with a duplicate
 */
public abstract class NeutralModule extends SelectableModule {
    public NeutralModule(Color color, String name) { super(color, name); }

    /**
     * A fresh instance built with the same color, so the two sides share no state
     */
    public System createDuplicate() {
        try {
            // The subclass needs a public constructor taking just a Color. Any reflection failure
            // is rethrown unchecked.
            return getClass().getConstructor(Color.class).newInstance(color);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
