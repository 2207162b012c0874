/*
 * Fills a table column with each DisplayItem's target text, which for a UnitItem is its target
 * description or stored invalid path.
 */
package t3.eldanex.gui.labels;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;

import t3.eldanex.gui.model.DisplayItem;

public class UnitSourceLabelProvider extends ColumnLabelProvider {

    @Override
    public String getText(Object element) {
        return ((DisplayItem)element).getTargetText();
    }

    @Override
    public Color getForeground(Object element) {
        return super.getForeground(element);
    }

}
