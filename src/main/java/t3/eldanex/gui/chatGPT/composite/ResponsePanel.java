/*
 * Shows a label naming the controller's active item and a wrapping details label under it. A mouse
 * press on the first label flips expanded through restore, then runs onChange and returns focus to
 * the prompt. restore hides the details label and excludes it from the grid layout when collapsed,
 * so it takes no space; refresh rewrites both labels and lays out the parent again.
 */
package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import t3.utils.swt.GridDataBuilderFactory;
import t3.utils.swt.LayoutBuilderFactory;

/**
 * The row naming the tab the answers' queries go to; a click shows or hides its details.
 */
class ResponsePanel {

	private final ResponsePanelContext context;
	private final Composite control;
	private final Label target;
	private final Label details;
	private boolean expanded;

	ResponsePanel(ResponsePanelContext context) {
		this.context = context;
		control = new Composite(context.parent(), SWT.NONE);
		control.setLayout(LayoutBuilderFactory.newLayout().margins(8, 2).build());
		control.setLayoutData(GridDataBuilderFactory.newData().align(SWT.FILL, SWT.CENTER).grab(true, false).build());
		target = new Label(control, SWT.NONE);
		target.setLayoutData(GridDataBuilderFactory.newData().align(SWT.FILL, SWT.CENTER).grab(true, false).build());
		details = new Label(control, SWT.WRAP);
		details.setLayoutData(GridDataBuilderFactory.newData().align(SWT.FILL, SWT.CENTER).grab(true, false).build());
		target.addListener(SWT.MouseDown, e -> {
			restore(!expanded);
			context.onChange().run();
			context.focusInput().run();
		});
	}

	Control getControl() {
		return control;
	}

	void initialize() {
		restore(false);
	}

	boolean isExpanded() {
		return expanded;
	}

	void restore(boolean expanded) {
		// Setting visibility alone would leave an empty row; the exclude flag set next also drops
		// it from layout.
		this.expanded = expanded;
		details.setVisible(expanded);
		((GridData) details.getLayoutData()).exclude = !expanded;
		refresh();
	}

	void refresh() {
		// Once the composite is disposed its labels can't be set, so nothing is done.
		if (control.isDisposed()) {
			return;
		}
		var active = context.controller().getActiveItem();
		target.setText(active.map(item -> "Active tab: " + item.displayName()).orElse("No active tab"));
		details.setText(active.map(ContextItem::getDescription).orElse(""));
		// Lays out the parent and all descendants, since new label text or a shown details label
		// can change the row's height.
		control.getParent().layout(true, true);
	}
}
