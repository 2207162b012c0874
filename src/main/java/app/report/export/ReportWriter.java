package app.report.export;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import t3.report.model.AnalysisStatus;

/**
 * Writes the parts of an analysis report, in order, and saves the document.
 */
public interface ReportWriter {

	/**
	 * @param details
	 *            lines separated by '\n'; '\t' aligns the values
	 */
	void writeTitlePage( String title, String description, String subtitle, String details );

	void writeOverview( Map<String, String> data, AnalysisStatus.QueryInfo details, Map<String, String> totals );

	void beginDetailsSection();

	void writeHeading( HeadingLevel level, String text );

	void writeText( String text );

	/**
	 * The fragment's runs form one paragraph.
	 */
	void writeFragment( DocxFragment fragment );

	TextRunBuilder newTextBuilder();

	/**
	 * Adds a PNG image to the document without placing it.
	 *
	 * @return the id to place it with writeImage
	 */
	String addImage( String name, byte[] png );

	/**
	 * imageId must be one returned by addImage on this writer.
	 */
	void writeImage( String caption, String imageId );

	void save( File file, TextSink progress ) throws IOException;
}
