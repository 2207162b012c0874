package t3.utils.gui;

/**
 * The parts of a query tab that can have the focus: its query and its results.
 */
public enum TabId {
  /**
   * A tab has only these two parts, and its focus is always one of them.
   */
  QUERY_TAB,
  RESULTS_TAB
}
