package t3.utils.export.units;

import java.util.Map;
import java.util.UUID;

import app.tasks.TaskUnit;
import compare.config.CollectionConfig;
import compare.config.ComparisonConfig;

/**
 * The unit of a Data Compare & Sync task: one comparison. Its map is the comparison config's map
 * with the unit type beside it.
 */
public class DcsUnit extends TaskUnit {
    private final ComparisonConfig config;

    public DcsUnit(ComparisonConfig config) {
        this.config = config;
    }

    /**
     * Version 2 maps (written by toMap) are read strictly; older ones leniently, with the
     * connection ids kept beside the config when they were.
     */
    public static TaskUnit fromMap(Map map) {
        if (Integer.valueOf(2).equals(map.get("VERSION"))) {
            return new DcsUnit(ComparisonConfig.fromStrictMap(map));
        }
        return new DcsUnit(ComparisonConfig.fromMap(map, uuid(map.get("sourceConnectionId")), uuid(map.get("targetConnectionId"))));
    }

    private static UUID uuid(Object value) {
        return value == null || value instanceof UUID ? (UUID) value : UUID.fromString(value.toString());
    }

    public ComparisonConfig getConfig() {
        return config;
    }

    @Override
    public Map toMap() {
        Map result = config.toMap();
        result.put("type", "DCSUnit");
        return result;
    }

    @Override
    public String getDescription() {
        return "Compare " + describe(config.getSourceConfig()) + " with " + describe(config.getTargetConfig())
                + "\nMatch on: " + config.describeMatchFields() + "\nCompare: " + config.describeComparisonFields();
    }

    private static String describe(CollectionConfig collection) {
        return collection.getConnectionName() + ": " + collection.getDatabaseName() + "." + collection.getCollectionName();
    }
}
