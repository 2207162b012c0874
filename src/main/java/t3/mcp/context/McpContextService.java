package t3.mcp.context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import app.eldanex.gui.MainWindow;
import app.eldanex.gui.ScreenPanel;
import t3.eldanex.gui.sql.SqlEditor;
import t3.mcp.tabs.ActiveTab;
import t3.mcp.tabs.McpTabs;
import t3.mcp.tabs.TabType;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionRegistry;
import t3.utils.tabs.editor.EditorKey;

/**
 * The program's state as the AI helper's tools see it: {@link #refresh()} reads the main window's
 * open tabs into {@link McpTabs}. Tools run off the UI thread and reach the window through
 * {@link #onUiThread}.
 */
public final class McpContextService {

    private static final McpContextService INSTANCE = new McpContextService();
    private static final long UI_TIMEOUT_SECONDS = 60;

    private McpContextService() {
    }

    public static McpContextService getInstance() {
        return INSTANCE;
    }

    /** Reads the main window's open tabs and the tab in front; without a window there are none. */
    public void refresh() {
        try {
            onUiThread(() -> {
                readTabs();
                return null;
            }, UI_TIMEOUT_SECONDS);
        } catch (Exception e) {
            // Any failure, a timeout included, comes out as IllegalStateException.
            throw new IllegalStateException("Unable to read the open tabs", e);
        }
    }

    private static void readTabs() {
        MainWindow window = MainWindow.getInstance();
        Shell shell = MainWindow.getShell();
        List<ActiveTab> tabs = new ArrayList<>();
        ActiveTab inFront = null;
        // Without a window the list is empty and nothing is in front; McpTabs is still updated, so
        // old tabs are cleared.
        if (shell != null && !shell.isDisposed()) {
            CTabItem selected = window.getEditorTabs().getSelection();
            for (CTabItem item : window.getEditorTabs().getItems()) {
                ActiveTab tab = toTab(window, item);
                tabs.add(tab);
                if (item == selected) {
                    inFront = tab;
                }
            }
        }
        McpTabs.instance().update(tabs, inFront);
    }

    private static ActiveTab toTab(MainWindow window, CTabItem item) {
        // Given once and stored on the item, so a tab keeps its id across refreshes.
        if (item.getData("tabId") == null) {
            item.setData("tabId", UUID.randomUUID());
        }
        TabType type = item.getControl() instanceof ScreenPanel ? TabType.COLLECTION_VIEWER
                : item.getControl() instanceof SqlEditor ? TabType.SQL_EDITOR : TabType.OTHER;
        // Tabs without an editor key get null connection, database and collection.
        EditorKey key = (EditorKey) item.getData("editorKey");
        UUID connectionId = key != null ? key.getConnectionId() : null;
        ConnectionInfo info = connectionId != null ? ConnectionRegistry.getInstance().findById(connectionId) : null;
        return new ActiveTab((UUID) item.getData("tabId"), item.getText(), type,
                connectionId != null && window.getConnectionManager().getConnection(connectionId) != null,
                connectionId, info != null ? info.getName() : null,
                key != null ? key.getDatabase() : null, key != null ? key.getCollection() : null);
    }

    /**
     * Runs the work on the UI thread when the main window is open (at once on that thread, else
     * waiting at most timeoutSeconds), else on this thread.
     */
    public static <T> T onUiThread(Callable<T> work, long timeoutSeconds) throws Exception {
        Shell shell = MainWindow.getShell();
        Display display = shell != null && !shell.isDisposed() ? shell.getDisplay() : null;
        // Already on the UI thread the work runs at once; queueing it and waiting would block the
        // thread that must run it.
        if (display == null || display.getThread() == Thread.currentThread()) {
            return work.call();
        }
        CompletableFuture<T> result = new CompletableFuture<>();
        display.asyncExec(() -> {
            try {
                result.complete(work.call());
            } catch (Exception | Error e) {
                result.completeExceptionally(e);
            }
        });
        try {
            // On timeout this throws TimeoutException, and the queued work may still run later.
            return result.get(timeoutSeconds, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // An Exception cause is thrown as is; an Error cause stays wrapped in the
            // ExecutionException.
            throw e.getCause() instanceof Exception cause ? cause : e;
        }
    }
}
