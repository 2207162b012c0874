/*
 * Decides, for one pair of documents, which fields to compare and how each one compares. compare()
 * takes its field list from the caller or, with none given, from every leaf path of both documents
 * less the ignored ones. It then reads each field's values on both sides and sets that field's
 * status on both, then one overall status on both. equal() does the value test recursively over
 * numbers, embedded documents and arrays, following the settings for number types, float tolerance
 * and nulls.
 */
package t3.compare;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bson.types.Decimal128;

import compare.config.CompareMode;
import compare.config.ComparisonConfig;
import compare.config.FieldEntry;
import compare.config.FieldList;
import compare.config.FieldOccurrence;
import t3.utils.document.DiffStatus;
import t3.utils.document.Documents;

/**
 * Compares two documents field by field, as the comparison's settings say: each field compared gets
 * its status on both sides (identical, differing, or present on one side only), and both sides get
 * IDENTICAL or DIFFERING.
 */
public class FieldComparator {
  private final ComparisonConfig config;

  public FieldComparator(ComparisonConfig config) {
    this.config = config;
  }

  /**
   * Compares the fields listed, or, with none listed, every field either document holds (by its
   * dotted path down through embedded documents), less the ignored ones in IGNORE_FIELDS mode.
   */
  public void compare(Documents source, Documents target, FieldList fieldsToCompare) {
    List<FieldEntry> fields = new ArrayList<>();
    if (fieldsToCompare != null) {
      fields.addAll(fieldsToCompare);
    } else {
      // Insertion order puts the source's paths first and then paths found only in the target; a
      // path found in both documents appears once.
      Set<String> paths = new LinkedHashSet<>();
      addPaths(source.getDocument(), "", paths);
      addPaths(target.getDocument(), "", paths);
      for (String path : paths) {
        // Each path built here is read as a single value, not across array elements.
        if (!isIgnored(path)) fields.add(new FieldEntry(path, FieldOccurrence.N_A));
      }
    }

    DiffStatus result = DiffStatus.IDENTICAL;
    for (FieldEntry field : fields) {
      boolean any = field.occurrence == FieldOccurrence.ANY_OCCURRENCE;
      List<Object> sourceValues = present(source.values(field.fieldName, any));
      List<Object> targetValues = present(target.values(field.fieldName, any));
      DiffStatus status;
      // A field absent on both sides gets no status and leaves the overall result unchanged.
      if (sourceValues.isEmpty() && targetValues.isEmpty()) continue;
      else if (targetValues.isEmpty()) status = DiffStatus.SOURCE_ONLY;
      else if (sourceValues.isEmpty()) status = DiffStatus.TARGET_ONLY;
      else status = equal(sourceValues, targetValues) ? DiffStatus.IDENTICAL : DiffStatus.DIFFERING;
      source.setFieldStatus(field.fieldName, status);
      target.setFieldStatus(field.fieldName, status);
      // A field present on one side only also makes the whole pair DIFFERING.
      if (status != DiffStatus.IDENTICAL) result = DiffStatus.DIFFERING;
    }
    source.setStatus(result);
    target.setStatus(result);
  }

  private boolean isIgnored(String path) {
    if (config.getCompareMode() != CompareMode.IGNORE_FIELDS) return false;
    for (FieldEntry ignored : config.getIgnoredFields()) {
      // The added dot stops a prefix from matching a longer name: ignoring "address" drops
      // "address.city" but not "addressLine".
      if (path.equals(ignored.fieldName) || path.startsWith(ignored.fieldName + ".")) return true;
    }
    return false;
  }

  private void addPaths(Map<String, Object> document, String prefix, Set<String> paths) {
    if (document == null) return;
    for (Map.Entry<String, Object> entry : document.entrySet()) {
      // Empty embedded documents and arrays end up as leaf paths; for example {a:{b:1}, c:{}}
      // yields "a.b" and "c".
      if (entry.getValue() instanceof Map && !((Map) entry.getValue()).isEmpty()) {
        addPaths((Map<String, Object>) entry.getValue(), prefix + entry.getKey() + ".", paths);
      } else {
        paths.add(prefix + entry.getKey());
      }
    }
  }

  /** The values with nulls left out when null counts as missing. */
  private List<Object> present(List<Object> values) {
    // Nulls are removed in place from the list that values() returned.
    if (config.isTreatNullAsMissing()) values.removeIf(Objects::isNull);
    return values;
  }

  boolean equal(Object a, Object b) {
    if (a instanceof Number && b instanceof Number) {
      // Without numbersEqual, an Integer 5 and a Long 5 differ; with it, both become BigDecimal 5
      // and match.
      if (!config.isNumbersEqual() && a.getClass() != b.getClass()) return false;
      BigDecimal x = decimal((Number) a);
      BigDecimal y = decimal((Number) b);
      if (config.isCompareFloatsWithTolerance() && (isFloat(a) || isFloat(b))) {
        // The tolerance applies when either side is floating: 1.0 and 1.05 with tolerance 0.1
        // differ by about 0.05, so they count as equal.
        return x.subtract(y).abs().doubleValue() <= config.getFloatComparisonTolerance();
      }
      // compareTo ignores scale, so 2.5 and 2.50 are equal.
      return x.compareTo(y) == 0;
    }
    if (a instanceof Map && b instanceof Map) {
      Set<Object> keys = new LinkedHashSet<>(((Map) a).keySet());
      keys.addAll(((Map) b).keySet());
      for (Object key : keys) {
        Object x = ((Map) a).get(key);
        Object y = ((Map) b).get(key);
        // A key whose value is null counts as absent when nulls are treated as missing, so {x:
        // null} then equals {}, but not otherwise.
        boolean xMissing = !((Map) a).containsKey(key) || (x == null && config.isTreatNullAsMissing());
        boolean yMissing = !((Map) b).containsKey(key) || (y == null && config.isTreatNullAsMissing());
        if (xMissing != yMissing || (!xMissing && !equal(x, y))) return false;
      }
      return true;
    }
    if (a instanceof List && b instanceof List) {
      List x = (List) a;
      List y = (List) b;
      if (x.size() != y.size()) return false;
      for (int i = 0; i < x.size(); i++) {
        if (!equal(x.get(i), y.get(i))) return false;
      }
      return true;
    }
    return Objects.equals(a, b);
  }

  private static boolean isFloat(Object number) {
    return number instanceof Double || number instanceof Float || number instanceof Decimal128;
  }

  private static BigDecimal decimal(Number number) {
    if (number instanceof Decimal128) return ((Decimal128) number).bigDecimalValue();
    // This BigDecimal holds the double's exact binary value, not its shortest decimal form.
    if (number instanceof Double || number instanceof Float) return new BigDecimal(number.doubleValue());
    // Every other number goes through longValue().
    return BigDecimal.valueOf(number.longValue());
  }
}
