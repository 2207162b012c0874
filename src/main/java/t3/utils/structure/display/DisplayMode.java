package t3.utils.structure.display;

/**
 * How the mapping tree shows the structure.
 */
public enum DisplayMode {
	/**
	 * The only mode; the tree has one way of showing.
	 */
	DEFAULT
}
