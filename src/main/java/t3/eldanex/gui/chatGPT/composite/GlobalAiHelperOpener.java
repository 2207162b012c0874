/*
 * Opens the app window's AI helper for the current connection and database, tagged
 * "GLOBAL_AI_HELPER", with the optional arguments null and a no-op callback. When the helper hands
 * back a ScriptEditor, the first result is applied to the data source's target and then onComplete
 * runs.
 */
package t3.eldanex.gui.chatGPT.composite;

import app.eldanex.gui.MainWindow;
import t3.eldanex.gui.editor.ScriptEditor;
import t3.mcp.context.McpContextService;
import t3.utils.swt.model.DatabaseType;

/**
 * Opens the Global AI Helper from the app window and applies the first returned result.
 */
class GlobalAiHelperOpener {
    private final MainWindow appWindow;
    private final AiHelperContext dataSource;
    private final Runnable onComplete;

    /**
     * By default completion refreshes the MCP context service.
     */
    GlobalAiHelperOpener(MainWindow appWindow, AiHelperContext dataSource) {
        this(appWindow, dataSource, () -> McpContextService.getInstance().refresh());
    }

    GlobalAiHelperOpener(MainWindow appWindow,
            AiHelperContext dataSource,
            Runnable onComplete) {
        this.appWindow = appWindow;
        this.dataSource = dataSource;
        this.onComplete = onComplete;
    }

    void openGlobalHelper() {
        DatabaseType databaseType = appWindow.getConnectionInfo().getDatabaseType();

        appWindow.openAiHelper(
            databaseType,
            dataSource.getConnection(),
            dataSource.database(),
            null,
            null,
            null,
            null,
            n -> {
            },
            null,
            null,
            fr -> {
                applyFirstResult(fr);
                onComplete.run();
            },
            "GLOBAL_AI_HELPER"
        );
    }

    /**
     * Applies only the first result; with no results nothing is applied, and onComplete still
     * runs.
     */
    private void applyFirstResult(ScriptEditor fr) {
        if (!fr.getResults().isEmpty()) {
            fr.getResults().get(0).applyTo(dataSource.getTarget());
        }
    }
}
