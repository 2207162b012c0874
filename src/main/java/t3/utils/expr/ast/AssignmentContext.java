/*
 * Parse-tree node for one assignment. It gives typed access to the operator token, the target
 * subtree and the literal value subtree, and routes listener and visitor calls to the
 * FormulaListener and FormulaVisitor overloads for this type.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class AssignmentContext extends ParserRuleContext {
	/**
	 * Returns the first child token of type 101, or null when there is none, for example after
	 * error recovery dropped it.
	 */
	public TerminalNode getAssignOp() {
		return getToken(101, 0);
	}

	public AssignTargetContext getTarget() {
		return getRuleContext(AssignTargetContext.class, 0);
	}

	public LiteralContext getValue() {
		return getRuleContext(LiteralContext.class, 0);
	}

	public AssignmentContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 43;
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

	@Override
	public Object accept(ParseTreeVisitor visitor) {
		// A visitor that is not a FormulaVisitor falls back to visitChildren, which visits each
		// child and combines their results by that visitor's own rules.
		if (visitor instanceof FormulaVisitor) {
			return ((FormulaVisitor) visitor).visit(this);
		}
		return visitor.visitChildren(this);
	}
}
