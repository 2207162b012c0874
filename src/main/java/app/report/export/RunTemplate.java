package app.report.export;

/**
 * The look of a text run (its w:rPr properties). create() gives a run of that look, withText
 * fills it and toXml writes it.
 */
class RunTemplate {

	private final String	properties;
	/** Written before and after the text, so shaded path elements stand apart. */
	private final String	padding;
	private String			text	= "";

	RunTemplate( String properties, String padding ) {
		this.properties = properties;
		this.padding = padding;
	}

	RunTemplate create() {
		return new RunTemplate( properties, padding );
	}

	RunTemplate withText( String text ) {
		this.text = text;
		return this;
	}

	String toXml() {
		return "<w:r>" + ( properties.isEmpty() ? "" : "<w:rPr>" + properties + "</w:rPr>" )
				+ "<w:t xml:space=\"preserve\">" + DocxDocument.escape( padding + text + padding ) + "</w:t></w:r>";
	}
}
