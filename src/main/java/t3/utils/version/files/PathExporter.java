package t3.utils.version.files;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Writes a text to a file.
 */
public final class PathExporter {

    private PathExporter() {
    }

    /** Writes the text to the path, replacing the file, and returns the path. */
    public static Path export(Path path, String text) {
        try {
            // Null text writes an empty file. The file is created or truncated; its folder must
            // already exist.
            return Files.writeString(path, text == null ? "" : text, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Unchecked, so callers get no checked exception to handle.
            throw new UncheckedIOException(e);
        }
    }
}
