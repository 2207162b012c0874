package t3.eldanex.gui.chatGPT.composite;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;

import app.eldanex.gui.MainWindow;
import t3.eldanex.gui.chatGPT.assistant.ChatService;
import t3.eldanex.gui.chatGPT.assistant.StreamingResponseHandler;
import t3.eldanex.gui.chatGPT.model.ChatMessage;
import t3.eldanex.gui.chatGPT.model.ChatRequest;
import t3.mcp.tabs.ActiveTab;
import t3.utils.swt.DisplayProvider;

/**
 * Sends the prompt with its attached context to the conversation's chat service and writes the
 * streamed answer, or the classified error, into the chat view.
 */
class PromptController {

	private final PromptControllerContext context;
	private ChatService service;
	private String serviceConversation;
	private boolean running;
	/** Counts the requests, so an answer of a stopped one is dropped. */
	private int request;

	PromptController(PromptControllerContext context) {
		this.context = context;
		context.input().setSendHandler(this::send);
	}

	/**
	 * Ignored for a blank prompt or while an answer is being written. The service gets the text
	 * plus the attached context's text, but the chat and the draft keep only the typed text.
	 */
	void send() {
		String text = context.input().getText();
		if (text.isBlank() || running) {
			return;
		}
		ActiveTab tab = context.activeTab().get();
		String prompt = text + ContextTextBuilder.buildContextText(tab == null ? null : ContextItem.of(tab), context.items().get());
		ChatService chatService = service();
		// The service works on the active tab's connection and database, or on none when no tab is
		// active.
		chatService.setConnection(tab == null ? null : MainWindow.getInstance().getConnectionManager().getConnection(tab.getConnectionId()),
				tab == null ? null : tab.getDatabaseName());
		context.chat().addMessage(new ChatMessage(text, true));
		context.saveDraft().accept(text);
		context.input().clearText();
		// An empty answer message, which the stream then fills through updateLast.
		context.chat().addMessage(new ChatMessage("", false));
		setRunning(true);
		// This request's number. A later send, stop or clear makes it stale, so its callbacks are
		// dropped.
		int current = ++request;
		// Parts are appended here, so each update shows the whole answer so far.
		StringBuilder answer = new StringBuilder();
		// The answer streams off the UI thread, and every callback reaches the chat through show
		// on the UI thread.
		Thread thread = new Thread(() -> chatService.chatStream(new ChatRequest(prompt, null), new StreamingResponseHandler() {
			@Override
			public void onPartialResponse(String part) {
				answer.append(part);
				show(current, answer.toString(), false);
			}

			@Override
			public void onComplete(String response) {
				show(current, response, true);
			}

			@Override
			public void onError(Throwable error) {
				show(current, errorText(error), true);
			}
		}), "AI helper prompt");
		// As a daemon, the thread does not keep the application running while a request is open.
		thread.setDaemon(true);
		thread.start();
	}

	private String errorText(Throwable error) {
		// A Throwable that is not an Exception, such as an Error, is wrapped so the classifier can
		// take it.
		ClassifiedError classified = ErrorClassifier.classify(error instanceof Exception e ? e : new RuntimeException(error));
		// The status code is added only when it is positive.
		String text = "The request failed (" + classified.category()
				+ (classified.statusCode() > 0 ? " " + classified.statusCode() : "") + "): " + error.getMessage();
		// For these four categories the proxy settings warning follows the message.
		if (List.of("NETWORK", "SSL", "TIMEOUT", "CONFIG").contains(classified.category())) {
			text += "\n\n" + GlobalAiHelpComposite.PROXY_SETTINGS_WARNING;
		}
		return text;
	}

	private void show(int current, String text, boolean done) {
		DisplayProvider.asyncExec(() -> {
			// A stale request's callback, or one that arrives after the panel is disposed, changes
			// nothing.
			if (current != request || context.isDisposed().getAsBoolean()) {
				return;
			}
			context.chat().updateLast(text);
			if (done) {
				setRunning(false);
				context.requestSave().run();
				// While the panel is hidden, a failure is also shown in a dialog. The check relies
				// on the prefix errorText writes.
				if (!context.isVisible().getAsBoolean() && text.startsWith("The request failed")) {
					MessageDialog.openError(context.shell().get(), context.titleText().get(), text);
				}
			}
		});
	}

	/**
	 * The conversation's chat service, made for it with the settings saved now; a new one starts
	 * with the messages the chat shows.
	 */
	private ChatService service() {
		// A new service is made when none exists or the conversation changed.
		String id = context.conversationId().get();
		if (service == null || !id.equals(serviceConversation)) {
			service = AiClientFactory.SAVED_SETTINGS.create(id);
			serviceConversation = id;
			service.initialize();
			// This runs before send adds the new prompt to the chat, so the history holds only
			// earlier messages.
			service.loadHistory(context.chat().getMessages());
		}
		return service;
	}

	private void setRunning(boolean running) {
		this.running = running;
		// New is disabled while an answer is being written.
		context.setNewEnabled().accept(!running);
		context.input().setRunning(running);
		context.notifyUi().run();
	}

	boolean isRunning() {
		return running;
	}

	/**
	 * Always makes the current request stale, even when nothing runs, then cancels the service.
	 */
	void stop() {
		request++;
		if (service != null) {
			service.cancel();
		}
		if (running) {
			setRunning(false);
		}
	}

	/** Clears the chat and the conversation's memory. */
	void clear() {
		// Stops first, so a late answer cannot write into the cleared chat.
		stop();
		context.chat().clear();
		if (service != null) {
			service.clearHistory();
		}
		context.requestSave().run();
	}

	void resetQuery() {
		clear();
	}

	void startNewConversation() {
		stop();
		context.chat().clear();
		context.input().clearText();
	}

	/** Shown again, a conversation's messages (now in the chat) become its service's memory. */
	void restoreMessages(List<ChatMessage> messages) {
		service = null;
	}

	/** The saved settings may have changed: the next prompt gets a new service. */
	void refresh() {
		service = null;
	}

	/**
	 * Sets only the prompt row's running state; New and notifyUi are left alone.
	 */
	void sync() {
		context.input().setRunning(running);
	}
}
