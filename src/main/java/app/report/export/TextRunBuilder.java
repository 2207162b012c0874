package app.report.export;

import t3.report.model.SchemaNode;

/**
 * Defines a builder pattern used to aggregate parts of Xml documents.
 */
public interface TextRunBuilder {

	/**
	 * Adds normal text.
	 * 
	 * @param value
	 *            The normal value
	 * @return The instance, for chaining
	 */
	TextRunBuilder addText( String value );

	/**
	 * Adds italic text.
	 * 
	 * @param value
	 *            The italic value
	 * @return The instance, for chaining
	 */
	TextRunBuilder addItalic( String value );

	/**
	 * Adds bold text.
	 * 
	 * @param value
	 *            The bold value
	 * @return The instance, for chaining
	 */
	TextRunBuilder addBold( String value );

	/**
	 * Returns a fragment suitable for inclusion in other documents.
	 * 
	 * @return The aggregated fragment
	 */
	DocxFragment build();

	/**
	 * Adds a line break, without terminating the paragraph.
	 * 
	 * @return The instance, for chaining
	 */
	TextRunBuilder addLineBreak();

	/**
	 * Renders a path into this section.
	 * 
	 * @param element
	 *            The element to add
	 * @return The instance, for chaining
	 */
	TextRunBuilder addPath( SchemaNode element );

}
