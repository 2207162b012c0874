/*
 * Expression alternative holding several sub-expressions and a token of type 44; it is built from
 * a generic ExprContext whose state it copies, then handles formula traversal itself.
 */
package t3.utils.expr.ast;

import java.util.List;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ChainedExprContext extends ExprContext {
	/**
	 * Returns a raw List of every ExprContext child in parse order, empty when there are none;
	 * getExpression(i) picks the i-th of these.
	 */
	public List getExpressions() {
		return getRuleContexts(ExprContext.class);
	}

	public ExprContext getExpression(int index) {
		return getRuleContext(ExprContext.class, index);
	}

	public TerminalNode getDot() {
		return getToken(44, 0);
	}

	public ChainedExprContext(ExprContext expr) {
		copyContextFrom(expr);
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof FormulaListener) {
			((FormulaListener) listener).enter(this);
		}
	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof FormulaListener) {
			((FormulaListener) listener).exit(this);
		}
	}

	public Object accept(ParseTreeVisitor visitor) {
		if (visitor instanceof FormulaVisitor) {
			return ((FormulaVisitor) visitor).visit(this);
		}
		return visitor.visitChildren(this);
	}
}
