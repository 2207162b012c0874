/*
 * Alternative of PrimaryContext built by copying an existing primary node, exposing a case clause,
 * tokens of types 16 and 119 and an expression taken from the attached children, with traversal
 * forwarded to the formula listener and visitor.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class SourceContext extends PrimaryContext {
	/**
	 * CaseClauseContext is the same node type that ElementContext.getClause returns.
	 */
	public CaseClauseContext getClause() {
		return getRuleContext(CaseClauseContext.class, 0);
	}

	public TerminalNode getKeyword() {
		return getToken(16, 0);
	}

	public TerminalNode getIdentifier() {
		return getToken(119, 0);
	}

	public ExprContext getExpression() {
		return getRuleContext(ExprContext.class, 0);
	}

	public SourceContext(PrimaryContext primary) {
		copyContextFrom(primary);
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
		return visitor.visitChildren(this);
	}
}
