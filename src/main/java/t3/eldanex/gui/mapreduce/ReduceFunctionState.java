package t3.eldanex.gui.mapreduce;

import java.util.Map;

import t3.utils.task.SerializableTask;
import t3.utils.task.TaskInstance;
import t3.utils.task.TaskLoadContext;

/**
 * Serialized form of the reduce() tab; restoring it builds a new ReduceFunctionTab from the load context.
 */
public class ReduceFunctionState extends SerializableTask {

    public ReduceFunctionState() {
    }

    /**
     * Rebuilds the state from its saved map.
     */
    public ReduceFunctionState(Map map) {
        super(map);
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public String getType() {
        return "ReduceFunctionTab";
    }

    @Override
    public TaskInstance createInstance(TaskLoadContext ctx) {
        // Each restore builds a fresh tab from this state and the load context.
        return new ReduceFunctionTab(this, ctx);
    }
}
