package t3.utils.task;

/**
 * What a {@link SerializableTask} builds when it is loaded: the restored tab, editor or view.
 */
public interface TaskInstance {

  /** The task that saves this instance's state. */
  default SerializableTask toTask() {
    return null;
  }

  /** True for a part of which the program has one, kept by the {@link TaskRegistry}. */
  default boolean isGlobal() {
    return false;
  }

  /** The name the {@link TaskRegistry} keeps the instance's task under. */
  default String getKey() {
    return getClass().getName();
  }

  /** The instance the saved task builds in the context, or null without a task. */
  static <T extends TaskInstance> T restore(Class<T> type, SerializableTask task, TaskLoadContext context) {
    return task == null ? null : type.cast(task.createInstance(context));
  }
}
