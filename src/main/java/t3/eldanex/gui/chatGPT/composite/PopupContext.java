package t3.eldanex.gui.chatGPT.composite;

import java.util.UUID;
import java.util.function.Consumer;

import org.eclipse.swt.widgets.Shell;

/** What the prompt's menu is shown on and what its items do. */
record PopupContext(InputPanel inputPanel, Shell shell, ConversationController controller, ResponsePanel responsePanel,
		Consumer<ContextItem> select, Consumer<UUID> selectConversation, Runnable reload) {
}
