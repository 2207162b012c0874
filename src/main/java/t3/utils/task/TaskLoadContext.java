package t3.utils.task;

import java.util.HashMap;
import java.util.Map;

/**
 * What a loading task may need from where it is loaded (the main window, a parent...), by name.
 */
public class TaskLoadContext {

  private final Map<String, Object> values = new HashMap<>();

  /**
   * @param namesAndValues a name, then its value, then the next name...
   */
  public TaskLoadContext(Object... namesAndValues) {
    // Names must be Strings. A trailing name without a value is dropped: ("a", 1, "b") holds only
    // a. A repeated name keeps its last value.
    for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
      values.put((String) namesAndValues[i], namesAndValues[i + 1]);
    }
  }

  /** The value of the name, or null. */
  public Object get(String name) {
    return values.get(name);
  }

  /** Whether this context holds every name of the other with the same value. */
  public boolean includes(TaskLoadContext other) {
    // Compares the values with equals. A name held with null matches only null. An empty other is
    // always included.
    return values.entrySet().containsAll(other.values.entrySet());
  }
}
