/*
 * Builds a Word report in two stages, first rendering a chart image for every report node and then
 * writing the document on its own thread. The future returned by generate completes with the
 * written file. Each chart task's converter registers the image bytes with the ReportWriter as
 * soon as its render finishes, and keeps a Runnable that places the image later. The section
 * writers run those Runnables in node order, so each chart lands under its own heading. Writing
 * therefore has to wait for rendering, because the sections read onRendered. Progress text is
 * posted to the SWT UI thread, and cancelling the future interrupts the writer thread.
 */
package app.report.export;

import java.io.File;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.pmw.tinylog.Logger;

import t3.utils.TextUtils;
import t3.utils.NamedThread;
import t3.utils.swt.DisplayProvider;
import t3.utils.gui.fx.render.SceneRenderer;
import t3.report.charts.ChartRenderer;
import t3.report.model.AnalysisStatus;
import t3.report.model.SchemaElement;
import t3.report.model.TypeNode;

/**
 * Generates a Word documentation report.
 */
public class DocxReportWriter extends ReportBuilderBase {

	/**
	 * Upper bound passed to TextUtils.truncate for user names, field names and path keys, here
	 * and in DocxTextBuilder.
	 */
	public static final int maxValueLength = 50;

	/**
	 * Create a documentation builder for the given analysis.
	 * 
	 * @param source
	 *            The analysis status
	 */
	public DocxReportWriter( AnalysisStatus source ) {
		super( source );
	}

	/**
	 * Asynchronously executes the generation task, returning a future which will complete when the task is done,
	 * exceptionally or not. The completion value, if successful, is the file written to.
	 * 
	 * @param reference
	 *            A SWT composite used to execute code in the UI thread
	 * @param writer
	 *            The document export class
	 * @param file
	 *            The file to write to
	 * @param progressIndicator
	 *            The text element to report the progress on
	 * @return A future that completes on task done
	 */
	public CompletableFuture generate( Composite reference, ReportWriter writer, File file,
			TextSink progressIndicator ) {
		// Raw future shared by the rendering and writing stages; it completes with the written
		// File on success or exceptionally with the first failure.
		CompletableFuture result = new CompletableFuture<>();
		// Progress may be reported from any thread, so it is posted to the SWT UI thread; updates
		// are dropped once the result is cancelled or the display is gone.
		Display display = reference.getDisplay();
		TextSink uiProgress = text -> {
			if( result.isCancelled() || display.isDisposed() ) { return; }
			display.asyncExec( () -> progressIndicator.setText( text ) );
		};

		// Get the future that completes when all graphics are converted to images
		if( isEmptyReport() ) {
			// With no root document there are no charts to render, so the rendering stage is
			// skipped and writing starts at once.
			writeDocument( writer, result, uiProgress, file );
		}
		else {
			// writeDocument runs only after every chart future has completed, because the section
			// writers read each task's onRendered, which is set inside those futures; a rendering
			// failure instead fails the result and no document is written.
			renderCharts( reference, writer, result, uiProgress ).whenComplete( (unused, error) -> {
				if( error != null ) {
					result.completeExceptionally( error );
					return;
				}

				// Continue with document generation
				writeDocument( writer, result, uiProgress, file );
			} );
		}
		// Returned before any work finishes; callers see progress and completion only through the
		// sink and this future.
		return result;
	}

	private void writeDocument( ReportWriter writer, CompletableFuture result, TextSink uiProgress,
			File file ) {

		// Generate document
		uiProgress.setText( "Generating document body..." );
		// Writing runs off the UI thread. Any exception is logged and fails the result.
		NamedThread writerThread = new NamedThread( () -> {
			try {
				// A null or whitespace-only root comment is replaced by a placeholder sentence on
				// the title page.
				String descriptionStr = source.tree.getComment();
				String scanModeString = "[Custom]";
				if( descriptionStr == null || descriptionStr.trim().length() == 0 ) {
					descriptionStr = "(No description available. To provide one, add a comment to the root node of the analysis)";
				}

				// Scan modes without a case here keep the "[Custom]" label.
				switch( source.getScanMode() ) {
					case ALL_DOCS:
						scanModeString = "All documents";
						break;
					case FIRST_DOCS:
						scanModeString = "First documents";
						break;
					case LAST_DOCS:
						scanModeString = "Last documents";
						break;
					case RANDOM_DOCS:
						scanModeString = "Random sampling";
						break;
					default:
						break;
				}
				// TimeUnit conversion truncates, so 1999 ms is reported as 1 second and anything
				// under 1000 ms as 0 seconds.
				long seconds = TimeUnit.SECONDS.convert( source.getDurationMillis(), TimeUnit.MILLISECONDS );
				// The subtitle is database.collection; the details block uses tab characters to
				// line up the labels.
				writer.writeTitlePage( "Analysis Report", descriptionStr,
						source.getDatabaseName() + "." + source.getCollectionName(),
						"Duration:\t\t" + seconds + " seconds" +
								"\nStart-Time:\t\t" + source.getStartTime() +
								"\nEnd-Time:\t\t" + source.getEndTime() +
								"\nUsername:\t\t" + TextUtils.truncate( source.getUsername(), maxValueLength ) +
								"\nAnalyzed Documents:\t" + source.getAnalyzedDocumentCount() +
								"\nScan Mode:\t\t" + scanModeString
				);
				writer.writeOverview( source.getOverviewData(), source.getOverviewDetails(),
						source.getOverviewTotals() );
				// Without a root document only the title page and overview are written; the
				// details section needs the node charts produced by renderCharts.
				if( !isEmptyReport() ) {
					writer.beginDetailsSection();
					writeFieldsDetails( writer );
				}

				// Final save to disk
				writer.save( file, uiProgress );
				// Reached only after save returns; an exception from any step above skips it and
				// fails the result in the catch block instead.
				DisplayProvider.complete( result, file );
			}
			catch( Exception exc ) {
				Logger.error( exc, "Unexpected exception while generating documentation." );
				DisplayProvider.completeExceptionally( result, exc );
			}
		}, "Documentation writer" );
		// If the caller cancelled while charts were rendering, the writer thread is never started
		// and the result stays cancelled.
		if( result.isCancelled() ) { return; }
		// Registered before start so that a cancellation at any later point interrupts the writer;
		// completion by success or failure leaves the thread alone.
		result.whenComplete( (f, t) -> {
			if( result.isCancelled() ) {
				writerThread.interrupt();
			}
		} );
		writerThread.start();
	}

	/**
	 * Attaches one chart task to each node, then renders them all; the returned future completes
	 * when every render callback has finished, or exceptionally if any render fails.
	 */
	private CompletableFuture<Void> renderCharts( Composite reference, ReportWriter writer,
			CompletableFuture result, TextSink uiProgress ) {
		// Both renderers are created per call; the chart size comes from the base class defaults
		// of 800 by 500.
		ChartRenderer renderer = new ChartRenderer( defaultWidth, defaultHeight, true );
		SceneRenderer sceneRenderer = new SceneRenderer( reference );

		// Configure renderers
		uiProgress.setText( "Converting charts to images..." );
		// Nodes that are not SchemaElements are cast to TypeNode, so the list must hold only those
		// two kinds, as collectNodes builds it.
		nodes.forEach( node -> {
			if( node.element instanceof SchemaElement ) {
				SchemaElement nodeE = (SchemaElement) node.element;
				ChartTask task = new ChartTask();
				// The supplier runs later inside the scene renderer, not here; it yields an
				// Optional chart node.
				task.valueSupplier = () -> {
					return renderer.createFieldChart( nodeE );
				};
				// The converter receives the rendered image bytes; a missing caption becomes an
				// empty string.
				task.converter = value -> embedImage( writer,
						ChartRenderer.getFieldCaption( nodeE ).orElse( "" ), (byte[]) value );
				node.chartTasks.add( task );
			}
			else {
				TypeNode nodeT = (TypeNode) node.element;
				ChartTask task = new ChartTask();
				task.valueSupplier = () -> {
					return renderer.createTypeChart( nodeT );
				};
				task.converter = value -> embedImage( writer,
						ChartRenderer.getTypeCaption( nodeT ).orElse( "" ), (byte[]) value );
				node.chartTasks.add( task );
				nodeT.addChartListener( new ChartListener( this, renderer, writer, node ) );
			}
		} );

		// Schedule conversion to images
		long count = nodes.stream().flatMap( node -> node.chartTasks.stream() ).count();
		// Shared progress counter; each finished render increments it once, so the message runs
		// from (1/N) to (N/N), where N is the task count computed above.
		AtomicInteger current = new AtomicInteger();
		return CompletableFuture.allOf( nodes.stream()
				.flatMap( node -> node.chartTasks.stream() )
				.map( task -> {
					// The chart is wrapped in a white StackPane with 10 px padding; the scene is
					// 20 px larger in each dimension, 820 by 520 for the defaults, so the padding
					// fits around the chart.
					CompletableFuture value = sceneRenderer.renderToImage( () -> {
						Optional opt = (Optional) task.valueSupplier.get();
						// An empty Optional from the supplier passes through unchanged, so no
						// Scene is built for that task.
						return opt.map( p -> {
							StackPane container = new StackPane();
							container.setBackground( new Background( new BackgroundFill[] {
									new BackgroundFill( new javafx.scene.paint.Color( 1, 1, 1, 1 ),
											javafx.scene.layout.CornerRadii.EMPTY, Insets.EMPTY )
							} ) );
							// The chart node is cast to Region; a supplier yielding another node
							// type fails here with ClassCastException.
							Region r = (Region) p;
							container.getChildren().add( r );
							container.setPadding( new Insets( 10 ) );
							container.setAlignment( javafx.geometry.Pos.TOP_CENTER );
							return new Scene( container, defaultWidth + 20, defaultHeight + 20 );
						} );
					}, result );
					return value.thenAccept( group -> {
						// A null image leaves onRendered null, and the section writers skip it, so
						// that chart is absent from the document.
						if( group != null ) {
							// Applying the converter adds the image bytes to the writer now and
							// keeps only the Runnable that writes its reference later.
							task.onRendered = (Runnable) task.converter.apply( group );
						}
						uiProgress.setText(
								"Converting charts to images (" + current.incrementAndGet() + "/" + count
										+ ")..." );
					} );
				} )
				.collect( Collectors.toList() )
				.toArray( new CompletableFuture[] {} ) );
	}

	/**
	 * Registers the image under the name "chart" straight away and returns a deferred step that
	 * places it, with its caption, wherever the Runnable is run.
	 */
	final Runnable embedImage( ReportWriter writer, String caption, byte[] image ) {
		String id = writer.addImage( "chart", image );
		return () -> writer.writeImage( caption, id );
	}

	// ---------------------------------- Document generation -----------------------------------------

	private void writeFieldsDetails( ReportWriter writer ) {
		// The first node is the root document, and its charts follow this introductory paragraph;
		// every later node gets its own section in list order.
		writer.writeHeading( HeadingLevel.Heading1, "Fields Details" );
		writer.writeFragment(
				writer.newTextBuilder()
						.addText(
								"The following chart shows the type distribution of fields present inside the root document. This does not include any deeper path, just the root level." )
						.build() );

		// Root
		nodes.get( 0 ).chartTasks.forEach( task -> {
			// Charts whose render produced nothing have no onRendered and are skipped.
			if( task.onRendered != null ) {
				task.onRendered.run();
			}
		} );

		// Other elements
		nodes.stream().skip( 1 ).forEach( e -> writeFieldDetails( writer, e ) );
	}

	/**
	 * The node kind selects the section: SchemaElement nodes get a field section, all others an
	 * instance section.
	 */
	private void writeFieldDetails( ReportWriter writer, ReportNode e ) {
		if( e.element instanceof SchemaElement ) {
			writeFieldSection( writer, e );
		}
		else {
			writeInstanceSection( writer, e );
		}
	}

	/**
	 * Each index is followed by a dot, so [1, 2, 1] becomes "1.2.1." and an empty path becomes an
	 * empty string.
	 */
	private String joinIndexPath( List<?> path ) { return path.stream()
			.map( x -> x.toString() ).reduce( "", ( acc, val ) -> acc + val + "." ); }

	/**
	 * Clamps the depth to 1..9 before matching: a path of size 2 gives Heading2, size 0 gives
	 * Heading1 and size 12 gives Heading9.
	 */
	private HeadingLevel headingFor( int level ) {
		level = Math.max( 1, Math.min( 9, level ) );
		switch( level ) {
			case 1:
				return HeadingLevel.Heading1;
			case 2:
				return HeadingLevel.Heading2;
			case 3:
				return HeadingLevel.Heading3;
			case 4:
				return HeadingLevel.Heading4;
			case 5:
				return HeadingLevel.Heading5;
			case 6:
				return HeadingLevel.Heading6;
			case 7:
				return HeadingLevel.Heading7;
			case 8:
				return HeadingLevel.Heading8;
			case 9:
				return HeadingLevel.Heading9;
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Heading depth follows the index path length, so the path [3, 1, 2] yields a Heading3 titled
	 * "3.1.2. Field 'key'", with the key truncated to maxValueLength.
	 */
	private void writeFieldSection( ReportWriter writer, ReportNode e ) {
		writer.writeHeading( headingFor( e.path.size() ), joinIndexPath( e.path ) + " Field '"
				+ TextUtils.truncate( ( (SchemaElement) e.element ).getKey(), maxValueLength ) + "'" );
		writeDescription( writer, ( (SchemaElement) e.element ).getComment() );
		writeFieldBody( writer, (SchemaElement) e.element );
		// Charts come after the description and the probability text.
		e.chartTasks.forEach( task -> {
			if( task.onRendered != null ) {
				task.onRendered.run();
			}
		} );
	}

	/**
	 * Chooses one of three wordings. Fields whose parent is the root get a short local-probability
	 * sentence; otherwise array elements and object fields both get local, cumulative and global
	 * probabilities. The root check comes first.
	 */
	private void writeFieldBody( ReportWriter writer, SchemaElement element ) {
		TextRunBuilder builder = writer.newTextBuilder();
		if( element.getParent().isRoot() ) {
			builder.addText( "This field is located inside the root document and has a probability of " )
					.addBold( TextUtils.formatPercent( element.getLocalProbability() ) )
					.addText( " to be present." )
					.addLineBreak()
					.addText(
							"The following chart shows all the types that this field assumes over the sampled data-set." );
			builder.addLineBreak();
		}
		else if( element.isArrayElement() ) {
			// Array element keys must parse as int, otherwise NumberFormatException fails the
			// whole document.
			// Keys are 0-based positions; the text counts from 1st.
			String number = ordinal( Integer.parseInt( element.getKey() ) + 1 );
			// number is the 1-based ordinal, so the key "2" gives ordinal(3) = "3rd".
			builder.addText( "When an instance of the parent " )
					.addPath( element.getParent() )
					.addText( " of this field is of type Array, then the probability for it having a " )
					.addBold( number ).addText( " element is " )
					.addBold( TextUtils.formatPercent( element.getLocalProbability() ) ).addText( "." )
					.addLineBreak()
					.addText(
							"Including all possible instances of its parent, the probability for this field being the " )
					.addBold( number ).addText( " element in an array is " )
					.addBold( TextUtils.formatPercent( element.getCumulativeProbability() ) ).addText( "." )
					.addLineBreak()
					.addText( "Across all documents in the sampled data set, there is a " )
					.addBold( TextUtils.formatPercent( element.getGlobalProbability() ) )
					.addText( " chance to encounter a value at path " )
					.addPath( element )
					.addText( "." );
		}
		else {
			builder.addText( "When an instance of the parent " )
					.addPath( element.getParent() )
					.addText(
							" of this field is of type Object, then the probability for this field to occur is " )
					.addBold( TextUtils.formatPercent( element.getLocalProbability() ) )
					.addText( "." )
					.addLineBreak()
					.addText(
							"Including all possible instances of its parent, the probability for this field to occur is " )
					.addBold( TextUtils.formatPercent( element.getCumulativeProbability() ) )
					.addText( "." )
					.addLineBreak()
					.addText( "Across all documents in the sampled data set, there is a " )
					.addBold( TextUtils.formatPercent( element.getGlobalProbability() ) )
					.addText( " chance to encounter a value at path " )
					.addPath( element )
					.addText( "." );
		}
		// The whole paragraph is built first and written as one fragment.
		writer.writeFragment( builder.build() );
	}

	/**
	 * The English ordinal of n: 1st, 2nd, 3rd, 4th, ..., 11th, 12th, 13th, ..., 21st, 22nd.
	 */
	static String ordinal( int n ) {
		// n % 100 / 10 == 1 holds for 10..19 of every hundred, so 11, 12, 13 and 112 get "th",
		// while 21 falls through to case 1 and becomes "21st".
		if( n % 100 / 10 == 1 ) { return n + "th"; }
		switch( n % 10 ) {
			case 1:
				return n + "st";
			case 2:
				return n + "nd";
			case 3:
				return n + "rd";
			default:
				return n + "th";
		}
	}

	/**
	 * Both branches write the same two sentences, differing only in calling the path an array
	 * element or a field.
	 */
	private void writeTypeDetails( ReportWriter writer, TypeNode type ) {
		TextRunBuilder builder = writer.newTextBuilder();
		if( type.getField().isArrayElement() ) {
			builder
					.addText( "The probability that the array element " )
					.addPath( type.getField() )
					.addText( " is of type " )
					.addBold( type.getTypeName() )
					.addText( " is " )
					.addBold( TextUtils.formatPercent( type.getTypeProbability() ) )
					.addText( "." )
					.addLineBreak()
					.addText( "Across all documents in the sampled data set, there is a " )
					.addBold( TextUtils.formatPercent( type.getGlobalProbability() ) )
					.addText( " chance to encounter a " )
					.addBold( type.getTypeName() )
					.addText( " value at path " )
					.addPath( type.getField() )
					.addText( "." );
		}
		else {
			builder
					.addText( "The probability that the field " )
					.addPath( type.getField() )
					.addText( " is of type " )
					.addBold( type.getTypeName() )
					.addText( " is " )
					.addBold( TextUtils.formatPercent( type.getTypeProbability() ) )
					.addText( "." )
					.addLineBreak()
					.addText( "Across all documents in the sampled data set, there is a " )
					.addBold( TextUtils.formatPercent( type.getGlobalProbability() ) )
					.addText( " chance to encounter a " )
					.addBold( type.getTypeName() )
					.addText( " value at path " )
					.addPath( type.getField() )
					.addText( "." );
		}
		writer.writeFragment( builder.build() );

		// Distribution chart follows
	}

	/**
	 * Null, empty and whitespace-only comments write nothing, so no blank paragraph appears.
	 */
	private void writeDescription( ReportWriter writer, String value ) {
		if( value == null || value.trim().isEmpty() ) { return; }
		writer.writeText( value );
	}

	/**
	 * Same layout as the field section, but the heading names the type, e.g. "1.2. Instance of
	 * type " followed by the type name for the path [1, 2].
	 */
	private void writeInstanceSection( ReportWriter writer, ReportNode e ) {
		writer.writeHeading( headingFor( e.path.size() ), joinIndexPath( e.path )
				+ " Instance of type " + ( (TypeNode) e.element ).getTypeName() );
		writeDescription( writer, ( (TypeNode) e.element ).getComment() );
		writeTypeDetails( writer, (TypeNode) e.element );
		e.chartTasks.forEach( task -> {
			if( task.onRendered != null ) {
				task.onRendered.run();
			}
		} );
	}

}
