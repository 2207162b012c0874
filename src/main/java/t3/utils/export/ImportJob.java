package t3.utils.export;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.pmw.tinylog.Logger;

import t3.utils.ThrowableMessages;
import t3.utils.export.units.ImportUnit;

/**
 * An import of one or more units (files) into collections, run one unit after another.
 */
public class ImportJob {
    private final List<ImportUnit> units;

    public ImportJob(List<? extends ImportUnit> units) {
        // Copied, so later changes to the given list do not reach the job.
        this.units = new ArrayList<>(units);
    }

    /** Reads the job back from {@link #toMap()}. */
    public ImportJob(Map map) {
        this(new ArrayList<>());
        // The map must hold a units list; each unit's stored type decides which kind of unit is
        // created.
        for (Map unit : (List<Map>) map.get("units")) {
            units.add(ImportUnit.create((String) unit.get("type"), unit));
        }
    }

    public List<ImportUnit> getImportUnits() {
        return units;
    }

    public Map<String, Object> toMap() {
        List<Map<String, Object>> stored = new ArrayList<>();
        for (ImportUnit unit : units) {
            stored.add(unit.toMap());
        }
        Map<String, Object> result = new HashMap<>();
        result.put("units", stored);
        return result;
    }

    public ImportJob copy() {
        // A round trip through the stored map, giving the copy its own units list.
        return new ImportJob(toMap());
    }

    /**
     * Runs every unit, telling the log what each did. A unit that fails is logged with its error
     * and the others still run; the errors are returned.
     */
    public List<String> run(Consumer<String> log) {
        List<String> errors = new ArrayList<>();
        for (ImportUnit unit : units) {
            try {
                // The text a unit returns goes to the log as it is.
                log.accept(unit.run());
            } catch (Exception e) {
                // Caught per unit, so one failure does not stop the rest. The stack trace goes to
                // the log file and the message goes to the caller.
                Logger.warn(e, "Import of {} failed", unit.getDescription());
                String error = "Failed to import " + unit.getDescription() + ": " + ThrowableMessages.messageOf(e);
                errors.add(error);
                log.accept(error);
            }
        }
        return errors;
    }
}
