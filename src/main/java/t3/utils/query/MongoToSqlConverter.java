/*
 * Builds an SQL SELECT string from a MongoDB find's collection name, filter, sort and projection
 * documents. toSql assembles the clauses in order: fields() turns the projection into a column
 * list, and and() walks the filter, handing each field to condition() and operator(). Those render
 * values through literal() and list(), and regular expressions through like(). Every field and
 * collection name passes through name(), which quotes it unless it matches NAME. An operator,
 * projection value, value type or regular expression it cannot express throws
 * IllegalArgumentException.
 */
package t3.utils.query;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.bson.BsonRegularExpression;
import org.bson.Document;

/**
 * Writes a find (filter, sort and projection) as the SELECT that asks the same, in the dialect
 * {@link SqlToQueryVisitor} reads. What SQL cannot say throws IllegalArgumentException.
 */
public final class MongoToSqlConverter {

    /**
     * Plain identifiers, optionally dotted such as address.city, which name() leaves unquoted.
     */
    private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)*");

    private MongoToSqlConverter() {
    }

    /**
     * All three documents must be non-null, because they are read with isEmpty() or entrySet(); an
     * empty filter or sort drops its clause, and an empty projection gives *.
     */
    public static String toSql(String collection, Document filter, Document sort, Document projection) {
        StringBuilder sql = new StringBuilder("SELECT ").append(fields(projection)).append(" FROM ").append(name(collection));
        if (!filter.isEmpty()) {
            sql.append(" WHERE ").append(and(filter));
        }
        if (!sort.isEmpty()) {
            // A negative sort value means descending, so {age: -1, name: 1} gives ORDER BY age
            // DESC, name; each value must be a Number or the cast fails.
            sql.append(" ORDER BY ").append(sort.entrySet().stream()
                    .map(e -> name(e.getKey()) + (((Number) e.getValue()).intValue() < 0 ? " DESC" : ""))
                    .collect(Collectors.joining(", ")));
        }
        return sql.toString();
    }

    /** The included fields, _id first unless excluded; * for no projection or one that only excludes. */
    private static String fields(Document projection) {
        List<String> included = new ArrayList<>();
        boolean idExcluded = false;
        for (Map.Entry<String, Object> entry : projection.entrySet()) {
            Object value = entry.getValue();
            if (!(value instanceof Number || value instanceof Boolean)) {
                throw new IllegalArgumentException("projection of " + entry.getKey() + " is not supported");
            }
            // Numbers count as inclusion when nonzero, so {a: 1, b: 0} includes only a.
            boolean include = value instanceof Boolean ? (Boolean) value : ((Number) value).doubleValue() != 0;
            if (include) {
                included.add(name(entry.getKey()));
            } else if (entry.getKey().equals("_id")) {
                idExcluded = true;
            }
        }
        // A projection that only excludes fields, such as {_id: 0}, yields *.
        if (included.isEmpty()) {
            return "*";
        }
        // _id comes first, as in a find, unless it is excluded or already listed: {name: 1} gives
        // _id, name.
        if (!idExcluded && !included.contains("_id")) {
            included.add(0, "_id");
        }
        return String.join(", ", included);
    }

    private static String and(Document filter) {
        List<String> parts = new ArrayList<>();
        for (Map.Entry<String, Object> entry : filter.entrySet()) {
            String key = entry.getKey();
            // $and and $or hold lists of sub-filters, each rendered by and() and joined inside
            // parentheses: {$or: [{a: 1}, {b: 2}]} gives (a = 1 OR b = 2).
            if (key.equals("$and") || key.equals("$or")) {
                parts.add("(" + ((Collection<?>) entry.getValue()).stream().map(d -> and((Document) d))
                        .collect(Collectors.joining(key.equals("$and") ? " AND " : " OR ")) + ")");
            } else if (key.startsWith("$")) {
                throw new IllegalArgumentException(key + " is not supported");
            } else {
                parts.add(condition(name(key), entry.getValue()));
            }
        }
        // Top-level entries are joined with AND, as in a filter document.
        return String.join(" AND ", parts);
    }

    /** The field's condition: a value it equals, a regular expression or a document of operators. */
    private static String condition(String field, Object value) {
        // A Document is read as operators only when its first key starts with $; otherwise it is
        // compared whole with $eq, and literal() refuses it.
        if (value instanceof Document && !((Document) value).isEmpty()
                && ((Document) value).keySet().iterator().next().startsWith("$")) {
            Document operators = (Document) value;
            List<String> parts = new ArrayList<>();
            for (Map.Entry<String, Object> entry : operators.entrySet()) {
                // $options qualifies a $regex beside it rather than testing the field, so it
                // produces no condition of its own.
                if (!entry.getKey().equals("$options")) {
                    parts.add(operator(field, entry.getKey(), entry.getValue()));
                }
            }
            // {age: {$gte: 18, $lt: 65}} gives age >= 18 AND age < 65.
            return String.join(" AND ", parts);
        }
        // A bare value means equality, and a BsonRegularExpression means a pattern match.
        return operator(field, value instanceof BsonRegularExpression ? "$regex" : "$eq", value);
    }

    private static String operator(String field, String operator, Object value) {
        switch (operator) {
            case "$eq":
                // A null operand becomes IS NULL or IS NOT NULL, since a comparison with NULL
                // never matches in SQL.
                return field + (value == null ? " IS NULL" : " = " + literal(value));
            case "$ne":
                return field + (value == null ? " IS NOT NULL" : " <> " + literal(value));
            case "$gt":
                return field + " > " + literal(value);
            case "$gte":
                return field + " >= " + literal(value);
            case "$lt":
                return field + " < " + literal(value);
            case "$lte":
                return field + " <= " + literal(value);
            case "$in":
                return field + " IN (" + list(value) + ")";
            case "$nin":
                return field + " NOT IN (" + list(value) + ")";
            case "$exists":
                // Only Boolean true gives IS NOT NULL; any other value, including 1, gives IS
                // NULL.
                return field + (Boolean.TRUE.equals(value) ? " IS NOT NULL" : " IS NULL");
            case "$regex":
                // The pattern may be a BsonRegularExpression or a plain String; any other type
                // fails the cast.
                return field + " LIKE " + literal(like(value instanceof BsonRegularExpression
                        ? ((BsonRegularExpression) value).getPattern() : (String) value));
            case "$not":
                // $not takes an operator document or a regular expression, which is wrapped as
                // {$regex: value}; {age: {$not: {$gt: 5}}} gives NOT (age > 5).
                return "NOT (" + condition(field, value instanceof Document ? value : new Document("$regex", value)) + ")";
            default:
                throw new IllegalArgumentException(operator + " is not supported");
        }
    }

    private static String list(Object values) {
        // $in and $nin need a Collection, and each element goes through literal().
        return ((Collection<?>) values).stream().map(MongoToSqlConverter::literal).collect(Collectors.joining(", "));
    }

    /** The LIKE pattern of a regular expression made of text, . and .* with optional anchors. */
    static String like(String regex) {
        String body = regex;
        boolean start = body.startsWith("^");
        // An escaped \$ is a literal dollar, not an end anchor.
        boolean end = body.endsWith("$") && !body.endsWith("\\$");
        body = body.substring(start ? 1 : 0, body.length() - (end ? 1 : 0));
        StringBuilder pattern = new StringBuilder(start ? "" : "%");
        for (int i = 0; i < body.length(); i++) {
            char c = body.charAt(i);
            // A backslash makes the next character literal; a lone trailing backslash falls
            // through and is kept.
            if (c == '\\' && i + 1 < body.length()) {
                pattern.append(body.charAt(++i));
            } else if (c == '.' && i + 1 < body.length() && body.charAt(i + 1) == '*') {
                pattern.append('%');
                i++;
            } else if (c == '.') {
                pattern.append('_');
            } else if ("[](){}+?*|^$".indexOf(c) >= 0) {
                throw new IllegalArgumentException("regular expression " + regex + " cannot be written with LIKE");
            } else {
                pattern.append(c);
            }
        }
        // Collapsing runs of % stops a .* at either end from doubling the added wildcard: a.*
        // gives %a% rather than %a%%.
        return pattern.append(end ? "" : "%").toString().replaceAll("%+", "%");
    }

    private static String literal(Object value) {
        if (value == null) {
            return "NULL";
        }
        if (value instanceof Number) {
            return value.toString();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "TRUE" : "FALSE";
        }
        if (value instanceof Date) {
            // A new SimpleDateFormat is made on each call because that class is not thread-safe;
            // the date is written in UTC with milliseconds and wrapped as ISODate('...').
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return "ISODate(" + literal(format.format((Date) value)) + ")";
        }
        if (value instanceof String) {
            // Single quotes are doubled: O'Brien gives 'O''Brien'.
            return "'" + ((String) value).replace("'", "''") + "'";
        }
        throw new IllegalArgumentException("the value " + value + " cannot be written in SQL");
    }

    private static String name(String name) {
        // Other names are double-quoted with inner double quotes doubled, so first name gives
        // "first name".
        return NAME.matcher(name).matches() ? name : "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
