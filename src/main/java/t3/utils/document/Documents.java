package t3.utils.document;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;

/**
 * One side of a compared document pair: the document (none for the placeholder of a missing one),
 * the id shown for it, its status, the other side it is linked to and the status of each field
 * compared.
 */
public class Documents {
  private final Document document;
  private final String idField;
  private Object id;
  private DiffStatus status;
  private Documents other;
  private boolean sourceSide;
  /**
   * A linked map keeps the fields in the order they were compared.
   */
  private final Map<String, DiffStatus> fieldStatus = new LinkedHashMap<>();

  /** A placeholder with no document: the text stands in its id field. */
  public Documents(String text, String idField) {
    // The cast picks the Document constructor; a bare null would fit both constructors.
    this((Document) null, idField);
    this.id = text;
  }

  public Documents(Document document, String idField) {
    this.document = document;
    this.idField = idField;
    // Without a document the id stays null until set.
    this.id = document == null ? null : document.get(idField);
  }

  /** The values at the dotted path: one, or with arrays on the path and anyOccurrence, any number. */
  public List<Object> values(String path, boolean anyOccurrence) {
    List<Object> found = new ArrayList<>();
    // Example: "a.b" with anyOccurrence, where a is a list of two maps each with b, gives both b
    // values.
    if (document != null) collect(document, path.split("\\."), 0, anyOccurrence, found);
    return found;
  }

  private static void collect(Object value, String[] path, int index, boolean any, List<Object> found) {
    // Every path part is used: the value is kept, even when it is null.
    if (index == path.length) {
      found.add(value);
    } else if (value instanceof Map && ((Map) value).containsKey(path[index])) {
      collect(((Map) value).get(path[index]), path, index + 1, any, found);
    } else if (any && value instanceof List) {
      // The index stays the same, so each element is matched against the same path part and nested
      // lists are flattened.
      for (Object element : (List) value) collect(element, path, index, true, found);
    }
  }

  public Document getDocument() {
    return document;
  }

  public Object getId() {
    return id;
  }

  public void setId(Object id) {
    this.id = id;
  }

  public DiffStatus getStatus() {
    return status;
  }

  public void setStatus(DiffStatus status) {
    this.status = status;
  }

  public void link(Documents other) {
    this.other = other;
  }

  public void setSourceSide(boolean sourceSide) {
    this.sourceSide = sourceSide;
  }

  public void setFieldStatus(String path, DiffStatus status) {
    fieldStatus.put(path, status);
  }

  /** The fields compared, by path, in the order compared. */
  public Map<String, DiffStatus> getFieldStatus() {
    return fieldStatus;
  }

  @Override public String toString() {
    return (sourceSide ? "Source " : "Target ") + idField + ": " + id;
  }
}
