package t3.utils.text;

/**
 * How a field name is written for the user: a plain (dotted) name as it is, any other in double
 * quotes with its quotes and backslashes escaped.
 */
public enum Escaping {
  DEFAULT;

  public String escape(String name) {
    // \w is ASCII letters, digits and underscore only, so "a.b" stays as it is. "my field" becomes
    // "my field" in double quotes.
    if (name.matches("[\\w$.]+")) {
      return name;
    }
    // Backslashes are doubled first, so the ones added before quotes are not doubled again.
    return '"' + name.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
  }
}
