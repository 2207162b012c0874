package t3.utils.maps;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Checks on the keys of stored maps.
 */
public final class MapKeys {

  private MapKeys() {
  }

  /** The keys the map lacks, in name order; empty when it has them all. */
  public static Set<String> missingKeys(Set<String> keys, Map map) {
    // This works on a copy of keys: {a,b,c} with map key b gives {a,c}.
    Set<String> missing = new TreeSet<>(keys);
    missing.removeIf(map::containsKey);
    return missing;
  }
}
