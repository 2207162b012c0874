package t3.eldanex.gui.chatGPT.composite;

/** What switches the prompt between chat and query mode. */
interface ModeController {

	/**
	 * Each call flips the mode; no mode is set directly.
	 */
	void toggleMode();
}
