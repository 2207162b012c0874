package t3.eldanex.gui.chatGPT.composite;

/** The outcome of a rename. */
enum RenameResult {
	RENAMED, UNCHANGED, REJECTED_EMPTY;

	/**
	 * Returns the constant itself, so a result can be read as its own status.
	 */
	RenameResult getStatus() {
		return this;
	}
}
