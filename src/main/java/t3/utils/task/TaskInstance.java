package t3.utils.task;

/**
 * What a {@link SerializableTask} builds when it is loaded: the restored tab, editor or view.
 */
public interface TaskInstance {
}
