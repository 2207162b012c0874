package t3.eldanex.gui.mapreduce;

import java.util.ArrayList;

import t3.utils.task.TaskInstance;
import t3.utils.task.TaskLoadContext;

/**
 * Samples the input of map(): the collection's first documents, as many as the sample limit.
 */
class MapInputSampler implements TaskInstance {
    final MapReduceEditor owner;

    MapInputSampler(MapReduceEditor owner) {
        this.owner = owner;
        // Registered with the editor as owner, so the editor's find() reaches it and its dispose
        // listener removes it.
        TaskInstance.register(this, new TaskLoadContext("owner", owner));
    }

    /** The sampler reads the documents themselves, never a preview of another stage's output. */
    boolean isPreviewMode() {
        return false;
    }

    void sampleInput() {
        // A plain find with the limit: raw documents, in whatever order the server returns them.
        owner.run("map() sample input", () -> owner.collection().find().limit(owner.getSampleLimit()).into(new ArrayList<>()));
    }

    void sampleOutput() {
        // true asks for what map() emits for each document rather than grouped by key.
        owner.runSample("map() sample output", true);
    }

    String getInputHelp() {
        return "Show the documents that will be processed by the map function.\n\nThe first " + owner.getSampleLimit()
                + " documents of the collection are read";
    }
}
