package t3.utils.docsview;

/**
 * What the user may do with a collection's documents.
 */
public class DocumentPermissions {

  private final boolean insert;
  private final boolean modify;

  /**
   * Both flags are fixed at construction and independent of each other.
   */
  public DocumentPermissions(boolean insert, boolean modify) {
    this.insert = insert;
    this.modify = modify;
  }

  public boolean canInsert() {
    return insert;
  }

  public boolean canModify() {
    return modify;
  }
}
