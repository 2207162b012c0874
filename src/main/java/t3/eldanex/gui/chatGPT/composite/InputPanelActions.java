package t3.eldanex.gui.chatGPT.composite;

/** What the prompt row's items do: clear the chat, stop the answer, save, open the context. */
record InputPanelActions(Runnable clear, Runnable stop, Runnable save, Runnable refreshContext) {
}
