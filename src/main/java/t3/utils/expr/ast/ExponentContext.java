/*
 * Represents a parse-tree node with a token of type 83, a LiteralContext child and a ValueContext
 * child, the same child types ArgumentContext has. Each getter returns the first match or null.
 * Walkers and visitors reach the ExponentContext overloads of FormulaListener and FormulaVisitor.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ExponentContext extends ParserRuleContext {
	public TerminalNode getCaret() {
		return getToken(83, 0);
	}

	public LiteralContext getSubExpression() {
		return getRuleContext(LiteralContext.class, 0);
	}

	public ValueContext getArgumentList() {
		return getRuleContext(ValueContext.class, 0);
	}

	/**
	 * The parent given here is what getParent later returns, which lets listeners tell this node's
	 * children from those of an ArgumentContext.
	 */
	public ExponentContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 23;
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
