/*
 * Flattens an analysis tree into the ordered node list that the report writers walk. The root
 * document becomes the first node, with an empty path. Unless the report is empty, each root field
 * and everything beneath it follows in depth-first order, each tagged with a 1-based index path.
 * Subclasses read source and nodes and size their charts with the defaults.
 */
package app.report.export;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import t3.report.model.AnalysisStatus;
import t3.report.model.ArrayNode;
import t3.report.model.ArrayTypeNode;
import t3.report.model.DocumentNode;
import t3.report.model.SchemaElement;
import t3.report.model.SchemaNode;
import t3.report.model.TypeNode;

/**
 * A base class for the generation of reports for an analysis.
 */
public abstract class ReportBuilderBase {

	static protected final int	defaultWidth	= 800;
	static protected final int	defaultHeight	= 500;

	final protected AnalysisStatus	source;
	protected List<ReportNode>			nodes			= new ArrayList<>();

	protected ReportBuilderBase( AnalysisStatus source ) {
		this.source = source;

		// Prepare nodes
		AtomicInteger index = new AtomicInteger();
		// The root node is always added, so nodes holds at least one entry.
		nodes.add( new ReportNode( source.tree.getRootDocument(), new ArrayList<>() ) );
		if( !isEmptyReport() ) {
			source.tree.getRootDocument().getFields().forEach( x -> collectNodes( x,
					Lists.newArrayList( index.incrementAndGet() ),
					nodes ) );
		}
	}

	protected boolean isEmptyReport() {
		// During construction nodes has exactly one entry here, so the result then depends only on
		// the root document being null.
		return ( source.tree.getRootDocument() == null && nodes.size() <= 1 );
	}

	/**
	 * Example: the second root field gets [2], its first type [2, 1] and a field inside that type
	 * [2, 1, 1]. Each call copies index before storing it, so reusing nextPath for the next
	 * sibling never alters a stored path.
	 */
	private static void collectNodes( SchemaNode node, List index, List to ) {
		AtomicInteger counter = new AtomicInteger();
		List nextPath = Lists.newArrayList( index );
		nextPath.add( 0 );
		if( node instanceof SchemaElement ) {
			SchemaElement element = (SchemaElement) node;
			to.add( new ReportNode( element, Lists.newArrayList( index ) ) );
			element.getTypes().forEach( x -> {
				nextPath.set( nextPath.size() - 1, counter.incrementAndGet() );
				collectNodes( x, nextPath, to );
			} );
		}
		else {
			TypeNode typeNode = (TypeNode) node;
			to.add( new ReportNode( typeNode, Lists.newArrayList( index ) ) );
			if( typeNode instanceof DocumentNode ) {
				( (DocumentNode) typeNode ).getFields().forEach( x -> {
					nextPath.set( nextPath.size() - 1, counter.incrementAndGet() );
					collectNodes( x, nextPath, to );
				} );
			}
			if( typeNode instanceof ArrayTypeNode ) {
				Arrays.asList( ( (ArrayTypeNode) typeNode ).getItemNodes() ).forEach( x -> {
					nextPath.set( nextPath.size() - 1, counter.incrementAndGet() );
					collectNodes( x, nextPath, to );
				} );
			}
			if( typeNode instanceof ArrayNode ) {
				( (ArrayNode) typeNode ).getElements().forEach( x -> {
					nextPath.set( nextPath.size() - 1, counter.incrementAndGet() );
					collectNodes( x, nextPath, to );
				} );
			}
		}
	}
}
