/*
 * Represents a parse-tree node with tokens of four types and with RangeNameContext,
 * CriteriaContext and RangeTailContext children; it reports rule index 70. Each getter returns the
 * first matching child, or null when that child is absent. Walkers and visitors reach the
 * RangeContext overloads of FormulaListener and FormulaVisitor.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class RangeContext extends ParserRuleContext {
	public TerminalNode getDotDot() {
		return getToken(60, 0);
	}

	public TerminalNode getColon() {
		return getToken(61, 0);
	}

	public TerminalNode getSheetRef() {
		return getToken(131, 0);
	}

	public RangeNameContext getRangeName() {
		return getRuleContext(RangeNameContext.class, 0);
	}

	public TerminalNode getRangeSep() {
		return getToken(4, 0);
	}

	/**
	 * ConditionContext also has a CriteriaContext child, so code that meets a CriteriaContext can
	 * use getParent() to tell whether it belongs to a range.
	 */
	public CriteriaContext getCriteria() {
		return getRuleContext(CriteriaContext.class, 0);
	}

	public RangeTailContext getRangeTail() {
		return getRuleContext(RangeTailContext.class, 0);
	}

	public RangeContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 70;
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
