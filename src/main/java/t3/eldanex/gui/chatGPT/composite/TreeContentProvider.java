package t3.eldanex.gui.chatGPT.composite;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

/** The context picker's tree: the list of group nodes, each with its children. */
class TreeContentProvider implements ITreeContentProvider {

	@Override
	public Object[] getElements(Object input) {
		// The input must be a List of TreeNodeModel; other input throws ClassCastException.
		return ((List<?>) input).toArray();
	}

	@Override
	public Object[] getChildren(Object node) {
		return ((TreeNodeModel) node).children().toArray();
	}

	@Override
	public Object getParent(Object node) {
		// Nodes keep no link to their parent, so null is returned for every node.
		return null;
	}

	@Override
	public boolean hasChildren(Object node) {
		return !((TreeNodeModel) node).children().isEmpty();
	}
}
