package t3.utils.query.result.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bson.Document;

import app.utils.document.Documents;

/**
 * Makes result entries from documents read from the server.
 */
public final class DocumentFactory {

  private DocumentFactory() {
  }

  /**
   * The documents as one entry; a read-only entry keeps its own copy of the list, which cannot be
   * changed.
   */
  public static Documents build(List<Document> documents, boolean readOnly) {
    // A writable entry shares the caller's list. A read-only one copies it, so later changes the
    // caller makes don't show.
    return new Documents(readOnly ? Collections.unmodifiableList(new ArrayList<>(documents)) : documents);
  }
}
