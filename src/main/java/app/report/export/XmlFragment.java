package app.report.export;

import java.util.List;

/**
 * A fragment made of XML strings, written in order.
 */
class XmlFragment implements DocxFragment {

	private final List<String> parts;

	XmlFragment( List<String> parts ) {
		this.parts = parts;
	}

	@Override
	public String toXml() {
		// Parts are joined with nothing between them; an empty list gives "".
		return String.join( "", parts );
	}
}
