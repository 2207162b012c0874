/*
 * Serialized handle for an export task, identified by type ExportTask and version 1, that keeps
 * the task's map under exportTaskMap.
 */
package app.tasks;

import java.util.Map;

import t3.utils.task.SerializableTask;
import t3.utils.task.TaskInstance;
import t3.utils.task.TaskLoadContext;

public class ExportTaskHandler extends SerializableTask {

	public ExportTaskHandler() {
		super();
	}

	public ExportTaskHandler(Map map) {
		super(map);
	}

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public String getType() {
		return "ExportTask";
	}

	@Override
	public TaskInstance createInstance(TaskLoadContext context) {
		// Loading builds an ExportTask from the map stored under "exportTaskMap".
		return ExportTask.fromMap(getMap("exportTaskMap"));
	}
}
