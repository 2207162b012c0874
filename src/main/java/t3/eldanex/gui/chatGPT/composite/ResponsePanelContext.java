package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.widgets.Composite;

/** Where the response panel is built and what it reads and tells. */
record ResponsePanelContext(Composite parent, GlobalAiHelpComposite owner, ConversationController controller,
		ContextPanel contextPanel, Runnable onChange, Runnable focusInput) {
}
