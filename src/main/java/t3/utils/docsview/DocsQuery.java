package t3.utils.docsview;

import com.google.common.base.Strings;

import org.bson.Document;

/**
 * A find on one collection: filter, sort and projection in MongoDB JSON (blank for none) and the
 * range of documents to read.
 */
public class DocsQuery {
  private final String database;
  private final String collection;
  private final String filter;
  private final String sort;
  private final String projection;
  private final int skip;
  private final int limit;

  public DocsQuery(String database, String collection, String filter, String sort, String projection, int skip, int limit) {
    this.database = database;
    this.collection = collection;
    // Null becomes empty, so toString and parse never see null; database and collection stay as
    // given.
    this.filter = Strings.nullToEmpty(filter);
    this.sort = Strings.nullToEmpty(sort);
    this.projection = Strings.nullToEmpty(projection);
    this.skip = skip;
    this.limit = limit;
  }

  /** The same find for another range of documents. */
  public DocsQuery withRange(int skip, int limit) {
    // Filter, sort and projection are already non-null here.
    return new DocsQuery(database, collection, filter, sort, projection, skip, limit);
  }

  public String getDatabase() {
    return database;
  }

  public String getCollection() {
    return collection;
  }

  public String getFilter() {
    return filter;
  }

  public String getSort() {
    return sort;
  }

  public String getProjection() {
    return projection;
  }

  public int getSkip() {
    return skip;
  }

  public int getLimit() {
    return limit;
  }

  /** The JSON text as a document; blank text is the empty document. Invalid JSON throws. */
  public static Document parse(String json) {
    // Invalid JSON throws from Document.parse; a null argument throws NullPointerException.
    return json.isBlank() ? new Document() : Document.parse(json);
  }

  @Override
  public String toString() {
    // Shell-like form, e.g. database "db", collection "c" and no filter, sort or projection give
    // db.c.find({}).skip(0).limit(50) for range 0, 50.
    return database + "." + collection + ".find(" + (filter.isBlank() ? "{}" : filter) + ")"
        + (sort.isBlank() ? "" : ".sort(" + sort + ")")
        + (projection.isBlank() ? "" : ".projection(" + projection + ")")
        + ".skip(" + skip + ").limit(" + limit + ")";
  }
}
