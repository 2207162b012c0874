package app.eldanex.gui;

import java.util.function.Supplier;

import t3.utils.tabs.editor.EditorKey;

/**
 * Where a "go to the open editor" action looks: the main window and the key of the item it is
 * for, asked anew each time (the key follows the tree's selection).
 */
class EditorHost {
    final MainWindow appWindow;
    /**
     * The key is fetched on each use and never cached, so it always matches the current selection.
     */
    final Supplier<EditorKey> editorKeySupplier;

    EditorHost(MainWindow appWindow, Supplier<EditorKey> editorKeySupplier) {
        this.appWindow = appWindow;
        this.editorKeySupplier = editorKeySupplier;
    }
}
