/*
 * Gathers what a comparison run needs: the source and target CollectionConfig, how documents are
 * matched, which fields are compared or ignored, the batch size and the number handling. toMap
 * writes a version-2 map and fromStrictMap reads it back, and copy chains the two; fromMap reads
 * an older layout and fills defaults for whatever it does not read. The three constructors chain,
 * each adding settings to the one before. The three field lists belong to the instance: setters
 * clear and refill them rather than replace them. getEffectiveMatchFields and the describe methods
 * turn the settings into the values and labels callers use.
 */
package compare.config;

import com.google.common.collect.Sets;
import com.thoughtworks.xstream.XStream;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.pmw.tinylog.Logger;

import t3.utils.maps.MapKeys;
import t3.utils.text.Escaping;

/**
 * Holds the configuration for a document comparison. I.e. the target and the source collection it needs to compare, the matching logic etc.
 */
public class ComparisonConfig {

  // Field names are looked up by name in registerConverters.

  private static final int FORMAT_VERSION = 2;

  /**
   * A shared mutable list that holds only _id; getEffectiveMatchFields hands out this very
   * instance whenever matchOnId is set, so an entry added to the returned list changes the default
   * for every config.
   */
  public static final FieldList DEFAULT_MATCH_FIELDS = new FieldList();

  static {
    DEFAULT_MATCH_FIELDS.add(new FieldEntry("_id", FieldOccurrence.N_A));
  }

  public static final int DEFAULT_BATCH_SIZE = 1000;

  /**
   * Applied only when a tolerance read from a map is absent or unparsable; the seven-argument
   * constructor leaves the tolerance at 0.0.
   */
  public static final double DEFAULT_FLOAT_TOLERANCE = 0.000001;

  private final CollectionConfig sourceConfig;
  private final CollectionConfig targetConfig;
  /**
   * When true, getEffectiveMatchFields returns DEFAULT_MATCH_FIELDS, and matchFields is kept but
   * not used for matching.
   */
  private boolean matchOnId;
  /**
   * Final and non-null after construction; the setters change its contents in place, so a
   * reference obtained from getMatchFields sees later changes.
   */
  private final FieldList matchFields;
  private CompareMode compareMode;
  private final FieldList comparisonFields;
  private final FieldList ignoredFields;
  private int batchSize;
  private boolean numbersEqual;
  private boolean compareFloatsWithTolerance;
  private double floatComparisonTolerance;
  private boolean treatNullAsMissing;

  public ComparisonConfig(
      CollectionConfig sourceConfig,
      CollectionConfig targetConfig,
      boolean matchOnId,
      FieldList matchFields,
      CompareMode compareMode,
      FieldList comparisonFields,
      FieldList ignoredFields) {

    this.sourceConfig = sourceConfig;
    this.targetConfig = targetConfig;
    this.matchOnId = matchOnId;
    // Null lists become empty ones, so hashCode and the setters can iterate them directly.
    this.matchFields = matchFields == null ? new FieldList() : matchFields;
    this.compareMode = compareMode;
    this.comparisonFields = comparisonFields == null ? new FieldList() : comparisonFields;
    this.ignoredFields = ignoredFields == null ? new FieldList() : ignoredFields;
    this.batchSize = DEFAULT_BATCH_SIZE;
    // compareFloatsWithTolerance and floatComparisonTolerance are not set here and keep Java's
    // defaults, false and 0.0.
    this.numbersEqual = false;
    this.treatNullAsMissing = true;
  }

  public ComparisonConfig(
      CollectionConfig sourceConfig,
      CollectionConfig targetConfig,
      boolean matchOnId,
      FieldList matchFields,
      CompareMode compareMode,
      FieldList comparisonFields,
      FieldList ignoredFields,
      int batchSize,
      boolean numbersEqual,
      boolean compareFloatsWithTolerance,
      double floatComparisonTolerance) {

    this(sourceConfig, targetConfig, matchOnId, matchFields, compareMode, comparisonFields, ignoredFields);
    this.batchSize = batchSize;
    this.numbersEqual = numbersEqual;
    this.compareFloatsWithTolerance = compareFloatsWithTolerance;
    this.floatComparisonTolerance = floatComparisonTolerance;
  }

  public ComparisonConfig(
    CollectionConfig sourceConfig,
    CollectionConfig targetConfig,
    boolean matchOnId,
    FieldList matchFields,
    CompareMode compareMode,
    FieldList comparisonFields,
    FieldList ignoredFields,
    int batchSize,
    boolean numbersEqual,
    boolean compareFloatsWithTolerance,
    double floatComparisonTolerance,
    boolean treatNullAsMissing) {

    this(sourceConfig, targetConfig, matchOnId, matchFields, compareMode, comparisonFields, ignoredFields, batchSize, numbersEqual, compareFloatsWithTolerance, floatComparisonTolerance);
    this.treatNullAsMissing = treatNullAsMissing;
  }

  public ComparisonConfig copy() {
    // Copies through a round trip: toMap and toList write the nested collection configs and the
    // field lists, and fromStrictMap and fromList rebuild them.
    return fromStrictMap(toMap());
  }

  /**
   * Reads the older layout, with each side's connection id supplied by the caller. Only VERSION
   * and the two nested configs are required; each nested config goes through
   * CollectionConfig.fromMap, which throws unless it carries VERSION "5.0.0".
   */
  public static ComparisonConfig fromMap(Map map, UUID sourceConnectionId, UUID targetConnectionId) throws IllegalStateException {
    Set<String> missingKeys = MapKeys.missingKeys(Sets.newHashSet("VERSION", "sourceCollectionConfig", "targetCollectionConfig"), map);
    if (!missingKeys.isEmpty()) throw new IllegalStateException("Comparison config has missing fields: " + missingKeys);

    // The cast needs an Integer value; a VERSION stored as text fails here with
    // ClassCastException.
    int version = (int) map.get("VERSION");

    FieldList matchFields = null;
    FieldList comparisonFields = null;
    FieldList ignoredFields = null;

    String batchSize = null;
    String numbersEqual = null;
    String compareFloatsWithTolerance = null;
    String floatComparisonTolerance = null;
    boolean treatNullAsMissing = true;

    // The lists and the four text settings are read only for version 1; any other version,
    // including the 2 that toMap writes, leaves them null, so each of them takes its default
    // below.
    if(version == 1) {
      matchFields = FieldList.fromList((List) map.get("matchFields"));
      comparisonFields = FieldList.fromList((List) map.get("comparisonFields"));
      ignoredFields = FieldList.fromList((List) map.get("ignoredFields"));

      batchSize = (String) map.get("batchSize");
      numbersEqual = (String) map.get("numbersEqual");
      compareFloatsWithTolerance = (String) map.get("compareFloatsWithTolerance");
      floatComparisonTolerance = (String) map.get("floatComparisonTolerance");
    }

    // A copy of the shared default, so later setMatchFields calls cannot change DEFAULT_MATCH_FIELDS.
    if (matchFields == null) matchFields = new FieldList(DEFAULT_MATCH_FIELDS);
    if (comparisonFields == null) comparisonFields = new FieldList();
    if (ignoredFields == null) ignoredFields = new FieldList();

    int parsedBatchSize;
    // Missing or unparsable text falls back to 1000; for example "250" gives 250, and "abc" gives
    // 1000.
    if (batchSize == null) parsedBatchSize = DEFAULT_BATCH_SIZE;
    else {
      try { parsedBatchSize = Integer.parseInt(batchSize); }
      catch (NumberFormatException e) { parsedBatchSize = DEFAULT_BATCH_SIZE; }
    }

    boolean parsedNumbersEqual;
    // Case-sensitive: only the exact text "true" enables the flag, so "TRUE" or "yes" give false.
    if (numbersEqual == null) parsedNumbersEqual = false;
    else parsedNumbersEqual = numbersEqual.equals("true");

    boolean parsedCompareFloats;
    if (compareFloatsWithTolerance == null) parsedCompareFloats = false;
    else parsedCompareFloats = compareFloatsWithTolerance.equals("true");

    double parsedFloatTolerance;
    if (floatComparisonTolerance == null) parsedFloatTolerance = DEFAULT_FLOAT_TOLERANCE;
    else {
      try { parsedFloatTolerance = Double.parseDouble(floatComparisonTolerance); }
      catch (NumberFormatException e) { parsedFloatTolerance = DEFAULT_FLOAT_TOLERANCE; }
    }

    // Read for every version, unlike the settings above; the value must be a Boolean, and a
    // missing or null entry keeps the default of true.
    if(map.get("treatNullAsMissing") != null) {
      treatNullAsMissing = (boolean) map.get("treatNullAsMissing");
    }

    // compareMode is cast to String, and an absent key gives null, which CompareMode.fromString
    // turns into ALL_FIELDS.
    return new ComparisonConfig(
        CollectionConfig.fromMap((Map) map.get("sourceCollectionConfig"), sourceConnectionId),
        CollectionConfig.fromMap((Map) map.get("targetCollectionConfig"), targetConnectionId),
        map.containsKey("matchOnId") ? (boolean) map.get("matchOnId") : true, // defaults to true when the key is absent
        matchFields,
        CompareMode.fromString((String) map.get("compareMode")),
        comparisonFields,
        ignoredFields,
        parsedBatchSize,
        parsedNumbersEqual,
        parsedCompareFloats,
        parsedFloatTolerance,
        treatNullAsMissing
    );
  }

  /**
   * Reads exactly the layout toMap writes: all thirteen keys are required, and the version is not
   * checked.
   */
  public static ComparisonConfig fromStrictMap(Map map) throws IllegalStateException {
    Set<String> missingKeys = MapKeys.missingKeys(
        Sets.newHashSet("VERSION", "sourceCollectionConfig", "targetCollectionConfig", "matchOnId", "matchFields", "compareMode", "comparisonFields", "ignoredFields", "batchSize", "numbersEqual", "compareFloatsWithTolerance", "floatComparisonTolerance", "treatNullAsMissing"), map
    );
    if (!missingKeys.isEmpty()) throw new IllegalStateException("Comparison config has missing fields: " + missingKeys);

    FieldList matchFields = FieldList.fromList((List) map.get("matchFields"));
    FieldList comparisonFields = FieldList.fromList((List) map.get("comparisonFields"));
    FieldList ignoredFields = FieldList.fromList((List) map.get("ignoredFields"));

    String batchSize = (String) map.get("batchSize");
    // equals is called on the stored object, so a Boolean true here would give false; toMap stores
    // these two flags as the text "true" or "false".
    boolean numbersEqual = map.get("numbersEqual").equals("true");
    boolean compareFloatsWithTolerance = map.get("compareFloatsWithTolerance").equals("true");
    String floatComparisonTolerance = (String) map.get("floatComparisonTolerance");

    // Unlike the two flags above, this value is stored as a Boolean, so the cast matches what
    // toMap writes.
    boolean treatNullAsMissing = (boolean) map.get("treatNullAsMissing");

    int parsedBatchSize;
    // Text written by toMap, such as "1000", parses back exactly; anything else falls back to the
    // default instead of failing the read.
    try { parsedBatchSize = Integer.parseInt(batchSize); }
    catch (NumberFormatException e) { parsedBatchSize = DEFAULT_BATCH_SIZE; }

    double parsedFloatTolerance;
    // toMap writes the double through string concatenation, for example 1.0E-6, and
    // Double.parseDouble reads that back to the same value.
    try { parsedFloatTolerance = Double.parseDouble(floatComparisonTolerance); }
    catch (NumberFormatException e) { parsedFloatTolerance = DEFAULT_FLOAT_TOLERANCE; }

    return new ComparisonConfig(
        CollectionConfig.fromStrictMap((Map) map.get("sourceCollectionConfig")),
        CollectionConfig.fromStrictMap((Map) map.get("targetCollectionConfig")),
        (boolean) map.get("matchOnId"),
        matchFields,
        CompareMode.fromString((String) map.get("compareMode")),
        comparisonFields,
        ignoredFields,
        parsedBatchSize,
        numbersEqual,
        compareFloatsWithTolerance,
        parsedFloatTolerance,
        treatNullAsMissing
    );
  }

  /**
   * The readers depend on the value types: VERSION is the int 2, matchOnId and treatNullAsMissing
   * are Booleans, and batchSize, numbersEqual, compareFloatsWithTolerance and the tolerance are
   * text; a batch size of 500, for example, becomes "500".
   */
  public Map toMap() {
    Map result = new LinkedHashMap();
    result.put("VERSION", FORMAT_VERSION);
    result.put("sourceCollectionConfig", sourceConfig.toMap());
    result.put("targetCollectionConfig", targetConfig.toMap());
    result.put("matchOnId", matchOnId);
    result.put("matchFields", matchFields.toList());
    result.put("compareMode", compareMode.toString());
    result.put("comparisonFields", comparisonFields.toList());
    result.put("ignoredFields", ignoredFields.toList());
    result.put("batchSize", "" + batchSize);
    result.put("numbersEqual", numbersEqual ? "true":"false");
    result.put("compareFloatsWithTolerance", compareFloatsWithTolerance ? "true":"false");
    result.put("floatComparisonTolerance", ""+floatComparisonTolerance);
    result.put("treatNullAsMissing", treatNullAsMissing);
    return result;
  }

  public CollectionConfig getSourceConfig() {
    return sourceConfig;
  }

  public CollectionConfig getTargetConfig() {
    return targetConfig;
  }

  public boolean isMatchOnId() {
    return matchOnId;
  }

  public void setMatchOnId(boolean matchOnId) {
    this.matchOnId = matchOnId;
  }

  public FieldList getEffectiveMatchFields() {
    // Returns the shared static list rather than matchFields, so the stored matchFields stay
    // untouched and come back into use when matchOnId is turned off.
    if (matchOnId) return DEFAULT_MATCH_FIELDS;
    return matchFields;
  }

  public FieldList getMatchFields() {
    return matchFields;
  }

  /**
   * Joins the effective match field names, each passed through Escaping.DEFAULT, with ", " between
   * them; an empty list gives an empty string, and occurrences are not shown.
   */
  public String describeMatchFields() {
    StringBuilder formatedMatchFields = new StringBuilder();
    boolean first = true;
     for (FieldEntry fm : getEffectiveMatchFields()) {
        if(!first) formatedMatchFields.append(", ");

        formatedMatchFields.append(Escaping.DEFAULT.escape(fm.fieldName));

        first = false;
    }

    return formatedMatchFields.toString();
  }

  public void setMatchFields(FieldList matchFields) {
    // The list instance is kept and refilled; if the argument is this config's own list, as
    // returned by getMatchFields, clear empties it before the loop and it stays empty.
    this.matchFields.clear();
    for (FieldEntry matchField : matchFields) {
      this.matchFields.add(matchField);
    }
  }

  public CompareMode getCompareMode() {
    return compareMode;
  }

  public void setCompareMode(CompareMode compareMode) {
    this.compareMode = compareMode;
  }

  public FieldList getComparisonFields() {
    return comparisonFields;
  }

  public String describeComparisonFields() {
    // Three outcomes: ALL_FIELDS returns a fixed label, SPECIFIC_FIELDS lists comparisonFields,
    // and any other mode, null included, lists ignoredFields after the "All fields, except: "
    // prefix. For example, IGNORE_FIELDS with a and b, where a has ANY_OCCURRENCE, gives "All
    // fields, except: a (any), b" when escaping leaves those names unchanged.
    if (getCompareMode() == CompareMode.ALL_FIELDS) return "All Fields";

    StringBuilder descbriptionBuilder = new StringBuilder();

    FieldList fields;
    if(compareMode == CompareMode.SPECIFIC_FIELDS) {
      fields = comparisonFields;
    } else {
      fields = ignoredFields;
      descbriptionBuilder.append("All fields, except: ");
    }

    boolean first = true;
    for (FieldEntry field : fields) {
      if(!first) descbriptionBuilder.append(", ");

      descbriptionBuilder.append(Escaping.DEFAULT.escape(field.fieldName));
      if(field.occurrence == FieldOccurrence.ANY_OCCURRENCE) descbriptionBuilder.append(" (any)");

      first = false;
    }

    return descbriptionBuilder.toString();
  }

  public void setComparisonFields(FieldList comparisonFields) {
    // Clears and refills in the same way as setMatchFields, with the same result when given this
    // config's own list.
    this.comparisonFields.clear();
    for (FieldEntry comparisonField : comparisonFields) {
      this.comparisonFields.add(comparisonField);
    }
  }

  public FieldList getIgnoredFields() {
    return ignoredFields;
  }

  public void setIgnoredFields(FieldList ignoredFields) {
    // Clears and refills in the same way as setMatchFields.
    this.ignoredFields.clear();
    for (FieldEntry ignoredField : ignoredFields) {
      this.ignoredFields.add(ignoredField);
    }
  }

  public int getBatchSize() {
    return batchSize;
  }

  public void setBatchSize(int batchSize) {
    this.batchSize = batchSize;
  }

  public boolean isNumbersEqual() {
    return numbersEqual;
  }

  public void setNumbersEqual(boolean numbersEqual) {
    this.numbersEqual = numbersEqual;
  }

  public boolean isCompareFloatsWithTolerance() {
    return compareFloatsWithTolerance;
  }

  public void setCompareFloatsWithTolerance(boolean compareFloatsWithTolerance) {
    this.compareFloatsWithTolerance = compareFloatsWithTolerance;
  }

  public double getFloatComparisonTolerance() {
    return floatComparisonTolerance;
  }

  public void setFloatComparisonTolerance(double floatComparisonTolerance) {
    this.floatComparisonTolerance = floatComparisonTolerance;
  }

  public void setTreatNullAsMissing(boolean treatNullAsMissing) {
    this.treatNullAsMissing = treatNullAsMissing;
  }

  public boolean isTreatNullAsMissing() {
    return treatNullAsMissing;
  }

  /**
   * Always true; no setting is checked.
   */
  public boolean isValid() {
    return true;
  }

  /**
   * Compares the nested configs, the mode, the three lists element by element in order, the batch
   * size and numbersEqual; lists holding the same entries in another order are unequal.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ComparisonConfig that = (ComparisonConfig) o;

    if (!Objects.equals(sourceConfig, that.sourceConfig)) {
      return false;
    }
    if (!Objects.equals(targetConfig, that.targetConfig)) {
      return false;
    }

    if (compareMode != that.compareMode) {
      return false;
    }

    // The constructors set these final lists to non-null values, so this branch is not reached; if
    // it were, its early return would skip every comparison after it.
    if (matchFields == null) {
      return that.matchFields == null;
    } else {
      if(that.matchFields == null) {
        return false;
      }

      if(matchFields.size() != that.matchFields.size()) {
        return false;
      }

      for (int i = 0; i < matchFields.size(); i++) {
        if(!matchFields.get(i).equals(that.matchFields.get(i))) {
          return false;
        }
      }
    }

    if (comparisonFields == null) {
      return that.comparisonFields == null;
    } else {
      if(that.comparisonFields == null) {
        return false;
      }

      if(comparisonFields.size() != that.comparisonFields.size()) {
        return false;
      }

      for (int i = 0; i < comparisonFields.size(); i++) {
        if(!comparisonFields.get(i).equals(that.comparisonFields.get(i))) {
          return false;
        }
      }
    }

    if (ignoredFields == null) {
      return that.ignoredFields == null;
    } else {
      if(that.ignoredFields == null) {
        return false;
      }

      if(ignoredFields.size() != that.ignoredFields.size()) {
        return false;
      }

      for (int i = 0; i < ignoredFields.size(); i++) {
        if(!ignoredFields.get(i).equals(that.ignoredFields.get(i))) {
          return false;
        }
      }
    }

    if (batchSize != that.batchSize) return false;
    if (numbersEqual != that.numbersEqual) return false;

    // matchOnId, the float tolerance settings and treatNullAsMissing are not compared

    return true;
  }

  /**
   * Hashes the same values that equals compares, folding in each list entry in order with the
   * multiplier 31, so configs that are equal get the same hash.
   */
  @Override public int hashCode() {
    int result = sourceConfig != null ? sourceConfig.hashCode() : 0;
    result = 31 * result + (targetConfig != null ? targetConfig.hashCode() : 0);

    // compareMode is dereferenced directly, so hashing a config whose mode is null throws
    // NullPointerException.
    result = 31 * result + compareMode.hashCode();

    for (FieldEntry matchField : matchFields) {
      result = 31 * result + (matchField != null ? matchField.hashCode() : 0);
    }

    for (FieldEntry comparisonField : comparisonFields) {
      result = 31 * result + (comparisonField != null ? comparisonField.hashCode() : 0);
    }

    for (FieldEntry ignoredField : ignoredFields) {
      result = 31 * result + (ignoredField != null ? ignoredField.hashCode() : 0);
    }

    result = 31 * result + batchSize;
    result = 31 * result + (numbersEqual ? 1 : 0);

    return result;
  }

  @Override public String toString() {
    // Shows only the two collection configs.
    return "ComparisonConfigData{" +
        "sourceCollectionConfig=" + sourceConfig +
        ", targetCollectionConfig=" + targetConfig +
        '}';
  }

  /**
   * Uses the same aliasing scheme as CollectionConfig.registerConverters: each named field gets a
   * short XStream alias, and a renamed field stops registration at that point, with the error
   * logged.
   */
  public static void registerConverters(XStream converters) {
    try {
      converters.aliasField("dM", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("FORMAT_VERSION").getName());
      converters.aliasField("dN", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("DEFAULT_MATCH_FIELDS").getName());
      converters.aliasField("dO", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("DEFAULT_BATCH_SIZE").getName());
      converters.aliasField("dP", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("DEFAULT_FLOAT_TOLERANCE").getName());

      converters.aliasField("dQ", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("sourceConfig").getName());
      converters.aliasField("dR", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("targetConfig").getName());
      converters.aliasField("dS", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("matchOnId").getName());
      converters.aliasField("dT", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("matchFields").getName());
      converters.aliasField("dU", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("compareMode").getName());
      converters.aliasField("dV", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("comparisonFields").getName());
      converters.aliasField("dW", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("ignoredFields").getName());
      converters.aliasField("dX", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("batchSize").getName());
      converters.aliasField("dY", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("numbersEqual").getName());
      converters.aliasField("dZ", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("compareFloatsWithTolerance").getName());
      converters.aliasField("ea", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("floatComparisonTolerance").getName());
      converters.aliasField("eb", ComparisonConfig.class, ComparisonConfig.class.getDeclaredField("treatNullAsMissing").getName());

    } catch (NoSuchFieldException e) {
      Logger.error(e, "Field not found");
    }
  }
}
