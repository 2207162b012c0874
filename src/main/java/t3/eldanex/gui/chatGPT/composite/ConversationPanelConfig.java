package t3.eldanex.gui.chatGPT.composite;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/** What the conversation panel is built in and what its items call. */
class ConversationPanelConfig {

	private final Composite parentShell;
	private final Composite panelParent;
	private final Cursor toolbarCursor;
	private final TabTitle titleSource;
	private final Runnable onNewConversation;
	private final Runnable onClose;
	private final Consumer<Shell> dockChangeListener;
	private final Supplier backgroundSupplier;
	private final Consumer<Boolean> dockedStateConsumer;
	private final Supplier<SessionView> conversationService;
	private final Consumer<String> conversationListener;
	private final Consumer<String> renameHandler;
	private final Runnable onDeleteConversation;

	ConversationPanelConfig(Composite parentShell, Composite panelParent, Cursor toolbarCursor, TabTitle titleSource,
			Runnable onNewConversation, Runnable onClose, Consumer<Shell> dockChangeListener, Supplier backgroundSupplier,
			Consumer<Boolean> dockedStateConsumer, Supplier<SessionView> conversationService,
			Consumer<String> conversationListener, Consumer<String> renameHandler, Runnable onDeleteConversation) {
		this.parentShell = parentShell;
		this.panelParent = panelParent;
		this.toolbarCursor = toolbarCursor;
		this.titleSource = titleSource;
		this.onNewConversation = onNewConversation;
		this.onClose = onClose;
		this.dockChangeListener = dockChangeListener;
		this.backgroundSupplier = backgroundSupplier;
		this.dockedStateConsumer = dockedStateConsumer;
		this.conversationService = conversationService;
		this.conversationListener = conversationListener;
		this.renameHandler = renameHandler;
		this.onDeleteConversation = onDeleteConversation;
	}

	Composite getParentShell() {
		return parentShell;
	}

	Composite getPanelParent() {
		return panelParent;
	}

	Cursor getToolbarCursor() {
		return toolbarCursor;
	}

	TabTitle getTitleSource() {
		return titleSource;
	}

	Runnable getOnNewConversation() {
		return onNewConversation;
	}

	Runnable getOnClose() {
		return onClose;
	}

	Consumer<Shell> getDockChangeListener() {
		return dockChangeListener;
	}

	Supplier getBackgroundSupplier() {
		return backgroundSupplier;
	}

	Consumer<Boolean> getDockedStateConsumer() {
		return dockedStateConsumer;
	}

	Supplier<SessionView> getConversationService() {
		return conversationService;
	}

	Consumer<String> getConversationListener() {
		return conversationListener;
	}

	Consumer<String> getRenameHandler() {
		return renameHandler;
	}

	Runnable getOnDeleteConversation() {
		return onDeleteConversation;
	}
}
