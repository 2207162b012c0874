package t3.utils.gui;

/**
 * An action offered in a list of choices: its key, label, description and whether it is active.
 */
public abstract class ActionItem {
  public final String key;
  public final String label;
  public final String description;
  /**
   * Final, so whether the item is enabled is fixed at construction; read it through isEnabled.
   */
  private final boolean active;

  protected ActionItem(String key, String label, String description, boolean active) {
    this.key = key;
    this.label = label;
    this.description = description;
    this.active = active;
  }

  public boolean isEnabled() {
    return active;
  }
}
