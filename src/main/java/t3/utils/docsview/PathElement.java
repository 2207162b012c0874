package t3.utils.docsview;

import app.utils.document.FieldType;

/**
 * One level of a {@link ViewLevelPath}: a field name and, if the level is typed, its type.
 */
public class PathElement {
  /**
   * The field name this level stands for.
   */
  public final String name;
  /**
   * Null when the level is untyped; the converter then writes no type attribute for it.
   */
  public final FieldType type;

  public PathElement(String name, FieldType type) {
    this.name = name;
    this.type = type;
  }
}
