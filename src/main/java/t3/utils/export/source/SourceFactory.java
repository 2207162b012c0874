package t3.utils.export.source;

import java.util.Map;

/**
 * Rebuilds a data source from its map form.
 */
public final class SourceFactory {

    private SourceFactory() {
    }

    /**
     * The type is passed in; the map's "type" entry is not read here.
     */
    public static DataSource create(SourceType type, Map map) {
        return new DataSource(type, map);
    }
}
