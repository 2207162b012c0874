/*
 * Passes the toggle state of the item that fired on to the toolbar's context handler.
 */
package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolItem;

/** Hands the Context item's toggle state on. */
class ContextButtonListener extends SelectionAdapter {

	final ChatToolbar owner;

	ContextButtonListener(ChatToolbar owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		// The event's widget must be a ToolItem; its selection is true while the item is pressed
		// in.
		owner.contextToggleHandler.accept(((ToolItem) event.widget).getSelection());
	}
}
