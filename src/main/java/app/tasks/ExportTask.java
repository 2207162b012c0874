/*
 * Task form of an export job; new tasks come from create and loaded ones from fromMap, each of
 * which calls initialize after construction. The map constructor reads the nested exportJob map
 * when a version key is present and otherwise treats the whole map as the job, while toMap always
 * writes the nested layout with version 1. createHandler stores toMap's result under
 * exportTaskMap, and ExportTaskHandler rebuilds the task from that key through fromMap.
 */
package app.tasks;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Shell;

import app.eldanex.gui.MainWindow;
import app.eldanex.gui.TaskDispatcher;
import t3.tasks.ui.ExecutionDialogs;
import t3.tasks.ui.ExecutionMode;
import t3.tasks.ui.JobType;
import t3.utils.FeatureChecker;
import t3.utils.FeatureFlag;
import t3.utils.export.ExportJob;
import t3.utils.export.units.ExportUnit;
import t3.utils.export.units.NamespaceRef;
import t3.utils.mongo.connection.status.ConnectionStatus;
import t3.utils.mongo.connection.status.ConnectionStatusRegistry;
import t3.utils.task.SerializableTask;
import t3.utils.tabs.editor.EditorKey;

/**
 * Task wrapping an ExportJob of export units. Connection checks, features, validation and
 * dependencies are all derived from those units.
 */
public final class ExportTask extends BaseTask {

  private final static int EXPORT_VERSION = 1;
  private static final String TYPE_NAME = "ExportTask";

  private final ExportJob job;

  /**
   * Use this instead of the private constructor so that initialize runs on the new task.
   */
  public static ExportTask create(final String aName, final ExportJob aJob) {
    ExportTask result = new ExportTask(aName, aJob);
    result.initialize();
    return result;
  }

  private ExportTask(final String aName, final ExportJob aJob) {
    super(aName);
    job = aJob;
  }

  static ExportTask fromMap(final Map aMap) {
    ExportTask result = new ExportTask(aMap);
    result.initialize();
    return result;
  }

  ExportTask(final Map aMap) {
    super(aMap);
    // The value of version is not checked; its presence alone selects the nested layout.
    if (aMap.containsKey("version")) {
       job = new ExportJob((Map) aMap.get("exportJob"));
    }
    else {
       job = new ExportJob(aMap);
    }
  }

  @Override
  public boolean requiresConnection() {
    // True only when the job's connection check setting is on and at least one unit needs a
    // connection.
    if (job.getSettings().connectionCheck) {
      for (ExportUnit unit : job.getUnits()) {
        if (unit.requiresConnection()) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public boolean areConnectionsReady() {
    // With the check off, every connection counts as ready. A unit whose status is missing from
    // the registry also counts as ready; only a known status that is not ready fails the check.
    if (job.getSettings().connectionCheck) {
      for (ExportUnit unit : job.getUnits()) {
        ConnectionStatus status = ConnectionStatusRegistry.getInstance().get(unit.getConnectionId());
        if (status == null || status.isReady()) {
          continue;
        }
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean isEnabled() {
    // Collects each unit's source type into an unmodifiable list and lets TaskUi decide.
    return TaskUi.areSourceTypesEnabled((List) job.getUnits().stream().map(ExportUnit::getSourceType)
        .collect(Collectors.toUnmodifiableList()));
  }

  @Override
  public boolean needsAttention() {
    return getJob().getUnits().stream().anyMatch(ExportUnit::needsAttention);
  }

  public JobType getJobType() {
    return JobType.EXPORT;
  }

  public ExportJob getJob() {
    return job;
  }

  @Override
  public void accept(final EditorKey aKey) {
    TaskDispatcher.getInstance().dispatch(aKey, this);
  }

  @Override
  public boolean isValid() {
    return super.isValid() && job.getValidationErrors().isEmpty();
  }

  @Override
  public boolean checkFeatures() {
    // Checks each required feature against the main shell and stops at the first that fails, so
    // later features are not checked.
    for (FeatureFlag flag : (Set<FeatureFlag>) job.getRequiredFeatures()) {
      if (!FeatureChecker.checkFeature(MainWindow.getShell(), flag)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public boolean hasRequiredFeatures() {
    return job.getRequiredFeatures().stream().allMatch(FeatureChecker::hasFeature);
  }

  @Override
  public List getDependencies() {
    // Flattens the dependencies of all units in unit order; duplicates across units are kept.
    return job.getUnits().stream().flatMap(unit -> unit.getDependencies().stream()).collect(Collectors.toList());
  }

  @Override
  public List getValidationErrors() {
    // Adds the job's errors to the list from the base class, so that list must be modifiable.
    List result = super.getValidationErrors();
    result.addAll(job.getValidationErrors());
    return result;
  }

  @Override
  public boolean confirmExecution(final Shell aShell) {
    // Counts only units that are not disabled; for example, five units with two disabled confirms
    // three.
    return ExecutionDialogs.confirm(aShell, (int) job.getUnits().stream().filter(unit -> !unit.isDisabled()).count(), ExecutionMode.JOB_EXECUTION);
  }

  @Override
  public boolean confirmScheduling(final Shell aShell) {
    return ExecutionDialogs.confirm(aShell, (int) job.getUnits().stream().filter(unit -> !unit.isDisabled()).count(), ExecutionMode.JOB_SCHEDULING);
  }

  @Override
  public void edit(final Shell aShell) {
    TaskUi.editUnits(aShell, job.getUnits());
  }

  @Override
  public void applyState(boolean runNow) {
    // The connections are opened first, as runExport would, so that the connection check finds them open.
    job.getUnits().forEach(unit -> new NamespaceRef(unit.getConnectionId(), null, null, null).connect());
    if (canApply()) {
      MainWindow.getInstance().runExport(job, runNow);
    }
  }

  @Override
  public String getDescription() {
    return job.getDescription();
  }

  @Override
  public BaseTask copy() {
    // The job goes through ExportJob.copy; only the name is taken from this task.
    return new ExportTask(getName(), job.copy());
  }

  @Override
  protected Map toMap() {
    Map result = super.toMap();
    result.put("version", EXPORT_VERSION);
    result.put("exportJob", job.toMap());
    return result;
  }

  @Override
  public SerializableTask createHandler() {
    SerializableTask result = new ExportTaskHandler();
    // Stores the current toMap result under exportTaskMap, the key
    // ExportTaskHandler.createInstance reads.
    result.put("exportTaskMap", toMap());
    return result;
  }

  @Override
  public JobType getTaskType() {
    return getJobType();
  }

}
