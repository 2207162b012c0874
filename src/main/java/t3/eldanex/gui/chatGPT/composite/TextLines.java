package t3.eldanex.gui.chatGPT.composite;

/** A height given as a number of text lines. */
record TextLines(int count) {
}
