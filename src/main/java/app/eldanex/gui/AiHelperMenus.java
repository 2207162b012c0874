/*
 * Helpers for the AI helper menu item: they derive the item's label from an AiHelperState, read
 * the global feature toggle, and refresh whichever editor is open under a given key.
 */
package app.eldanex.gui;

import t3.eldanex.gui.shell.ScriptEditor;
import t3.eldanex.gui.query.aggregation.AggregationEditor;
import t3.utils.FeatureToggles;
import t3.utils.tabs.editor.EditorKey;

class AiHelperMenus {

    /**
     * Starts from the show label and switches to the hide label in two cases: an open editor
     * reports the helper visible, or no editor is open and the helper itself is open. The visible
     * flag is ignored when no editor is open.
     */
    static String buildAiHelperMenuText(AiHelperState state) {
        String text = "&Show AI Helper";
        if (state.isEditorOpen()) {
            text = state.isVisible() ? "&Hide AI Helper" : "&Show AI Helper";
        } else if (state.isHelperOpen()) {
            text = "&Hide AI Helper";
        }
        return text;
    }

    /**
     * Dirty is true when any non-null editor reports unsaved changes, because a clean editor falls
     * through to the next check. The second state flag also requires app.isAllowed(). Only the
     * resulting label is returned.
     */
    static String createAiHelperState(MainWindow app, ScreenPanel panel, ScriptEditor scriptEditor, AggregationEditor aggregationEditor) {

        boolean enabled = FeatureToggles.AI_HELPER_GLOBAL.isEnabled();

        boolean dirty = false;
        if (panel != null && panel.isDirty()) {
            dirty = true;
        } else if (scriptEditor != null && scriptEditor.isDirty()) {
            dirty = true;
        } else if (aggregationEditor != null && aggregationEditor.isDirty()) {
            dirty = true;
        }

        AiHelperState state = new AiHelperState(enabled, enabled && app.isAllowed(), dirty);
        String text = buildAiHelperMenuText(state);

        return text;
    }

    static boolean isAiHelperEnabled() {
        return checkEnabled(FeatureToggles.AI_HELPER_GLOBAL.isEnabled());
    }

    static boolean checkEnabled(boolean enabled) {
        return enabled;
    }

    /**
     * Refreshes one editor only: the screen panel if present, otherwise the script editor's AI
     * helper editor, otherwise the aggregation editor.
     */
    static void refreshAiHelper(MainWindow app, EditorKey key) {
        ScreenPanel panel = app.getEditor(key, ScreenPanel.class);
        ScriptEditor scriptEditor = app.getEditor(key, ScriptEditor.class);
        AggregationEditor aggregationEditor = app.getEditor(key, AggregationEditor.class);

        if (panel != null) {
            panel.refresh();
        } else if (scriptEditor != null) {
            var aiHelper = scriptEditor.getAiHelperEditor();
            aiHelper.refresh();
        } else if (aggregationEditor != null) {
            aggregationEditor.refresh();
        }
    }

}
