/*
 * Describes one export of a collection, or of a query's filter on it, to a file as JSON lines or
 * separated values. toMap and fromMap persist it under the keys connectionId, database,
 * collection, query, format, target and disabled. getValidationError checks that the connection is
 * still in the registry and that the target's folder exists. export runs the find on the given
 * database and writes the file in the charset from the settings. For CSV it first collects the
 * union of field names for the header, so the cursor is walked twice.
 */
package t3.utils.export.units;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bson.Document;

import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoDatabase;

import t3.utils.export.ExportFormat;
import t3.utils.export.ExportSettings;
import t3.utils.export.source.SourceType;
import t3.utils.connman.ConnectionRegistry;

/**
 * One collection (or one query's result on it) exported to one file in one format.
 */
public class ExportUnit {
    private final UUID connectionId;
    private final String database;
    private final String collection;
    /** The query's filter as JSON, or null to export the whole collection. */
    private final String query;
    private final ExportFormat format;
    private final Path targetFile;
    /**
     * The only mutable state, and it is persisted with the rest.
     */
    private boolean disabled;

    public ExportUnit(UUID connectionId, String database, String collection, String query, ExportFormat format,
            Path targetFile) {
        this.connectionId = connectionId;
        this.database = database;
        this.collection = collection;
        this.query = query;
        this.format = format;
        this.targetFile = targetFile;
    }

    /**
     * A missing "disabled" reads as false. A malformed id or an unknown format name makes
     * UUID.fromString or ExportFormat.valueOf throw.
     */
    public static ExportUnit fromMap(Map map) {
        String id = (String) map.get("connectionId");
        ExportUnit unit = new ExportUnit(UUID.fromString(id), (String) map.get("database"),
                (String) map.get("collection"), (String) map.get("query"),
                ExportFormat.valueOf((String) map.get("format")),
                Paths.get((String) map.get("target")));
        unit.disabled = Boolean.TRUE.equals(map.get("disabled"));
        return unit;
    }

    public Map toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("connectionId", connectionId.toString());
        result.put("database", database);
        result.put("collection", collection);
        result.put("query", query);
        result.put("format", format.name());
        result.put("target", targetFile.toString());
        result.put("disabled", disabled);
        return result;
    }

    public UUID getConnectionId() {
        return connectionId;
    }

    public String getDatabase() {
        return database;
    }

    public String getCollection() {
        return collection;
    }

    public String getQuery() {
        return query;
    }

    public ExportFormat getFormat() {
        return format;
    }

    public SourceType getSourceType() {
        // Derived from the query alone: a null query means the whole collection.
        return query == null ? SourceType.COLLECTION : SourceType.QUERY;
    }

    public Path getTargetFile() {
        return targetFile;
    }

    /** Every unit reads its collection through its connection. */
    public boolean requiresConnection() {
        return true;
    }

    /** The saved connections the unit needs. */
    public List<UUID> getDependencies() {
        // An immutable one-element list.
        return List.of(connectionId);
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /** Whether the unit cannot run as it is: its connection is gone or its target folder is missing. */
    public boolean needsAttention() {
        return getValidationError() != null;
    }

    /** What keeps the unit from running, or null. */
    public String getValidationError() {
        if (ConnectionRegistry.getInstance().findById(connectionId) == null) {
            return getDescription() + ": the connection does not exist";
        }
        // A bare name such as "out.json" has no parent, so it is reported as a missing folder with
        // "null".
        Path folder = getTargetFile().getParent();
        if (folder == null || !Files.isDirectory(folder)) {
            return getDescription() + ": the target folder does not exist: " + folder;
        }
        return null;
    }

    public String getDescription() {
        return database + "." + collection + (query == null ? "" : " " + query) + " to " + targetFile;
    }

    /**
     * Writes the unit's documents to its target file.
     *
     * @return the number of documents written
     */
    public long export(MongoDatabase db, ExportSettings settings) throws IOException {
        // An empty document matches every document in the collection.
        Document filter = query == null ? new Document() : Document.parse(query);
        FindIterable<Document> documents = db.getCollection(collection).find(filter);
        long count = 0;
        // newBufferedWriter creates or truncates the file, and an unknown charset name makes
        // Charset.forName throw before anything is written.
        try (Writer writer = Files.newBufferedWriter(getTargetFile(), Charset.forName(settings.getCharset()))) {
            // One JSON document per line; returning inside the try still closes the writer.
            if (format == ExportFormat.JSON) {
                for (Document document : documents) {
                    writer.write(document.toJson() + "\n");
                    count++;
                }
                return count;
            }
            String separator = settings.getSeparator();
            // Keeps the order in which fields first appear, so documents {a,b} and {b,c} give the
            // header a,b,c.
            Set<String> fields = new LinkedHashSet<>();
            // This first pass runs the query once only to learn the field names.
            for (Document document : documents) {
                fields.addAll(document.keySet());
            }
            // The header names are joined as they are, without the quoting that csvValue applies
            // to cells.
            writer.write(String.join(separator, fields) + "\n");
            // Runs the query a second time; a field missing from a document gets an empty cell,
            // because get returns null.
            for (Document document : documents) {
                List<String> values = new ArrayList<>();
                for (String field : fields) {
                    values.add(csvValue(document.get(field), separator));
                }
                writer.write(String.join(separator, values) + "\n");
                count++;
            }
        }
        return count;
    }

    /** A CSV cell: embedded documents and arrays as JSON, quoted when it holds a separator, quote or line break. */
    private static String csvValue(Object value, String separator) {
        String text = value == null ? "" : value instanceof Document d ? d.toJson()
                : value instanceof List<?> l ? list(l) : String.valueOf(value);
        // With separator ",", the value a,"b becomes "a,""b": wrapped in quotes, with inner quotes
        // doubled.
        if (text.contains(separator) || text.contains("\"") || text.contains("\n") || text.contains("\r")) {
            return "\"" + text.replace("\"", "\"\"") + "\"";
        }
        return text;
    }

    /** The list as a JSON array. */
    private static String list(List<?> values) {
        // Wrapping the list lets the driver encode its values as JSON; [1, 2] becomes {"v": [1,
        // 2]}, and cutting the prefix and the last brace leaves [1, 2].
        String json = new Document("v", values).toJson();
        return json.substring("{\"v\": ".length(), json.length() - 1);
    }
}
