/*
 * Holds a migration's mapping from SQL tables to a MongoDB document structure and turns it into
 * documents. buildDocuments reads the root relationship's rows, and object and value walk the
 * structure, calling rows again for each nested relationship so every row map carries the rows of
 * all enclosing tables. The three colour checks mark parts whose table, column or relationship is
 * missing, and toXml and fromXml store and restore the whole mapping with XStream.
 */
package t3.utils.structure;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.util.Pair;
import org.bson.Document;

import com.thoughtworks.xstream.XStream;

import app.utils.document.FieldType;
import t3.utils.structure.display.ColorPredicate;
import t3.utils.structure.display.GroupColorPredicate;

/**
 * A migration's mapping: the tables of the SQL database and the document made from each row of the
 * top relationship. It builds the documents and marks the fields whose source is missing.
 */
public class FieldTreeInput implements ColorPredicate, GroupColorPredicate {
	private final Map<String, Dataset> datasets;
	private final RelationshipItem root;

	public FieldTreeInput(Map<String, Dataset> datasets, RelationshipItem root) {
		this.datasets = datasets;
		this.root = root;
	}

	public Map<String, Dataset> getDatasets() {
		return datasets;
	}

	public RelationshipItem getRoot() {
		return root;
	}

	@Override
	public boolean isSourceColored(Dataset source) {
		return !datasets.containsKey(source.getName());
	}

	@Override
	public boolean isFieldColored(FieldNode field) {
		// The node must be a DataField or the cast throws; colored when its table or column is not
		// in the mapping.
		ColumnInfo info = ((DataField) field).getInfo();
		Dataset dataset = datasets.get(info.getDataset());
		return dataset == null || !dataset.getColumns().containsKey(info.getLabel());
	}

	@Override
	public boolean isGroupColored(FieldNode field) {
		// Builds a whole index on each call; colored when the node is outside the root's tree or
		// its relationship has no table named by the field's column.
		Relationship relationship = new FieldTreeIndex(this).findRelationship(field);
		return relationship == null || relationship.getDatasets().stream()
				.noneMatch(d -> d.getName().equals(((DataField) field).getInfo().getDataset()));
	}

	/** One document for each row of the top relationship, as the structure says. */
	public List<Document> buildDocuments(Connection connection) throws SQLException {
		List<Document> result = new ArrayList<>();
		// The top relationship starts from an empty enclosing row.
		for (Map<String, Map<String, Object>> row : rows(connection, root.getRelationship(), Collections.emptyMap())) {
			result.add(object(connection, root.getTargetObject(), row));
		}
		return result;
	}

	/** The relationship's rows, each the row of every table by name, the enclosing rows' included. */
	private List<Map<String, Map<String, Object>>> rows(Connection connection, Relationship relationship,
			Map<String, Map<String, Object>> parent) throws SQLException {
		RelationshipEnd link = relationship.getParentLink();
		String source = relationship.getSource().getName();
		// Without a parent link every source row is read; otherwise only those whose link column
		// equals the enclosing row's value of the linked column, null when that table is absent.
		List<Map<String, Object>> sourceRows = link == null ? SqlDatabase.select(connection, source, null, null)
				: SqlDatabase.select(connection, source, link.getSourceColumn(),
						parent.getOrDefault(link.getTarget().getName(), Collections.emptyMap()).get(link.getTargetColumn()));
		List<Map<String, Map<String, Object>>> result = new ArrayList<>();
		for (Map<String, Object> sourceRow : sourceRows) {
			// A copy of the enclosing row, so sibling rows share no map and nested fields still
			// see the outer tables.
			Map<String, Map<String, Object>> row = new HashMap<>(parent);
			row.put(source, sourceRow);
			for (RelationshipEnd end : relationship.getEnds()) {
				List<Map<String, Object>> joined = SqlDatabase.select(connection, end.getTarget().getName(),
						end.getTargetColumn(), sourceRow.get(end.getSourceColumn()));
				// Each end adds only its first joined row, or an empty map when none matches, so
				// fields of that table then read null.
				row.put(end.getTarget().getName(), joined.isEmpty() ? Collections.emptyMap() : joined.get(0));
			}
			result.add(row);
		}
		return result;
	}

	private Document object(Connection connection, ObjectNode object, Map<String, Map<String, Object>> row)
			throws SQLException {
		Document document = new Document();
		for (Pair<String, FieldNode> field : object.getFieldPairs()) {
			Object value = value(connection, field.getValue(), row);
			// A relationship placed directly as a field embeds only its first document, or null
			// with no rows; inside an array all are kept.
			document.put(field.getKey(), value instanceof List && field.getValue() instanceof RelationshipItem
					? ((List) value).stream().findFirst().orElse(null) : value);
		}
		return document;
	}

	private Object value(Connection connection, FieldNode node, Map<String, Map<String, Object>> row) throws SQLException {
		if (node instanceof DataField) {
			ColumnInfo info = ((DataField) node).getInfo();
			// A missing table or column gives null.
			return row.getOrDefault(info.getDataset(), Collections.emptyMap()).get(info.getLabel());
		}
		if (node instanceof ObjectNode) {
			return object(connection, (ObjectNode) node, row);
		}
		if (node instanceof RelationshipItem) {
			RelationshipItem item = (RelationshipItem) node;
			List<Document> documents = new ArrayList<>();
			for (Map<String, Map<String, Object>> itemRow : rows(connection, item.getRelationship(), row)) {
				documents.add(object(connection, item.getTargetObject(), itemRow));
			}
			return documents;
		}
		FieldNode content = ((ArrayNode) node).getContent();
		List<Object> list = new ArrayList<>();
		if (content instanceof RelationshipItem) {
			// A relationship inside an array gives one element per related row; other content
			// gives a one-element list, and no content an empty one.
			list.addAll((List) value(connection, content, row));
		} else if (content != null) {
			list.add(value(connection, content, row));
		}
		return list;
	}

	private static XStream xstream() {
		XStream xstream = new XStream();
		// Lets XStream read back the classes a mapping is made of: the structure package and its
		// subpackages, Pair and FieldType.
		xstream.allowTypesByWildcard(new String[] { "t3.utils.structure.**" });
		xstream.allowTypes(new Class[] { Pair.class, FieldType.class });
		return xstream;
	}

	/** The stored form of the mapping. */
	public String toXml() {
		return xstream().toXML(this);
	}

	public static FieldTreeInput fromXml(String xml) {
		return (FieldTreeInput) xstream().fromXML(xml);
	}
}
