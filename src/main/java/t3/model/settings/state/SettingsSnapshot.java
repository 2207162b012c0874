package t3.model.settings.state;

import java.util.Map;

/**
 * The values of the settings editor's fields at one moment, by setting key ("" for an empty
 * field).
 */
public record SettingsSnapshot(Map<String, String> values) {
}
