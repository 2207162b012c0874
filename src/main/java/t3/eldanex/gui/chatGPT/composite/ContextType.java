package t3.eldanex.gui.chatGPT.composite;

/** What a context item stands for. */
enum ContextType {
	TAB, COLLECTION
}
