/*
 * Wraps a find command in an explain at executionStats verbosity, runs it on the named database
 * and reduces the reply to a flat summary. collectStages walks the winning plan recursively for
 * stage and index names, and selected counters come from executionStats.
 */
package t3.mcp.tools;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;

import com.mongodb.client.MongoDatabase;

import t3.mcp.context.ConnectionContext;

/**
 * explain_query: runs explain with executionStats on a find and sums up the plan: its stages, the
 * indexes it uses, a warning on a collection scan, the documents and keys examined and the time.
 */
class ExplainQueryTool extends DatabaseTool {

    ExplainQueryTool(ConnectionContext context) {
        super(context);
    }

    String execute(ExplainQueryRequest request) {
        MongoDatabase db = database(request.connectionId(), request.database());
        // Absent filter, sort or projection each become an empty document, so the find always
        // carries all three; bad JSON fails here before any command is sent.
        Document find = new Document("find", required(request.collection(), "collection"))
                .append("filter", parse(request.filter(), "filter"))
                .append("sort", parse(request.sort(), "sort"))
                .append("projection", parse(request.projection(), "projection"));
        Document explain = db.runCommand(new Document("explain", find).append("verbosity", "executionStats"));
        // Only the winning plan is summarised; rejected plans under queryPlanner are ignored.
        Document plan = explain.get("queryPlanner", Document.class).get("winningPlan", Document.class);
        List<String> stages = new ArrayList<>();
        List<String> indexes = new ArrayList<>();
        collectStages(plan, stages, indexes);
        Document stats = explain.get("executionStats", Document.class);
        Document result = new Document("namespace", request.database() + "." + request.collection())
                .append("stages", stages)
                .append("indexesUsed", indexes)
                .append("collectionScan", stages.contains("COLLSCAN"));
        // A COLLSCAN anywhere in the plan tree, not just at the top, triggers the warning.
        if (stages.contains("COLLSCAN")) {
            result.append("warning", "COLLSCAN: the query reads the whole collection; an index on the filtered fields would help.");
        }
        // These counters are copied as the server returns them; a missing key shows up as null.
        result.append("nReturned", stats.get("nReturned"))
                .append("totalDocsExamined", stats.get("totalDocsExamined"))
                .append("totalKeysExamined", stats.get("totalKeysExamined"))
                .append("executionTimeMillis", stats.get("executionTimeMillis"));
        return toJson(result);
    }

    /** The plan's stages from the top down, and the index of each index scan. */
    private static void collectStages(Document stage, List<String> stages, List<String> indexes) {
        // Each stage is added before its inputs, so a FETCH over an IXSCAN lists FETCH, then
        // IXSCAN.
        stages.add(stage.getString("stage"));
        if (stage.getString("indexName") != null) {
            indexes.add(stage.getString("indexName"));
        }
        // Single-input stages use inputStage and multi-input stages use inputStages; both are
        // followed, and a stage with neither ends the recursion.
        if (stage.get("inputStage") instanceof Document input) {
            collectStages(input, stages, indexes);
        }
        // The List.of() default lets a stage without inputStages pass through with no iterations.
        for (Document input : stage.getList("inputStages", Document.class, List.of())) {
            collectStages(input, stages, indexes);
        }
    }
}
