/*
 * Saves the main window's collection and map-reduce tabs as serializable tasks in one file in the
 * data folder, and opens them again from it. saveTabs turns each ScreenPanel into its
 * CollectionTab task and each MapReduceEditor into its config. restoreTabs loads the tasks with
 * factories for those two types and calls createInstance on each with a context that carries the
 * window. The constructor reopens one collection tab from a task: it finds the connection by id,
 * builds a ScreenPanel, fills in the query and runs it.
 */
package app.eldanex.gui;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.eclipse.swt.custom.CTabItem;
import org.pmw.tinylog.Logger;

import t3.eldanex.gui.mapreduce.MapReduceEditor;
import t3.eldanex.gui.mapreduce.MapReduceTabSettings;
import t3.utils.FeatureChecker;
import t3.utils.connman.Connection;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionOrigin;
import t3.utils.connman.ConnectionRegistry;
import t3.utils.task.SerializableTask;
import t3.utils.task.TaskInstance;
import t3.utils.task.TaskLoadContext;

/**
 * A collection tab loaded from its saved task: a query tab opened again on the same collection
 * with the same query, which it runs. The window's collection tabs are saved when the program ends
 * and loaded when it starts, with the map-reduce editors where the licence grants them.
 */
class SavedTabs implements TaskInstance {

    /**
     * Resolved against MainWindow.dataFolder() in file(), so saving rewrites this one file each
     * time.
     */
    static final String FILE_NAME = "tabs.xml";
    /** The name the main window has in a task's load context. */
    static final String APP_WINDOW = "appWindow";

    /**
     * The property keys read here are the ones ScreenPanel.toTask writes. The window is taken from
     * the context under APP_WINDOW, so the context must come from context(window).
     */
    SavedTabs(CollectionTab task, TaskLoadContext context) {
        MainWindow window = (MainWindow) context.get(APP_WINDOW);
        Map<String, Object> properties = task.getProperties();
        // An id that the registry does not know gives a null info, which skips opening a
        // connection and ends in the warning below.
        ConnectionInfo info = ConnectionRegistry.getInstance().findById(UUID.fromString((String) properties.get("connection")));
        Connection connection = info == null ? null
                : window.getConnectionManager().openConnection(info, false, ConnectionOrigin.RESTORED_TAB);
        if (connection == null) {
            Logger.warn("Unable to open the tab on {}.{}: its connection could not be opened", properties.get("database"),
                    properties.get("collection"));
            // Without a connection no panel or tab is created; restoring simply moves on to the
            // next task.
            return;
        }
        ScreenPanel panel = new ScreenPanel(window, window.editorTabs, window.docsLoader, connection,
                (String) properties.get("database"), (String) properties.get("collection"));
        // The fields are filled before runQuery, so the query that runs, and the history entry
        // runQuery records, match what was saved.
        panel.filterText.setText((String) properties.get("filter"));
        panel.sortText.setText((String) properties.get("sort"));
        panel.projectionText.setText((String) properties.get("projection"));
        window.editorTabs.setSelection(panel.tabItem);
        panel.runQuery();
    }

    static TaskLoadContext context(MainWindow window) {
        // Pairs each name with its value: APP_WINDOW with the window, "editorTabs" with its tab
        // folder and "docsLoader" with its loader.
        return new TaskLoadContext(APP_WINDOW, window, "editorTabs", window.editorTabs, "docsLoader", window.docsLoader);
    }

    private static Path file() {
        return MainWindow.dataFolder().resolve(FILE_NAME);
    }

    /** Saves the window's open collection tabs. */
    static void saveTabs(MainWindow window) {
        List<SerializableTask> tasks = new ArrayList<>();
        for (CTabItem item : window.editorTabs.getItems()) {
            // Only these two control types are saved; tabs holding any other control are left out.
            if (item.getControl() instanceof ScreenPanel panel) {
                tasks.add(panel.toTask());
            } else if (item.getControl() instanceof MapReduceEditor editor) {
                tasks.add(editor.createConfig());
            }
        }
        SerializableTask.save(file(), tasks);
    }

    /** Opens again the collection tabs saved last. */
    static void restoreTabs(MainWindow window) {
        TaskLoadContext context = context(window);
        for (SerializableTask task : SerializableTask.load(file(), Map.of(new CollectionTab().getType(), CollectionTab::new,
                new MapReduceTabSettings().getType(), MapReduceTabSettings::new))) {
            // Map-reduce tabs are restored only when FeatureChecker reports the task's feature;
            // otherwise they are logged and skipped.
            if (task instanceof MapReduceTabSettings && !FeatureChecker.hasFeature(task.getAppFeature())) {
                Logger.warn("Skipping a saved {}: {} is not included in your licence", task.getType(), task.getAppFeature());
                continue;
            }
            try {
                // An IllegalStateException from one task is logged, and the loop carries on with
                // the remaining tabs.
                task.createInstance(context);
            } catch (IllegalStateException e) {
                Logger.warn("Unable to open a saved tab: {}", e.getMessage());
            }
        }
    }
}
