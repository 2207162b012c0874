/*
 * Shows each mapping's insertion mode as its long description. The tooltip names the mode and says
 * that a double-click changes it.
 */
package t3.utils.export.jsonimport;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class ModeLabelProvider extends ColumnLabelProvider {
    @Override
    public String getText(Object obj) {
        CollectionMapping entry = (CollectionMapping) obj;
        return entry.getInsertionMode().toLongDescription();
    }

    @Override
    public String getToolTipText(Object obj) {
        CollectionMapping entry = (CollectionMapping) obj;
        return "Mode: " + entry.getInsertionMode() + "\n\nDouble-click to change";
    }
}
