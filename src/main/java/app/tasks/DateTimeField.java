package app.tasks;

import java.time.ZonedDateTime;
import java.util.function.Predicate;

/**
 * One field of a schedule's cron expression (minute, hour, day of month, month, day of week). It
 * turns the field's text into a test of a time: "*", a value, a range "a-b", a step "*&#47;n" or
 * "a/n", or a comma-separated list of these.
 */
public abstract class DateTimeField {
  private final String name;

  protected DateTimeField(String name) {
    this.name = name;
  }

  /** The field's value in the time. */
  protected abstract int fieldValue(ZonedDateTime date);

  /** The value the text names; IllegalArgumentException if it names none. */
  protected abstract int parseValue(ZonedDateTime date, String text);

  /** Matches every step-th value from start (the first value when null). */
  public Predicate<ZonedDateTime> stepPredicate(String start, String step) {
    // No time is known while parsing, so null is passed as the date, and parseValue must not use
    // it.
    int first = start == null ? Integer.MIN_VALUE : parseValue(null, start);
    // A step that is not a number throws NumberFormatException here.
    int every = Integer.valueOf(step);
    return date -> {
      int value = fieldValue(date);
      return value >= first && (first == Integer.MIN_VALUE ? value : value - first) % every == 0;
    };
  }

  /** The test of a time for the field's text. */
  public Predicate<ZonedDateTime> parse(String text) {
    // Starts as never-match, so each part widens the test. An empty part still reaches parseValue.
    Predicate<ZonedDateTime> result = date -> false;
    for (String part : text.split(",")) {
      result = result.or(parsePart(part.trim()));
    }
    return result;
  }

  private Predicate<ZonedDateTime> parsePart(String part) {
    if (part.equals("*")) {
      return date -> true;
    }
    // The slash is checked first, so the text before it must be "*" or a single value.
    int slash = part.indexOf('/');
    if (slash >= 0) {
      String start = part.substring(0, slash);
      return stepPredicate(start.equals("*") ? null : start, part.substring(slash + 1));
    }
    int dash = part.indexOf('-');
    // dash > 0 keeps a leading "-" from being read as a range.
    if (dash > 0) {
      int from = parseValue(null, part.substring(0, dash));
      int to = parseValue(null, part.substring(dash + 1));
      // Both ends are included; when from is above to, nothing matches.
      return date -> fieldValue(date) >= from && fieldValue(date) <= to;
    }
    int value = parseValue(null, part);
    return date -> fieldValue(date) == value;
  }

  public String getName() {
    return name;
  }
}
