/*
 * Minute field of a cron-like schedule: parses minute numbers 0 to 59 and builds predicates that
 * test a date-time's minute.
 */
package app.tasks;

import java.time.ZonedDateTime;
import java.util.function.Predicate;

public class MinuteCronField
    extends DateTimeField {

  public MinuteCronField(final String aName) {
    super(aName);
  }

  @Override
  public Predicate<ZonedDateTime> stepPredicate(final String aValue, final String aText) {
    // With no start value the step counts from minute 0, so a step of 20 matches minutes 0, 20 and
    // 40.
    int start = aValue != null ? parseMinute(aValue) : 0;
    int step = Integer.valueOf(aText);
    // Minutes below start never match. For example, start 10 and step 15 match minutes 10, 25,
    // 40 and 55. A step of 0 throws ArithmeticException, and a non-numeric step throws
    // NumberFormatException.
    return zdt -> fieldValue(zdt) >= start && (fieldValue(zdt) - start) % step == 0;
  }

  @Override
  protected int fieldValue(final ZonedDateTime aZonedDateTime) {
    return aZonedDateTime.getMinute();
  }

  @Override
  protected int parseValue(final ZonedDateTime aZonedDateTime, final String aText) {
    return parseMinute(aText);
  }

  /**
   * Non-numeric text and values outside 0 to 59, such as "60", both become
   * IllegalArgumentException with the same message.
   */
  private int parseMinute(final String aText) {
    int minute;
    try {
      minute = Integer.valueOf(aText);
    } catch (NumberFormatException anE) {
      throw new IllegalArgumentException("invalid minute: \"" + aText + "\"");
    }
    if (minute < 0 || minute > 59) {
      throw new IllegalArgumentException("invalid minute: \"" + aText + "\"");
    }
    return minute;
  }

}
