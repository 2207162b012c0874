package t3.utils.docsview;

/**
 * The order of the columns that the user has not moved: as the fields come in the documents, or
 * by name.
 */
public enum ColumnOrder {
  /**
   * Saved by name through XmlSerializer, so renaming a constant makes stored view states
   * unreadable.
   */
  DOCUMENT,
  ALPHABETICAL
}
