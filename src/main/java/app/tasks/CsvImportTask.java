/*
 * Saved task around an import job meant to hold a single CSV unit. The map constructor rebuilds
 * the job from one of two stored layouts chosen by the upper-case VERSION key, and toMap always
 * writes layout 2 under that key. Several members read only the first unit through getUnit, and
 * confirmation always counts one unit. Running submits the job to the main window.
 */
package app.tasks;

import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Shell;

import app.eldanex.gui.MainWindow;
import app.eldanex.gui.TaskDispatcher;
import t3.model.JobKind;
import t3.tasks.ui.ExecutionDialogs;
import t3.tasks.ui.ExecutionMode;
import t3.tasks.ui.JobType;
import t3.utils.export.ImportJob;
import t3.utils.export.units.CsvImportUnit;
import t3.utils.export.units.ImportUnit;
import t3.utils.export.units.NamespaceRef;
import t3.utils.task.SerializableTask;
import t3.utils.tabs.editor.EditorKey;

public final class CsvImportTask extends BaseTask {

	private static final int CURRENT_VERSION = 2;
	private final ImportJob importJob;

	public CsvImportTask(final String name, final ImportJob importJob) {
		super(name);
		this.importJob = importJob;
	}

	protected CsvImportTask(final Map map) {
		super(map);
		// The key here is upper-case VERSION, unlike the lower-case version key of the other
		// import tasks; a missing key throws NullPointerException on unboxing.
		int version = (int) map.get("VERSION");
		if (version == 1) {
			// Layout 1 kept one unit map under csvImportUnit, which becomes a job of that single
			// unit.
			Map csvImpUnMap = (Map) map.get("csvImportUnit");
			CsvImportUnit csvImportUnit = (CsvImportUnit) CsvImportUnit.create("CSVImportUnit", csvImpUnMap);
			importJob = new ImportJob(Collections.singletonList(csvImportUnit));
		} else if (version == CURRENT_VERSION) {
			importJob = new ImportJob((Map) map.get("importJob"));
		} else {
			throw new IllegalArgumentException("Version " + version + " is not supported.");
		}
	}

	@Override
	public JobType getTaskType() {
		return JobType.CSV_IMPORT;
	}

	public ImportJob getImportJob() {
		return importJob;
	}

	/**
	 * Precondition: the job holds at least one unit, or get(0) throws.
	 */
	public ImportUnit getUnit() {
		return importJob.getImportUnits().get(0);
	}

	/**
	 * Lists the first unit's collection, or nothing when that unit has no namespace.
	 */
	@Override
	public List getCollections() {
		if (getUnit().getNamespace() == null) {
			return ImmutableList.of();
		}
		return ImmutableList.of(getUnit().getNamespace().getCollection());
	}

	@Override
	public void accept(EditorKey editorKey) {
		TaskDispatcher.getInstance().dispatch(editorKey, this);
	}

	@Override
	public boolean confirmExecution(Shell shell) {
		// Always confirms exactly one unit, matching isSingleUnit.
		return ExecutionDialogs.confirm(shell, 1, ExecutionMode.JOB_EXECUTION);
	}

	@Override
	public boolean confirmScheduling(Shell shell) {
		return ExecutionDialogs.confirm(shell, 1, ExecutionMode.JOB_SCHEDULING);
	}

	@Override
	public void applyState(boolean runNow) {
		if (canApply()) {
			MainWindow.getInstance().submit(importJob, runNow);
		}
	}

	@Override
	public void edit(Shell shell) {
		TaskEditSupport.editUnits(shell, importJob.getImportUnits());
	}

	@Override
	public boolean isSingleUnit() {
		return true;
	}

	@Override
	public boolean isInUse() {
		// Maps each unit's namespace to its key and passes the whole list to anyInUse, so every
		// unit needs a namespace here.
		return TaskEditSupport.anyInUse(importJob.getImportUnits().stream().map(ImportUnit::getNamespace).map(NamespaceRef::getKey).collect(Collectors.toList()));
	}

	@Override
	protected Map toMap() {
		Map map = super.toMap();
		map.put("VERSION", CURRENT_VERSION);
		map.put("importJob", importJob.toMap());
		return map;
	}

	/**
	 * Goes through duplicate, which builds a new task from the name and a copied job.
	 */
	public CsvImportTask typedCopy() {
		return (CsvImportTask) duplicate();
	}

	public BaseTask duplicate() {
		return new CsvImportTask(getName(), importJob.copy());
	}

	@Override
	public String getDescription() {
		return "Import from CSV\n\n" + getUnit().getDescription();
	}

	@Override
	public SerializableTask createHandler() {
		return new CsvImportTaskHandler(this);
	}

	@Override
	public BaseTask copy() {
		return typedCopy();
	}

	@Override
	public JobKind getNodeType() {
		return getTaskType();
	}

	private static final String TASK_NAME = "CSVImportTask";
}
