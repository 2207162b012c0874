/*
 * Parse-tree node for rule 76 with a ValueContext and a CaseClauseContext child, each returned as
 * the first of its type or null, and with traversal forwarded to the formula listener or visitor.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public class ElementContext extends ParserRuleContext {
	public ValueContext getType() {
		return getRuleContext(ValueContext.class, 0);
	}

	public CaseClauseContext getClause() {
		return getRuleContext(CaseClauseContext.class, 0);
	}

	public ElementContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 76;
	}

	/**
	 * Listeners that are not FormulaListener instances get no callback for this node.
	 */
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
		return visitor.visitChildren(this);
	}
}
