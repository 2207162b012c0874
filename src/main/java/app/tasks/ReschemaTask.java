/*
 * Saved task around a reschema job whose entries each map one source collection to target
 * collections. The map constructor reads the job from the nested reschemaJob key when it is
 * present and otherwise builds it from the whole map, while toMap always writes the nested form
 * with no version key. Running confirms the entry count and hands the job to the main window.
 * Editing only shows the document limit dialog, and only when license dialogs are available.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Shell;

import t3.common.license.dialogs.LicenseDialogs;
import app.eldanex.gui.MainWindow;
import app.eldanex.gui.TaskDispatcher;
import t3.eldanex.gui.reschema.CollectionEntry;
import t3.eldanex.gui.reschema.ReschemaEntry;
import t3.eldanex.gui.reschema.ReschemaJob;
import t3.model.JobKind;
import t3.tasks.ui.ExecutionDialogs;
import t3.tasks.ui.ExecutionMode;
import t3.tasks.ui.JobType;
import t3.utils.Branding;
import t3.utils.task.SerializableTask;
import t3.utils.tabs.editor.EditorKey;

public class ReschemaTask extends BaseTask {

	private ReschemaJob reschemaJob;

	public ReschemaTask(Map map) {
		super(map);
		// Both layouts are read: the job nested under reschemaJob, or the job's fields directly in
		// the task map.
		if (map.containsKey("reschemaJob")) {
			Map m = (Map) map.get("reschemaJob");
			reschemaJob = new ReschemaJob(m);
		} else {
			reschemaJob = new ReschemaJob(map);
		}
	}

	public ReschemaTask(final String name, final ReschemaJob reschemaJob) {
		super(name);
		this.reschemaJob = reschemaJob;
	}

	public ReschemaJob getReschemaJob() {
		return reschemaJob;
	}

	@Override
	public void accept(EditorKey editorKey) {
		if (isAcceptable()) {
			TaskDispatcher.getInstance().dispatch(editorKey, this);
		}
	}

	@Override
	public boolean confirmExecution(Shell shell) {
		return ExecutionDialogs.confirm(shell, reschemaJob.getEntries().size(), ExecutionMode.JOB_EXECUTION);
	}

	@Override
	public boolean confirmScheduling(Shell shell) {
		return ExecutionDialogs.confirm(shell, reschemaJob.getEntries().size(), ExecutionMode.JOB_SCHEDULING);
	}

	@Override
	public void applyState(boolean inBackground) {
		if (canApply()) {
			MainWindow.getInstance().run(reschemaJob, inBackground);
		}
	}

	@Override
	public String getDescription() {
		return reschemaJob.getDescription();
	}

	@Override
	public JobType getTaskType() {
		return JobType.RESCHEMA;
	}

	@Override
	public List getCollections() {
		// The set drops collections named by more than one entry, so the order of the result is
		// not defined. For example, A to [B, C] plus B to [C] yields three collections.
		Set keys = new HashSet<>();

		for (ReschemaEntry entry : reschemaJob.getEntries()) {
			keys.add(entry.getSourceEntry().getCollection());

			for (CollectionEntry ce : entry.getTargetEntries()) {
				keys.add(ce.getCollection());
			}
		}

		return new ArrayList<>(keys);
	}

	@Override
	public void edit(Shell shell) {
		if (LicenseDialogs.isAvailable()) {
			showDocumentLimitWarning(shell);
		}
	}

	/**
	 * Opens the license limit dialog with a title, a message built from the license name and the
	 * sales address, and a fixed id string.
	 */
	public static void showDocumentLimitWarning(Shell shell) {
		LicenseDialogs.showLimitDialog(shell,
				"Reschema is limited to 1,000 documents per collection/view",
				license -> {
					return "Your " + license + " grants you access to all Nimbus Desk features, including our Ultimate feature Reschema with a limit of 1,000 documents per collection/view.\n" +
							"\n" +
							"To work with MongoDB collections of unlimited size or to learn more about our Ultimate license, get in touch with our Sales team at " + Branding.current.getSalesEmail() + ".";
				}, "reschema_1000_documents_limit");
	}

	@Override
	public Map toMap() {
		Map map = super.toMap();
		map.put("reschemaJob", reschemaJob.toMap());
		return map;
	}

	public ReschemaTask typedCopy() {
		return (ReschemaTask) duplicate();
	}

	/**
	 * Builds a new task from the name and a duplicated job; typedCopy and copy both go through
	 * here.
	 */
	public BaseTask duplicate() {
		return new ReschemaTask(getName(), reschemaJob.duplicate());
	}

	@Override
	public SerializableTask createHandler() {
		return new ReschemaTaskHandler(this);
	}

	@Override
	public BaseTask copy() {
		return typedCopy();
	}

	@Override
	public JobKind getNodeType() {
		return getTaskType();
	}

	private static final String TASK_NAME = "Reschema";
}
