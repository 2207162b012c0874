/*
 * Subclass of ExpressionNode that declares no members of its own.
 */
package t3.utils.query;

public class ValueList extends ExpressionNode {

}
