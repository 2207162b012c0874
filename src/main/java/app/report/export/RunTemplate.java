package app.report.export;

/**
 * The look of a text run (its w:rPr properties). create() gives a run of that look, withText
 * fills it and toXml writes it.
 */
class RunTemplate {

	private final String	properties;
	/** Written before a non-empty text: the separator between the levels of a path. */
	private final String	separator;
	/**
	 * Empty until withText is called, and an empty text writes no separator.
	 */
	private String			text	= "";

	RunTemplate( String properties, String separator ) {
		this.properties = properties;
		this.separator = separator;
	}

	RunTemplate create() {
		return new RunTemplate( properties, separator );
	}

	/**
	 * Changes this template in place; call it on a create() result so the shared look keeps no
	 * text.
	 */
	RunTemplate withText( String text ) {
		this.text = text;
		return this;
	}

	String toXml() {
		// w:rPr is left out when there are no properties. xml:space="preserve" keeps the text's
		// leading and trailing spaces.
		return "<w:r>" + ( properties.isEmpty() ? "" : "<w:rPr>" + properties + "</w:rPr>" )
				+ "<w:t xml:space=\"preserve\">" + DocxDocument.escape( ( text.isEmpty() ? "" : separator ) + text ) + "</w:t></w:r>";
	}
}
