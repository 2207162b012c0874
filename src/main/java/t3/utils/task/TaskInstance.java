package t3.utils.task;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a {@link SerializableTask} builds when it is loaded: the restored tab, editor or view.
 * Instances that others look up (a tab of an editor...) are registered with the context they live
 * in.
 */
public interface TaskInstance {

  /** The registered instances, each with its context. */
  Map<TaskInstance, TaskLoadContext> REGISTERED = new LinkedHashMap<>();

  /** Registers the instance, to be found by {@link #find}; its owner removes it when done. */
  static void register(TaskInstance instance, TaskLoadContext context) {
    // Keyed by the instance's equals. Registering it again replaces its context but keeps its
    // place in the order.
    REGISTERED.put(instance, context);
  }

  /** The registered instance of the type whose context holds every value of the given one, or null. */
  static TaskInstance find(Class<?> type, TaskLoadContext context) {
    // Scans in registration order, and the first match wins. A context with no values matches
    // every registered context of the type.
    for (Map.Entry<TaskInstance, TaskLoadContext> entry : REGISTERED.entrySet()) {
      if (type.isInstance(entry.getKey()) && entry.getValue().includes(context)) {
        return entry.getKey();
      }
    }
    return null;
  }

  /** The task that saves this instance's state. */
  default SerializableTask toTask() {
    // Null unless overridden; GlobalStateStore.register needs a non-null task.
    return null;
  }

  /** True for a part of which the program has one, kept by the {@link GlobalStateStore}. */
  default boolean isGlobal() {
    return false;
  }

  /** The name the {@link GlobalStateStore} keeps the instance's task under. */
  default String getKey() {
    // Every instance of one class shares this key, and so one state file.
    return getClass().getName();
  }

  /** The instance the saved task builds in the context, or null without a task. */
  static <T extends TaskInstance> T restore(Class<T> type, SerializableTask task, TaskLoadContext context) {
    // Throws ClassCastException if the built instance is not of the type.
    return task == null ? null : type.cast(task.createInstance(context));
  }
}
