package app.eldanex.gui;

/**
 * What the AI helper's menu item shows: whether its toggle is on, whether the helper is shown, and
 * whether an editor has unsaved changes.
 */
record AiHelperState(boolean isEditorOpen, boolean isVisible, boolean isHelperOpen) {
}
