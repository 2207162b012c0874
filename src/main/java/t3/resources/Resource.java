package t3.resources;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import t3.eldanex.gui.storage.DataObject;
import t3.utils.query.QueryKind;

/**
 * An item the user saved as a file (a query): where it is and, once read, its content.
 */
public class Resource {

  /** The extension of saved query files. */
  public static final String EXTENSION = ".json";

  private final Path path;
  /**
   * Null until read; read gives a new Resource and leaves this one as it is.
   */
  private final DataObject content;

  public Resource(Path path) {
    this(path, null);
  }

  Resource(Path path, DataObject content) {
    this.path = path;
    this.content = content;
  }

  public Path getPath() {
    return path;
  }

  /** The name the user gave it: the file's name without its extension. */
  public String getName() {
    String name = path.getFileName().toString();
    // "orders.json" gives "orders"; other names stay whole, and the match is case-sensitive, so
    // "orders.JSON" is kept as it is.
    return name.endsWith(EXTENSION) ? name.substring(0, name.length() - EXTENSION.length()) : name;
  }

  /** The content, or null while it has not been read. */
  public Object getContent() {
    return content;
  }

  /** This resource with its content read from its file. */
  public Resource read() throws IOException {
    // The whole file is read as UTF-8; a missing file or invalid UTF-8 throws an IOException.
    String text = Files.readString(path, StandardCharsets.UTF_8);
    return new Resource(path, new DataObject(getName(), path.toString(), QueryKind.getKind(), false, text));
  }
}
