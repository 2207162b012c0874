/*
 * Emulates Backspace and Delete: with an empty selection one character beside the caret is
 * selected, then inserting an empty string replaces the selection.
 */
package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Text;

/** Edits a text field at its caret as the keyboard would. */
final class TextEditUtil {

	private TextEditUtil() {
	}

	static void deleteBackward(Text text) {
		Point selection = text.getSelection();
		if (selection.x == selection.y && selection.x > 0) {
			text.setSelection(selection.x - 1, selection.x);
		}
		// E.g. caret 3: 2 to 3 is selected and removed; at 0 nothing is selected and nothing goes.
		text.insert("");
	}

	static void deleteForward(Text text) {
		Point selection = text.getSelection();
		if (selection.x == selection.y && selection.x < text.getCharCount()) {
			text.setSelection(selection.x, selection.x + 1);
		}
		text.insert("");
	}

	static void insert(Text text, String value) {
		text.insert(value);
	}
}
