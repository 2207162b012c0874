package t3.utils.expr.ast;

import java.util.List;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Every argument is an ExprContext child; if the callee is also parsed as an ExprContext it
 * appears among them at index 0.
 */
public class CallExprContext extends ExprContext {
	public List getArguments() {
		// Empty list, not null, when there are no ExprContext children.
		return getRuleContexts(ExprContext.class);
	}

	public ExprContext getArgument(int i) {
		return (ExprContext) getRuleContext(ExprContext.class, i);
	}

	public TerminalNode getCloseParen() {
		// Token type 95 is read as the closing parenthesis; it is null when the parser recovered
		// without one.
		return getToken(95, 0);
	}

	public CallExprContext(ExprContext ctx) {
		copyFrom(ctx);
	}

	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof FormulaListener) {
			((FormulaListener) listener).enterCallExpr(this);
		}
	}

	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof FormulaListener) {
			((FormulaListener) listener).exitCallExpr(this);
		}
	}

	@Override
	public Object accept(ParseTreeVisitor visitor) {
		if (visitor instanceof FormulaVisitor) {
			return ((FormulaVisitor) visitor).visitCallExpr(this);
		}
		return visitor.visitChildren(this);
	}
}
