package t3.utils.sqlexport.types;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.BiFunction;

import com.google.common.hash.Hashing;

/**
 * Masking types that change the field's own value instead of making a new one.
 */
public final class ExtraTypeHelper {

  private ExtraTypeHelper() {
  }

  /** The types by name, each making a value from the field's value and a random source. */
  public static Map<String, BiFunction<Object, Random, Object>> extraTypes() {
    // Insertion order is the order the types are listed in.
    Map<String, BiFunction<Object, Random, Object>> types = new LinkedHashMap<>();
    // Null stays null. The same text always gives the same hex digest, and the random source is
    // unused.
    types.put("Hash (SHA-256)",
        (v, r) -> v == null ? null : Hashing.sha256().hashString(v.toString(), StandardCharsets.UTF_8).toString());
    // One asterisk per character of the text form: "Anna" gives "****".
    types.put("Redact", (v, r) -> v == null ? null : "*".repeat(v.toString().length()));
    return types;
  }
}
