/*
 * Saved task holding one data masking job, stored under dataMaskingJob with version 1. Running
 * checks that the job has units, confirms their count, then hands the job and its target to the
 * main window, logging any failure instead of rethrowing it. Copies build a new task from the name
 * and a cloned job.
 */
package app.tasks;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

import app.eldanex.gui.MainWindow;
import app.eldanex.gui.TaskDispatcher;
import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.DataMaskingJob;
import t3.model.JobKind;
import t3.tasks.ui.ExecutionDialogs;
import t3.tasks.ui.ExecutionMode;
import t3.tasks.ui.JobType;
import t3.utils.gui.dialogs.MessageDialogs;
import t3.utils.task.SerializableTask;
import t3.utils.tabs.editor.EditorKey;

public class DataMaskingTask extends BaseTask {

	private static final int CURRENT_VERSION = 1;
	private final DataMaskingJob job;

	public DataMaskingTask(final String name, final DataMaskingJob job) {
		super(name);
		this.job = job;
	}

	protected DataMaskingTask(final Map map) {
		super(map);
		Object ver = map.get("version");
		// Only an Integer equal to 1 matches; a version stored as another numeric type is rejected
		// with IllegalArgumentException, and a missing key throws NullPointerException.
		if (ver.equals(CURRENT_VERSION)) {
			job = DataMaskingJob.fromMap((Map) map.get("dataMaskingJob"));
		} else {
			throw new IllegalArgumentException("Version " + ver + " is not supported");
		}
	}

	public DataMaskingJob getDataMaskingJob() {
		// Returns the result of job.copy() rather than the held job itself.
		return job.copy();
	}

	@Override
	protected Map toMap() {
		Map map = super.toMap();
		map.put("version", CURRENT_VERSION);
		map.put("dataMaskingJob", job.toMap());
		return map;
	}

	public DataMaskingTask typedCopy() {
		return (DataMaskingTask) duplicate();
	}

	@Override
	public void accept(EditorKey editorKey) {
		if (isAcceptable()) {
			TaskDispatcher.getInstance().dispatch(editorKey, this);
		}
	}

	@Override
	public boolean confirmExecution(Shell shell) {
		// An empty job is refused with an error dialog before any confirmation is shown.
		if (job.getUnits().isEmpty()) {
			MessageDialogs.showError(shell, "Failed to Run",
					"You must correct the following issues before proceeding:" + System.lineSeparator().repeat(2) +
							"There are no data masking units to be run");
			return false;
		}
		return ExecutionDialogs.confirm(shell, job.getUnits().size(), ExecutionMode.JOB_EXECUTION);
	}

	@Override
	public boolean confirmScheduling(Shell shell) {
		return ExecutionDialogs.confirm(shell, job.getUnits().size(), ExecutionMode.JOB_SCHEDULING);
	}

	@Override
	public void applyState(boolean inBackground) {
		if (canApply()) {
			// Exceptions from the run call are logged and not rethrown, so the caller gets no
			// signal of failure.
			try {
				MainWindow.getInstance().run(job, job.getTarget(), inBackground);
			} catch (Exception e) {
				Logger.error(e, "Error when executing Data Masking");
			}
		}
	}

	@Override
	public void edit(Shell shell) {
		if (TaskEditSupport.isEditable()) {
			TaskEditSupport.open(shell);
		}
	}

	@Override
	public JobType getTaskType() {
		return JobType.DATA_MASKING;
	}

	@Override
	public String getDescription() {
		return job.getDescription();
	}

	@Override
	public List getCollections() {
		// A job with no collection yields an empty list rather than a list holding null.
		if (job.getCollection() == null) {
			return ImmutableList.of();
		}
		return ImmutableList.of(job.getCollection());
	}

	public BaseTask duplicate() {
		return new DataMaskingTask(getName(), job.cloneJob());
	}

	@Override
	public SerializableTask createHandler() {
		return new DataMaskingTaskHandler(this);
	}

	@Override
	public BaseTask copy() {
		return typedCopy();
	}

	@Override
	public JobKind getNodeType() {
		return getTaskType();
	}

	private static final String TASK_NAME = "DataMaskingTask";
}
