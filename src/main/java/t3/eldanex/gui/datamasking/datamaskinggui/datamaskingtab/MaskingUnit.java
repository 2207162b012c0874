package t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.BiFunction;

import org.bson.Document;

import t3.utils.sqlexport.types.ExtraTypeHelper;
import t3.utils.sqlexport.types.SqlTypeHelper;
import t3.utils.sqlexport.types.TypeCategories;

/**
 * The masking of one collection in a data masking job: which fields get which masking type.
 */
public class MaskingUnit {
   private CollectionKey collectionKey;
   private final MaskedFields maskedFields = new MaskedFields();

   private MaskingUnit(CollectionKey collectionKey) {
      this.collectionKey = collectionKey;
   }

   /** A unit with no masked fields for the collection, added to the job. */
   public static MaskingUnit create(DataMaskingJob job, String database, String collection) {
      MaskingUnit unit = new MaskingUnit(new CollectionKey(database, collection, null));
      job.getUnits().add(unit);
      return unit;
   }

   /** The unit stored by {@link #toMap()}, added to the job. */
   public static MaskingUnit fromMap(DataMaskingJob job, Map map) {
      // The stored types are copied into this unit's own map; a stored map without "fields" makes
      // putAll throw.
      MaskingUnit unit = new MaskingUnit(CollectionKey.fromMap((Map) map.get("collection")));
      unit.maskedFields.types.putAll((Map<String, String>) map.get("fields"));
      job.getUnits().add(unit);
      return unit;
   }

   public Map toMap() {
      Map<String, Object> map = new LinkedHashMap<>();
      map.put("collection", collectionKey.toMap());
      // A copy, so later changes to the unit do not alter the map handed out.
      map.put("fields", new LinkedHashMap<>(maskedFields.types));
      return map;
   }

   public CollectionKey getCollectionKey() {
      return collectionKey;
   }

   public void setCollectionKey(CollectionKey collectionKey) {
      this.collectionKey = collectionKey;
   }

   public MaskedFields getMaskedFields() {
      return maskedFields;
   }

   /** Gives the field the masking type; a null type unmasks it. */
   public void setType(String field, String type) {
      // A null type is removed rather than stored, so a null from getType always means unmasked.
      if (type == null) {
         maskedFields.types.remove(field);
      } else {
         maskedFields.types.put(field, type);
      }
   }

   /** A copy of the document with its masked fields' values replaced as their types say. */
   public Document mask(Document document, Random random) {
      // A shallow copy: the given document keeps its values, but nested documents are shared with
      // the copy.
      Document masked = new Document(document);
      maskedFields.types.forEach((field, type) -> {
         // Fields the document lacks stay absent, so masking never adds keys; a key present with a
         // null value is still masked.
         if (masked.containsKey(field)) {
            masked.put(field, maskValue(type, masked.get(field), random));
         }
      });
      return masked;
   }

   static Object maskValue(String type, Object value, Random random) {
      // A category name wins over an SQL or extra type of the same name, and a category's value
      // ignores the old value.
      TypeCategories category = TypeCategories.of(type);
      if (category != null) {
         return category.generate(random);
      }
      // SQL types are looked up before extra types, so an SQL type hides an extra type of the same
      // name.
      BiFunction<Object, Random, Object> masker = SqlTypeHelper.sqlTypes().get(type);
      if (masker == null) {
         masker = ExtraTypeHelper.extraTypes().get(type);
      }
      if (masker == null) {
         // One unknown type fails the whole document; the partly masked copy is dropped.
         throw new IllegalArgumentException("Unknown masking type " + type);
      }
      return masker.apply(value, random);
   }
}
