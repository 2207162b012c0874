package app.report.export;

import java.util.List;

/**
 * One step of how the analysed documents were chosen, described in words for the report.
 */
abstract class QueryStage {

	final TextStyle	defaultTemplate;
	final String	operationName;

	QueryStage( TextStyle defaultTemplate, String operationName ) {
		this.defaultTemplate = defaultTemplate;
		this.operationName = operationName;
	}

	public abstract String getDescription();

	/**
	 * The operation name in bold, then the description in the stage's style.
	 */
	DocxFragment toFragment( DocxDocument document ) {
		// Name and description are separate runs, so each takes its own style.
		return new XmlFragment( List.of( document.run( TextStyle.InlineBoldText, operationName + ": " ),
				document.run( defaultTemplate, getDescription() ) ) );
	}
}
