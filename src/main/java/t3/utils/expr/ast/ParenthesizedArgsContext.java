/*
 * Parse-tree node for rule 27 exposing a token of type 90, tokens of types 7 and 8, an
 * IdentContext and an ArgumentContext3 body, each the first child of its type or null when absent.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ParenthesizedArgsContext extends ParserRuleContext {
	public TerminalNode getKeyword() {
		return getToken(90, 0);
	}

	public TerminalNode getOpenParen() {
		return getToken(7, 0);
	}

	/**
	 * The same IdentContext child type that FunctionCallContext2.getArgs returns.
	 */
	public IdentContext getArgs() {
		return getRuleContext(IdentContext.class, 0);
	}

	public TerminalNode getCloseParen() {
		return getToken(8, 0);
	}

	public ArgumentContext3 getBody() {
		return getRuleContext(ArgumentContext3.class, 0);
	}

	public ParenthesizedArgsContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 27;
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

	/**
	 * Formula visitors receive this node; any other visitor falls back to visitChildren, which
	 * visits each child in order.
	 */
	public Object accept(ParseTreeVisitor visitor) {
		if (visitor instanceof FormulaVisitor) {
			return ((FormulaVisitor) visitor).visit(this);
		}
		return visitor.visitChildren(this);
	}
}
