package t3.utils.task;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import app.eldanex.gui.MainWindow;

/**
 * The saved state of the program's global parts (the AI helper...), one file per key in the data
 * folder's "state" folder (apart from the saved tasks), written on every change and read back
 * after a restart.
 */
public final class GlobalStateStore {

  /**
   * One store for the whole program.
   */
  private static final GlobalStateStore INSTANCE = new GlobalStateStore();

  public static GlobalStateStore getInstance() {
    return INSTANCE;
  }

  private static Path file(String key) {
    // The key becomes the file name. The default key is the class name, giving "state/<class
    // name>.xml" under the data folder.
    return MainWindow.dataFolder().resolve("state").resolve(key + ".xml");
  }

  /** Writes the instance's task under its key. */
  public void register(TaskInstance instance) {
    // Each write replaces the file with this one task. The task must not be null, since List.of
    // rejects null.
    SerializableTask.save(file(instance.getKey()), List.of(instance.toTask()));
  }

  /**
   * The task saved under the key, or null. A task's type is its class's name; the class is built
   * from the stored properties.
   */
  @SuppressWarnings("serial")
  public SerializableTask find(String key) {
    // Every type gets a factory, so no saved task is dropped as unknown. The type must name a
    // class with a public constructor taking a Map. Otherwise the IllegalStateException leaves
    // find, because load does not catch factory failures.
    List<SerializableTask> tasks = SerializableTask.load(file(key), new HashMap<>() {
      @Override
      public Function<Map, SerializableTask> get(Object type) {
        return properties -> {
          try {
            return (SerializableTask) Class.forName((String) type).getConstructor(Map.class).newInstance(properties);
          } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to read the saved " + type, e);
          }
        };
      }
    });
    // No file, an unreadable file, or a task newer than its class gives null; only the first task
    // counts.
    return tasks.isEmpty() ? null : tasks.get(0);
  }
}
