/*
 * Builds a health report for one collection from three sources: collStats, the index list and a
 * random-sample schema analysis borrowed from AnalyzeSchemaTool. Each source gives a score that
 * starts at 100 and drops by fixed rules. Each rule that fires adds a recommendation. The overall
 * score is the integer mean of the three.
 */
package t3.mcp.tools;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;

import com.mongodb.client.MongoDatabase;

import t3.mcp.context.ConnectionContext;
import t3.report.model.AnalysisStatus;
import t3.report.model.SchemaElement;
import t3.schema.AnalysisMode;

/**
 * assess_collection_health: scores a collection's indexes, schema consistency (from a schema
 * analysis of sampled documents) and storage, 0 to 100 each, with recommendations.
 */
class AssessCollectionHealthTool extends DatabaseTool {

    /** Documents above which a collection with only the _id index wants more indexes. */
    static final long UNINDEXED_DOCUMENTS = 1000;
    /**
     * Index count above which the index score drops to 70; exactly 10 indexes does not trigger it.
     */
    static final int MANY_INDEXES = 10;
    /**
     * One mebibyte; an average document size above this costs 30 storage points.
     */
    static final double LARGE_DOCUMENT_BYTES = 1024 * 1024;

    /**
     * Built on the same connection context, so the sample reads through the same connection lookup
     * as the stats.
     */
    private final AnalyzeSchemaTool schemaTool;

    AssessCollectionHealthTool(ConnectionContext context) {
        super(context);
        schemaTool = new AnalyzeSchemaTool(context);
    }

    String execute(AssessCollectionHealthRequest request) throws InterruptedException {
        // A missing size means 100; a given size is clamped to 1..1000.
        int size = request.sampleSize() == null ? 100 : Math.max(1, Math.min(1000, request.sampleSize()));
        MongoDatabase db = database(request.connectionId(), request.database());
        Document stats = db.runCommand(new Document("collStats", required(request.collection(), "collection")));
        // The default of 0 covers a reply without count: the cast still succeeds and the unindexed
        // rule cannot fire.
        long count = ((Number) stats.get("count", 0)).longValue();
        // Indexes are counted from listIndexes, not from nindexes; a collection with only _id
        // gives 1.
        int indexes = db.getCollection(request.collection()).listIndexes().into(new ArrayList<>()).size();
        List<String> recommendations = new ArrayList<>();

        int indexScore = 100;
        // Both conditions are needed: 500 documents with only _id keep a score of 100, while 1000
        // or more drop it to 50. The else-if lets at most one index rule apply.
        if (indexes <= 1 && count >= UNINDEXED_DOCUMENTS) {
            indexScore = 50;
            recommendations.add("Only the _id index on " + count + " documents: index the fields your queries filter and sort on.");
        } else if (indexes > MANY_INDEXES) {
            indexScore = 70;
            recommendations.add(indexes + " indexes slow down writes: drop the ones no query uses.");
        }

        AnalysisStatus schema = schemaTool.analyze(request.connectionId(), request.database(), request.collection(),
                AnalysisMode.RANDOM_DOCS, size);
        List<SchemaElement> fields = schema.tree.getRootDocument().getChildren();
        double presence = 0;
        // Only top-level fields are checked; nested paths affect neither the score nor the
        // recommendations.
        for (SchemaElement field : fields) {
            presence += field.getGlobalProbability();
            if (field.getTypes().size() > 1) {
                recommendations.add("Field '" + field.getKey() + "' holds values of " + field.getTypes().size()
                        + " types: use one type.");
            }
            if (field.getGlobalProbability() < 0.5) {
                recommendations.add("Field '" + field.getKey() + "' is in only "
                        + AnalyzeSchemaTool.percent(field.getGlobalProbability()) + "% of the documents.");
            }
        }
        // The score is the mean presence of top-level fields: 100%, 100% and 40% give 2.4 / 3 =
        // 0.8, so 80. Type conflicts add recommendations but do not lower it. With no fields the
        // score is 100.
        int schemaScore = fields.isEmpty() ? 100 : (int) Math.round(presence / fields.size() * 100);

        int storageScore = 100;
        double avgObjSize = ((Number) stats.get("avgObjSize", 0)).doubleValue();
        if (avgObjSize > LARGE_DOCUMENT_BYTES) {
            storageScore -= 30;
            recommendations.add("Documents average " + Math.round(avgObjSize) + " bytes: move large or growing parts to their own collection.");
        }
        long dataSize = ((Number) stats.get("size", 0)).longValue();
        long storageSize = ((Number) stats.get("storageSize", 0)).longValue();
        // The dataSize > 0 test skips the ratio when collStats gives no size; storage above twice
        // the data, say 3 MB for 1 MB, costs 30 points.
        if (dataSize > 0 && storageSize > 2 * dataSize) {
            storageScore -= 30;
            recommendations.add("Storage is " + storageSize + " bytes for " + dataSize + " bytes of data: compact the collection.");
        }
        if (recommendations.isEmpty()) {
            recommendations.add("No problems found.");
        }
        // Integer division truncates: scores of 50, 80 and 100 give 230 / 3 = 76.
        return toJson(new Document("namespace", request.database() + "." + request.collection())
                .append("documentCount", count)
                .append("documentsSampled", schema.getAnalyzedDocumentCount())
                .append("overallScore", (indexScore + schemaScore + storageScore) / 3)
                .append("indexScore", indexScore)
                .append("schemaConsistencyScore", schemaScore)
                .append("storageScore", storageScore)
                .append("indexCount", indexes)
                .append("recommendations", recommendations));
    }
}
