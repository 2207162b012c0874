/*
 * Sets '*' and '?' as the wildcard characters of a WildcardPattern and compiles its pattern string
 * into a regex.
 */
package t3.utils.query;

import java.util.regex.Pattern;

public class GlobPattern extends WildcardPattern {
    public GlobPattern(String value, Character escapeChar) {
        super(value, escapeChar, false);

        multiWildcard = '*';
        singleWildcard = '?';
    }

    @Override
    public Pattern compilePattern() {
        return Pattern.compile(patternString());
    }
}
