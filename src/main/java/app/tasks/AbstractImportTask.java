package app.tasks;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import t3.utils.export.ImportJob;

/**
 * A task that runs one import job of restore units (mongodump folder or archive). The kinds read
 * and write the job in their own stored form.
 */
public abstract class AbstractImportTask extends BaseTask {
	protected ImportJob importJob;

	protected AbstractImportTask(String name, ImportJob importJob) {
		super(name);
		this.importJob = importJob;
	}

	protected AbstractImportTask(Map<String, Object> values) {
		// importJob stays null here; the kind's map constructor sets it.
		super(values);
	}

	/** The job's units of the task's kind. */
	public abstract List getImportUnits();

	/** The kind's name as the task list shows it. */
	public abstract String getDisplayName();

	/** Whether the restore signs in to the server. */
	public abstract boolean requiresAuth();

	/** The target connection of the first unit, or null. */
	public UUID getConnectionId() {
		// Only the first unit is asked, and the result is also null when the job has no units.
		return importJob == null || importJob.getImportUnits().isEmpty() ? null
				: importJob.getImportUnits().get(0).getNamespace().getConnectionId();
	}
}
