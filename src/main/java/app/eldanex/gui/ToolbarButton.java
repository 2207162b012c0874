/*
 * Holds the state of one toolbar button: a fixed id, value supplier and default-enabled flag, plus
 * mutable order, selected and pinned flags and two tool item references, which the constructor
 * leaves at 0 and null.
 */
package app.eldanex.gui;

import org.eclipse.swt.widgets.ToolItem;

/**
 * Describes a button on the Toolbar.
 */
class ToolbarButton
{
    final String id;
    final java.util.function.Supplier valueSupplier;
    int order;
    final boolean enabledByDefault;
    boolean selected;
    boolean pinned;
    ToolItem toggleItem;
    ToolItem overflowItem;

    ToolbarButton(String id, java.util.function.Supplier valueSupplier, boolean enabledByDefault, boolean selected)
    {
        this.id = id;
        this.valueSupplier = valueSupplier;
        this.enabledByDefault = enabledByDefault;
        this.selected = selected;
    }

    /**
     * @return the id.
     */
    public String getId()
    {
        return id;
    }
}
