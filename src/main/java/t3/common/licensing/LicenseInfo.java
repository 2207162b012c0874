package t3.common.licensing;

/**
 * What the installed licence grants. No licence ships, so it grants nothing.
 */
public class LicenseInfo {
  public boolean hasDataMasking() {
    return false;
  }
}
