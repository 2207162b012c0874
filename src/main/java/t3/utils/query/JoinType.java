/*
 * Kinds of table join a query can carry: cross, inner, left.
 */
package t3.utils.query;

public enum JoinType {
    CROSS, INNER, LEFT
}
