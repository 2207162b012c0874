/*
 * Parse-tree node for rule 18 that exposes a single token of type 12 and hands traversal to the
 * formula listener and visitor.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class SeparatorContext extends ParserRuleContext {
	/**
	 * Null when the parse produced no token of that type under this node.
	 */
	public TerminalNode getSeparator() {
		return getToken(12, 0);
	}

	public SeparatorContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 18;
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
		// Other visitors walk the children.
		return visitor.visitChildren(this);
	}
}
