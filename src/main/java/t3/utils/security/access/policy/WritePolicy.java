package t3.utils.security.access.policy;

/**
 * Whether items show the lock that marks them read-only.
 */
public final class WritePolicy {

  private WritePolicy() {
  }

  /** The lock is shown on read-only items only. */
  public static boolean isLockHidden(boolean readOnly) {
    // Hidden exactly when the item can be written.
    return !readOnly;
  }
}
