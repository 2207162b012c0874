/*
 * Expression alternative holding a not operator token and one operand expression, the first
 * ExprContext child. Listener and visitor callbacks are forwarded to the Formula overloads.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class NotExprContext extends ExprContext {
	public TerminalNode getNotOperator() {
		return getToken(23, 0);
	}
	public ExprContext getOperand() {
		return getRuleContext(ExprContext.class, 0);
	}
	public NotExprContext(ExprContext ctx) { copyFrom(ctx); }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof FormulaListener ) ((FormulaListener)listener).enter(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof FormulaListener ) ((FormulaListener)listener).exit(this);
	}
	@Override
	public Object accept(ParseTreeVisitor visitor) {
		// Other visitor types fall back to visiting the children, so they still reach the operand.
		if ( visitor instanceof FormulaVisitor ) return ((FormulaVisitor)visitor).visit(this);
		else return visitor.visitChildren(this);
	}
}
