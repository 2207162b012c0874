package t3.eldanex.gui.mapreduce;

import java.util.Map;

import t3.utils.task.SerializableTask;
import t3.utils.task.TaskInstance;
import t3.utils.task.TaskLoadContext;

/**
 * Serialized form of the map() tab; restoring it builds a new MapFunctionTab from the load context.
 */
public class MapFunctionState extends SerializableTask {

    public MapFunctionState() {
    }

    public MapFunctionState(Map map) {
        super(map);
    }

    @Override
    public int getVersion() {
        // Version 1 of the map() tab's saved form.
        return 1;
    }

    @Override
    public String getType() {
        // The type name recorded with the saved form.
        return "MapFunctionTab";
    }

    @Override
    public TaskInstance createInstance(TaskLoadContext ctx) {
        // The context must carry the editor under "owner", as MapReduceEditor passes it.
        return new MapFunctionTab(this, ctx);
    }
}
