package t3.eldanex.gui.mapreduce;

import java.util.Map;

import t3.utils.FeatureFlag;
import t3.utils.task.SerializableTask;
import t3.utils.task.TaskInstance;
import t3.utils.task.TaskLoadContext;

/**
 * Serialized form of the whole map-reduce editor, available only under the MAP_REDUCE feature
 * flag.
 */
public class MapReduceTabSettings extends SerializableTask {

    public MapReduceTabSettings() {
    }

    public MapReduceTabSettings(Map map) {
        super(map);
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public String getType() {
        return "MapReduceTab";
    }

    @Override
    public FeatureFlag getAppFeature() {
        return FeatureFlag.MAP_REDUCE;
    }

    /**
     * Restoring this settings node builds a full MapReduceEditor, not a single tab.
     */
    public MapReduceEditor newTab(TaskLoadContext ctx) {
        return new MapReduceEditor(this, ctx);
    }

    @Override
    public TaskInstance createInstance(TaskLoadContext ctx) {
        return newTab(ctx);
    }
}
