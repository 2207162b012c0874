package t3.report.model;

/**
 * An array type that knows the types of its items regardless of their position.
 */
public interface ArrayTypeNode {

	/**
	 * The types seen among the items, whatever their position.
	 */
	TypeNode[] getItemNodes();
}
