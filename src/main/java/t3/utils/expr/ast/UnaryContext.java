/*
 * Represents a FactorContext alternative with an OperandContext child, built by copying an
 * existing FactorContext, with getRuleIndex inherited. Walkers and visitors reach the UnaryContext
 * overloads of FormulaListener and FormulaVisitor.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public class UnaryContext extends FactorContext {
	public OperandContext getOperand() {
		return getRuleContext(OperandContext.class, 0);
	}

	/**
	 * copyFrom takes over ctx's parent, invoking state and start and stop tokens.
	 */
	public UnaryContext(FactorContext ctx) {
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
