package t3.utils.expr.ast;

/**
 * Labeled alternative of the expression rule, named by FormulaListener.
 */
public class BitNotExprContext extends ExprContext {
}
