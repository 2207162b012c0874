/*
 * Pairs a set of certificate paths with an alias; both are kept exactly as passed in, and the
 * paths array is handed back by reference, not copied.
 */
package t3.utils.certs;

import com.google.common.base.Strings;

public class CertSpec {
    final private String[] paths;
    final private String   alias;

    public CertSpec(final String[] paths, final String alias) {
        this.alias = alias;
        this.paths = paths;
    }

    /**
     * True for both a null and an empty alias.
     */
    public boolean isAliasEmpty() {
        return Strings.isNullOrEmpty(alias);
    }

    public String getAlias() {
        return alias;
    }

    @SuppressWarnings("WeakerAccess")
    public String[] getPaths() {
        return paths;
    }
}
