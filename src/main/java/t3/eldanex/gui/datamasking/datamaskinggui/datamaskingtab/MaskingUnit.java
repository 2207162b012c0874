package t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab;

import java.util.HashMap;
import java.util.Map;

/**
 * One collection's masking in a data masking job: the collection and its masked fields.
 */
public class MaskingUnit {
   private final DataMaskingJob job;
   private CollectionKey collectionKey;
   private final MaskedFields maskedFields = new MaskedFields();

   private MaskingUnit(DataMaskingJob job) {
      this.job = job;
   }

   /** A unit of the job masking the field (if not empty) with the masking. */
   public static MaskingUnit create(DataMaskingJob job, String field, String masking) {
      MaskingUnit unit = new MaskingUnit(job);
      if (!field.isEmpty()) {
         unit.maskedFields.maskings.put(field, masking);
      }
      return unit;
   }

   public static MaskingUnit fromMap(DataMaskingJob job, Map map) {
      MaskingUnit unit = new MaskingUnit(job);
      unit.maskedFields.maskings.putAll((Map<String, String>) map.get("maskedFields"));
      return unit;
   }

   public Map toMap() {
      Map<String, Object> result = new HashMap<>();
      result.put("maskedFields", new HashMap<>(maskedFields.maskings));
      return result;
   }

   public void setCollectionKey(CollectionKey collectionKey) {
      this.collectionKey = collectionKey;
   }

   public MaskedFields getMaskedFields() {
      return maskedFields;
   }
}
