/*
 * Gathers pickable contexts from the connections shown in the main window. For each connection
 * with a current database, every listed database that is not blank, admin, config or local has its
 * collections loaded. Each non-blank, non-system collection becomes one ContextItem. When the
 * window, view or controller cannot be reached, the result is an empty list.
 */
package t3.eldanex.gui.chatGPT.composite;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.pmw.tinylog.Logger;

import app.eldanex.gui.MainWindow;
import app.eldanex.gui.MainToolbarController;
import t3.utils.connman.Connection;

final class ContextPicker {

    private ContextPicker() {
    }

    static List collectContexts() {
        // A new mutable list, empty rather than null when nothing is found.
        var list = new ArrayList<ContextItem>();
        var tree = findOpenConnectionsTree();
        if (tree == null) {
            return list;
        }
        for (var connection : tree.getConnections()) {
            addConnectionContexts(connection, list);
        }
        return list;
    }

    private static MainToolbarController findOpenConnectionsTree() {
        try {
            var executor = MainWindow.getInstance();
            if (executor == null) {
                return null;
            }
            var view = executor.getView();
            if (view == null) {
                return null;
            }
            return view.getController();
        } catch (Exception e) {
            // Any failure in this lookup is logged and treated as no tree.
            Logger.error(e, "Unable to access OpenConnectionsTree for AI Helper context picker.");
            return null;
        }
    }

    private static void addConnectionContexts(Connection connection, List contexts) {
        if (connection == null || connection.getDatabase() == null) {
            return;
        }
        // One source per connection is shared by all of its databases.
        DatabaseSource source = new DatabaseSource(connection, connection.getConnectionName(), connection.getDatabase().getName());
        List databases = connection.getDatabaseNames();
        if (databases == null) {
            return;
        }
        for (String database : (List<String>) databases) {
            addDatabaseContexts(source, database, contexts);
        }
    }

    private static void addDatabaseContexts(DatabaseSource source, String database, List contexts) {
        if (StringUtils.isBlank(database) || isExcludedDatabase(database)) {
            return;
        }
        // The collections are loaded before they are listed; the error callback does nothing with
        // a failure.
        source.getCollectionLoader().load(database, true, (ex) -> {
        });
        List collections = source.getCollectionLoader().listCollections(database, true, true);
        if (collections == null || collections.isEmpty()) {
            return;
        }
        for (String collection : (List<String>) collections) {
            if (StringUtils.isBlank(collection) || isSystemCollection(collection)) {
                continue;
            }
            contexts.add(ContextItem.of(source.getDisplayName(), source.getConnectionName(), database, collection));
        }
    }

    private static boolean isExcludedDatabase(String database) {
        // Trimmed and lower-cased first, so " Admin " is excluded too.
        String normalized = StringUtils.lowerCase(StringUtils.trimToEmpty(database));
        return normalized.equals("admin") || normalized.equals("config") || normalized.equals("local");
    }

    private static boolean isSystemCollection(String collection) {
        // Trimmed but case-sensitive: system.views is skipped, System.views is kept.
        return StringUtils.trimToEmpty(collection).startsWith("system.");
    }

}
