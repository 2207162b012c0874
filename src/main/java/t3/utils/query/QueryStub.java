/*
 * Declares an empty class with no fields or methods.
 */
package t3.utils.query;

public class QueryStub {
}
