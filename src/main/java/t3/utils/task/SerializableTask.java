package t3.utils.task;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.pmw.tinylog.Logger;

import com.thoughtworks.xstream.XStream;

import t3.utils.FeatureFlag;

/**
 * A saved piece of the program's state (an open tab...): its type, the version of its format and
 * its properties. It is written to a file with others and, read back, builds its
 * {@link TaskInstance}.
 */
public abstract class SerializableTask {

  /** How one task is stored: type and version beside the properties. */
  static class Stored {
    /**
     * Written as attributes of a "task" element, with the properties nested inside.
     */
    String type;
    int version;
    Map<String, Object> properties;
  }

  private final Map<String, Object> properties;

  public SerializableTask() {
    // Keeps the order in which properties are put.
    this(new LinkedHashMap<>());
  }

  @SuppressWarnings("unchecked")
  public SerializableTask(Map properties) {
    // Copies the top level, so later changes to the caller's map do not reach the task. Insertion
    // order is kept.
    this.properties = new LinkedHashMap<>(properties);
  }

  /** The name the task is stored under. */
  public abstract String getType();

  /** The version of the stored properties' format. */
  public abstract int getVersion();

  /** The licensed feature the task belongs to, null if none. */
  public FeatureFlag getAppFeature() {
    return null;
  }

  /** Builds what the task stands for (a tab...) where the context says. */
  public abstract TaskInstance createInstance(TaskLoadContext context);

  /**
   * The live map: changes made through it are what save writes.
   */
  public Map<String, Object> getProperties() {
    return properties;
  }

  public void put(String key, Object value) {
    properties.put(key, value);
  }

  /**
   * Null if the key is absent; a ClassCastException if the value is not a Map.
   */
  public Map getMap(String key) {
    return (Map) properties.get(key);
  }

  /**
   * A new XStream on each call, with only Stored added to the allowed types. The alias and
   * attributes set the XML shape, so changing them changes what existing files are read as.
   */
  private static XStream xstream() {
    XStream xstream = new XStream();
    xstream.allowTypes(new Class[] { Stored.class });
    xstream.alias("task", Stored.class);
    xstream.useAttributeFor(Stored.class, "type");
    xstream.useAttributeFor(Stored.class, "version");
    return xstream;
  }

  /** Writes the tasks to the file, replacing what it held. */
  public static void save(Path file, List<? extends SerializableTask> tasks) {
    List<Stored> stored = new ArrayList<>();
    for (SerializableTask task : tasks) {
      Stored entry = new Stored();
      entry.type = task.getType();
      entry.version = task.getVersion();
      // The task's own map, not a copy; it is written right away below.
      entry.properties = task.properties;
      stored.add(entry);
    }
    try {
      Files.createDirectories(file.getParent());
      // Opening the file truncates what it held. A failure is only logged: the caller is not told,
      // and the file may be left part-written.
      try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
        xstream().toXML(stored, writer);
      }
    } catch (IOException e) {
      Logger.error(e, "Unable to save the tasks to {}", file);
    }
  }

  /**
   * Reads the tasks the file holds, each built by the factory for its type. A task of a type with
   * no factory, or stored in a newer version than its class reads, is left out.
   */
  @SuppressWarnings("unchecked")
  public static List<SerializableTask> load(Path file, Map<String, Function<Map, SerializableTask>> factories) {
    List<SerializableTask> tasks = new ArrayList<>();
    // A missing file is not an error: the result is an empty list and nothing is logged.
    if (!Files.exists(file)) {
      return tasks;
    }
    List<Stored> stored;
    try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
      // Malformed XML and a root that is not a list both throw runtime exceptions, caught below.
      // Those give an empty list.
      stored = (List<Stored>) xstream().fromXML(reader);
    } catch (IOException | RuntimeException e) {
      Logger.error(e, "Unable to read the tasks from {}", file);
      return tasks;
    }
    for (Stored entry : stored) {
      Function<Map, SerializableTask> factory = factories.get(entry.type);
      if (factory == null) {
        Logger.warn("Skipping a saved task of unknown type {}", entry.type);
        continue;
      }
      // Built before the version check, so the factory also runs for tasks then dropped. Its
      // exceptions are not caught here.
      SerializableTask task = factory.apply(entry.properties);
      // Equal or older versions are kept. Stored 2 against class 1 is skipped; stored 1 against
      // class 2 is kept, so the class must still read the older properties.
      if (entry.version > task.getVersion()) {
        Logger.warn("Skipping a saved {} of version {}, newer than {}", entry.type, entry.version, task.getVersion());
        continue;
      }
      tasks.add(task);
    }
    return tasks;
  }
}
