/*
 * Both expand and collapse post refreshTree through asyncExec on the default display, so the
 * refresh runs after the expansion event has been handled rather than inside it.
 */
package t3.eldanex.gui.chatGPT.composite;

import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.swt.widgets.Display;

/** Refreshes the tree when nodes are expanded/collapsed. */
class TreeRefreshListener implements ITreeViewerListener {

	final ContextPickerPopup owner;

	TreeRefreshListener(ContextPickerPopup owner) {
		this.owner = owner;
	}


	@Override
	public void treeExpanded(TreeExpansionEvent event) {
		Display.getDefault().asyncExec(owner.treeController::refreshTree);
	}

	@Override
	public void treeCollapsed(TreeExpansionEvent event) {
		Display.getDefault().asyncExec(owner.treeController::refreshTree);
	}
}
