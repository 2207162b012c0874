package app.eldanex.gui;

import java.util.Map;

import org.eclipse.jface.viewers.StyledString;

/**
 * Styles a label's text by a style name.
 */
public final class StyleText {

    public static final String QUALIFIER = "qualifier";
    public static final String COUNTER = "counter";

    private static final Map<String, StyledString.Styler> STYLERS = Map.of(QUALIFIER, StyledString.QUALIFIER_STYLER,
            COUNTER, StyledString.COUNTER_STYLER);

    private StyleText() {
    }

    /** The text in the named style; an unknown name leaves it plain. */
    public static StyledString style(String text, String styleName) {
        return new StyledString(text, styleName == null ? null : STYLERS.get(styleName));
    }
}
