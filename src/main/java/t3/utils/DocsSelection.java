package t3.utils;

import java.util.ArrayList;
import java.util.List;

import app.utils.document.Documents;

/**
 * Documents handed to a documents view to show, not read by a query of its own.
 */
public class DocsSelection {
  private final List<Documents> documents;

  public DocsSelection(List<Documents> documents) {
    // The list is copied, so later changes to the caller's list don't show here. getDocuments
    // returns this copy itself.
    this.documents = new ArrayList<>(documents);
  }

  /** The settings of the job that produced the documents, or null. */
  private Object source;

  public void attach(Object source) {
    this.source = source;
  }

  public List<Documents> getDocuments() {
    return documents;
  }
}
