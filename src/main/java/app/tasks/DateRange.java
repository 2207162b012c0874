/*
 * Holds a start and an end ZonedDateTime; nothing checks that either is set or that start comes
 * before end.
 */
package app.tasks;

import java.time.ZonedDateTime;

public class DateRange {

    ZonedDateTime start;

    ZonedDateTime end;

    public ZonedDateTime getStart() {
        return this.start;
    }

    public void setStart(ZonedDateTime start) {
        this.start = start;
    }

    public ZonedDateTime getEnd() {
        return this.end;
    }

    public void setEnd(ZonedDateTime end) {
        this.end = end;
    }
}
