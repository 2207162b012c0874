/*
 * Labels a table column with each UnitItem's index as text, keeping the JFace default foreground.
 */
package t3.eldanex.gui.labels;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;

import t3.eldanex.gui.model.UnitItem;
import t3.eldanex.gui.model.DisplayItem;

public class UnitNumberLabelProvider extends ColumnLabelProvider {

    @Override
    public String getText(Object element) {

        var item = (DisplayItem)element;

        // Only UnitItem rows carry an index; any other DisplayItem row gets null text, so its cell
        // stays blank.
        if (item instanceof UnitItem)
            return Integer.toString(((UnitItem)item).getIndex());
            else return null;
    }

    @Override
    public Color getForeground(Object element) {
        return super.getForeground(element);
    }

}
