/*
 * Puts a single-selection table in a new tab of the given folder and fills it from
 * appWindow.history, from the last entry to the first, with each row keeping its CollectionTab as
 * item data. A double-click or Enter on a row (DefaultSelection) and the Open Query button both
 * call openSelected. refresh rebuilds every row from the shared list; it runs once at construction
 * and is also registered through Refreshable.refreshOnResize. Disposing the tab item disposes the
 * view.
 */
package app.eldanex.gui;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import app.eldanex.gui.resize.Refreshable;
import t3.utils.gui.icons.IconId;
import t3.utils.gui.icons.IconProvider;
import t3.utils.tabs.PinnableTabFolder;

/**
 * The History view: the queries run so far, newest first. Opening one opens a query tab on its
 * collection with its query.
 */
class HistoryView extends Composite implements Refreshable {

    /**
     * The column order must match the order of the String[] that refresh sets for each row.
     */
    static final String[] COLUMNS = {"Time", "Collection", "Filter", "Sort", "Projection"};

    final MainWindow appWindow;
    final Table table;
    final Button openButton;
    final CTabItem tabItem;

    HistoryView(MainWindow appWindow, PinnableTabFolder folder) {
        super(folder, SWT.NONE);
        this.appWindow = appWindow;
        setLayout(new GridLayout(1, false));
        table = new Table(this, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
        table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        for (String column : COLUMNS) {
            new TableColumn(table, SWT.NONE).setText(column);
        }
        table.addListener(SWT.DefaultSelection, e -> openSelected());
        openButton = new Button(this, SWT.PUSH);
        openButton.setText("Open Query");
        openButton.addListener(SWT.Selection, e -> openSelected());
        tabItem = folder.newItem("History", this).image(IconProvider.getImage(IconId.Query)).build();
        tabItem.addDisposeListener(e -> dispose());
        Refreshable.refreshOnResize(table, this);
        refresh();
    }

    /** Shows the history anew; the query columns share the width the others leave. */
    @Override
    public void refresh() {
        table.removeAll();
        List<CollectionTab> history = appWindow.history;
        // Iterating from the end of the list puts the entries added last at the top.
        for (int i = history.size() - 1; i >= 0; i--) {
            CollectionTab query = history.get(i);
            TableItem item = new TableItem(table, SWT.NONE);
            item.setData(query);
            // The Collection cell joins the database and collection properties as
            // "database.collection".
            item.setText(new String[] {(String) query.getProperties().get("time"),
                    query.getProperties().get("database") + "." + query.getProperties().get("collection"),
                    (String) query.getProperties().get("filter"), (String) query.getProperties().get("sort"),
                    (String) query.getProperties().get("projection")});
        }
        TableColumn[] columns = table.getColumns();
        columns[0].pack();
        columns[1].pack();
        // The two packed columns keep their width and the three query columns share the rest: a
        // client width of 800 with packed widths of 120 and 200 leaves 480, so each gets 160.
        // Below 180 left over, each falls back to 60 and the table scrolls sideways.
        int rest = table.getClientArea().width - columns[0].getWidth() - columns[1].getWidth();
        for (int i = 2; i < columns.length; i++) {
            columns[i].setWidth(Math.max(rest / 3, 60));
        }
    }

    /** Opens a query tab with the selected query. */
    void openSelected() {
        // The table is SWT.SINGLE, so this runs at most once; with nothing selected it does
        // nothing.
        for (TableItem item : table.getSelection()) {
            ((CollectionTab) item.getData()).createInstance(SavedTabs.context(appWindow));
        }
    }
}
