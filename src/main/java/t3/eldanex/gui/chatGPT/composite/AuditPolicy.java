package t3.eldanex.gui.chatGPT.composite;

/** Whether a new conversation logs its own result. */
enum AuditPolicy {
	/**
	 * LOG_RESULT makes the new conversation log its result; SKIP_RESULT does not.
	 */
	LOG_RESULT, SKIP_RESULT
}
