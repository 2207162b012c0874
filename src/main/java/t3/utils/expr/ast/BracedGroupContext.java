/*
 * Parse-tree node for rule 79 holding an inner expression and tokens of types 60 and 61, with
 * traversal forwarded to the formula listener and visitor.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class BracedGroupContext extends ParserRuleContext {
	public InnerExprContext getInner() {
		return getRuleContext(InnerExprContext.class, 0);
	}

	/**
	 * Token getters match by token type and return the first such terminal child, or null when the
	 * parse did not produce one.
	 */
	public TerminalNode getOpenBracket() {
		return getToken(60, 0);
	}

	public TerminalNode getCloseBracket() {
		return getToken(61, 0);
	}

	public BracedGroupContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 79;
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
		// Non-formula visitors simply continue into the children.
		return visitor.visitChildren(this);
	}
}
