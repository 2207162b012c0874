/*
 * Implements the prompt row by passing text, focus and height to a PromptEditor and holding the
 * send, change and key handlers set after construction. The handlers start as no-ops and are read
 * through lambdas when an event fires, so a handler set later takes effect without rewiring the
 * editor. setRunning stores the flag the editor's canSend reads, then has the editor update its
 * buttons.
 */
package t3.eldanex.gui.chatGPT.composite;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.utils.gui.PlaceholderTextField;
import t3.utils.swt.GridDataBuilderFactory;
import t3.utils.swt.LayoutBuilderFactory;
import t3.utils.tabs.WidgetFactory;

/**
 * The prompt row built on a {@link PromptEditor}, which sends while no answer is being written;
 * above it Stop and Clear.
 */
class PromptInputPanel extends InputPanel {

	private final GlobalAiHelpComposite owner;
	private final PromptEditor editor;
	private final Text text;
	private Runnable sendHandler = () -> {
	};
	private Runnable textChangeHandler = () -> {
	};
	private Consumer<KeyEvent> keyHandler = event -> {
	};
	private boolean running;

	PromptInputPanel(GlobalAiHelpComposite owner, Composite parent, InputPanelActions actions, String reviewLabel) {
		super(parent);
		this.owner = owner;
		setLayout(LayoutBuilderFactory.newLayout().build());
		ToolBar bar = (ToolBar) WidgetFactory.DEFAULT.create(this);
		addItem(bar, "Stop", actions.stop());
		addItem(bar, "Clear", actions.clear());
		// Each edit runs the change handler first, then the save action.
		editor = new PromptEditor(this, () -> sendHandler.run(), () -> {
			textChangeHandler.run();
			actions.save().run();
		}, actions.refreshContext(), reviewLabel) {
			@Override
			public boolean canSend() {
				// Checked by the editor each time, so after setRunning(true) nothing is sent until
				// setRunning(false).
				return !running;
			}
		};
		editor.setLayoutData(GridDataBuilderFactory.newData().align(SWT.FILL, SWT.FILL).grab(true, true).build());
		// The editor's first child is its prompt field.
		text = ((PlaceholderTextField) editor.getChildren()[0]).getTextControl();
		text.addKeyListener(KeyListener.keyPressedAdapter(event -> keyHandler.accept(event)));
	}

	private void addItem(ToolBar bar, String label, Runnable action) {
		ToolItem item = new ToolItem(bar, SWT.PUSH);
		item.setText(label);
		item.addSelectionListener(new RunnableSelectionAdapter(this, action));
	}

	@Override
	String getText() {
		return editor.getText();
	}

	@Override
	void setText(String value) {
		editor.setText(value);
	}

	@Override
	void clearText() {
		editor.setText("");
	}

	@Override
	void focus() {
		editor.focusInput();
	}

	@Override
	void moveCaretToEnd() {
		// A zero-length selection at the character count puts the caret after the last character,
		// e.g. at 5 for "hello".
		text.setSelection(text.getCharCount());
	}

	@Override
	int heightOf(TextLines lines) {
		return editor.computeHeightForLines(lines.count());
	}

	@Override
	void setReviewLabel(String label) {
		// The review label appears as the prompt field's tooltip.
		text.setToolTipText(label);
	}

	@Override
	void setKeyHandler(Consumer<KeyEvent> handler) {
		keyHandler = handler;
	}

	@Override
	void setTextChangeHandler(Runnable handler) {
		textChangeHandler = handler;
	}

	@Override
	void setSendHandler(Runnable handler) {
		sendHandler = handler;
	}

	@Override
	void setRunning(boolean running) {
		this.running = running;
		// Without this the buttons would keep the state of the previous canSend result.
		editor.updateButtons();
	}

	@Override
	void openConversation(String id) {
		// The switch is handed to the owning composite; this panel does not change the shown
		// conversation itself.
		owner.onSwitchRequest(id);
	}
}
