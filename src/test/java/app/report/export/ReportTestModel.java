/*
 * Builds a fixed analysis result for the report writer tests, for a source named by a random id
 * and "people". Two root-object types are recorded, then fields and their type nodes are added
 * under the root document. Each type node is marked seen a chosen number of times, which also
 * counts its owning field, so a field's count adds up over its types: age gets 1 as Int32 plus 1
 * as String, 2 in all.
 */
package app.report.export;

import java.util.UUID;

import app.utils.document.FieldType;
import t3.report.model.AnalysisStatus;
import t3.report.model.ArrayNode;
import t3.report.model.DocumentNode;
import t3.report.model.TypeNode;
import t3.schema.AnalysisSource;

/**
 * A small analysed schema, as two documents would give it:
 * {name: "a", age: 1, address: {city: "x"}, tags: ["t"]} and {name: "b", age: "old"}.
 */
final class ReportTestModel {

	static AnalysisStatus create() {
		AnalysisStatus status = new AnalysisStatus( new AnalysisSource( UUID.randomUUID(), "local", "db", "people" ) );
		// Called twice, so the root counts two documents; the 0.5 probabilities in the CSV test
		// come from one sighting over these two.
		status.tree.addType( FieldType.OBJECT );
		status.tree.addType( FieldType.OBJECT );
		DocumentNode root = status.tree.getRootDocument();
		seen( root.getOrCreateChild( "name", FieldType.STRING ), 2 );
		seen( root.getOrCreateChild( "age", FieldType.NUMBER_INT ), 1 );
		seen( root.getOrCreateChild( "age", FieldType.STRING ), 1 );
		DocumentNode address = (DocumentNode) root.getOrCreateChild( "address", FieldType.OBJECT );
		seen( address, 1 );
		seen( address.getOrCreateChild( "city", FieldType.STRING ), 1 );
		ArrayNode tags = (ArrayNode) root.getOrCreateChild( "tags", FieldType.ARRAY );
		seen( tags, 1 );
		seen( tags.getOrCreateElement( FieldType.STRING, 0 ), 1 );
		return status;
	}

	/**
	 * Increments the type node and its field together once per document, so the two counts never
	 * drift apart.
	 */
	private static void seen( TypeNode type, int documents ) {
		for( int i = 0; i < documents; i++ ) {
			type.incrementCount();
			type.getField().incrementCount();
		}
	}
}
