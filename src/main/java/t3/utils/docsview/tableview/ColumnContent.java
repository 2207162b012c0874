package t3.utils.docsview.tableview;

/**
 * What a table column shows: a field's data.
 */
public enum ColumnContent {
  /**
   * The only content a column shows.
   */
  Data
}
