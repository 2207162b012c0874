/*
 * Tests the CSV and docx report writers on the shared model. Export results arrive as futures that
 * can need the SWT event loop, so await pumps the display until the future is done or a minute has
 * passed. The CSV test checks each row, quoting and probability. The numbering test checks the
 * hierarchical section paths. The docx test opens the output as a zip and checks the package
 * parts, an embedded PNG chart, headings numbered without repeats, and how nested paths read in
 * sentences.
 */
package app.report.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportWritersTest {

	/** Shared with the other test classes and the JavaFX toolkit the charts start on it: it stays open. */
	static final Display display = Display.getDefault();
	@TempDir
	Path dir;

	/**
	 * Runs queued SWT events on the calling thread until the future finishes or 60 seconds pass;
	 * get with a zero timeout then returns the value, rethrows the export's failure, or throws
	 * TimeoutException if the deadline ran out.
	 */
	private static Object await( CompletableFuture<?> future ) throws Exception {
		long end = System.currentTimeMillis() + 60_000;
		while( !future.isDone() && System.currentTimeMillis() < end ) {
			if( !display.readAndDispatch() ) {
				// With no pending event, a 20 ms empty timer ensures sleep wakes again, so the
				// loop rechecks the future and the deadline instead of blocking indefinitely.
				display.timerExec( 20, () -> {} );
				display.sleep();
			}
		}
		return future.get( 0, TimeUnit.SECONDS );
	}

	@Test
	void csvListsEveryField() throws Exception {
		File file = dir.resolve( "schema.csv" ).toFile();
		await( new CsvReportWriter( ReportTestModel.create() ).export( file, text -> {} ) );
		// The age field has two type nodes, so its type column holds both names and is quoted
		// because it contains a comma; each probability is a count over the two root documents,
		// e.g. address 1 / 2 = 0.5.
		assertEquals( List.of( "name,global_probability,total_count,kind,field_type,comments",
				"name,1.0,2,field,String,",
				"age,1.0,2,field,\"[Int32,String]\",",
				"address,0.5,1,field,Object,",
				"address.city,0.5,1,field,String,",
				"tags,0.5,1,field,Array,",
				"tags.0,0.5,1,array element,String," ),
				Files.readAllLines( file.toPath(), StandardCharsets.UTF_8 ) );
	}

	@Test
	void siblingSectionsGetTheirOwnNumbers() {
		List<String> paths = new CsvReportWriter( ReportTestModel.create() ).nodes.stream()
				.map( node -> node.path.toString() ).collect( Collectors.toList() );
		// The empty path is the root; each field is numbered among its siblings and its type
		// instances one level below it, e.g. tags is [4], its Array instance [4, 1], element 0 [4,
		// 1, 1] and that element's String instance [4, 1, 1, 1].
		assertEquals( List.of( "[]", "[1]", "[1, 1]", "[2]", "[2, 1]", "[2, 2]", "[3]", "[3, 1]", "[3, 1, 1]",
				"[3, 1, 1, 1]", "[4]", "[4, 1]", "[4, 1, 1]", "[4, 1, 1, 1]" ), paths );
	}

	@Test
	void docxIsAWordPackageWithNumberedHeadingsAndCharts() throws Exception {
		File file = dir.resolve( "schema.docx" ).toFile();
		Shell shell = new Shell( display );
		List<String> progress = new ArrayList<>();
		// progress::add collects every progress message so the saving step can be checked at the
		// end.
		await( new DocxReportWriter( ReportTestModel.create() ).generate( shell, new DocxDocument(), file, progress::add ) );
		shell.dispose();
		try( ZipFile zip = new ZipFile( file ) ) {
			assertTrue( zip.getEntry( "[Content_Types].xml" ) != null && zip.getEntry( "_rels/.rels" ) != null );
			assertTrue( zip.stream().anyMatch( e -> e.getName().startsWith( "word/media/" ) && e.getName().endsWith( ".png" ) ) );
			String xml = new String( zip.getInputStream( zip.getEntry( "word/document.xml" ) ).readAllBytes(),
					StandardCharsets.UTF_8 );
			assertTrue( xml.contains( "<a:blip r:embed=" ) );
			// These captions match the paths [2, 2] and [4, 1, 1, 1] from the numbering test,
			// written with a dot after each part.
			assertTrue( xml.contains( "2.2. Instance of type String" ) && xml.contains( "4.1.1.1. Instance of type String" ) );
			Matcher numbers = Pattern.compile( ">((\\d+\\.)+) (Field|Instance)" ).matcher( xml );
			List<String> seen = new ArrayList<>();
			while( numbers.find() ) {
				seen.add( numbers.group( 1 ) );
			}
			// Thirteen numbered headings: all fourteen paths of the numbering test except the
			// empty root path.
			assertEquals( 13, seen.size() );
			// A set of the same size as the list means no heading number appears twice.
			assertEquals( seen.size(), new HashSet<>( seen ).size() );
			// Sentences write nested paths as the captions do
			String text = xml.replaceAll( "<[^>]+>", "" );
			assertTrue( text.contains( "field  'address.city'  is" ) && text.contains( "element  'tags.0'  is" ), text );
		}
		assertTrue( progress.contains( "Saving document..." ) );
	}
}
