/*
 * Represents a PrimaryContext alternative with tokens of types 84, 7, 8 and 119 and with rule
 * children of five types. Each getter returns the first match or null. The node is built by
 * copying an existing PrimaryContext, and getRuleIndex is inherited from PrimaryContext because
 * this class does not override it. Walkers and visitors reach its own overloads in FormulaListener
 * and FormulaVisitor.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class FunctionCallContext extends PrimaryContext {
	public TerminalNode getOpenParen() {
		return getToken(84, 0);
	}

	public TerminalNode getComma() {
		return getToken(7, 0);
	}

	public ValueContext getArgumentList() {
		return getRuleContext(ValueContext.class, 0);
	}

	public IdentContext getCondition() {
		return getRuleContext(IdentContext.class, 0);
	}

	public TerminalNode getCloseParen() {
		return getToken(8, 0);
	}

	public ExpressionListContext getExpression() {
		return getRuleContext(ExpressionListContext.class, 0);
	}

	public ExprContext getValue() {
		return getRuleContext(ExprContext.class, 0);
	}

	public DeclarationContext getTerm() {
		return getRuleContext(DeclarationContext.class, 0);
	}

	public TerminalNode getName() {
		return getToken(119, 0);
	}

	/**
	 * copyFrom takes over ctx's parent, invoking state and start and stop tokens, so this node can
	 * stand in ctx's place in the tree.
	 */
	public FunctionCallContext(PrimaryContext ctx) {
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
