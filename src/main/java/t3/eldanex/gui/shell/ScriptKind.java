package t3.eldanex.gui.shell;

/**
 * The kind name of stored shell scripts.
 */
public final class ScriptKind {

  /**
   * The kind string stored scripts carry.
   */
  private static final String KIND = "script";

  /**
   * Holds a constant only; never instantiated.
   */
  private ScriptKind() {
  }

  public static String getKind() {
    return KIND;
  }
}
