/*
 * Parse-tree node for rule 82 that exposes a token of type 12 and the end-of-file token,
 * forwarding traversal to the formula listener and visitor.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class LiteralContext extends ParserRuleContext {
	public TerminalNode getSeparator() {
		return getToken(12, 0);
	}

	/**
	 * Token type -1 is ANTLR's Token.EOF, so this returns the end-of-file terminal when the rule
	 * matched it and null otherwise.
	 */
	public TerminalNode getEof() {
		return getToken(-1, 0);
	}

	public LiteralContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 82;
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
