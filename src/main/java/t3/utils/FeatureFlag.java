package t3.utils;

/**
 * The features a licence grants.
 */
public enum FeatureFlag {
  COLLECTION_TAB,
  READ_ONLY_LOCK,
  TASKS,
  TASK_SCHEDULING
}
