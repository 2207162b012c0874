package t3.utils.query;

/**
 * The kind name of stored MongoDB queries.
 */
public final class QueryKind {

    private static final String KIND = "query";

    private QueryKind() {
    }

    /**
     * The same constant name is returned on every call.
     */
    public static String getKind() {
        return KIND;
    }
}
