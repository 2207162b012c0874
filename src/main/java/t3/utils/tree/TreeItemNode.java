package t3.utils.tree;

import java.util.List;
import java.util.Objects;

import t3.utils.connman.Connection;

/**
 * An item of the object tree: an open connection, one of its databases, a collection, view or
 * system collection of a database, or an index of a collection. Its children are loaded when the
 * tree first asks for them and dropped by {@link #clearChildren()}.
 */
public class TreeItemNode {

  public enum Type {
    CONNECTION, DATABASE, COLLECTION, VIEW, SYSTEM_COLLECTION, INDEX
  }

  private final Type type;
  private final Connection connection;
  private final String label;
  private final String databaseName;
  private final String collectionName;
  /**
   * Null means not loaded yet, unlike an empty list, which means loaded with no children.
   */
  private List<Object> children;

  public TreeItemNode(Type type, Connection connection, String label, String databaseName, String collectionName) {
    this.type = type;
    this.connection = connection;
    this.label = label;
    this.databaseName = databaseName;
    this.collectionName = collectionName;
  }

  public Type getType() {
    return type;
  }

  public Connection getConnection() {
    return connection;
  }

  public String getLabel() {
    return label;
  }

  /** The database of this item, null for a connection. */
  public String getDatabaseName() {
    return databaseName;
  }

  /** The collection or view of this item (for an index: its collection), else null. */
  public String getCollectionName() {
    return collectionName;
  }

  /** The loaded children, null until loaded. */
  public List<Object> getChildren() {
    return children;
  }

  /**
   * Kept as given, not copied.
   */
  public void setChildren(List<Object> children) {
    this.children = children;
  }

  public void clearChildren() {
    // The next request from the tree loads the children again.
    children = null;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof TreeItemNode other)) {
      return false;
    }
    // The connection is compared by identity and the children not at all, so reloading leaves a
    // node equal to itself. The label must not be null.
    return type == other.type && connection == other.connection && label.equals(other.label)
        && Objects.equals(databaseName, other.databaseName) && Objects.equals(collectionName, other.collectionName);
  }

  @Override
  public int hashCode() {
    // Leaves out the connection, which equals compares by identity. Same-named nodes of different
    // connections share a hash but are not equal.
    return Objects.hash(type, label, databaseName, collectionName);
  }

  @Override
  public String toString() {
    return label;
  }
}
