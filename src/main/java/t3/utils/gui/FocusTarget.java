package t3.utils.gui;

/**
 * The part of an editor that last had the user's focus.
 */
public enum FocusTarget {
  /**
   * Each constant names one part of an editor; none stands for no focus.
   */
  TOP_LEVEL_TAB,
  STAGES,
  RESULTS_TAB
}
