package app.eldanex.gui;

import java.util.List;
import java.util.Objects;

import t3.utils.tree.TreeItemNode;

/**
 * A folder of the object tree under a database that keeps one kind of item apart ("Views",
 * "System").
 */
class ObjectTreeFolder {
    final TreeItemNode database;
    final String label;
    final List<Object> children;

    ObjectTreeFolder(TreeItemNode database, String label, List<Object> children) {
        this.database = database;
        this.label = label;
        this.children = children;
    }

    @Override
    public boolean equals(Object obj) {
        // Children are left out, so a folder rebuilt when its database is read again equals the
        // earlier one; hashCode uses the same two fields.
        return obj instanceof ObjectTreeFolder other && database.equals(other.database) && label.equals(other.label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(database, label);
    }

    @Override
    public String toString() {
        return label;
    }
}
