/*
 * Parse-tree node that hands listener and visitor traversal to the formula callbacks and lets
 * callers fetch its expression and type-reference children. The getters only search children the
 * parser has already attached, so they return null until then.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * Node for rule 68 with an expression and a type reference child.
 */
public class AssignmentContext2 extends ParserRuleContext {
	public ExprContext getExpression() {
		return getRuleContext(ExprContext.class, 0);
	}

	public TypeRefContext getTypeRef() {
		return getRuleContext(TypeRefContext.class, 0);
	}

	public AssignmentContext2(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 68;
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
		// A visitor that is not a FormulaVisitor still descends through every child.
		return visitor.visitChildren(this);
	}
}
