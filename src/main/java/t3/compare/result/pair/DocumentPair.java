/*
 * Holds the two documents read for one comparison item and classes the pair by which sides are
 * present: both, source only, or target only.
 */
package t3.compare.result.pair;

import org.bson.Document;

/**
 * The source and target documents read for one comparison item; either may be null.
 */
public class DocumentPair {
  private final Document sourceDocument;
  private final Document targetDocument;

  public DocumentPair(Document sourceDocument, Document targetDocument) {
    this.sourceDocument = sourceDocument;
    this.targetDocument = targetDocument;
  }

  public Document getSourceDocument() {
    return sourceDocument;
  }

  public Document getTargetDocument() {
    return targetDocument;
  }

  /**
   * When both documents are null, none of the three checks is true.
   */
  public boolean isMatched() {
    return sourceDocument != null && targetDocument != null;
  }

  public boolean isSourceOnly() {
    return sourceDocument != null && targetDocument == null;
  }

  public boolean isTargetOnly() {
    return sourceDocument == null && targetDocument != null;
  }
}
