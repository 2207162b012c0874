/*
 * Represents a task entry that could not be loaded, keeping its name and file path. isLoaded and
 * canApply both return false and applyState does nothing, so it never runs. toMap returns null,
 * and copy returns null as well.
 */
package app.tasks;

import java.nio.file.Path;
import java.util.Map;

import t3.model.JobKind;
import t3.tasks.ui.JobType;
import t3.utils.task.SerializableTask;
import t3.utils.tabs.editor.EditorKey;

public final class InvalidTask extends BaseTask {
	private Path filePath;
	private static final String TYPE_NAME = "InvalidTask";

	public InvalidTask(String name, Path filePath) {
		super(name);
		this.filePath = filePath;
	}

	@Override
	public BaseTask copy() {
		return null;
	}

	@Override
	public JobType getTaskType() {
		return JobType.FAILED_TO_LOAD;
	}

	@Override
	public boolean isLoaded() {
		return false;
	}

	@Override
	public boolean canApply() { return false; }

	@Override public void accept(EditorKey key) { }

	@Override public void applyState(boolean runNow) { }

	@Override protected Map toMap() { return null; }

	/**
	 * Calls super.getParent because getParent is overridden to call this method; going through
	 * getParent would recurse.
	 */
	public BaseTask getParentJob() { return super.getParent(); }

	@Override
	public String getDescription() {
		return "The task could not be loaded.";
	}

	public Path getFilePath() {
		return filePath;
	}

	@Override
	public SerializableTask createHandler() {
		return new InvalidTaskHandler(this);
	}

	@Override
	public JobKind getNodeType() { return getTaskType(); }

	@Override
	public BaseTask getParent() {
		return getParentJob();
	}
}
