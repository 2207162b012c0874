package app.report.export;

/**
 * Defines the various levels of a heading.
 */
public enum HeadingLevel {

	/**
	 * The root heading.
	 */
	Heading1,

	/**
	 * A second level deeper heading.
	 */
	Heading2,

	/**
	 * A third level deeper heading.
	 */
	Heading3,

	/**
	 * A fourth level deeper heading.
	 */
	Heading4,

	/**
	 * A fifth level deeper heading.
	 */
	Heading5,

	/**
	 * A sixth level deeper heading.
	 */
	Heading6,

	/**
	 * A seventh level deeper heading.
	 */
	Heading7,

	/**
	 * An eighth level deeper heading.
	 */
	Heading8,

	/**
	 * A ninth level deeper heading.
	 */
	Heading9;

}
