package t3.utils.structure;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows a part of the document is made from: the rows of the source table, each joined one-to-one
 * with a row of each end's table. Nested in another relationship, only the source rows whose
 * parent link points at the enclosing row are taken (one-to-many).
 */
public class Relationship {
	private final Dataset source;
	private final RelationshipEnd parentLink;
	/**
	 * Returned live by getEnds: adding to that list adds a join.
	 */
	private final List<RelationshipEnd> ends = new ArrayList<>();

	public Relationship(Dataset source, RelationshipEnd parentLink) {
		this.source = source;
		this.parentLink = parentLink;
	}

	public Dataset getSource() {
		return source;
	}

	/** The source's foreign key to the enclosing relationship's table; null at the top. */
	public RelationshipEnd getParentLink() {
		return parentLink;
	}

	public List<RelationshipEnd> getEnds() {
		return ends;
	}

	/** The tables whose columns the fields may take: the source, then the ends' targets. */
	public List<Dataset> getDatasets() {
		// The source is always first, then one target per end in the order of getEnds, repeated if
		// two ends share a table.
		List<Dataset> result = new ArrayList<>();
		result.add(source);
		ends.forEach(e -> result.add(e.getTarget()));
		return result;
	}
}
