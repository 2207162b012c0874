package t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields a masking unit masks, each with the name of its masking type.
 */
public class MaskedFields {
   /**
    * Insertion-ordered, so fields keep the order they were first masked in; a field missing here
    * is unmasked.
    */
   final Map<String, String> types = new LinkedHashMap<>();

   public int getFieldCount() {
      return types.size();
   }

   /** The masking type of the field, or null when it is not masked. */
   public String getType(String field) {
      return types.get(field);
   }
}
