package t3.eldanex.gui.chatGPT.composite;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/** What the conversation panel is built in and what its items call. */
record ConversationPanelConfig(Composite getParentShell, Composite getPanelParent, Cursor getToolbarCursor,
		TabTitle getTitleSource, Runnable getOnNewConversation, Runnable getOnClose,
		Consumer<Shell> getOnConfigure, Supplier getBackgroundSupplier, Consumer<Boolean> getDockedStateConsumer,
		Supplier<SessionView> getConversationService, Consumer<String> getConversationListener,
		Consumer<String> getRenameHandler, Runnable getOnDeleteConversation) {
}
