package t3.utils;

/**
 * The conversions of the Convert menu, between SQL and MongoDB queries.
 */
public enum ConversionType {
  /**
   * getName returns the menu label, not the constant's name that name() gives.
   */
  SQLTOMONGO("SQL to MongoDB", "Shows the MongoDB query for the SQL in the active SQL tab"),
  MONGOTOSQL("MongoDB to SQL", "Shows the SQL for the query of the active query tab");

  private final String name;
  private final String toolTipText;

  ConversionType(String name, String toolTipText) {
    this.name = name;
    this.toolTipText = toolTipText;
  }

  public String getName() {
    return name;
  }

  public String getToolTipText() {
    return toolTipText;
  }
}
