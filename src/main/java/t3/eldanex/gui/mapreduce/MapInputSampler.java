package t3.eldanex.gui.mapreduce;

import java.util.ArrayList;

import t3.utils.task.TaskInstance;
import t3.utils.task.TaskLoadContext;

/**
 * Samples the input of map(): the collection's first documents, as many as the sample limit.
 */
class MapInputSampler implements TaskInstance {
    final MapReduceEditor helper;

    MapInputSampler(MapReduceEditor helper) {
        this.helper = helper;
        TaskInstance.register(this, new TaskLoadContext("owner", helper));
    }

    /** The sampler reads the documents themselves, never a preview of another stage's output. */
    boolean isPreviewMode() {
        return false;
    }

    void sampleInput() {
        helper.run("map() sample input", () -> helper.collection().find().limit(helper.getSampleLimit()).into(new ArrayList<>()));
    }

    void sampleOutput() {
        helper.runSample("map() sample output", true);
    }

    String getInputHelp() {
        return "Show the documents that will be processed by the map function.\n\nThe first " + helper.getSampleLimit()
                + " documents of the collection are read";
    }
}
