package t3.utils.docsview;

import java.util.Objects;

import t3.utils.docsview.tableview.ColumnContent;

/**
 * Names a column of the documents table: the field's path and what the column shows of it.
 */
public class ColumnKey {
  public final ViewLevelPath path;
  public final ColumnContent type;

  public ColumnKey(ViewLevelPath path, ColumnContent type) {
    this.path = path;
    this.type = type;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ColumnKey)) {
      return false;
    }
    ColumnKey that = (ColumnKey) o;
    // Paths compare with equals, types by reference; hashCode uses the same two fields.
    return Objects.equals(path, that.path) && type == that.type;
  }

  @Override
  public int hashCode() {
    return Objects.hash(path, type);
  }

  @Override
  public String toString() {
    return path + "/" + type;
  }
}
