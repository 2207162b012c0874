package t3.utils.export.jsonimport;

import t3.utils.gui.ActionItem;

/**
 * Action whose label is built from its display text and name, as in "Copy (copy)" for text "Copy" and
 * name "copy".
 */
public class NamedActionItem extends ActionItem {
    final TargetPanel owner;

    public NamedActionItem(TargetPanel owner, String name, String text, String description, boolean active) {
        super(name, text + " (" + name + ")", description, active);
        this.owner = owner;
    }

    /**
     * Determines whether the item should be enabled given an instance data object.
     */
    @Override
    public boolean isEnabled() {
        // Disabled while no instance data is loaded or when that data does not support this item's
        // key.
        return super.isEnabled()
                && owner.instanceData != null
                && owner.instanceData.supports(key);
    }
}
