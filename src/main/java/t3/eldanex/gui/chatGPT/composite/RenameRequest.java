package t3.eldanex.gui.chatGPT.composite;

/** A rename of the conversation listed under the label, whose title is the given one. */
record RenameRequest(String label, String title) {
}
