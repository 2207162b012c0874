/*
 * Holds one unit of pending traversal work: a BSON document or a list, paired with the schema node
 * its contents are recorded under.
 */
package aggregation.analysis;

import java.util.List;

import org.bson.Document;

import t3.report.model.SchemaNode;

class QueueEntry {

	public final SchemaAnalysisTask owner;

	public final Document document;
	public final List list;

	public final SchemaNode schemaNode;

	QueueEntry(SchemaAnalysisTask anOwner, Document aDocument, List aList,
					  SchemaNode aSchemaNode) {
		owner = anOwner;
		document = aDocument;
		list = aList;
		schemaNode = aSchemaNode;
	}
}
