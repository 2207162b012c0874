/*
 * Pairs a dotted field path with its FieldOccurrence, and converts it to and from a stored map
 * whose entries FieldList reads back.
 */
package compare.config;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A field of a comparison, by its dotted path, and where it is read.
 */
public class FieldEntry {
  public final String fieldName;
  public final FieldOccurrence occurrence;

  public FieldEntry(String fieldName, FieldOccurrence occurrence) {
    this.fieldName = fieldName;
    this.occurrence = occurrence;
  }

  Map toMap() {
    Map result = new LinkedHashMap();
    result.put("fieldName", fieldName);
    // FieldList.fromList restores this string with valueOf, so it must be the constant's name.
    result.put("occurrence", occurrence.toString());
    return result;
  }

  @Override public boolean equals(Object o) {
    // The same path with a different occurrence counts as a different field.
    return o instanceof FieldEntry && fieldName.equals(((FieldEntry) o).fieldName)
        && occurrence == ((FieldEntry) o).occurrence;
  }

  @Override public int hashCode() {
    return Objects.hash(fieldName, occurrence);
  }

  @Override public String toString() {
    // Only ANY_OCCURRENCE is marked in the text.
    return fieldName + (occurrence == FieldOccurrence.ANY_OCCURRENCE ? " (any)" : "");
  }
}
