/*
 * Represents an ExprContext alternative with a token of type 19 and an ExprContext child, built by
 * copying an existing ExprContext. getRuleIndex comes from ExprContext. Walkers and visitors reach
 * the NegationContext overloads of FormulaListener and FormulaVisitor.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class NegationContext extends ExprContext {
	public TerminalNode getMinus() {
		return getToken(19, 0);
	}

	/**
	 * Only the first ExprContext child is returned, or null if there is none.
	 */
	public ExprContext getValue() {
		return getRuleContext(ExprContext.class, 0);
	}

	public NegationContext(ExprContext ctx) {
		super();
		copyFrom(ctx);
	}

	@Override
	public void enterRule(ParseTreeListener listener) {
		if (listener instanceof FormulaListener)
			((FormulaListener) listener).enter(this);
	}

	@Override
	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof FormulaListener)
			((FormulaListener) listener).exit(this);
	}

	@Override
	public <T> T accept(ParseTreeVisitor<? extends T> visitor) {
		if (visitor instanceof FormulaVisitor)
			return ((FormulaVisitor<? extends T>) visitor).visit(this);
		else
			return visitor.visitChildren(this);
	}
}
