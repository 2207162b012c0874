/*
 * Pairs a collection key with a list of top-level field names, converts both to and from the plain
 * map that reschema jobs store, and projects documents down to those fields; an empty list keeps
 * whole documents.
 */
package t3.eldanex.gui.reschema;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;

import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.CollectionKey;

/**
 * A collection of a reschema entry with the top-level fields its documents keep (none named: all).
 */
public class CollectionEntry {
    private final CollectionKey collection;
    private final List<String> fields;

    public CollectionEntry(CollectionKey collection, List<String> fields) {
        this.collection = collection;
        // The list is copied, so later changes to the caller's list do not alter the entry.
        this.fields = new ArrayList<>(fields);
    }

    CollectionEntry(Map map) {
        // Reads the shape toMap writes: a map under "collection" and a list of names under
        // "fields".
        this(CollectionKey.fromMap((Map) map.get("collection")), (List<String>) map.get("fields"));
    }

    Map toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("collection", collection.toMap());
        map.put("fields", new ArrayList<>(fields));
        return map;
    }

    public CollectionKey getCollection() {
        return collection;
    }

    public List<String> getFields() {
        return fields;
    }

    /** The document with only the entry's fields, and its _id. */
    Document project(Document document) {
        if (fields.isEmpty()) {
            return document;
        }
        Document projected = new Document("_id", document.get("_id"));
        // Fields the document lacks are left out rather than set to null: fields [a, b] on {_id:
        // 1, a: 2} give {_id: 1, a: 2}.
        fields.stream().filter(document::containsKey).forEach(f -> projected.put(f, document.get(f)));
        return projected;
    }

    @Override
    public String toString() {
        // An entry with no fields prints as just its collection.
        return collection + (fields.isEmpty() ? "" : " " + fields);
    }
}
