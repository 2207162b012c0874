package t3.eldanex.gui.storage;

/**
 * An item the user keeps (a query, SQL, aggregation or script): its name, where it is stored (null
 * until it is saved), its kind and whether it may be changed.
 */
public class DataObject {
  private final String name;
  private final String path;
  private final String kind;
  private final boolean readOnly;
  /** What it holds (a query's text...), null if not read. */
  private final String content;

  /**
   * For an item whose content is not read; content stays null.
   */
  public DataObject(String name, String path, String kind, boolean readOnly) {
    this(name, path, kind, readOnly, null);
  }

  public DataObject(String name, String path, String kind, boolean readOnly, String content) {
    this.name = name;
    this.path = path;
    this.kind = kind;
    this.readOnly = readOnly;
    this.content = content;
  }

  public String getName() {
    return name;
  }

  public String getPath() {
    return path;
  }

  public String getKind() {
    return kind;
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  public String getContent() {
    return content;
  }
}
