/*
 * A two-column strip of check-style tool items: a context toggle whose label shows how many
 * contexts are set, and a lock toggle. Clicks reach listener objects built around this toolbar,
 * which also holds the two handlers. The setters only change what is shown, since SWT's
 * setSelection raises no selection event. Setting a new context list relabels the item and lays
 * out again up to the parent.
 */
package t3.eldanex.gui.chatGPT.composite;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.utils.gui.icons.IconId;
import t3.utils.gui.icons.IconProvider;
import t3.utils.swt.DisplayProvider;
import t3.utils.swt.GridDataBuilderFactory;
import t3.utils.swt.LayoutBuilderFactory;
import t3.utils.tabs.WidgetFactory;

/** Composite hosting the toolbar items of the AI Helper chat. */
class ChatToolbar extends Composite {

	private static final boolean DEBUG_ENABLED = false;

	ToolItem lockItem;
	private ToolItem contextItem;
	final Consumer contextToggleHandler;
	final Runnable lockToggleHandler;
	/**
	 * Starts false, so the lock item is created unselected.
	 */
	boolean locked;
	/**
	 * Never null; the empty default gives the first Context (0) label.
	 */
	private List contexts = Collections.emptyList();

	ChatToolbar(Composite parent, Consumer contextToggleHandler, Runnable lockToggleHandler) {
		super(parent, SWT.NONE);
		this.contextToggleHandler = contextToggleHandler;
		this.lockToggleHandler = lockToggleHandler;
		setLayout(LayoutBuilderFactory.newLayout().columns(2).spacing(0, 0).margins(8, 0).build());
		setLayoutData(GridDataBuilderFactory.newData()
				.align(SWT.FILL, SWT.CENTER).grab(true, false).build());
		// Both items must exist before the update calls, which return early on a missing item.
		createContextButton(this);
		createLockButton(this);
		updateLockIcon();
		updateContextLabel();
	}

	/** Creates the "Context (N)" toggle item. */
	private void createContextButton(Composite parent) {
		// Each item gets its own toolbar, so each fills one of the two grid columns.
		ToolBar toolBar = (ToolBar) WidgetFactory.DEFAULT.create(parent);
		toolBar.setLayoutData(GridDataBuilderFactory.newData()
				.align(SWT.BEGINNING, SWT.CENTER).build());

		contextItem = new ToolItem(toolBar, SWT.CHECK);
		contextItem.setImage(IconProvider.getImage(IconId.Labels));
		contextItem.setText("Context (0)");
		contextItem.setToolTipText("Toggle the context picker");

		contextItem.addSelectionListener(new ContextButtonListener(this));
	}

	/** Creates the "Lock Tab" toggle item. */
	private void createLockButton(Composite parent) {
		ToolBar toolBar = (ToolBar) WidgetFactory.DEFAULT.create(parent);
		toolBar.setLayoutData(GridDataBuilderFactory.newData()
				.align(SWT.BEGINNING, SWT.CENTER).build());

		lockItem = new ToolItem(toolBar, SWT.CHECK);
		lockItem.setText("Lock Tab");
		lockItem.setSelection(locked);

		lockItem.addSelectionListener(new LockButtonListener(this));
	}

	/** Programmatically set the lock state and update the icon. */
	void setLocked(boolean locked) {
		// The state is stored even when the item is gone, and no handler is called.
		this.locked = locked;
		if (!DisplayProvider.isNullOrDisposed(lockItem)) {
			lockItem.setSelection(locked);
		}
		updateLockIcon();
	}

	/** Programmatically update the context list and refresh the label. */
	void setContexts(List contexts) {
		// Null becomes an empty list, and the copy keeps later changes to the caller's list from
		// changing the count; List.copyOf throws on null elements.
		this.contexts = (contexts == null) ? Collections.emptyList() : List.copyOf(contexts);
		updateContextLabel();
	}

	/** Programmatically set the selection state of the "Context" toggle. */
	void setContextSelected(boolean selected) {
		if (DisplayProvider.isNullOrDisposed(contextItem)) {
			return;
		}
		contextItem.setSelection(selected);
	}

	/** Sets the lock item's icon. */
	final void updateLockIcon() {
		if (DisplayProvider.isNullOrDisposed(lockItem)) {
			return;
		}
		// The same image is set whatever the state; the check selection shows whether the lock is
		// on.
		lockItem.setImage(IconProvider.getImage(IconId.RetainTabsToggled));
	}

	/** Updates the context button text to show the current context count. */
	private void updateContextLabel() {
		if (DisplayProvider.isNullOrDisposed(contextItem)) {
			return;
		}
		contextItem.setText("Context (" + contexts.size() + ")");
		// A count going from 9 to 10 widens the text, so the toolbar is repacked and both this
		// strip and its parent are laid out again.
		ToolBar toolBar = contextItem.getParent();
		if (!DisplayProvider.isNullOrDisposed(toolBar)) {
			toolBar.pack(true);
		}
		layout(true, true);
		Composite parent = getParent();
		if (!DisplayProvider.isNullOrDisposed(parent)) {
			parent.layout(true, true);
		}
	}
}
