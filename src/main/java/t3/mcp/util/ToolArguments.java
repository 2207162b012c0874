package t3.mcp.util;

/**
 * Reads tool arguments parsed from JSON, where a number or a flag may come as a number, a boolean or
 * a string; an absent argument stays null.
 */
public final class ToolArguments {

    private ToolArguments() {
    }

    public static Boolean toBoolean(Object value) {
        if (value == null || value instanceof Boolean) {
            return (Boolean) value;
        }
        // Text is read case-blind: "TRUE" gives true, while "yes" or the number 1 give false.
        return Boolean.parseBoolean(value.toString().trim());
    }

    public static Integer toInteger(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number number) {
            // Fractions are cut, e.g. 2.9 gives 2.
            return number.intValue();
        }
        // Text is trimmed first; "ten" or "2.5" throw NumberFormatException.
        return Integer.valueOf(value.toString().trim());
    }
}
