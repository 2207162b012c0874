package t3.utils.export;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import t3.utils.FeatureFlag;
import t3.utils.export.units.ExportUnit;
import t3.utils.mongo.connection.status.ConnectionStatus;
import t3.utils.mongo.connection.status.ConnectionStatusRegistry;

/**
 * An export job: its units, each a collection exported to a file, and its settings.
 */
public class ExportJob {
    private final List<ExportUnit> units;
    private final ExportSettings settings;

    public ExportJob(List<ExportUnit> units, ExportSettings settings) {
        // The list is kept as given, not copied, so changes to it show in the job.
        this.units = units;
        this.settings = settings;
    }

    public ExportJob(Map map) {
        // Without stored settings the defaults apply.
        this(new ArrayList<>(), map.get("settings") != null ? new ExportSettings((Map) map.get("settings"))
                : new ExportSettings());
        // A missing units entry gives a job with no unit, which getValidationErrors then reports.
        for (Map unit : (List<Map>) map.getOrDefault("units", List.of())) {
            units.add(ExportUnit.fromMap(unit));
        }
    }

    public List<ExportUnit> getUnits() {
        return units;
    }

    public ExportSettings getSettings() {
        return settings;
    }

    /** The licensed features the job needs: none, as JSON and CSV, the formats it writes, need none. */
    public Set<FeatureFlag> getRequiredFeatures() {
        return EnumSet.noneOf(FeatureFlag.class);
    }

    /**
     * What keeps the job from running: no unit, a unit that needs attention, or (with the connection
     * check on) a unit whose connection is not open.
     */
    public List<String> getValidationErrors() {
        List<String> errors = new ArrayList<>();
        if (units.isEmpty()) {
            errors.add("The export has no collection to export");
        }
        for (ExportUnit unit : units) {
            String error = unit.getValidationError();
            // A connection with no registered status is not checked.
            ConnectionStatus status = ConnectionStatusRegistry.getInstance().get(unit.getConnectionId());
            // The connection is checked only when the unit has no error of its own, so each unit
            // adds at most one message.
            if (error == null && settings.connectionCheck && status != null && !status.isReady()) {
                error = unit.getDescription() + ": the connection is not open";
            }
            if (error != null) {
                errors.add(error);
            }
        }
        return errors;
    }

    public String getDescription() {
        return "Export " + units.stream().map(ExportUnit::getDescription).collect(Collectors.joining(", "));
    }

    public ExportJob copy() {
        // A round trip through the map, so the copy has its own units list and its own settings.
        return new ExportJob(toMap());
    }

    public Map toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("units", units.stream().map(ExportUnit::toMap).collect(Collectors.toList()));
        result.put("settings", settings.toMap());
        return result;
    }
}
