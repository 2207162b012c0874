package app.utils.document;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;
import org.bson.RawBsonDocument;
import org.bson.codecs.DocumentCodec;

/**
 * One entry of a result: a document as read from the server (or several read together, as the
 * document cache loads them for one key).
 */
public class Documents {

  private final List<Document> documents;
  /**
   * -1 means not measured yet.
   */
  private int sizeInBytes = -1;

  public Documents() {
    this(new ArrayList<>());
  }

  public Documents(List<Document> documents) {
    this.documents = documents;
  }

  public List<Document> getDocuments() {
    return documents;
  }

  /** The first document, or null if there is none. */
  public Document getDocument() {
    return documents.isEmpty() ? null : documents.get(0);
  }

  /** The first document's _id, or null. */
  public Object getId() {
    Document document = getDocument();
    return document == null ? null : document.get("_id");
  }

  public boolean isEmpty() {
    return documents.isEmpty();
  }

  /** The BSON size of the documents, measured once. */
  public int getSizeInBytes() {
    // The size is measured on the first call only. Documents added to the list later are not
    // counted.
    if (sizeInBytes < 0) {
      int size = 0;
      for (Document document : documents) {
        // Each document is encoded with DocumentCodec, and its encoded bytes are counted.
        size += new RawBsonDocument(document, new DocumentCodec()).getByteBuffer().remaining();
      }
      sizeInBytes = size;
    }
    return sizeInBytes;
  }

  @Override
  public String toString() {
    // A single document shows as its JSON; several show as the list's text.
    return documents.size() == 1 ? documents.get(0).toJson() : documents.toString();
  }
}
