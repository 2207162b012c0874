/*
 * Serialized handle for a script task, identified by type IntelliShellScriptTask and version 1.
 */
package app.tasks;

import java.util.Map;

import t3.utils.task.SerializableTask;
import t3.utils.task.TaskInstance;
import t3.utils.task.TaskLoadContext;

public class IntelliShellTaskHandler extends SerializableTask {

	public IntelliShellTaskHandler() {
		super();
	}

	public IntelliShellTaskHandler(Map map) {
		super(map);
	}

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public String getType() {
		return "IntelliShellScriptTask";
	}

	@Override
	public TaskInstance createInstance(TaskLoadContext context) {
		// Rebuilds the task from the map stored under intelliShellScriptTaskMap, so the saving
		// side must use that same key.
		return new IntelliShellTask(getMap("intelliShellScriptTaskMap"));
	}
}
