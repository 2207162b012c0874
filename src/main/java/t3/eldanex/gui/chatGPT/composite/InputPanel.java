package t3.eldanex.gui.chatGPT.composite;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;

/** The AI helper's prompt row. */
abstract class InputPanel extends Composite {

	InputPanel(Composite parent) {
		super(parent, SWT.NONE);
	}

	abstract String getText();

	abstract void setText(String text);

	abstract void clearText();

	abstract void focus();

	abstract void moveCaretToEnd();

	/** The row's height with the given number of prompt lines. */
	abstract int heightOf(TextLines lines);

	/**
	 * PromptInputPanel shows this label as the prompt field's tooltip.
	 */
	abstract void setReviewLabel(String label);

	/** Gets every key pressed in the prompt. */
	abstract void setKeyHandler(Consumer<KeyEvent> handler);

	/**
	 * Runs on each edit of the prompt text.
	 */
	abstract void setTextChangeHandler(Runnable handler);

	/** Runs on Enter or Send. */
	abstract void setSendHandler(Runnable handler);

	/** While an answer is being written, nothing is sent. */
	abstract void setRunning(boolean running);

	/** Shows the conversation with the id. */
	abstract void openConversation(String id);
}
