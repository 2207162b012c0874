package t3.utils.version;

import org.bson.types.ObjectId;

/**
 * Writes a document id as the shell shows it: ObjectId("..."), a string in double quotes, any other
 * value as its text.
 */
public class IdConverter {

  public String convertId(Object id) {
    // Example: ObjectId("<24 hex digits>").
    if (id instanceof ObjectId) return "ObjectId(\"" + ((ObjectId) id).toHexString() + "\")";
    if (id instanceof String) return '"' + (String) id + '"';
    // Null gives "null".
    return String.valueOf(id);
  }
}
