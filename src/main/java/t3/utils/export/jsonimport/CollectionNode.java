package t3.utils.export.jsonimport;

import java.nio.file.Path;
import java.util.List;

import t3.utils.CheckState;

/**
 * A collection of a dump folder's database: its .bson file, added to its database on creation.
 */
public class CollectionNode extends ImportNode {
    private final ImportRoot database;

    public CollectionNode(ImportRoot database, String name, Path path) {
        super(name, CheckState.CHECKED);
        this.database = database;
        setPath(path);
        // The node adds itself to its database, so creating it is enough to place it in the tree.
        database.addChild(this);
    }

    @Override
    public List getChildren() {
        // Always empty: a collection is a leaf.
        return List.of();
    }

    @Override
    public ImportRoot getParentDatabase() {
        return database;
    }
}
