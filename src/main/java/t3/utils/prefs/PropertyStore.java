package t3.utils.prefs;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.Set;

import org.pmw.tinylog.Logger;

/** String properties kept in one file; every change is written at once. */
public class PropertyStore {

  private final Path file;
  private final Properties properties = new Properties();

  PropertyStore(Path file) {
    this.file = file;
    // A missing file leaves the store empty. A file that cannot be read is logged rather than
    // thrown, so construction still succeeds.
    if (Files.exists(file)) {
      try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
        properties.load(reader);
      } catch (IOException e) {
        Logger.error(e, "Unable to read {}", file);
      }
    }
  }

  /** The value of the key, or null. */
  public synchronized String getString(String key) {
    return properties.getProperty(key);
  }

  /** The value of the key, or the default when it has none. */
  public synchronized String getString(String key, String defaultValue) {
    return properties.getProperty(key, defaultValue);
  }

  /** The keys that have a value. */
  public synchronized Set<String> keys() {
    return properties.stringPropertyNames();
  }

  /** Sets the key's value (null removes it) and writes the store. */
  public synchronized void putString(String key, String value) {
    if (value == null) {
      properties.remove(key);
    } else {
      properties.setProperty(key, value);
    }
    try {
      // Creates the prefs folder on the first write, since the store may have been opened before
      // its file existed.
      Files.createDirectories(file.getParent());
      try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
        // Rewrites the whole file on every put. With a null comment, only the timestamp line that
        // store writes appears above the entries.
        properties.store(writer, null);
      }
    } catch (IOException e) {
      // On a failed write the error is only logged; the new value stays in memory and getString
      // still returns it.
      Logger.error(e, "Unable to write {}", file);
    }
  }
}
