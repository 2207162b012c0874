package app.tasks;

import java.time.ZonedDateTime;

/**
 * Day-of-week field using ISO numbering: Monday is 1 and Sunday is 7.
 */
public class DayOfWeekField extends DateTimeField {
    public DayOfWeekField(String name) {
        super(name);
    }

    @Override
    protected int fieldValue(ZonedDateTime date) {
        return date.getDayOfWeek().getValue();
    }

    @Override
    protected int parseValue(ZonedDateTime date, String value) {
        int day;

        try {
            day = Integer.valueOf(value);

        } catch (NumberFormatException nfe) {
            throw new IllegalArgumentException("invalid day: \"" + value + "\"");
        }

        // Only 1 to 7 are accepted, the same range fieldValue produces, so "0" or "8" fail just like
        // non-numeric text.
        if (day <= 0 || day > 7)
            throw new IllegalArgumentException("invalid day: \"" + value + "\"");

        return day;
    }
}
