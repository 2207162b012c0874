package t3.utils;

/**
 * The features a licence grants.
 */
public enum FeatureFlag {
  COLLECTION_TAB,
  READ_ONLY_LOCK,
  TASKS,
  TASK_SCHEDULING,
  QUERY_PROFILER,
  MAP_REDUCE,
  AI_HELPER_GLOBAL;

  /** Whether the licence grants the feature. */
  public boolean isEnabled() {
    // Always false, because hasFeature grants nothing.
    return FeatureChecker.hasFeature(this);
  }
}
