package t3.utils.export.jsonimport;

/**
 * A field of the CSV preview: its column in the file (its path) and the name it is imported under.
 */
class FieldItem {
    /**
     * Fixed; only the name it is imported under can change.
     */
    private final String path;
    private String name;

    FieldItem(String path, String name) {
        this.path = path;
        this.name = name;
    }

    String getPath() {
        return path;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    boolean isEditable() {
        // Every field can be renamed.
        return true;
    }
}
