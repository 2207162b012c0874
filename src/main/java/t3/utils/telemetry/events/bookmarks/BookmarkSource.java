package t3.utils.telemetry.events.bookmarks;

/** Where a saved query (bookmark) was applied, for the usage log. */
public enum BookmarkSource {
  /**
   * The only source there is; applying from elsewhere needs a new constant.
   */
  SQL_TAB
}
