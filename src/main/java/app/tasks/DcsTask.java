/*
 * Saved comparison task that holds one DcsUnit and serializes only that unit's map under unit,
 * with no version key. The map constructor rebuilds the unit through TaskUnit.createFromMap with a
 * null type, so the stored unit map must carry its own type key. Connection checks take the source
 * and target connection ids from the unit's comparison config, and running hands the task to the
 * main window's comparison runner.
 */
package app.tasks;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.eldanex.gui.MainWindow;
import app.eldanex.gui.TaskDispatcher;
import compare.config.ComparisonConfig;
import t3.tasks.ui.JobType;
import t3.utils.connman.ConnectionRegistry;
import t3.utils.export.units.DcsUnit;
import t3.utils.task.SerializableTask;
import t3.utils.tabs.editor.EditorKey;

/**
 * A saved Data Compare & Sync task: one comparison of two collections, kept as its unit's map.
 */
public final class DcsTask extends BaseTask {
	private final DcsUnit unit;

	public DcsTask(String name, DcsUnit unit) {
		super(name);
		this.unit = unit;
	}

	public DcsTask(Map<String, Object> values) {
		super(values);
		// A null type makes createFromMap read the type key from the map; any type other than
		// DCSUnit throws IllegalStateException.
		this.unit = (DcsUnit) TaskUnit.createFromMap(null, (Map) values.get("unit"));
	}

	public ComparisonConfig getConfig() {
		return unit.getConfig();
	}

	@Override
	public BaseTask copy() {
		// TaskUnit.copy round-trips the unit through its own map.
		return new DcsTask(getName(), (DcsUnit) unit.copy());
	}

	@Override
	public JobType getTaskType() {
		return JobType.DCS;
	}

	@Override
	public String getDescription() {
		return unit.getDescription();
	}

	@Override
	public SerializableTask createHandler() {
		return new DcsTaskHandler(this);
	}

	@Override
	public void accept(EditorKey key) {
		TaskDispatcher.getInstance().dispatch(key, this);
	}

	/** Runs the comparison in the background; run now, its result is shown in its editor. */
	@Override
	public void applyState(boolean runNow) {
		if (canApply()) {
			MainWindow.getInstance().runComparison(this, runNow);
		}
	}

	@Override
	protected Map toMap() {
		Map result = super.toMap();
		result.put("unit", unit.toMap());
		return result;
	}

	@Override
	public boolean requiresConnection() {
		return true;
	}

	/** Both collections' connections must be saved ones. */
	@Override
	public boolean areConnectionsReady() {
		for (Object id : getConnectionIds()) {
			if (ConnectionRegistry.getInstance().findById((UUID) id) == null) {
				return false;
			}
		}
		return true;
	}

	@Override
	public List getConnectionIds() {
		// Source connection id first, then target.
		return Arrays.asList(getConfig().getSourceConfig().getConnectionId(), getConfig().getTargetConfig().getConnectionId());
	}
}
