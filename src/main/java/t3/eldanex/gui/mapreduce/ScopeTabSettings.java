/*
 * Serialized state node for the scope tab, with type "ScopeTab" and version 1, as
 * ScopeTab.createState fills it. Loading goes through createInstance, which rebuilds a ScopeTab
 * through its restore constructor with the given load context.
 */
package t3.eldanex.gui.mapreduce;

import java.util.Map;

import t3.utils.task.SerializableTask;
import t3.utils.task.TaskInstance;
import t3.utils.task.TaskLoadContext;

public class ScopeTabSettings extends SerializableTask {

    public ScopeTabSettings() {
    }

    public ScopeTabSettings(Map map) {
        super(map);
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public String getType() {
        return "ScopeTab";
    }

    public ScopeTab newTab(TaskLoadContext ctx) {
        return new ScopeTab(this, ctx);
    }

    @Override
    public TaskInstance createInstance(TaskLoadContext ctx) {
        return newTab(ctx);
    }
}
