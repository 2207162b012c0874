package t3.utils.export;

/**
 * The file formats an export writes: JSON (one document per line) and CSV.
 */
public enum ExportFormat {
    /**
     * Each extension keeps its leading dot.
     */
    JSON(".json"),
    CSV(".csv");

    private final String extension;

    ExportFormat(String extension) {
        this.extension = extension;
    }

    /** The file name extension, with its dot. */
    public String getExtension() {
        return extension;
    }
}
