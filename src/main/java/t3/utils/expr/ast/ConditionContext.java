/*
 * Represents a parse-tree node with a token of type 102 and BranchContext and CriteriaContext
 * children, each getter returning the first match or null. Walkers and visitors are sent to the
 * ConditionContext overloads of FormulaListener and FormulaVisitor.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ConditionContext extends ParserRuleContext {
	public TerminalNode getKeyword() {
		return getToken(102, 0);
	}

	public BranchContext getBranch() {
		return getRuleContext(BranchContext.class, 0);
	}

	public CriteriaContext getCriteria() {
		return getRuleContext(CriteriaContext.class, 0);
	}

	public ConditionContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	/**
	 * ANTLR helpers such as Trees.toStringTree look up the printed rule name by this index.
	 */
	@Override
	public int getRuleIndex() {
		return 40;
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
