package t3.utils.telemetry.events.bookmarks;

/** What made the user apply a saved query (bookmark), for the usage log. */
public enum BookmarkTrigger {
  /**
   * The only trigger there is; another trigger needs a new constant.
   */
  LOAD_QUERY_BUTTON
}
