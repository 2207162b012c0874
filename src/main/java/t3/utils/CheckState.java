package t3.utils;

/**
 * The state of a check box in a tree: checked, unchecked, or MIDDLE when its children differ.
 */
public enum CheckState {
  /**
   * Three states, so a parent can show children that differ.
   */
  CHECKED, UNCHECKED, MIDDLE
}
