/*
 * Handles the menu choice that turns the selected query tab's filter, sort and projection into SQL
 * and shows the result in a ConversionResultDialog.
 */
package app.eldanex.gui;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.ConversionType;
import t3.utils.docsview.DocsQuery;
import t3.utils.query.MongoToSqlConverter;

/**
 * Shows the SQL for the query (filter, sort and projection) of the active query tab; what cannot be
 * converted is told in the status line.
 */
class MongoToSqlListener extends SelectionAdapter {

    final ConvertMenuAction owner;

    MongoToSqlListener(ConvertMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        CTabItem item = AppContext.appWindow.editorTabs.getSelection();
        // Without a selected tab, or with a tab whose control is not a ScreenPanel, there is no
        // query to read, so only the status line changes and no dialog opens.
        if (item == null || !(item.getControl() instanceof ScreenPanel)) {
            AppContext.appWindow.setStatus("Open a query tab to convert its query to SQL");
            return;
        }
        ScreenPanel panel = (ScreenPanel) item.getControl();
        String sql;
        // Any RuntimeException from parsing any of the three texts or from the conversion ends
        // here, so a malformed filter and an unconvertible query both end in the status line.
        try {
            sql = MongoToSqlConverter.toSql(panel.collectionName, DocsQuery.parse(panel.filterText.getText()),
                    DocsQuery.parse(panel.sortText.getText()), DocsQuery.parse(panel.projectionText.getText()));
        } catch (RuntimeException e) {
            AppContext.appWindow.setStatus("Cannot convert the query to SQL: " + e.getMessage());
            return;
        }
        new ConversionResultDialog(ConversionType.MONGOTOSQL, sql);
    }
}
