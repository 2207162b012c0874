package compare.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The fields a comparison matches on, compares or ignores, in order. Stored as a list of maps
 * (fieldName, occurrence); a plain name, as older maps hold, reads as a field with occurrence N_A.
 */
public class FieldList extends ArrayList<FieldEntry> {

  public FieldList() {
  }

  public FieldList(FieldList fields) {
    super(fields);
  }

  /** The list of a stored map; null gives null. */
  public static FieldList fromList(List list) {
    if (list == null) return null;
    FieldList result = new FieldList();
    for (Object item : list) {
      if (item instanceof Map) {
        Map map = (Map) item;
        result.add(new FieldEntry((String) map.get("fieldName"), FieldOccurrence.valueOf((String) map.get("occurrence"))));
      } else {
        result.add(new FieldEntry((String) item, FieldOccurrence.N_A));
      }
    }
    return result;
  }

  public List toList() {
    return stream().map(FieldEntry::toMap).collect(Collectors.toList());
  }
}
