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
import t3.utils.swt.ToolBarFactory;

/** Composite hosting the toolbar items of the AI Helper chat. */
class ChatToolbar extends Composite {

	private static final boolean DEBUG_ENABLED = false;

	ToolItem lockItem;
	private ToolItem contextItem;
	/**
	 * Receives the toggle state of the context button.
	 */
	final Consumer contextToggleHandler;
	final Runnable lockToggleHandler;
	boolean locked;
	private List contexts = Collections.emptyList();

	ChatToolbar(Composite parent, Consumer contextToggleHandler, Runnable lockToggleHandler) {
		super(parent, SWT.NONE);
		this.contextToggleHandler = contextToggleHandler;
		this.lockToggleHandler = lockToggleHandler;
		setLayout(LayoutBuilderFactory.grid().numColumns(1).spacing(0, 0).margins(8, 0).build());
		setLayoutData(GridDataBuilderFactory.grid()
				.align(SWT.FILL, SWT.CENTER).grab(true, false).build());
		// Only the context button is created. lockItem stays null unless createLockButton runs,
		// and the methods that use it are guarded.
		createContextButton(this);
		updateLockIcon();
		updateContextLabel();
	}

	/** Creates the "Context (N)" toggle item. */
	private void createContextButton(Composite parent) {
		ToolBar toolBar = (ToolBar) ToolBarFactory.INSTANCE.create(parent);
		toolBar.setLayoutData(GridDataBuilderFactory.grid()
				.align(SWT.BEGINNING, SWT.CENTER).build());

		contextItem = new ToolItem(toolBar, SWT.CHECK);
		contextItem.setImage(IconProvider.get(IconId.Labels));
		contextItem.setText("Context (0)");
		contextItem.setToolTipText("Toggle the context picker");

		contextItem.addSelectionListener(new ContextButtonListener(this));
	}

	/** Creates the "Lock Tab" toggle item. */
	private void createLockButton(Composite parent) {
		ToolBar toolBar = (ToolBar) ToolBarFactory.INSTANCE.create(parent);
		toolBar.setLayoutData(GridDataBuilderFactory.grid()
				.align(SWT.BEGINNING, SWT.CENTER).build());

		lockItem = new ToolItem(toolBar, SWT.CHECK);
		lockItem.setText("Lock Tab");
		lockItem.setSelection(locked);

		lockItem.addSelectionListener(new LockButtonListener(this));
	}

	/** Programmatically set the lock state and update the icon. */
	void setLocked(boolean locked) {
		this.locked = locked;
		// The locked state is stored even when no lock item exists, so it applies once the item is
		// created.
		if (!DisplayProvider.isUnavailable(lockItem)) {
			lockItem.setSelection(locked);
		}
		updateLockIcon();
	}

	/** Programmatically update the context list and refresh the label. */
	void setContexts(List contexts) {
		// A defensive copy keeps later changes to the caller's list from altering the count.
		// List.copyOf throws on null elements.
		this.contexts = (contexts == null) ? Collections.emptyList() : List.copyOf(contexts);
		updateContextLabel();
	}

	/** Programmatically set the selection state of the "Context" toggle. */
	void setContextSelected(boolean selected) {
		if (DisplayProvider.isUnavailable(contextItem)) {
			return;
		}
		contextItem.setSelection(selected);
	}

	/** Sets the lock item's icon. */
	final void updateLockIcon() {
		if (DisplayProvider.isUnavailable(lockItem)) {
			return;
		}
		lockItem.setImage(IconProvider.get(IconId.RetainTabsToggled));
	}

	/** Updates the context button text to show the current context count. */
	private void updateContextLabel() {
		if (DisplayProvider.isUnavailable(contextItem)) {
			return;
		}
		contextItem.setText("Context (" + contexts.size() + ")");
		// The text width changes with the count, so the toolbar is repacked and the parent laid
		// out again to avoid clipping.
		ToolBar toolBar = contextItem.getParent();
		if (!DisplayProvider.isUnavailable(toolBar)) {
			toolBar.pack(true);
		}
		layout(true, true);
		Composite parent = getParent();
		if (!DisplayProvider.isUnavailable(parent)) {
			parent.layout(true, true);
		}
	}
}
