/*
 * The root of the local resources tree, always named "Local resources". isLocalRoot and
 * isContainer report true. It has no copy, description or handler, and accept and applyState do
 * nothing.
 */
package app.tasks;

import java.util.Map;

import t3.model.JobKind;
import t3.tasks.ui.JobType;
import t3.utils.task.SerializableTask;
import t3.utils.tabs.editor.EditorKey;

public final class LocalResourcesNode extends BaseTask {

	public LocalResourcesNode() {
		super("Local resources");
	}

	protected LocalResourcesNode(Map<String, Object> values) { super(values); }

	@Override
	public BaseTask copy() {
		return null;
	}

	@Override
	public boolean isLocalRoot() { return true; }

	@Override
	public boolean isContainer() {
		return true;
	}

	@Override
	public void accept(EditorKey key) { }
	@Override
	public void applyState(boolean runNow) { }
	@Override
	public JobType getTaskType() {
		return JobType.LOCALRESOURCESNODE;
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
