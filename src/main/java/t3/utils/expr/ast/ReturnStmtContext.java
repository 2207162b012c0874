/*
 * Parse-tree node for a return statement with a keyword token, an IdentContext value and a
 * LiteralContext terminator, each fetched as the first matching child. Listener and visitor calls
 * dispatch to the Formula overloads.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ReturnStmtContext extends ParserRuleContext {
	public TerminalNode getReturnKeyword() {
		return getToken(93, 0);
	}
	/**
	 * Null when no IdentContext child is present, so callers must check before use.
	 */
	public IdentContext getValue() {
		return getRuleContext(IdentContext.class, 0);
	}
	/**
	 * Likewise null when no LiteralContext child exists.
	 */
	public LiteralContext getTerminator() {
		return getRuleContext(LiteralContext.class, 0);
	}
	public ReturnStmtContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	@Override public int getRuleIndex() { return 34; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		if ( listener instanceof FormulaListener ) ((FormulaListener)listener).enter(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof FormulaListener ) ((FormulaListener)listener).exit(this);
	}
	@Override
	public Object accept(ParseTreeVisitor visitor) {
		if ( visitor instanceof FormulaVisitor ) return ((FormulaVisitor)visitor).visit(this);
		else return visitor.visitChildren(this);
	}
}
