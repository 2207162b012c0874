package compare.config;

import t3.utils.document.Documents;

/**
 * The two sides of a compared document pair, source first.
 */
public class ComparedPair {
  private final Documents source;
  private final Documents target;

  public ComparedPair(Documents source, Documents target) {
    this.source = source;
    this.target = target;
  }

  /** The source side, which carries the pair's status. */
  public Documents getSource() {
    return source;
  }

  public Documents getTarget() {
    return target;
  }

  public void markSourceSide() {
    source.setSourceSide(true);
  }

  public void markTargetSide() {
    target.setSourceSide(false);
  }
}
