/*
 * Saved task around an import job of JSON units that all go to one target connection. The map
 * constructor accepts either a version 1 list of unit maps or a version 2 job map, and toMap
 * writes version 2. The target connection is taken from the first unit, and both getConnectionIds
 * and getDescription rely on it. Running confirms the unit count and submits the job to the main
 * window.
 */
package app.tasks;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

import app.eldanex.gui.MainWindow;
import app.eldanex.gui.TaskDispatcher;
import t3.model.JobKind;
import t3.tasks.ui.ExecutionDialogs;
import t3.tasks.ui.ExecutionMode;
import t3.tasks.ui.JobType;
import t3.utils.connman.ConnectionInfo;
import t3.utils.connman.ConnectionRegistry;
import t3.utils.export.ImportJob;
import t3.utils.export.units.ImportUnit;
import t3.utils.export.units.NamespaceRef;
import t3.utils.task.SerializableTask;
import t3.utils.tabs.editor.EditorKey;

public final class JsonImportTask extends BaseTask {
	private final static int VERSION = 2;
	private final ImportJob importJob;
	private static final String TYPE_NAME = "JSONImportTask";

	public JsonImportTask(String name, ImportJob importJob) {
		super(name);
		this.importJob = importJob;
	}

	protected JsonImportTask(Map<String, Object> values) {
		super(values);

		// A missing version key throws NullPointerException on unboxing.
		int version = (Integer) values.get("version");
		if (version == 1) {
			// Version 1 units are rebuilt one by one as JSONImportUnit.
			List<Map<String, Object>> importUnits = (List<Map<String, Object>>) values.get("importUnits");

			List<ImportUnit> units = new ArrayList<>();
			for (Map<String, Object> unit : importUnits) {
				units.add(ImportUnit.create("JSONImportUnit", unit));
			}

			importJob = new ImportJob(units);
		} else if (version == 2) {
			importJob = new ImportJob((Map) values.get("importJob"));
		} else {
			throw new IllegalArgumentException("Version " + version + " is not supported.");
		}
	}

	@Override
	public JobType getTaskType() {
		return JobType.JSON_IMPORT;
	}

	@Override
	public List getConnectionIds() {
		// Empty when the job has no units, otherwise just the first unit's connection id.
		if (getTargetConnectionId() == null) {
			return ImmutableList.of();
		}

		return ImmutableList.of(getTargetConnectionId());
	}

	@Override public void accept(EditorKey key) {
		TaskDispatcher.getInstance().dispatch(key, this);
	}

	@Override public boolean confirmExecution(Shell shell) {
		return ExecutionDialogs.confirm(shell, importJob.getImportUnits().size(),
				ExecutionMode.JOB_EXECUTION);
	}

	@Override public boolean confirmScheduling(Shell shell) {
		return ExecutionDialogs.confirm(shell, importJob.getImportUnits().size(),
				ExecutionMode.JOB_SCHEDULING);
	}

	@Override public void applyState(boolean runNow) {
		if (canApply()) {
			MainWindow.getInstance().submit(importJob, runNow);
		}
	}

	@Override protected Map toMap() {
		Map<String, Object> result = super.toMap();
		result.put("version", VERSION);
		result.put("importJob", importJob.toMap());
		return result;
	}

	@Override public void showDetails(Shell shell) {
		TaskUi.showDetails(shell, importJob.getImportUnits());
	}

	@Override
	public BaseTask copy() {
		return new JsonImportTask(getName(), importJob.copy());
	}

	public BaseTask getParentJob() {
		return super.getParent();
	}

	public ImportJob getImportJob() {
		return importJob;
	}

	@Override public String getDescription() {
		StringBuilder result = new StringBuilder();
		result.append("Import from JSON\n\n");
		result.append("Target Connection: ");

		ConnectionInfo conn = ConnectionRegistry.getInstance().findById(getTargetConnectionId());

		// A connection id that is no longer registered is shown with a not-found placeholder.
		result.append(conn == null ? "<Connection not found>" : conn.getDisplayName());
		result.append("\n");

		// Lists at most the first ten units. For example, 13 units print ten descriptions followed
		// by "And more (total 13 sources)", while 4 units are all printed with no trailer.
		List<ImportUnit> subList = importJob.getImportUnits().subList(0, Math.min(10, importJob.getImportUnits().size()));

		for (ImportUnit unit : subList) {
			result.append("\n");
			result.append(unit.getDescription());
		}

		if (importJob.getImportUnits().size() > subList.size()) {
			result.append("\n");
			result.append("And more (total " + importJob.getImportUnits().size() + " sources)");
		}

		return result.toString();
	}

	/**
	 * Takes the first unit's connection as the target for the whole job; when the job is empty it
	 * logs an error and returns null.
	 */
	private UUID getTargetConnectionId() {
		if (importJob.getImportUnits().isEmpty()) {
			Logger.error("No import units in JSONImportTask");
			return null;
		}

		return importJob.getImportUnits().get(0).getNamespace().getConnectionId();
	}

	@Override public boolean isBatchable() { return true; }

	@Override public boolean isSupported() {
		// Collects every unit's connection, so each unit needs a namespace, and passes the list to
		// TaskUi.areSupported.
		List connections = importJob.getImportUnits().stream()
				.map(ImportUnit::getNamespace)
				.map(NamespaceRef::getConnection)
				.collect(Collectors.toList());

		return TaskUi.areSupported(connections);
	}

	@Override
	public SerializableTask createHandler() {
		return new JsonImportTaskHandler(this);
	}

	@Override public JobKind getNodeType() { return getTaskType(); }

	@Override public BaseTask getParent() { return getParentJob(); }
}
