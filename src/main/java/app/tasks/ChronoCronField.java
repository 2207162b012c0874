package app.tasks;

import java.time.ZonedDateTime;
import java.time.temporal.ChronoField;

/**
 * A cron field read straight from one calendar field within its range: the hour, the day of the
 * month, the month.
 */
public class ChronoCronField extends DateTimeField {
  private final ChronoField field;

  public ChronoCronField(String name, ChronoField field) {
    super(name);
    this.field = field;
  }

  @Override
  protected int fieldValue(ZonedDateTime date) {
    // Always within the field's range, e.g. 0 to 23 for the hour of day.
    return date.get(field);
  }

  @Override
  protected int parseValue(ZonedDateTime date, String text) {
    try {
      // Out-of-range numbers are rejected too: "24" fails for the hour of day. The message names
      // the field.
      return field.checkValidIntValue(Integer.parseInt(text));
    } catch (RuntimeException e) {
      throw new IllegalArgumentException("invalid " + getName() + ": \"" + text + "\"");
    }
  }
}
