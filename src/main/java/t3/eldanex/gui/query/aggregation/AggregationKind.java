package t3.eldanex.gui.query.aggregation;

/**
 * The kind name of stored aggregation pipelines.
 */
public final class AggregationKind {

  /**
   * Every caller reads the kind from here, so it is spelt in one place only.
   */
  private static final String KIND = "aggregation";

  private AggregationKind() {
  }

  public static String getKind() {
    return KIND;
  }
}
