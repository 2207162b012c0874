/*
 * Rebuilds a row of bordered labels from the attached items, one per item with its description as
 * tooltip, then sizes the host and lays out the shell again.
 */
package t3.eldanex.gui.chatGPT.composite;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/** The attached items as chips in the picker's header, taking at most a third of its height. */
class ChipPanel {

	private final Composite host;
	private final Shell shell;
	private final int height;

	ChipPanel(Composite host, Shell shell, int height) {
		this.host = host;
		this.shell = shell;
		this.height = height;
	}

	void setItems(List<ContextItem> items) {
		for (Control chip : host.getChildren()) {
			chip.dispose();
		}
		for (ContextItem item : items == null ? List.<ContextItem>of() : items) {
			Label chip = new Label(host, SWT.BORDER);
			chip.setText(item.displayName());
			chip.setToolTipText(item.getDescription());
		}
		// The height hint is the lesser of a third of the given height and what the chips need:
		// with 600 the cap is 200, so chips needing 80 get 80.
		int width = host.getSize().x > 0 ? host.getSize().x : SWT.DEFAULT;
		((GridData) host.getLayoutData()).heightHint = Math.min(height / 3, host.computeSize(width, SWT.DEFAULT).y);
		shell.layout(true, true);
	}
}
