package t3.eldanex.gui.chatGPT;

/**
 * Text the main window pushes into the AI helper's prompt.
 */
public record PromptMessage(String getText) {
}
