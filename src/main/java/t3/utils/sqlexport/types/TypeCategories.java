/*
 * Lists the masking generators a field can be given, each with a label shown to the user, the
 * MongoDB type names it is offered for, and a function that makes a new value from a Random
 * source. Callers find one by label with of, check it against a field's types with fits, then call
 * generate once per value; the name generators share the word lists and pick.
 */
package t3.utils.sqlexport.types;

import java.util.Date;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import org.bson.types.ObjectId;

/**
 * The masking types a field can be given: each makes a new value of its kind, offered for the
 * MongoDB types it fits (an empty set: every type).
 */
public enum TypeCategories {
  /**
   * An empty type set makes this generator fit every field.
   */
  TYPE_A("Null", Set.of(), r -> null),
  TYPE_B("Random boolean", Set.of("BOOLEAN"), Random::nextBoolean),
  TYPE_C("Full name", Set.of("STRING"), r -> pick(r, Words.FIRST) + " " + pick(r, Words.LAST)),
  TYPE_D("Email address", Set.of("STRING"),
      r -> (pick(r, Words.FIRST) + "." + pick(r, Words.LAST)).toLowerCase() + r.nextInt(100) + "@example.com"),
  TYPE_E("First name", Set.of("STRING"), r -> pick(r, Words.FIRST)),
  TYPE_F("Last name", Set.of("STRING"), r -> pick(r, Words.LAST)),
  /**
   * The digits are zero-padded: nextInt values 7 and 42 give "+1 555 007 0042".
   */
  TYPE_G("Phone number", Set.of("STRING"), r -> String.format("+1 555 %03d %04d", r.nextInt(1000), r.nextInt(10000))),
  TYPE_H("Random number", Set.of("INT32", "INT64", "DOUBLE"), r -> r.nextInt(100000)),
  /**
   * floorMod keeps the milliseconds in [0, 1_900_000_000_000) even for a negative nextLong, so
   * each date falls at or after the epoch.
   */
  TYPE_I("Random date", Set.of("DATE_TIME"), r -> new Date(Math.floorMod(r.nextLong(), 1_900_000_000_000L))),
  TYPE_J("Street address", Set.of("STRING"), r -> (1 + r.nextInt(999)) + " " + pick(r, Words.LAST) + " Street"),
  TYPE_K("City", Set.of("STRING"), r -> pick(r, "Springfield", "Riverton", "Lakeside", "Fairview", "Milton")),
  TYPE_L("Country", Set.of("STRING"), r -> pick(r, "Canada", "Chile", "Ireland", "Japan", "Norway")),
  TYPE_M("Company name", Set.of("STRING"), r -> pick(r, Words.LAST) + " " + pick(r, "Ltd", "Inc", "Group", "Partners")),
  /**
   * The leading 4 and three padded digits make a 16-digit number in four groups.
   */
  TYPE_N("Credit card number", Set.of("STRING"), r -> String.format("4%03d %04d %04d %04d", r.nextInt(1000),
      r.nextInt(10000), r.nextInt(10000), r.nextInt(10000))),
  TYPE_O("IP address", Set.of("STRING"), r -> "10." + r.nextInt(256) + "." + r.nextInt(256) + "." + r.nextInt(256)),
  TYPE_P("UUID", Set.of("STRING"), r -> new UUID(r.nextLong(), r.nextLong()).toString()),
  TYPE_Q("Lorem ipsum", Set.of("STRING"), r -> pick(r, "lorem ipsum dolor", "sit amet consectetur",
      "adipiscing elit sed", "do eiusmod tempor")),
  /**
   * Ignores the random source: each call returns a new ObjectId.
   */
  TYPE_R("ObjectId", Set.of("OBJECT_ID"), r -> new ObjectId());

  /** The names the name types pick from. */
  private static final class Words {
    static final String[] FIRST = { "Anna", "Ben", "Carla", "David", "Emma", "Felix" };
    static final String[] LAST = { "Smith", "Jones", "Brown", "Miller", "Garcia", "Wilson" };
  }

  private final String label;
  private final Set<String> mongoTypes;
  private final Function<Random, Object> generator;

  TypeCategories(String label, Set<String> mongoTypes, Function<Random, Object> generator) {
    this.label = label;
    this.mongoTypes = mongoTypes;
    this.generator = generator;
  }

  public String getLabel() {
    return label;
  }

  /** Whether the type fits fields of one of the MongoDB types (none given: any field). */
  public boolean fits(Set<String> used) {
    // True when the generator has no types, when no types are given, or when any given type is one
    // of its own; for example {"INT64"} fits Random number but not Full name.
    return mongoTypes.isEmpty() || used.isEmpty() || used.stream().anyMatch(mongoTypes::contains);
  }

  public Object generate(Random random) {
    return generator.apply(random);
  }

  /** The type of the label, or null. */
  public static TypeCategories of(String label) {
    // Linear scan by exact label, so an unknown or null label gives null.
    for (TypeCategories type : values()) {
      if (type.label.equals(label)) {
        return type;
      }
    }
    return null;
  }

  private static String pick(Random random, String... words) {
    // Uniform choice; an empty word list makes nextInt throw.
    return words[random.nextInt(words.length)];
  }
}
