package t3.utils.export.jsonimport;

import java.nio.file.Path;
import java.util.List;

import t3.utils.CheckState;

/**
 * A node of the import tree: a database ({@link ImportRoot}) or a collection ({@link CollectionNode})
 * of a dump folder, with the name it is imported under, its file and its check state.
 */
public abstract class ImportNode {
    private String name;
    /**
     * A database may also be MIDDLE, shown checked and grayed.
     */
    private CheckState checkState;
    /**
     * The file or folder the node reads from; null until set.
     */
    private Path path;

    protected ImportNode(String name, CheckState checkState) {
        this.name = name;
        this.checkState = checkState;
    }

    /**
     * A database's children are collection nodes; a collection has none.
     */
    public abstract List getChildren();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CheckState getCheckState() {
        return checkState;
    }

    public void setCheckState(CheckState checkState) {
        this.checkState = checkState;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    /** The database the node sits in, null for a database. */
    public ImportRoot getParentDatabase() {
        return null;
    }
}
