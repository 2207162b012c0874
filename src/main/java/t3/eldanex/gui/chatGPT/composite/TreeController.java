/*
 * Builds one SWT editor per tree row and keeps it in step with the attached items. Each editor is
 * a composite holding a check box (only for rows with an item) and a label, placed over its row by
 * a TreeEditor. createEditors walks every row recursively and skips rows already marked with an
 * editor in their data, so it can run again after groups expand. disposeEditors removes that mark,
 * and syncEditors resets the check boxes from the isAttached predicate. User actions go to the
 * TreeHandlers: a toggle calls onActivate, a label click calls onSelect, and refreshTree ends with
 * onRefresh.
 */
package t3.eldanex.gui.chatGPT.composite;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

import t3.utils.swt.LayoutBuilderFactory;

/**
 * The editors on the context picker's rows: a check box for an item (checked while attached) and
 * the row's label.
 */
class TreeController {

	private final Tree tree;
	private final Predicate<ContextItem> isAttached;
	final TreeHandlers context;
	private final List<TreeEditor> editors = new ArrayList<>();

	TreeController(Tree tree, Predicate<ContextItem> isAttached, TreeHandlers context) {
		this.tree = tree;
		this.isAttached = isAttached;
		this.context = context;
	}

	/** Puts an editor on every row that has none. */
	void createEditors() {
		createEditors(tree.getItems());
	}

	private void createEditors(TreeItem[] items) {
		for (TreeItem item : items) {
			// The EDITOR entry in the row's data marks a finished row; without this check, each
			// call would stack another editor on the same row.
			if (item.getData() instanceof TreeNodeModel node && TreeRefresher.getEditor(item) == null) {
				Composite row = new Composite(tree, SWT.NONE);
				row.setLayout(LayoutBuilderFactory.newLayout().columns(2).margins(2, 0).build());
				if (node.hasItem()) {
					Button check = new Button(row, SWT.CHECK);
					check.setSelection(isAttached.test(node.item()));
					check.addListener(SWT.Selection, e -> {
						context.onActivate().accept(node);
						// The box is reset from the predicate after the handler runs, so it shows
						// the real attached state even if the handler did not toggle the item.
						check.setSelection(isAttached.test(node.item()));
					});
					check.addKeyListener(new KeyForwarder(this));
				}
				Label label = new Label(row, SWT.NONE);
				label.setText(node.label());
				label.addListener(SWT.MouseDown, e -> context.onSelect().accept(item));
				TreeEditor editor = new TreeEditor(tree);
				editor.grabHorizontal = true;
				editor.setEditor(row, item);
				item.setData(TreeRefresher.EDITOR, row);
				editors.add(editor);
			}
			// Recursion also covers children of rows that already have an editor, so the newly
			// shown children of an expanded group get theirs.
			createEditors(item.getItems());
		}
	}

	void disposeEditors() {
		for (TreeEditor editor : editors) {
			if (editor.getItem() != null && !editor.getItem().isDisposed()) {
				// Clearing the mark lets a later createEditors give this row a new editor.
				editor.getItem().setData(TreeRefresher.EDITOR, null);
			}
			editor.getEditor().dispose();
			editor.dispose();
		}
		editors.clear();
	}

	/** Sets each check box to whether its item is attached, and places the editors. */
	void syncEditors() {
		for (TreeEditor editor : editors) {
			TreeItem item = editor.getItem();
			// The check box is the composite's first child because createEditors adds it before
			// the label; rows without an item are skipped before that lookup.
			if (item != null && !item.isDisposed() && item.getData() instanceof TreeNodeModel node && node.hasItem()
					&& ((Composite) editor.getEditor()).getChildren()[0] instanceof Button check) {
				check.setSelection(isAttached.test(node.item()));
			}
		}
		layoutEditors();
	}

	void layoutEditors() {
		editors.forEach(TreeEditor::layout);
	}

	/** Gives rows shown since (an expanded group's) their editors, then redraws. */
	void refreshTree() {
		createEditors();
		layoutEditors();
		context.onRefresh().run();
	}
}
