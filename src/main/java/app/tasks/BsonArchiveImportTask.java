/*
 * Imports a mongodump BSON archive by wrapping an ImportJob of BsonImportUnit entries. It is built
 * either from a connection, database and collection, which gives one unit with matching --db and
 * --collection options, or from a saved map whose version key picks the layout. toMap always
 * writes version 2, so a saved task reloads through the version 2 branch. After the confirm
 * dialogs, applyState hands the job and its runNow flag to the main window.
 */
package app.tasks;

import com.google.common.base.Strings;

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
import t3.utils.CommandOption;
import t3.utils.TextUtils;
import t3.utils.connman.Connection;
import t3.utils.export.ImportJob;
import t3.utils.export.InsertionMode;
import t3.utils.export.units.BsonImportUnit;
import t3.utils.export.units.ImportUnit;
import t3.utils.export.units.NamespaceRef;
import t3.utils.task.SerializableTask;
import t3.utils.tabs.editor.EditorKey;

public final class BsonArchiveImportTask extends AbstractImportTask {
	/**
	 * toMap writes this as the version key; the map constructor accepts only 1 and 2.
	 */
	private static final int VERSION = 2;
	private static final String TYPE_NAME = "BSONArchiveImportTask";

	public BsonArchiveImportTask(String name, ImportJob importJob) {
		super(name, importJob);
	}

	/**
	 * A null connection leaves the namespace's connection id null; an empty or null database or
	 * collection adds no command option.
	 */
	public BsonArchiveImportTask(String name, Connection connection, String database, String collection) {
		this(name, new ImportJob(Collections.emptyList()));

		BsonImportUnit unit = new BsonImportUnit();
		unit.setNamespace(new NamespaceRef(
				(connection != null) ? connection.getId() : null,
				database,
				collection,
				InsertionMode.ALWAYS_INSERT_WITH_NEW_ID
		));

		String databaseName = Strings.nullToEmpty(database);
		if (!databaseName.isEmpty()) {
			unit.getOptions().add(new CommandOption("--db", databaseName));
		}

		String collectionName = Strings.nullToEmpty(collection);
		if (!collectionName.isEmpty()) {
			unit.getOptions().add(new CommandOption("--collection", collectionName));
		}

		this.importJob = new ImportJob(Collections.singletonList(unit));
	}

	protected BsonArchiveImportTask(Map<String, Object> values) {
		super(values);

		// Version 1 stored one unit plus separate connection and target fields; version 2 stores
		// the whole job map. Any other number raises IllegalArgumentException.
		int version = (Integer) values.get("version");
		if (version == 1) {
			String id = (String) values.get("connectionUUID");
			Map<String, Object> importUnit = (Map<String, Object>) values.get("importUnit");
			// Without an importUnit entry, this constructor sets no import job.
			if (importUnit != null) {
				ImportUnit unit = ImportUnit.create("BSONImportUnit", importUnit);
				unit.setNamespace(new NamespaceRef(
						UUID.fromString(id),
						TextUtils.asString(values.get("targetDatabase")),
						TextUtils.asString(values.get("targetCollection")),
						InsertionMode.ALWAYS_INSERT_WITH_NEW_ID)
				);

				setImportJob(new ImportJob(Collections.singletonList(unit)));
			}
		} else if (version == 2) {
			setImportJob(new ImportJob((Map) values.get("importJob")));
		} else {
			throw new IllegalArgumentException("Version " + version + " is not supported.");
		}
	}

	@Override
	public JobType getTaskType() {
		return JobType.BSON_ARCHIVE_IMPORT;
	}

	@Override public void accept(EditorKey key) {
		TaskDispatcher.getInstance().dispatch(key, this);
	}

	@Override public boolean confirmExecution(Shell shell) {
		return ExecutionDialogs.confirm(shell, 1, ExecutionMode.JOB_EXECUTION);
	}

	@Override public boolean confirmScheduling(Shell shell) {
		return ExecutionDialogs.confirm(shell, 1, ExecutionMode.JOB_SCHEDULING);
	}

	@Override public void applyState(boolean runNow) {
		if (canApply()) {
			MainWindow.getInstance().submit(importJob, runNow);
		}
	}

	/**
	 * Needs at least one BSON unit, because the first one supplies the text after the heading.
	 */
	@Override public String getDescription() {
		return "Import from BSON mongodump archive\n\n" +
				((BsonImportUnit) getImportUnits().get(0)).getDescription();
	}

	public void setImportJob(ImportJob importJob) {
		this.importJob = importJob;
	}

	public ImportJob getImportJob() {
		return importJob;
	}

	/**
	 * Reads the first unit of the unfiltered job, so an empty job fails here.
	 */
	public String getTargetDatabase() {
		return importJob.getImportUnits().get(0).getNamespace().getDatabase();
	}

	public String getTargetCollection() {
		return importJob.getImportUnits().get(0).getNamespace().getCollection();
	}

	/**
	 * Calls super.getParent directly because getParent below calls this method, so going through
	 * getParent would recurse.
	 */
	public BaseTask getParentJob() {
		return super.getParent();
	}

	@Override
	public BaseTask copy() {
		return new BsonArchiveImportTask(getName(), importJob.copy());
	}

	@Override
	public boolean requiresAuth() {
		// Returns true at the first BSON unit whose options need authentication; other unit kinds
		// are skipped and an empty job gives false.
		for (ImportUnit unit : importJob.getImportUnits()) {
			if (unit instanceof BsonImportUnit) {
				if (((BsonImportUnit) unit).getOptions().requiresAuth()) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public String getDisplayName() {
		return "Import mongodump archive";
	}

	@Override
	public List getImportUnits() {
		// Builds a new list holding only the BsonImportUnit entries, in job order.
		List<BsonImportUnit> result = new ArrayList<>();
		for (ImportUnit unit : importJob.getImportUnits()) {
			if (unit instanceof BsonImportUnit) {
				result.add((BsonImportUnit) unit);
			}
		}

		return result;
	}

	@Override
	public Map toMap() {
		Map<String, Object> result = super.toMap();
		result.put("version", VERSION);

		// Written only when a connection id exists; the version 2 branch here reads only
		// importJob.
		if (getConnectionId() != null) {
			result.put("connectionUUID", getConnectionId().toString());
		}

		result.put("importJob", importJob.toMap());

		return result;
	}

	@Override
	public SerializableTask createHandler() {
		return new BsonArchiveImportTaskHandler(this);
	}

	@Override
	public JobKind getNodeType() {
		return getTaskType();
	}

	@Override
	public BaseTask getParent() {
		return getParentJob();
	}
}
