package t3.utils.query;

import java.util.regex.Pattern;

/**
 * A LIKE pattern: percent matches any run and underscore one character, case-insensitively; its
 * value is the regular expression MongoDB matches with.
 */
public class WildcardPattern extends WrappedValue {
    /**
     * These characters are escaped with a backslash so that pattern text outside the wildcards
     * matches literally.
     */
    private static final String REGEX_SPECIALS = "\\^$.|?*+()[]{}";

    protected char multiWildcard = '%';
    protected char singleWildcard = '_';
    private final String pattern;
    private final Character escapeChar;
    private final boolean caseInsensitive;

    public WildcardPattern(String value, Character escapeChar, boolean caseInsensitive) {
        super(value);
        this.pattern = value;
        this.escapeChar = escapeChar;
        this.caseInsensitive = caseInsensitive;
    }

    /**
     * The whole-string regular expression; read when used, so subclasses may change the wildcards
     * after construction.
     */
    protected String patternString() {
        // The regex is anchored at both ends, so the whole value must match. For example "a%"
        // gives "^a.*$".
        StringBuilder regex = new StringBuilder("^");
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            // An escape character takes the next character literally, even a wildcard: with escape
            // '!', "50!%" gives "^50%$". An escape at the very end stays a literal.
            if (escapeChar != null && c == escapeChar && i + 1 < pattern.length()) c = pattern.charAt(++i);
            else if (c == multiWildcard) { regex.append(".*"); continue; }
            else if (c == singleWildcard) { regex.append('.'); continue; }
            if (REGEX_SPECIALS.indexOf(c) >= 0) regex.append('\\');
            regex.append(c);
        }
        return regex.append('$').toString();
    }

    public Pattern compilePattern() {
        // DOTALL lets the wildcards match line breaks too.
        return Pattern.compile(patternString(), Pattern.DOTALL | (caseInsensitive ? Pattern.CASE_INSENSITIVE : 0));
    }

    @Override
    protected Object getValue() {
        // A new Pattern is compiled on every read.
        return compilePattern();
    }
}
