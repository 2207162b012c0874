/*
 * Checks the version helpers: the format check refuses "4.4" and null but accepts a three-part
 * version with a suffix, and isVersionAtLeast compares major then minor numerically, so "10.2.0"
 * is at least 9.5. A version with no minor part throws IndexOutOfBoundsException instead of
 * returning false.
 */
package app.utils.version;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VersionChecksTest {

  @Test
  void answersForVersionStrings() {
    assertTrue(VersionChecks.isVersionFormat("4.4.1-beta"));
    assertFalse(VersionChecks.isVersionFormat("4.4"));
    assertFalse(VersionChecks.isVersionFormat(null));
    assertTrue(VersionChecks.isVersionAtLeast("10.2.0", 9, 5));
    assertTrue(VersionChecks.isVersionAtLeast("3.4.0", 3, 4));
    assertFalse(VersionChecks.isVersionAtLeast("3.3.9", 3, 4));
    assertFalse(VersionChecks.isVersionAtLeast(null, 1, 0));
  }

  @Test
  void versionWithoutMinorIsNotParsed() {
    assertThrows(IndexOutOfBoundsException.class, () -> VersionChecks.isVersionAtLeast("7", 1, 0));
  }
}
