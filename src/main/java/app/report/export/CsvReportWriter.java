package app.report.export;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.eclipse.swt.widgets.Display;
import org.pmw.tinylog.Logger;

import t3.utils.NamedThread;
import t3.utils.swt.DisplayProvider;
import t3.report.model.AnalysisStatus;
import t3.report.model.SchemaElement;
import t3.report.model.TypeNode;

/**
 * Writes the basic format used for CSV files.
 */
public class CsvReportWriter extends ReportBuilderBase {

	/**
	 * Creates a new report builder for the given source.
	 * 
	 * @param source
	 *            The analysis
	 */
	public CsvReportWriter( AnalysisStatus source ) {
		super( source );
	}

	/**
	 * Exports a CSV document
	 * 
	 * @param file
	 *            The path to export to
	 * @param progress
	 *            A text receiver
	 * @return A future on completion
	 */
	public CompletableFuture export( File file, TextSink progress ) {
		CompletableFuture result = new CompletableFuture();
		// The display of the calling UI thread: Display.getDefault() on the writer thread would make
		// that thread a display of its own once this one is gone.
		Display display = Display.getDefault();
		TextSink uiProgress = text -> {
			if( result.isCancelled() || display.isDisposed() ) { return; }
			display.asyncExec( () -> progress.setText( text ) );
		};
		uiProgress.setText( "Generating document body..." );
		NamedThread writerThread = new NamedThread( () -> {
			try {
				writeCsvFile( file );
				DisplayProvider.complete( result, file );
			}
			catch( Exception exc ) {
				Logger.error( exc, "Unexpected exception while generating documentation." );
				DisplayProvider.completeExceptionally( result, exc );
			}
		}, "Documentation writer" );
		writerThread.start();
		return result;
	}

	/**
	 * Only SchemaElement nodes become rows; type nodes are skipped. The whole file is built in
	 * memory before the disk is touched.
	 */
	private void writeCsvFile( File file ) {
		// Generate file
		StringBuilder sb = new StringBuilder();
		// Platform dependent: CRLF on Windows, LF elsewhere.
		String NEW_LINE_SEPARATOR = System.lineSeparator();
		sb.append( "name,global_probability,total_count,kind,field_type,comments" + NEW_LINE_SEPARATOR );
		for( ReportNode node : nodes ) {
			if( !( node.element instanceof SchemaElement ) ) {
				continue;
			}
			SchemaElement e = (SchemaElement) node.element;
			// escapeCsv quotes values containing a comma, quote or line break, e.g. a,b becomes
			// "a,b".
			sb.append( StringEscapeUtils.escapeCsv( e.getFullPath() ) );
			sb.append( ',' );
			sb.append( StringEscapeUtils.escapeCsv( String.valueOf( e.getGlobalProbability() ) ) );
			sb.append( ',' );
			sb.append( StringEscapeUtils.escapeCsv( String.valueOf( e.getTotalCount() ) ) );
			sb.append( ',' );
			sb.append( StringEscapeUtils.escapeCsv( e.isArrayElement() ? "array element" : "field" ) );
			sb.append( ',' );
			sb.append( StringEscapeUtils.escapeCsv( describeTypes( e ) ) );
			sb.append( ',' );
			sb.append( StringEscapeUtils.escapeCsv( e.getComment() ) );
			sb.append( NEW_LINE_SEPARATOR );
		}

		// Final save to disk
		FileUtils.deleteQuietly( file );
		try( OutputStream os = new FileOutputStream( file ) ) {
			IOUtils.write( sb.toString(), os, StandardCharsets.UTF_8 );
			os.flush();
		}
		catch( Exception exc ) {
			FileUtils.deleteQuietly( file );
			throw new RuntimeException( exc );
		}
	}

	/**
	 * One type is written bare, as "A". Several are bracketed, as "[A,B]", which escapeCsv then
	 * quotes because of the comma. No types give "[]".
	 */
	private String describeTypes( SchemaElement e ) {
		StringBuilder sb = new StringBuilder();
		boolean lonely = true;
		for( TypeNode type : e.getTypes() ) {
			if( !lonely ) {
				// Spacer
				sb.append( ',' );
			}
			sb.append( type.getType().toString() );
			lonely = false;
		}
		if( e.getTypes().size() == 1 ) {
			return sb.toString();
		}
		return "[" + sb.toString() + "]";
	}
}
