package t3.utils.version;

import org.bson.Document;

import t3.utils.document.Documents;

/**
 * Wraps a read document as one side of a comparison.
 */
public final class DocumentConverter {

  private DocumentConverter() {
  }

  public static Documents fromDocument(Document document) {
    return new Documents(document, "_id");
  }
}
