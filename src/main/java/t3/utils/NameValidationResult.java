package t3.utils;

/**
 * The outcome of checking a field name, with the message shown for it.
 */
public enum NameValidationResult {
  IS_VALID("The name is valid."),
  /**
   * This result's message does not refuse the name, unlike IS_EMPTY, STARTS_WITH_DOLLAR and
   * CONTAINS_NULL.
   */
  CONTAINS_DOT("The name contains a dot: the value is nested under each part."),
  IS_EMPTY("A field name must not be empty."),
  STARTS_WITH_DOLLAR("A field name must not start with '$'."),
  CONTAINS_NULL("A field name must not contain the null character.");

  private final String message;

  NameValidationResult(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
