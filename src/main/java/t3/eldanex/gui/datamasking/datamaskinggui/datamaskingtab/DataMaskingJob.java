package t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;
import java.util.function.Function;

import org.bson.Document;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.ReplaceOptions;

/**
 * A data masking job: the source collection, the collection the masked documents go to, and the
 * masking units saying which fields of which collection are masked how.
 */
public class DataMaskingJob {
   private CollectionKey collection;
   private CollectionKey target;
   private final List<MaskingUnit> units = new ArrayList<>();

   public DataMaskingJob() {
   }

   public DataMaskingJob(CollectionKey collection, CollectionKey target) {
      this.collection = collection;
      this.target = target;
   }

   /**
    * Reads the map toMap writes; a missing collection or target stays null, but "units" must be
    * present.
    */
   public static DataMaskingJob fromMap(Map map) {
      DataMaskingJob job = new DataMaskingJob();
      job.collection = map.get("collection") == null ? null : CollectionKey.fromMap((Map) map.get("collection"));
      job.target = map.get("target") == null ? null : CollectionKey.fromMap((Map) map.get("target"));
      for (Object unit : (List) map.get("units")) {
         MaskingUnit.fromMap(job, (Map) unit);
      }
      return job;
   }

   public Map toMap() {
      Map<String, Object> map = new LinkedHashMap<>();
      map.put("collection", collection == null ? null : collection.toMap());
      map.put("target", target == null ? null : target.toMap());
      List<Map> stored = new ArrayList<>();
      units.forEach(unit -> stored.add(unit.toMap()));
      map.put("units", stored);
      return map;
   }

   /** A job of the same settings that shares nothing with this one. */
   public DataMaskingJob cloneJob() {
      // A round trip through the map, so the result holds no object of this job's settings.
      return fromMap(toMap());
   }

   public DataMaskingJob copy() {
      return cloneJob();
   }

   public CollectionKey getCollection() {
      return collection;
   }

   public CollectionKey getTarget() {
      return target;
   }

   public void setTarget(CollectionKey target) {
      this.target = target;
   }

   public List<MaskingUnit> getUnits() {
      return units;
   }

   public String getDescription() {
      // Counts masked fields over all units: units masking 2 and 3 fields give "Masks 5 field(s)".
      int fields = units.stream().mapToInt(unit -> unit.getMaskedFields().getFieldCount()).sum();
      return "Masks " + fields + " field(s) of " + collection + " into " + target;
   }

   /**
    * Writes each unit's collection's documents, masked, into the target (the collections come from
    * the function); a document of the same _id in the target is replaced.
    */
   public void run(Function<CollectionKey, MongoCollection<Document>> collections, CollectionKey target,
         Consumer<String> log) {
      // One unseeded generator for the whole run, so masked values differ from run to run and from
      // the tab's example.
      Random random = new Random();
      // The target passed in is written to, not the job's own target field.
      MongoCollection<Document> out = collections.apply(target);
      for (MaskingUnit unit : units) {
         int count = 0;
         // Every document of the unit's collection is read; nothing is filtered.
         for (Document document : collections.apply(unit.getCollectionKey()).find()) {
            Document masked = unit.mask(document, random);
            // Upsert by _id: an existing document is replaced and a new one inserted, so running
            // again overwrites rather than duplicates.
            out.replaceOne(Filters.eq("_id", masked.get("_id")), masked, new ReplaceOptions().upsert(true));
            count++;
         }
         // Logged once per unit with the number of documents written for it.
         log.accept(count + " document(s) of " + unit.getCollectionKey() + " masked into " + target);
      }
   }
}
