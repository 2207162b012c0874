/*
 * Offers the main window's jobs as a list of named actions in a small dialog shell, narrowed as
 * the user types. The constructor binds each name to a method of the window, its main controller
 * or its toolbar controller. Filtering replaces the list's contents through ActionList, which
 * keeps the shown actions in step with the list widget's items, so a selection index finds its
 * action. Open, a double-click and the Enter key all end in the Open button's listener, which
 * reads the chosen action from actionList.
 */
package app.eldanex.gui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The quick actions window: the main window's jobs by name, filtered by the text typed above
 * them; Open (or a double-click) runs the chosen one, Show All lists every one again.
 */
class QuickActionsWindow {

    /** A job of the main window, by name. */
    record Action(String name, Runnable job) {
    }

    /** The actions shown, and the one chosen. */
    static class ActionList {
        /**
         * The list widget's items are the names of the entries in shown, at the same indexes.
         */
        final org.eclipse.swt.widgets.List list;
        final List<Action> shown = new ArrayList<>();

        ActionList(org.eclipse.swt.widgets.List list) {
            this.list = list;
        }

        /**
         * Replaces both the items and shown in the same order, so item i is always shown.get(i).
         * It selects the first entry so that Open has a target straight away. An empty result
         * leaves nothing selected.
         */
        void show(List<Action> actions) {
            shown.clear();
            shown.addAll(actions);
            list.setItems(actions.stream().map(Action::name).toArray(String[]::new));
            if (!actions.isEmpty()) {
                list.select(0);
            }
        }

        /**
         * The list returns -1 when nothing is selected, for example after a filter that matched no
         * action, and this maps it to null instead of reading shown.
         */
        Action getCurrentAction() {
            int index = list.getSelectionIndex();
            return index < 0 ? null : shown.get(index);
        }
    }

    final MainWindow appWindow;
    final Shell shell;
    final Text filter;
    final ActionList actionList;

    QuickActionsWindow(MainWindow appWindow) {
        this.appWindow = appWindow;
        MainToolbarController toolbar = appWindow.toolbarController;
        // The method references are bound here, once, to the window and toolbar controller as they
        // are at construction.
        List<Action> actions = List.of(new Action("Connect...", appWindow.mainController::openConnectionDialog),
                new Action("Open Query Tab", appWindow::openQueryTab), new Action("Open SQL Tab", appWindow::openSqlTab),
                new Action("Open View", toolbar::openView), new Action("Analyze Schema...", () -> SchemaAnalysisDialog.open(appWindow)),
                new Action("Save", toolbar::save), new Action("Clear Query", toolbar::clear),
                new Action("Find/Replace...", appWindow::openFindReplace), new Action("History", appWindow::showHistoryView),
                new Action("Take Snapshot", appWindow::takeSnapshot), new Action("New Session", appWindow::newSession),
                new Action("What's New", appWindow::showWhatsNew));
        shell = new Shell(appWindow.shell, SWT.DIALOG_TRIM | SWT.RESIZE);
        shell.setText("Quick Actions");
        shell.setLayout(new GridLayout(2, false));
        filter = new Text(shell, SWT.BORDER | SWT.SEARCH);
        filter.setMessage("Type to filter");
        filter.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        actionList = new ActionList(new org.eclipse.swt.widgets.List(shell, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL));
        GridData listData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
        listData.widthHint = 300;
        listData.heightHint = 240;
        actionList.list.setLayoutData(listData);
        Button all = new Button(shell, SWT.PUSH);
        all.setText("Show All");
        all.addSelectionListener(new AppWindowActionListener(this));
        Button open = new Button(shell, SWT.PUSH);
        open.setText("Open");
        open.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
        open.addSelectionListener(new AppWindowOpenListener(this));
        // Makes Enter in the shell press Open.
        shell.setDefaultButton(open);
        // A double-click or Enter on a list item fires Open's Selection listeners with a new empty
        // Event, so both paths run the same code.
        actionList.list.addListener(SWT.DefaultSelection, e -> open.notifyListeners(SWT.Selection, new Event()));
        // Filters by a case-insensitive substring match on the name, always starting from the full
        // list. For example, typing "tab" keeps "Open Query Tab" and "Open SQL Tab". An empty
        // filter keeps every action, because every string contains "".
        filter.addModifyListener(e -> actionList.show(actions.stream()
                .filter(a -> a.name().toLowerCase().contains(filter.getText().toLowerCase())).toList()));
        actionList.show(actions);
        // The shell is sized from the list's width and height hints of 300 by 240.
        shell.pack();
    }
}
