package t3.utils.docsview;

/**
 * Which entries a documents view's context menu offers. All start as the constructor's value.
 */
public class ContextMenuConfig {
  private final boolean copyEnabled;
  private final boolean selectAllEnabled;

  public ContextMenuConfig(boolean enabled) {
    copyEnabled = enabled;
    selectAllEnabled = enabled;
  }

  public boolean getCopyEnabled() {
    return copyEnabled;
  }

  public boolean getSelectAllEnabled() {
    return selectAllEnabled;
  }
}
