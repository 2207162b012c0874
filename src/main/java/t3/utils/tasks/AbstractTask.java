package t3.utils.tasks;

import app.tasks.TaskRegistry;
import t3.utils.task.SerializableTask;
import t3.utils.task.TaskInstance;
import t3.utils.task.TaskLoadContext;

/**
 * The handler of a saved task's kind: its {@link #getType()} names the kind in the task files, and
 * loading builds the task from the stored values through the kind's factory in {@link TaskRegistry}.
 */
public abstract class AbstractTask extends SerializableTask {

  @Override
  public int getVersion() {
    // Every kind is at version 1, so load keeps only tasks stored at version 1 or lower.
    return 1;
  }

  @Override
  public TaskInstance createInstance(TaskLoadContext context) {
    // The context is not used; the registry builds the instance from the type and properties
    // alone.
    return TaskRegistry.getInstance().create(getType(), getProperties());
  }
}
