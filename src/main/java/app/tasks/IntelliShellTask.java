/*
 * Wraps a ScriptJob as a task-list node. The map constructor and toMap carry the job under the key
 * "intelliShellScriptJob", and createHandler puts the whole stored map under the handler's own
 * key. Running the task means checking canApply and then writing every unit's script to the path
 * its target describes.
 */
package app.tasks;

import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import app.eldanex.gui.MainWindow;
import app.eldanex.gui.TaskDispatcher;
import t3.eldanex.gui.model.ScriptJob;
import t3.eldanex.gui.model.ScriptJobUnit;
import t3.tasks.ui.JobType;
import t3.utils.task.SerializableTask;
import t3.utils.tabs.editor.EditorKey;

/**
 * The IntelliShell script task: a {@link ScriptJob} whose units' scripts are written to their target
 * files when it runs.
 */
public class IntelliShellTask extends BaseTask {
	private final ScriptJob job;

	public IntelliShellTask(String name, ScriptJob job) {
		super(name);
		this.job = job;
	}

	public IntelliShellTask(Map map) {
		super(map);
		// Reads the job from the same key toMap writes, so the two keys must stay equal.
		job = new ScriptJob((Map) map.get("intelliShellScriptJob"));
	}

	public ScriptJob getJob() {
		return job;
	}

	/** Writes each unit's script to its target file. */
	public static void writeScripts(ScriptJob job) {
		// The units are cast to ScriptJobUnit, and the text of each target's describe() is used as
		// the file path.
		for (ScriptJobUnit unit : (List<ScriptJobUnit>) job.getUnits()) {
			unit.export(Paths.get(unit.getTarget().describe()));
		}
	}

	@Override
	public BaseTask copy() {
		// The copy gets a fresh task id and no parent from the name constructor, and copyWithNewId
		// gives the job a new id too.
		return new IntelliShellTask(getName(), job.copyWithNewId());
	}

	@Override
	public JobType getTaskType() {
		return JobType.INTELLISHELL_SCRIPT;
	}

	@Override
	public String getDescription() {
		return "IntelliShell script, " + job.getUnits().size() + " unit(s)";
	}

	@Override
	public SerializableTask createHandler() {
		SerializableTask result = new IntelliShellTaskHandler();
		result.put("intelliShellScriptTaskMap", toMap());
		return result;
	}

	@Override
	public void accept(EditorKey key) {
		TaskDispatcher.getInstance().dispatch(key, this);
	}

	@Override
	public void applyState(boolean runNow) {
		// A refused run does nothing more here, because canApply shows whatever reason it reports.
		if (canApply()) {
			// runNow is not used: the scripts are written at once, on the calling thread.
			writeScripts(job);
			MainWindow.getInstance().setStatus("Wrote " + job.getUnits().size() + " script(s) of " + getName());
		}
	}

	@Override
	protected Map toMap() {
		// super.toMap supplies the id, name, parent and modified time, and the job is added beside
		// them.
		Map result = super.toMap();
		result.put("intelliShellScriptJob", job.toMap());
		return result;
	}
}
