package t3.utils.structure;

/**
 * A column of a table: where a {@link DataField} takes its value.
 */
public class ColumnInfo {
	private final String dataset;
	private final String column;

	public ColumnInfo(String dataset, String column) {
		this.dataset = dataset;
		this.column = column;
	}

	public String getDataset() {
		return dataset;
	}

	/**
	 * The column name alone; getDescription() gives "dataset.column", as in "orders.id".
	 */
	public String getLabel() {
		return column;
	}

	public String getDescription() {
		return dataset + "." + column;
	}
}
