package app.report.export;

/**
 * A piece of WordprocessingML: the runs of one paragraph.
 */
public interface DocxFragment {

	/**
	 * Returns runs only; the caller wraps them in the paragraph's w:p.
	 */
	String toXml();
}
