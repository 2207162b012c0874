/*
 * Two sort orders whose display text is also their string form, so fromString reverses toString.
 */
package app.eldanex.gui;

/**
 * Choice of sort order.
 */
enum SortOrder {
    NATURAL("Natural order"), REVERSE("Reverse order");

    private final String displayValue;

    SortOrder(String displayValue) {
        this.displayValue = displayValue;
    }

    @Override
    public String toString() {
        return displayValue;
    }

    public static SortOrder fromString(String value) {
        if (NATURAL.toString().equals(value)) {
            return NATURAL;
        }
        if (REVERSE.toString().equals(value)) {
            return REVERSE;
        }
        // Any other text, including null, yields null rather than an exception.
        return null;
    }
}
