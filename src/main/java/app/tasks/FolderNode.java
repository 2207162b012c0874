/*
 * A tree node that marks itself as a folder and reports the FOLDER job type as its node type. It
 * cannot run: copy, description and handler all return null, and accept and applyState do nothing.
 */
package app.tasks;

import java.util.Map;

import t3.model.JobKind;
import t3.tasks.ui.JobType;
import t3.utils.task.SerializableTask;
import t3.utils.tabs.editor.EditorKey;

public class FolderNode extends BaseTask {
	protected FolderNode(String name) { super(name); }
	protected FolderNode(Map<String, Object> values) { super(values); }

	@Override
	public BaseTask copy() {
		return null;
	}

	@Override
	public boolean isFolder() { return true; }

	@Override
	public void accept(EditorKey key) { }
	@Override
	public void applyState(boolean runNow) { }
	@Override
	public JobType getTaskType() {
		return JobType.FOLDER;
	}
	@Override
	public String getDescription() {
		return null;
	}
	@Override
	public SerializableTask createHandler() {
		return null;
	}
	@Override
	public JobKind getNodeType() { return getTaskType(); }
}
