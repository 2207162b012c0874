/*
 * Describes a serializable task of type "CollectionTab" at version 2, gated by the collection-tab
 * feature flag; loading it in a context yields a new SavedTabs instance built by createSavedTab.
 */
package app.eldanex.gui;

import java.util.Map;

import t3.utils.FeatureFlag;
import t3.utils.task.SerializableTask;
import t3.utils.task.TaskInstance;
import t3.utils.task.TaskLoadContext;

public class CollectionTab extends SerializableTask {

    public CollectionTab() {
    }

    public CollectionTab(Map properties) {
        super(properties);
    }

    @Override
    public int getVersion() {
        return 2;
    }

    @Override
    public String getType() {
        return "CollectionTab";
    }

    /**
     * Binds the new saved tab to this task and the given context; createInstance delegates here,
     * so changing this changes what loading produces.
     */
    public SavedTabs createSavedTab(TaskLoadContext context) {
        return new SavedTabs(this, context);
    }
    
    @Override
    public FeatureFlag getAppFeature() {
        return FeatureFlag.COLLECTION_TAB;
    }

    /**
     * Each loaded tab is a new SavedTabs instance built for the given context.
     */
    @Override
    public TaskInstance createInstance(TaskLoadContext context) {
        return createSavedTab(context);
    }
}
