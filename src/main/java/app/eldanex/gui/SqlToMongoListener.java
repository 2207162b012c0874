package app.eldanex.gui;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.eldanex.gui.sql.SqlEditor;
import t3.utils.ConversionType;

/**
 * Shows the MongoDB query for the SQL in the active SQL tab; an error in the SQL shows in the tab.
 */
class SqlToMongoListener extends SelectionAdapter {

    final ConvertMenuAction owner;

    SqlToMongoListener(ConvertMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        CTabItem item = AppContext.appWindow.editorTabs.getSelection();
        if (item == null || !(item.getControl() instanceof SqlEditor)) {
            AppContext.appWindow.setStatus("Open an SQL tab to convert its SQL to MongoDB");
            return;
        }
        String query = ((SqlEditor) item.getControl()).toMongoQuery();
        if (query != null) {
            new ConversionResultDialog(ConversionType.SQLTOMONGO, query);
        }
    }
}
