package t3.eldanex.gui.chatGPT.composite;

import java.util.function.Supplier;

/** The panels the prompt's keys and edits reach. */
record InputHandlerContext(ConversationController controller, ContextPanel contextPanel, ResponsePanel responsePanel,
		Supplier<PopupManager> popupManager, Runnable showReviewPrompt, Runnable requestSave, Runnable clearSession) {
}
