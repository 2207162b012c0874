package t3.utils.sqlexport.types;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.BiFunction;

/**
 * Masking types named after SQL column types: each makes a random value of its type.
 */
public final class SqlTypeHelper {

  private SqlTypeHelper() {
  }

  /** The SQL types by name, each making a value from the field's value and a random source. */
  public static Map<String, BiFunction<Object, Random, Object>> sqlTypes() {
    Map<String, BiFunction<Object, Random, Object>> types = new LinkedHashMap<>();
    // None of these use the field's own value. This one gives base-36 digits of a random long.
    types.put("VARCHAR", (v, r) -> Long.toString(Math.abs(r.nextLong()), 36));
    types.put("INTEGER", (v, r) -> r.nextInt());
    // Two decimals from 0.00 to 10000.00: 0.123456 gives 123456, which becomes 1234.56.
    types.put("DECIMAL", (v, r) -> Math.round(r.nextDouble() * 1_000_000) / 100.0);
    // Reuses the random date type.
    types.put("TIMESTAMP", (v, r) -> TypeCategories.TYPE_I.generate(r));
    return types;
  }
}
