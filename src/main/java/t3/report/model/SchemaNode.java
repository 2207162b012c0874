package t3.report.model;

import java.util.LinkedList;
import java.util.List;

/**
 * A node of the analysed schema tree. Fields (SchemaElement) and the types they take (TypeNode)
 * alternate: the root element holds the root document type, whose fields hold their types, and
 * so on. Counts are numbers of top-level documents in which the node occurs.
 */
public abstract class SchemaNode {

	private final SchemaNode parent;
	/**
	 * Starts at 0; only incrementCount raises it.
	 */
	private long count;

	protected SchemaNode( SchemaNode parent ) {
		this.parent = parent;
	}

	public SchemaNode getParent() {
		return parent;
	}

	/**
	 * The field this node belongs to: the element itself, or the element a type node describes.
	 */
	public abstract SchemaElement getField();

	public long getTotalCount() {
		return count;
	}

	public void incrementCount() {
		count++;
	}

	/**
	 * The user's note on this node for the reports; the analysis dialog takes none, so it is empty.
	 */
	public String getComment() {
		return "";
	}

	/**
	 * True for the root element and the root document.
	 */
	public boolean isRoot() {
		// A type node's field is its parent element, so the root document is seen as root too.
		return getField().getParent() == null;
	}

	/**
	 * The nodes from the root down to this one, both included.
	 */
	public List<SchemaNode> getPathElements() {
		LinkedList<SchemaNode> path = new LinkedList<>();
		// Walks up the parent links; addFirst puts the root first.
		for( SchemaNode node = this; node != null; node = node.getParent() ) {
			path.addFirst( node );
		}
		return path;
	}

	/**
	 * Share of all analysed documents in which this node occurs.
	 */
	public double getGlobalProbability() {
		SchemaNode root = this;
		while( root.getParent() != null ) {
			root = root.getParent();
		}
		// The root's count is the number of analysed documents; 25 of 100 gives 0.25.
		return share( count, root.getTotalCount() );
	}

	static double share( long part, long whole ) {
		// A zero whole gives 0 instead of NaN, e.g. before any document is counted.
		return whole == 0 ? 0 : (double) part / whole;
	}
}
