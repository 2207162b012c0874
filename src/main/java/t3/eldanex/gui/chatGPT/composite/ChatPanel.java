/*
 * Shows a conversation as a scrolling column of rows, one row per message, and keeps the message
 * list and the rows in step: the row at index i always shows message i, which updateLast and
 * selectIndex rely on. Adding a message builds its row and scrolls to the bottom, while the answer
 * being streamed is redrawn in place by updateLast.
 */
package t3.eldanex.gui.chatGPT.composite;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

import t3.eldanex.gui.chatGPT.model.ChatMessage;
import t3.eldanex.gui.chatGPT.response.rendering.ContentRenderer;
import t3.utils.swt.GridDataBuilderFactory;
import t3.utils.swt.LayoutBuilderFactory;

/**
 * The chat view: the conversation's messages, the user's as text and the answers through the
 * renderer, each answer with a "Change Query" link that hands it on.
 */
class ChatPanel extends Composite {

	private final Runnable onChange;
	private final Consumer<String> onApply;
	private final ContentRenderer renderer;
	private final Label header;
	private final ScrolledComposite scroller;
	private final Composite messagesArea;
	/**
	 * Mirrors the rows in messagesArea index for index; only addMessage, updateLast and clear
	 * change it.
	 */
	private final List<ChatMessage> messages = new ArrayList<>();

	ChatPanel(Composite parent, Runnable onChange, Consumer<String> onApply, Object caller, ContentRenderer renderer) {
		super(parent, SWT.NONE);
		this.onChange = onChange;
		this.onApply = onApply;
		this.renderer = renderer;
		setLayout(LayoutBuilderFactory.newLayout().build());
		header = new Label(this, SWT.NONE);
		// A Class caller shows its simple name and anything else its string form, so a null caller
		// shows as null.
		header.setText(caller instanceof Class<?> type ? type.getSimpleName() : String.valueOf(caller));
		header.setLayoutData(GridDataBuilderFactory.newData().align(SWT.FILL, SWT.CENTER).grab(true, false).build());
		scroller = new ScrolledComposite(this, SWT.V_SCROLL);
		scroller.setLayoutData(GridDataBuilderFactory.newData().align(SWT.FILL, SWT.FILL).grab(true, true).build());
		scroller.setExpandHorizontal(true);
		scroller.setExpandVertical(true);
		messagesArea = new Composite(scroller, SWT.NONE);
		messagesArea.setLayout(LayoutBuilderFactory.newLayout().margins(6, 6).spacing(0, 8).build());
		scroller.setContent(messagesArea);
		// Laying out again on each resize lets wrapped text take the height it needs at the new
		// width.
		scroller.addListener(SWT.Resize, e -> relayout());
	}

	void setHeaderVisible(boolean visible) {
		// Hiding alone would keep the header's space; the exclude flag set next makes the grid
		// layout drop it too.
		header.setVisible(visible);
		((GridData) header.getLayoutData()).exclude = !visible;
		layout();
	}

	List<ChatMessage> getMessages() {
		// An unmodifiable copy, so callers cannot change the list that backs the rows.
		return List.copyOf(messages);
	}

	void addMessages(List<ChatMessage> list) {
		list.forEach(this::addMessage);
	}

	void addMessage(ChatMessage message) {
		// The list entry and its new row are added together, so both have the same index.
		messages.add(message);
		show(message, new Composite(messagesArea, SWT.NONE));
		relayout();
		// onChange runs only for new messages; updateLast redraws without it.
		onChange.run();
	}

	/** Replaces the text of the last message, the answer being written. */
	void updateLast(String text) {
		// Needs at least one message. The last message is replaced by one with the same sender,
		// and its row is emptied and drawn again at the same index, so streamed text never adds
		// rows.
		int last = messages.size() - 1;
		messages.set(last, new ChatMessage(text, messages.get(last).isUser()));
		Composite row = (Composite) messagesArea.getChildren()[last];
		for (Control child : row.getChildren()) {
			child.dispose();
		}
		show(messages.get(last), row);
		relayout();
	}

	private void show(ChatMessage message, Composite row) {
		row.setLayout(LayoutBuilderFactory.newLayout().build());
		row.setLayoutData(GridDataBuilderFactory.newData().align(SWT.FILL, SWT.BEGINNING).grab(true, false).build());
		// User messages are plain wrapped text prefixed with You:; every other message goes
		// through the renderer and gets a Change Query link.
		if (message.isUser()) {
			Label label = new Label(row, SWT.WRAP);
			label.setText("You: " + message.getText());
			label.setLayoutData(GridDataBuilderFactory.newData().align(SWT.FILL, SWT.BEGINNING).grab(true, false).build());
			return;
		}
		Composite content = new Composite(row, SWT.NONE);
		content.setLayout(LayoutBuilderFactory.newLayout().build());
		content.setLayoutData(GridDataBuilderFactory.newData().align(SWT.FILL, SWT.BEGINNING).grab(true, false).build());
		renderer.render(content, message.getText());
		Link apply = new Link(row, SWT.NONE);
		apply.setText("<a>Change Query</a>");
		// The link carries the text the row was drawn with, and updateLast redraws the row, so it
		// carries the newest text.
		apply.addListener(SWT.Selection, e -> onApply.accept(message.getText()));
	}

	void clear() {
		messages.clear();
		// Disposing every row keeps the rows in step with the emptied list, so the next message is
		// again index 0.
		for (Control child : messagesArea.getChildren()) {
			child.dispose();
		}
		relayout();
	}

	/** Scrolls to the message at the index, or to the last one when there are fewer. */
	void selectIndex(int index) {
		Control[] rows = messagesArea.getChildren();
		if (rows.length > 0) {
			// The index is clamped to the last row, so with three rows an index of 7 scrolls to
			// the third; with no rows nothing scrolls.
			scroller.setOrigin(0, rows[Math.min(index, rows.length - 1)].getLocation().y);
		}
	}

	private void relayout() {
		// Before the scroller is first shown its width is 0, so the height is computed without a
		// width; afterwards it is computed for the visible width, so wrapped labels get their full
		// height.
		int width = scroller.getClientArea().width;
		scroller.setMinSize(messagesArea.computeSize(width > 0 ? width : SWT.DEFAULT, SWT.DEFAULT));
		messagesArea.layout(true, true);
		// An origin at the full content height scrolls to the newest message.
		scroller.setOrigin(0, messagesArea.getSize().y);
	}
}
