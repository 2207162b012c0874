/*
 * Reads one file's documents and writes them into the collection its namespace reference names;
 * the insertion mode decides whether each document replaces one by _id, gets a fresh _id or is
 * inserted as is. Units are saved as maps: create picks the class from the stored type and calls
 * load, toMap writes back type, file and namespace, and copy makes a new unit from that map.
 * Subclasses such as SqlImportUnit override getType, load, toMap and readDocuments. run reads
 * every document first, then connects, then writes the documents one at a time.
 */
package t3.utils.export.units;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bson.BsonType;
import org.bson.Document;
import org.bson.codecs.DecoderContext;
import org.bson.codecs.DocumentCodec;
import org.bson.json.JsonReader;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.ReplaceOptions;

import t3.utils.connman.Connection;
import t3.utils.export.InsertionMode;

/**
 * One file of an import job and the collection it goes into. This base reads JSON files: one
 * array of documents, or documents one after another; CSV and BSON units extend it.
 */
public class ImportUnit {
    protected String file;
    private NamespaceRef namespace;

    /** Builds the unit of the stored type ("JSONImportUnit", "CSVImportUnit", "BSONImportUnit"). */
    public static ImportUnit create(String type, Map map) {
        // A type string that matches no case, "JSONImportUnit" included, gets this JSON base
        // class, so a misspelled type loads as JSON rather than failing.
        ImportUnit unit = switch (type) {
            case "CSVImportUnit" -> new CsvImportUnit();
            case "BSONImportUnit" -> new BsonImportUnit();
            case "SQLImportUnit" -> new SqlImportUnit();
            default -> new ImportUnit();
        };
        // load runs on the finished subclass, so an override can call super.load and then read its
        // own keys.
        unit.load(map);
        return unit;
    }

    public String getType() {
        return "JSONImportUnit";
    }

    protected void load(Map map) {
        file = (String) map.get("file");
        // A missing or null namespace leaves the field null, and run needs one set before it is
        // called.
        if (map.get("namespace") != null) {
            namespace = NamespaceRef.fromMap((Map) map.get("namespace"));
        }
    }

    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("type", getType());
        result.put("file", file);
        // A null namespace is stored as null, which load skips when the map is read back.
        result.put("namespace", namespace == null ? null : namespace.toMap());
        return result;
    }

    public ImportUnit copy() {
        // The copy is made from the saved map, so a subclass's extra keys survive only as far as
        // its toMap and load agree.
        return create(getType(), toMap());
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public NamespaceRef getNamespace() {
        return namespace;
    }

    public void setNamespace(NamespaceRef namespace) {
        this.namespace = namespace;
    }

    public String getDescription() {
        return file + " > " + namespace;
    }

    /** The file's documents as they will be written. */
    public List<Document> readDocuments() throws IOException {
        String text = Files.readString(Paths.get(file), StandardCharsets.UTF_8).trim();
        if (text.startsWith("[")) {
            // A top-level array is wrapped as a field value because Document.parse reads an
            // object: "[{a:1}]" becomes {"d":[{a:1}]} and the list under d is returned.
            return Document.parse("{\"d\":" + text + "}").getList("d", Document.class);
        }
        List<Document> result = new ArrayList<>();
        JsonReader reader = new JsonReader(text);
        // Documents written one after another are decoded in turn from one reader, and the loop
        // stops once the reader reports no further value.
        while (reader.readBsonType() != BsonType.END_OF_DOCUMENT) {
            result.add(new DocumentCodec().decode(reader, DecoderContext.builder().build()));
        }
        return result;
    }

    /** Writes the file's documents into the target collection; says how many it wrote. */
    public String run() throws IOException {
        // Reading comes first, so a bad file fails before any connection is opened.
        List<Document> documents = readDocuments();
        Connection connection = namespace.connect();
        if (connection == null) {
            throw new IOException("Unable to connect to the target of " + getDescription());
        }
        MongoCollection<Document> target = connection.getDatabase(namespace.getDatabase())
                .getCollection(namespace.getCollection());
        for (Document document : documents) {
            // With an _id, this replaces the stored document that has the same _id, or inserts the
            // document if none has it. Without an _id, the document falls through to a plain
            // insert.
            if (namespace.getMode() == InsertionMode.OVERWRITE_EXISTING && document.containsKey("_id")) {
                target.replaceOne(Filters.eq("_id", document.get("_id")), document, new ReplaceOptions().upsert(true));
            } else {
                if (namespace.getMode() == InsertionMode.ALWAYS_INSERT_WITH_NEW_ID) {
                    // Dropping the _id lets the insert assign a new one; any other mode inserts
                    // the document as read.
                    document.remove("_id");
                }
                target.insertOne(document);
            }
        }
        // The count is of documents read, and reaching here means every write returned without
        // throwing.
        return documents.size() + " documents imported into " + namespace;
    }
}
