/*
 * Wraps a Date as a literal query value and builds one from zero or one string-literal arguments.
 * parseIsoDateTime and parseDateFormats each pass a different list of formats to
 * parseDateArguments. That method either returns the current time or hands the string to
 * parseDate, which tries the formats in array order. The format objects are static, so every
 * caller shares them, and toString always renders through isoDateTimeZoneFormat.
 */
package t3.utils.query;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class DateLiteral extends LiteralValue {
    /**
     * This is millisecond precision with a numeric zone offset, and toString also uses it.
     * Expression equality and hashing compare toString text, so two DateLiterals are equal only if
     * they match to the millisecond.
     */
    public static final SimpleDateFormat isoDateTimeZoneFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    public static final SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
    /**
     * Order matters here: parseDate keeps the first format that consumes the whole string, so an
     * earlier pattern wins over a later one that would also fit. The first entry uses
     * SimpleDateFormat's default locale pattern.
     */
    public static final DateFormat[] dateFormats = new DateFormat[]{
            new SimpleDateFormat(),
            new SimpleDateFormat("yyyy-MM-dd"),
            new SimpleDateFormat("yyyyMMdd"),
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"),
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm"),
            new SimpleDateFormat("yyyy-MM-dd HH:mm"),
            isoDateTimeZoneFormat,
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz"),
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX"),
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ"),
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSz"),
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSX"),
            isoDateTimeFormat,
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
            new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSSZ"),
            new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSSz"),
            new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSSX"),
            new SimpleDateFormat("yyyyMMdd'T'HHmmss.SSS"),
            new SimpleDateFormat("yyyyMMdd'T'HHmmss"),
            new SimpleDateFormat("yyyyMMdd'T'HHmm")
    };


    //
    // Static parsing constructors
    //

    public static Expression parseIsoDateTime(ExpressionList arguments) {
        Objects.requireNonNull(arguments);
        // The zone-offset form is tried first, then the same pattern without a zone.
        return parseDateArguments(arguments, isoDateTimeZoneFormat, isoDateTimeFormat);
    }

    /**
     * Attempt to parse a constructor of either zero or one literal string argument
     */
    public static Expression parseDateFormats(ExpressionList arguments) {
        Objects.requireNonNull(arguments);
        return parseDateArguments(arguments, dateFormats);
    }


    /**
     * Tries each format in turn and returns the first result that consumed the whole string
     */
    public static DateLiteral parseDate(String dateString, DateFormat ... dateFormats) {
        for (DateFormat format : dateFormats) {
            try {
                // Each attempt needs a fresh position at index 0. When parse(String,
                // ParsePosition) fails it returns null, and the DateLiteral constructor rejects
                // null. The catch swallows that failure and moves on to the next format.
                ParsePosition position = new ParsePosition(0);
                DateLiteral literal = new DateLiteral(format.parse(dateString, position));
                // A partial match leaves the index short of the string length, so it is skipped.
                // For example, "yyyy-MM-dd" reads only the date part of a longer date-time string.
                if (position.getIndex() != dateString.length()) continue;
                else return literal;
            } catch (Exception e) {
                ;
            }
        }
        // This is reached when no format consumed the whole string, and also when the format list
        // is empty.
        throw new RuntimeException("Invalid date/time string format: \"" + dateString + "\"");
    }

    /**
     * No argument yields the current date; a single literal string argument is parsed with the given formats
     */
    public static DateLiteral parseDateArguments(ExpressionList arguments, DateFormat ... dateFormats) {
        // Calling with no argument evaluates to the current instant.
        if (arguments.isEmpty()) return new DateLiteral(new Date());
        if (arguments.size() > 1) throw new IllegalArgumentException("Invalid arguments: zero or one expected");
        Expression argument = arguments.get(0);
        // Only a literal string is accepted; any other expression, such as an identifier, is
        // rejected.
        if (!(argument instanceof StringLiteral)) throw new IllegalArgumentException("invalid argument (should be a literal string)");
        return parseDate(argument.getValue().toString(), dateFormats);
    }


    public DateLiteral(Date date) {
        // The null check runs before the super call, so a literal never holds a null date.
        super(Objects.requireNonNull(date));
    }

    @Override
    public String toString() {
        return String.format("%s (DATE)", isoDateTimeZoneFormat.format((Date)getValue()));
    }
}
