package app.report.export;

/**
 * Receives progress text, e.g. a label's setText.
 */
@FunctionalInterface
public interface TextSink {

	/**
	 * A single method, so a method reference can serve as the sink.
	 */
	void setText( String text );
}
