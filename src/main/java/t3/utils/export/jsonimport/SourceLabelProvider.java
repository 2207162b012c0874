/*
 * Shows each mapping's source container, via its toString, as both the cell text and its tooltip.
 */
package t3.utils.export.jsonimport;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class SourceLabelProvider extends ColumnLabelProvider {
    SourceLabelProvider() {}

    @Override
    public String getText(Object obj) {
        CollectionMapping entry = (CollectionMapping) obj;
        return entry.getSource().toString();
    }

    @Override
    public String getToolTipText(Object obj) {
        CollectionMapping entry = (CollectionMapping) obj;
        return entry.getSource().toString();
    }
}
