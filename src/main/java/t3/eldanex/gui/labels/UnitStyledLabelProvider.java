/*
 * Supplies styled cell text and tooltips for a viewer, both read from the row's DisplayItem;
 * implementing IStyledLabelProvider lets a DelegatingStyledCellLabelProvider draw the StyledString
 * with its style ranges.
 */
package t3.eldanex.gui.labels;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Color;

import t3.eldanex.gui.model.DisplayItem;

public class UnitStyledLabelProvider extends ColumnLabelProvider implements IStyledLabelProvider {

    @Override
    public String getToolTipText(Object element) {
        return ((DisplayItem)element).getTooltipText();
    }


    @Override
    public Color getForeground(Object element) {
        return super.getForeground(element);
    }

    @Override
    public StyledString getStyledText(Object element) {
        return ((DisplayItem)element).getStyledText();
    }

}
