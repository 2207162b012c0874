package t3.eldanex.gui.reschema;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.bson.Document;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.ReplaceOptions;

import t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab.CollectionKey;

/**
 * A reschema job: each entry copies its source collection's documents into its target
 * collections, each target keeping the fields its entry names.
 */
public class ReschemaJob {
    /** The documents read per source: the limit the licence dialog tells of, which no licence here lifts. */
    public static final int DOCUMENT_LIMIT = 1000;

    /**
     * ReschemaTab edits only the first entry; the rest are kept and run as they are.
     */
    private final List<ReschemaEntry> entries = new ArrayList<>();

    public ReschemaJob() {
    }

    /**
     * Reads what toMap writes; a missing or non-list "entries" fails.
     */
    public ReschemaJob(Map map) {
        for (Object entry : (List) map.get("entries")) {
            entries.add(new ReschemaEntry((Map) entry));
        }
    }

    public Map toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        List<Map> stored = new ArrayList<>();
        entries.forEach(entry -> stored.add(entry.toMap()));
        map.put("entries", stored);
        return map;
    }

    /** A job of the same entries that shares nothing with this one. */
    public ReschemaJob duplicate() {
        // Round-trips through toMap, so only what toMap writes is carried over.
        return new ReschemaJob(toMap());
    }

    public List<ReschemaEntry> getEntries() {
        return entries;
    }

    public String getDescription() {
        // Entries are joined by "; " and targets by ", ": source S with targets A and B gives "S
        // into A, B".
        return entries.stream().map(e -> e.getSourceEntry().getCollection() + " into "
                + e.getTargetEntries().stream().map(Object::toString).collect(Collectors.joining(", ")))
                .collect(Collectors.joining("; "));
    }

    /**
     * Copies each entry's source documents into its targets (the collections come from the
     * function); a document of the same _id in a target is replaced.
     */
    public void run(Function<CollectionKey, MongoCollection<Document>> collections, Consumer<String> log) {
        for (ReschemaEntry entry : entries) {
            // Read once per entry and held in memory for every target; a source of 1500 documents
            // copies only the first 1000.
            List<Document> documents = collections.apply(entry.getSourceEntry().getCollection()).find()
                    .limit(DOCUMENT_LIMIT).into(new ArrayList<>());
            for (CollectionEntry target : entry.getTargetEntries()) {
                MongoCollection<Document> out = collections.apply(target.getCollection());
                for (Document document : documents) {
                    // Each target gets its own projection of the same source document.
                    Document projected = target.project(document);
                    // Upsert on _id, so running again replaces what an earlier run wrote instead
                    // of adding copies. A failed write ends the run, and the documents written
                    // before it stay.
                    out.replaceOne(Filters.eq("_id", projected.get("_id")), projected, new ReplaceOptions().upsert(true));
                }
                // The count is the documents read, logged once per target.
                log.accept(documents.size() + " document(s) of " + entry.getSourceEntry().getCollection()
                        + " copied into " + target.getCollection());
            }
        }
    }
}
