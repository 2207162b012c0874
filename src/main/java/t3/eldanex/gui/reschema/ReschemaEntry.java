/*
 * Holds one source collection entry and its list of target entries, and converts them to and from
 * the map form that ReschemaJob stores.
 */
package t3.eldanex.gui.reschema;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One source collection of a reschema job and the target collections its documents go to.
 */
public class ReschemaEntry {
    private final CollectionEntry sourceEntry;
    private final List<CollectionEntry> targetEntries = new ArrayList<>();

    public ReschemaEntry(CollectionEntry sourceEntry) {
        this.sourceEntry = sourceEntry;
    }

    ReschemaEntry(Map map) {
        this(new CollectionEntry((Map) map.get("source")));
        // The "targets" list must be present; each of its maps is rebuilt as a CollectionEntry,
        // keeping their order.
        for (Object target : (List) map.get("targets")) {
            targetEntries.add(new CollectionEntry((Map) target));
        }
    }

    Map toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("source", sourceEntry.toMap());
        List<Map> targets = new ArrayList<>();
        targetEntries.forEach(target -> targets.add(target.toMap()));
        map.put("targets", targets);
        return map;
    }

    public CollectionEntry getSourceEntry() {
        return sourceEntry;
    }

    public List<CollectionEntry> getTargetEntries() {
        // The live list is returned, so callers add and remove targets through it.
        return targetEntries;
    }
}
