/*
 * Adapts a ScriptJobUnit to DisplayItem for table rows and tabs, pairing it with a row index and
 * an optional CTabItem. Title and tooltip both come from the unit's plain source label, and styled
 * text comes from the data source itself.
 */
package t3.eldanex.gui.model;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.custom.CTabItem;

/** The GUI representation of a job unit
 *
 */
public class UnitItem implements DisplayItem {
    /** The index of the item */
    private int ajP;
    /** The job unit shown by this item */
    private ScriptJobUnit agu;
    /** The tab item of this unit */
    private CTabItem ajQ;

    public UnitItem(int index, ScriptJobUnit unit) {
        this.ajP = index;
        this.agu = unit;
    }

    @Override
    public String getTitle() {
        return agu.getSourceLabel().getPlainLabel();
    }

    @Override
    public StyledString getStyledText() {
        return agu.getSource().getStyledText();
    }

    @Override
    public String getTargetText() {

        // A unit without a target shows an empty cell; an invalid target shows its stored path
        // message instead of the container description.
        if (agu.getTarget() == null) return "";

        if (!agu.getTarget().isValid()) return agu.getTarget().getInvalidPath();

        return agu.getTarget().describe();
    }

    @Override
    public String getTooltipText() {
        return agu.getSourceLabel().getPlainLabel();
    }

    public int getIndex() {
        return ajP;
    }

    public CTabItem getTabItem() {
        return ajQ;
    }

    public void setIndex(int index) {
        this.ajP = index;
    }

    public void setTabItem(CTabItem tabItem) {
        this.ajQ = tabItem;
    }

    public ScriptJobUnit getUnit() {
        return agu;
    }
}
