/*
 * Represents one parse-tree node whose children are found by type: getToken and getRuleContext
 * return the first matching child, or null when there is none. enterRule, exitRule and accept send
 * walkers and visitors to the ArgumentContext overloads of FormulaListener and FormulaVisitor.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ArgumentContext extends ParserRuleContext {
	public TerminalNode getOperator() {
		return getToken(71, 0);
	}

	public LiteralContext getSubExpression() {
		return getRuleContext(LiteralContext.class, 0);
	}

	public ValueContext getArgumentList() {
		return getRuleContext(ValueContext.class, 0);
	}

	public ArgumentContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 24;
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
		// A visitor that is not a FormulaVisitor still descends into this node, because
		// visitChildren visits each child in order.
		if (visitor instanceof FormulaVisitor)
			return ((FormulaVisitor<? extends T>) visitor).visit(this);
		else
			return visitor.visitChildren(this);
	}
}
