package app.tasks;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.eclipse.swt.widgets.Shell;

import app.eldanex.gui.MainWindow;
import t3.model.JobKind;
import t3.tasks.ui.ExecutionDialogs;
import t3.tasks.ui.ExecutionMode;
import t3.tasks.ui.JobType;
import t3.utils.gui.dialogs.MessageDialogs;
import t3.utils.gui.icons.IconId;
import t3.utils.task.SerializableTask;
import t3.utils.task.TaskInstance;
import t3.utils.tabs.editor.EditorKey;

/**
 * A node of the task list: a saved task, a folder or the root. It has an id, a name, the id of the
 * folder it sits in and the time it was last changed; {@link #toMap()} is its stored form, read
 * back by the kind's map constructor. The kinds fill the slots: {@link #getTaskType()},
 * {@link #copy()}, {@link #createHandler()} (its stored type), {@link #accept(EditorKey)} (open it in
 * its editor) and {@link #applyState(boolean)} (run it).
 */
public abstract class BaseTask implements TaskInstance {
	/**
	 * Fixed for the task's life: the map constructor restores it, and copies get a new one.
	 */
	private final UUID id;
	private UUID parentId;
	private String name;
	private Instant modified;

	protected BaseTask(String name) {
		this.id = UUID.randomUUID();
		this.name = name;
		this.modified = Instant.now();
	}

	protected BaseTask(Map<String, Object> values) {
		// A stored form without an id cannot be read, because UUID.fromString throws on null.
		this.id = UUID.fromString((String) values.get("id"));
		this.name = (String) values.get("name");
		Object parent = values.get("parentId");
		// toMap leaves parentId out when it is null, so a missing key means the task is in no
		// folder.
		this.parentId = parent == null ? null : UUID.fromString((String) parent);
		Object time = values.get("modified");
		// toMap stores a long, which is read back as Long. A map without the time gets the current
		// time.
		this.modified = time == null ? Instant.now() : Instant.ofEpochMilli((Long) time);
	}

	/** A new task holding the same configuration, under a new id. */
	public abstract BaseTask copy();

	public abstract JobType getTaskType();

	public JobKind getNodeType() {
		return getTaskType();
	}

	/** The tooltip of the task in the list. */
	public abstract String getDescription();

	/** The handler naming the stored type of the task; null for nodes that are not tasks. */
	public abstract SerializableTask createHandler();

	/** Opens the task in its editor, for the key's connection (null: none chosen). */
	public abstract void accept(EditorKey key);

	/** Runs the task: now, or in the background when runNow is false. */
	public abstract void applyState(boolean runNow);

	/** The stored form: the kinds add their own values to it. */
	protected Map toMap() {
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("id", id.toString());
		map.put("name", name);
		if (parentId != null) {
			map.put("parentId", parentId.toString());
		}
		map.put("modified", modified.toEpochMilli());
		return map;
	}

	/**
	 * Whether the task may run: it must be loaded and valid, have its features and, when it needs
	 * connections, find them ready. The reason for a refusal is shown.
	 */
	public boolean canApply() {
		// An unloaded task is refused without any message.
		if (!isLoaded()) {
			return false;
		}
		List<String> errors = getValidationErrors();
		// All errors are shown together, one per line, after a blank line.
		if (!errors.isEmpty()) {
			MessageDialogs.showError(MainWindow.getShell(), "Failed to Run",
					"You must correct the following issues before proceeding:" + System.lineSeparator().repeat(2)
							+ String.join(System.lineSeparator(), errors));
			return false;
		}
		// No dialog is shown here when features are missing.
		if (!checkFeatures()) {
			return false;
		}
		// Connections are checked only for tasks that say they need them.
		if (requiresConnection() && !areConnectionsReady()) {
			MessageDialogs.showError(MainWindow.getShell(), "Failed to Run", "The task's connections are not ready.");
			return false;
		}
		return true;
	}

	/** Whether the task may be opened in its editor. */
	public boolean isAcceptable() {
		return isLoaded() && isSupported() && isEnabled();
	}

	public boolean confirmExecution(Shell shell) {
		// Confirms one unit; a kind may pass its own count, as SqlTask does.
		return ExecutionDialogs.confirm(shell, 1, ExecutionMode.JOB_EXECUTION);
	}

	public boolean confirmScheduling(Shell shell) {
		return ExecutionDialogs.confirm(shell, 1, ExecutionMode.JOB_SCHEDULING);
	}

	public List<String> getValidationErrors() {
		List<String> errors = new ArrayList<>();
		// The base rule rejects a name that is null or only whitespace; kinds add their own
		// checks.
		if (name == null || name.isBlank()) {
			errors.add("The task has no name.");
		}
		return errors;
	}

	public boolean isValid() {
		// Builds the error list afresh on each call.
		return getValidationErrors().isEmpty();
	}

	public boolean checkFeatures() { return true; }
	public boolean hasRequiredFeatures() { return true; }
	public boolean requiresConnection() { return false; }
	public boolean areConnectionsReady() { return true; }
	public boolean isSupported() { return true; }
	public boolean isEnabled() { return true; }
	public boolean needsAttention() { return false; }
	public boolean isBatchable() { return false; }
	public boolean isSingleUnit() { return false; }
	public boolean isInUse() { return false; }
	public List getConnectionIds() { return List.of(); }
	public List getCollections() { return List.of(); }
	public List getDependencies() { return List.of(); }

	/** Called by a kind's factories once the task is built; nothing to do here. */
	public void initialize() { }

	/** Edits the task's units in place. */
	public void edit(Shell shell) { }

	/** Shows what the task holds. */
	public void showDetails(Shell shell) {
		MessageDialogs.showInfo(shell, getName(), getDescription());
	}

	public boolean isFolder() { return false; }
	/**
	 * A folder is a container unless a kind overrides this.
	 */
	public boolean isContainer() { return isFolder(); }
	public boolean isLocalRoot() { return false; }
	public boolean isLoaded() { return true; }

	/** The icon of the task's kind in the list. */
	public IconId getIcon() {
		// FAILED_TO_LOAD has no icon, and any kind not listed here shows the import icon.
		switch (getTaskType()) {
		case FOLDER: return IconId.LocalFolder;
		case LOCALRESOURCESNODE: return IconId.OpenConnectionsTreeFolder;
		case EXPORT: return IconId.TaskExport;
		case DATA_MASKING: return IconId.DataMasking;
		case INTELLISHELL_SCRIPT: return IconId.IntelliShell;
		case DCS: return IconId.DCS;
		case RESCHEMA: return IconId.Reschema;
		case MIGRATION_FROM_SQL: case MIGRATION_TO_SQL: return IconId.SQLMigration;
		case FAILED_TO_LOAD: return null;
		default: return IconId.TaskImport;
		}
	}

	public UUID getId() { return id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public UUID getParentId() { return parentId; }
	public void setParentId(UUID parentId) { this.parentId = parentId; }
	public Instant getModified() { return modified; }

	/** Marks the task changed at the given time. */
	public void stamp(Instant when) {
		// Only this changes the time; setName and setParentId leave it as it is.
		modified = when;
	}

	/** The folder (or root) the task sits in, or null. */
	public BaseTask getParent() {
		// Looked up in the registry on each call; null when there is no parentId.
		return parentId == null ? null : TaskRegistry.getInstance().get(parentId);
	}

	@Override
	public String toString() {
		// Shows the name, which may be null.
		return name;
	}
}
