package t3.utils.structure;

/**
 * A join to another table: a row's sourceColumn holds the value of the target row's targetColumn
 * (a foreign key).
 */
public class RelationshipEnd {
	private final Dataset target;
	private final String sourceColumn;
	private final String targetColumn;

	public RelationshipEnd(Dataset target, String sourceColumn, String targetColumn) {
		this.target = target;
		this.sourceColumn = sourceColumn;
		this.targetColumn = targetColumn;
	}

	public Dataset getTarget() {
		return target;
	}

	public String getSourceColumn() {
		return sourceColumn;
	}

	public String getTargetColumn() {
		return targetColumn;
	}

	@Override
	public String toString() {
		// Reads like "customer_id > customers.id".
		return sourceColumn + " > " + target.getName() + "." + targetColumn;
	}
}
