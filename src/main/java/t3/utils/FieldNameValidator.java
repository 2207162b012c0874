/*
 * Reports the first rule a field name breaks, testing the rules in a fixed order. So "$a.b" gives
 * STARTS_WITH_DOLLAR rather than CONTAINS_DOT.
 */
package t3.utils;

/**
 * Checks a document field name against MongoDB's rules.
 */
public final class FieldNameValidator {

  private FieldNameValidator() {
  }

  public static NameValidationResult validate(String name) {
    // A null name throws NullPointerException here.
    if (name.isEmpty()) {
      return NameValidationResult.IS_EMPTY;
    }
    if (name.startsWith("$")) {
      return NameValidationResult.STARTS_WITH_DOLLAR;
    }
    if (name.contains("\0")) {
      return NameValidationResult.CONTAINS_NULL;
    }
    return name.contains(".") ? NameValidationResult.CONTAINS_DOT : NameValidationResult.IS_VALID;
  }
}
