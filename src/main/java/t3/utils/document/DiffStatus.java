package t3.utils.document;

/**
 * The outcome of comparing a document pair, or one field of it. The _SIDE values say which side a
 * document of an unmatched pair stands on: the one present or the placeholder of the one missing.
 */
public enum DiffStatus {
  IDENTICAL("Identical"),
  DIFFERING("Differing"),
  SOURCE_ONLY("Source only"),
  TARGET_ONLY("Target only"),
  /**
   * In each _SIDE pair, the present side shows its status and the missing side shows Missing.
   */
  SOURCE_ONLY_SOURCE_SIDE("Source only"),
  SOURCE_ONLY_TARGET_SIDE("Missing"),
  TARGET_ONLY_SOURCE_SIDE("Missing"),
  TARGET_ONLY_TARGET_SIDE("Target only");

  private final String text;

  DiffStatus(String text) {
    this.text = text;
  }

  @Override public String toString() {
    return text;
  }
}
