/*
 * Wraps an import job of BSON units read from one dump folder as a saved, schedulable task. A task
 * is built either from a name and connection id, which seeds one unit bound only to that
 * connection, or from a stored map in one of two layouts chosen by its version key. The folder
 * path is kept beside the job, toMap writes both under version 2, and copy carries both over.
 * Running confirms the unit count, then submits the whole job to the main window.
 */
package app.tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.eclipse.swt.widgets.Shell;

import app.eldanex.gui.MainWindow;
import app.eldanex.gui.TaskDispatcher;
import t3.model.JobKind;
import t3.tasks.ui.ExecutionDialogs;
import t3.tasks.ui.ExecutionMode;
import t3.tasks.ui.JobType;
import t3.utils.export.ImportJob;
import t3.utils.export.units.BsonImportUnit;
import t3.utils.export.units.ImportUnit;
import t3.utils.export.units.NamespaceRef;
import t3.utils.task.SerializableTask;
import t3.utils.tabs.editor.EditorKey;

public final class BsonFolderImportTask extends AbstractImportTask {
	/**
	 * Version written by toMap; the map constructor also reads version 1.
	 */
	private static final int VERSION = 2;

	private String sourceFolder = "";

	private static final String TYPE_NAME = "BSONFolderImportTask";

	public BsonFolderImportTask(String name, ImportJob importJob) {
		super(name, importJob);
	}

	/**
	 * Seeds one BSON unit whose namespace names only the connection, with database and collection
	 * left null; the empty job passed to the other constructor is replaced right after.
	 */
	public BsonFolderImportTask(String name, UUID connectionId) {
		this(name, new ImportJob(Collections.emptyList()));

		BsonImportUnit unit = new BsonImportUnit();
		unit.setNamespace(new NamespaceRef(connectionId, null, null, null));

		this.importJob = new ImportJob(Collections.singletonList(unit));
	}

	protected BsonFolderImportTask(Map<String, Object> values) {
		super(values);

		// Unboxing throws NullPointerException when the map has no version key.
		int version = (Integer) values.get("version");
		// Version 1 stored the units as a bare list plus one connection id, so that id is set on
		// every rebuilt unit's namespace.
		if (version == 1) {
			String id = (String) values.get("connectionUUID");
			sourceFolder = (String) values.get("sourceFolder");

			List<Map<String, Object>> importUnits = (List<Map<String, Object>>) values.get("importUnits");
			List<ImportUnit> units = new ArrayList<>();

			for (Map<String, Object> unit : importUnits) {
				BsonImportUnit importUnit = (BsonImportUnit) ImportUnit.create("BSONImportUnit", unit);
				importUnit.setNamespace(new NamespaceRef(UUID.fromString(id), null, null, null));
				units.add(importUnit);
			}

			setImportJob(new ImportJob(units));
		} else if (version == 2) {
			sourceFolder = (String) values.get("sourceFolder");
			setImportJob(new ImportJob((Map) values.get("importJob")));
		} else {
			throw new IllegalArgumentException("Version " + version + " is not supported.");
		}
	}

	@Override
	public JobType getTaskType() {
		return JobType.BSON_FOLDER_IMPORT;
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

	/**
	 * Reads the first BSON unit only; with no BSON units in the job, get(0) throws
	 * IndexOutOfBoundsException.
	 */
	@Override public String getDescription() {
		return "Import from BSON mongodump folder\n\n" +
				((BsonImportUnit) getImportUnits().get(0)).getDescription();
	}

	public ImportJob getImportJob() {
		return importJob;
	}

	public void setImportJob(ImportJob importJob) {
		this.importJob = importJob;
	}

	/**
	 * Returns a new list holding only the BSON units of the job, in job order; units of other
	 * types are skipped.
	 */
	@Override
	public List getImportUnits() {
		List<BsonImportUnit> result = new ArrayList<>();
		for (ImportUnit unit : importJob.getImportUnits()) {
			if (unit instanceof BsonImportUnit) {
				result.add((BsonImportUnit) unit);
			}
		}

		return result;
	}

	@Override
	public String getDisplayName() {
		return "Import mongodump folder";
	}

	@Override public Map toMap() {
		Map<String, Object> result = super.toMap();
		result.put("version", VERSION);

		// connectionUUID is omitted when no connection id is set; the version 2 branch of the map
		// constructor does not read it.
		if (getConnectionId() != null) {
			result.put("connectionUUID", getConnectionId().toString());
		}

		result.put("sourceFolder", sourceFolder);
		result.put("importJob", importJob.toMap());

		return result;
	}

	public BaseTask getParentJob() {
		return super.getParent();
	}

	/**
	 * The job goes through ImportJob.copy, and the source folder is set on the new task directly.
	 */
	@Override
	public BaseTask copy() {
		BsonFolderImportTask result = new BsonFolderImportTask(getName(), importJob.copy());
		result.sourceFolder = new String(sourceFolder);
		return result;
	}

	/**
	 * Answers from the options of the first BSON unit found; false when the job is empty or holds
	 * no BSON unit.
	 */
	@Override
	public boolean requiresAuth() {
		if (importJob.getImportUnits().isEmpty()) {
			return false;
		}

		for (ImportUnit unit : importJob.getImportUnits()) {
			if (unit instanceof BsonImportUnit) {
				return ((BsonImportUnit) unit).getOptions().requiresAuth();
			}
		}

		return false;
	}

	public String getSourceFolder() {
		return sourceFolder;
	}

	public void setSourceFolder(String sourceFolder) {
		this.sourceFolder = sourceFolder;
	}

	@Override
	public SerializableTask createHandler() {
		return new BsonFolderImportTaskHandler(this);
	}

	@Override
	public JobKind getNodeType() { return getTaskType(); }

	@Override
	public BaseTask getParent() { return getParentJob(); }
}
