package t3.utils.session;

import java.util.UUID;

import t3.utils.prefs.PropertyStore;
import t3.utils.prefs.PropertyStores;

/**
 * The user's session: an id for this run of the program, and the choices kept from one run to the
 * next (whether editors retain their result tabs), in the "session" property store.
 */
public final class SessionManager {

  /**
   * Created when the class loads, so the store is read at that point.
   */
  private static final SessionManager INSTANCE = new SessionManager();

  /**
   * A new random id each run; it is never stored.
   */
  private final UUID currentSession = UUID.randomUUID();
  private boolean retainTabs;

  private SessionManager() {
    // A missing value, or anything other than "true" in any case, gives false.
    retainTabs = Boolean.parseBoolean(store().getString("retainTabs", "false"));
  }

  public static SessionManager getInstance() {
    return INSTANCE;
  }

  private static PropertyStore store() {
    return PropertyStores.instance().store("session");
  }

  public UUID getCurrentSession() {
    return currentSession;
  }

  public boolean isRetainTabs() {
    return retainTabs;
  }

  public void setRetainTabs(boolean retainTabs) {
    // Kept in memory only until persist() is called.
    this.retainTabs = retainTabs;
  }

  /** Writes the kept choices to the store. */
  public void persist() {
    store().putString("retainTabs", Boolean.toString(retainTabs));
  }
}
