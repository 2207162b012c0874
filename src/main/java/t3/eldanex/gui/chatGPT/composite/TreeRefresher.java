package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/** Redraws the context picker's tree and finds the editor on a row. */
class TreeRefresher {

	/**
	 * Data key shared with TreeController; null under it means the row has no editor.
	 */
	static final String EDITOR = "editor";

	private final Tree tree;

	TreeRefresher(Tree tree) {
		this.tree = tree;
	}

	void refresh() {
		tree.redraw();
	}

	/** The row's editor (its check box and label), or null. */
	static Composite getEditor(TreeItem item) {
		return (Composite) item.getData(EDITOR);
	}
}
