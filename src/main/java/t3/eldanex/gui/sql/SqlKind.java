package t3.eldanex.gui.sql;

/**
 * The kind name of stored SQL queries.
 */
public final class SqlKind {

  private static final String KIND = "sql";

  private SqlKind() {
  }

  public static String getKind() {
    return KIND;
  }
}
