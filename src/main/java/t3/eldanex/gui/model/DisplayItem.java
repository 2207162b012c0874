package t3.eldanex.gui.model;

import org.eclipse.jface.viewers.StyledString;

/** All user interface items (tab page, table entry) representation should implement this
 * interface so they can be used e.g. by label or cell modifiers in a standardized way.
 *
 */
public interface DisplayItem {
    /**
     * Implementations back the tab title and the table cells through the shared label providers.
     */
    public String getTitle();

    public String getTargetText();

    public String getTooltipText();

    public StyledString getStyledText();
}
