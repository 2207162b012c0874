/*
 * Saved task type for the JSON import tab. It reports the type name "JSONImportTab" and version 1,
 * and it can be rebuilt from saved properties. createInstance delegates to createView, which
 * builds a JsonImportView bound to this task and the load context.
 */
package t3.utils.export.jsonimport;

import java.util.Map;

import t3.utils.task.SerializableTask;
import t3.utils.task.TaskInstance;
import t3.utils.task.TaskLoadContext;

public class JsonImportTab extends SerializableTask {
    public JsonImportTab() {

    }

    /**
     * Restores the task from saved properties.
     */
    public JsonImportTab(Map properties) {
        super(properties);
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public String getType() {
        return "JSONImportTab";
    }

    public JsonImportView createView(TaskLoadContext ctx) {
        return new JsonImportView(this, ctx);
    }

    @Override
    public TaskInstance createInstance(TaskLoadContext ctx) {
        return createView(ctx);
    }
}
