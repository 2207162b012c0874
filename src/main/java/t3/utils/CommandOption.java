package t3.utils;

/**
 * One command-line option of an external tool: its name and value (null for a flag).
 */
public class CommandOption {

  private final String name;
  /**
   * A null value marks a flag, passed without "=value".
   */
  private final String value;

  public CommandOption(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
