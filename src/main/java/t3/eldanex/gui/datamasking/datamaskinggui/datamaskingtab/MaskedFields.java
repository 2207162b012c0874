package t3.eldanex.gui.datamasking.datamaskinggui.datamaskingtab;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields a masking unit masks, each with the name of its masking.
 */
public class MaskedFields {
   final Map<String, String> maskings = new LinkedHashMap<>();

   public int getFieldCount() {
      return maskings.size();
   }
}
