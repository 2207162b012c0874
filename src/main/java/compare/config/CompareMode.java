/*
 * Chooses how a comparison picks fields; fromString returns ALL_FIELDS for null or unmatched text.
 */
package compare.config;

public enum CompareMode {
  ALL_FIELDS,
  SPECIFIC_FIELDS,
  IGNORE_FIELDS;

  public static CompareMode fromString(String str) {
    if (ALL_FIELDS.toString().equals(str)) return ALL_FIELDS;
    if (SPECIFIC_FIELDS.toString().equals(str)) return SPECIFIC_FIELDS;
    if (IGNORE_FIELDS.toString().equals(str)) return IGNORE_FIELDS;
    return ALL_FIELDS;
  }
}
