/*
 * Turns an analyze_schema request into a run of the program's schema analysis and flattens the
 * resulting type tree into a list of field documents. execute clamps the sample size and maps the
 * method name to an analysis mode. analyze then runs the task on the calling thread and collects
 * its outcome through listener callbacks. addFields walks the tree depth first, building paths,
 * and percent rounds shares. AssessCollectionHealthTool reuses analyze and percent.
 */
package t3.mcp.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bson.Document;

import aggregation.analysis.AnalysisListener;
import aggregation.analysis.SchemaAnalysisTask;
import t3.mcp.context.ConnectionContext;
import t3.report.model.AnalysisStatus;
import t3.report.model.SchemaElement;
import t3.report.model.TypeNode;
import t3.schema.AnalysisMode;
import t3.schema.AnalysisSource;

/**
 * analyze_schema: runs the program's schema analysis on sampled documents and gives each field's
 * path, presence, types and type conflicts.
 */
class AnalyzeSchemaTool extends DatabaseTool {

    AnalyzeSchemaTool(ConnectionContext context) {
        super(context);
    }

    String execute(AnalyzeSchemaRequest request) throws InterruptedException {
        // A missing size means 1000; a given size is clamped to 10..10000, so 5 becomes 10 and
        // 50000 becomes 10000.
        int size = request.sampleSize() == null ? 1000 : Math.max(10, Math.min(10000, request.sampleSize()));
        // Locale.ROOT makes "RANDOM" or "Random" match whatever the default locale is; the
        // lower-cased name is what the result reports.
        String method = request.sampleMethod() == null ? "random" : request.sampleMethod().toLowerCase(Locale.ROOT);
        AnalysisMode mode = switch (method) {
            case "random" -> AnalysisMode.RANDOM_DOCS;
            case "first" -> AnalysisMode.FIRST_DOCS;
            case "last" -> AnalysisMode.LAST_DOCS;
            case "all" -> AnalysisMode.ALL_DOCS;
            // An unknown method fails here, before any connection is looked up.
            default -> throw new IllegalArgumentException("Unknown sampleMethod: " + request.sampleMethod()
                    + " (random, first, last or all)");
        };
        AnalysisStatus status = analyze(request.connectionId(), request.database(), request.collection(), mode, size);
        List<Document> fields = new ArrayList<>();
        // The root document's children are the top-level fields; the empty prefix keeps a dot off
        // the first path segment.
        addFields(status.tree.getRootDocument().getChildren(), "", fields);
        return toJson(new Document("namespace", request.database() + "." + request.collection())
                .append("sampleMethod", method)
                .append("sampleSize", size)
                .append("documentsAnalyzed", status.getAnalyzedDocumentCount())
                .append("fields", fields));
    }

    /** Runs the schema analysis on this thread and gives its result; a failure is an error. */
    AnalysisStatus analyze(String connectionId, String database, String collection, AnalysisMode mode, int size)
            throws InterruptedException {
        AnalysisSource source = new AnalysisSource(context.connection(connectionId), required(database, "database"),
                required(collection, "collection"));
        // The anonymous listener cannot assign local variables, so one-element arrays carry the
        // error text and the status out of the callbacks.
        String[] failure = new String[1];
        AnalysisStatus[] result = new AnalysisStatus[1];
        // run() is called on the current thread, so this method blocks until the analysis ends and
        // then reads what the listener stored.
        new SchemaAnalysisTask(source, "{}", "{}", mode, size, true, new AnalysisListener() {
            @Override
            public void onFinished(AnalysisStatus status) {
                result[0] = status;
            }

            @Override
            public void onAborted(AnalysisStatus status, String message) {
                // no result: the analysis was cancelled
            }

            @Override
            public void onError(AnalysisStatus status, String message, Throwable error) {
                failure[0] = message + " " + error.getMessage();
            }
        }).run();
        // The error is checked before the result, so a run that reported an error fails with
        // IllegalStateException even if a status was also stored.
        if (failure[0] != null) {
            throw new IllegalStateException(failure[0]);
        }
        // No status and no error means the run ended through onAborted or without any callback,
        // and that is reported as an interruption.
        if (result[0] == null) {
            throw new InterruptedException("Schema analysis aborted");
        }
        return result[0];
    }

    /** Each field with its path, presence (% of documents), types (% of its values) and conflict. */
    static void addFields(List<SchemaElement> elements, String prefix, List<Document> fields) {
        for (SchemaElement element : elements) {
            // Keys are joined with dots, and array items get "[]" in place of a key. For example,
            // a top-level tags array whose items are documents with a name gives the paths tags,
            // tags[] and then tags[].name.
            String path = prefix + (element.isArrayElement() ? "[]" : (prefix.isEmpty() ? "" : ".") + element.getKey());
            List<Document> types = new ArrayList<>();
            for (TypeNode type : element.getTypes()) {
                types.add(new Document("type", type.getTypeName()).append("percent", percent(type.getTypeProbability())));
            }
            // A field is marked as conflicting as soon as more than one type was seen for it,
            // however small the share of the extra types.
            fields.add(new Document("path", path)
                    .append("presencePercent", percent(element.getGlobalProbability()))
                    .append("types", types)
                    .append("typeConflict", types.size() > 1));
            // Children are reached through each type, so a field seen both as a document and as an
            // array lists the sub-fields of both under the same path prefix.
            for (TypeNode type : element.getTypes()) {
                addFields(type.getChildren(), path, fields);
            }
        }
    }

    static double percent(double share) {
        // Turns a 0..1 share into a percentage with one decimal: 0.12345 times 1000 is 123.45,
        // which rounds to 123, giving 12.3.
        return Math.round(share * 1000) / 10.0;
    }
}
