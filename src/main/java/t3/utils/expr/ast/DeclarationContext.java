/*
 * Parse-tree node for a declaration. It gives typed access to its type subtree, its declarators
 * and the comma tokens between them, and dispatches to the DeclarationContext listener and visitor
 * overloads.
 */
package t3.utils.expr.ast;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class DeclarationContext extends ParserRuleContext {
	public TypeSpecContext getType() {
		return getRuleContext(TypeSpecContext.class, 0);
	}

	public List getDeclarators() {
		return getRuleContexts(VariableDeclaratorContext.class);
	}

	/**
	 * Counts only VariableDeclaratorContext children; returns null for any i at or past
	 * getDeclarators().size().
	 */
	public VariableDeclaratorContext getDeclarator(int i) {
		return getRuleContext(VariableDeclaratorContext.class, i);
	}

	/**
	 * Lists the children of token type 13 in child order; getComma(i) returns null past the last
	 * one, for example getComma(2) when only two exist.
	 */
	public List getCommas() {
		return getTokens(13);
	}

	public TerminalNode getComma(int i) {
		return getToken(13, i);
	}

	public DeclarationContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 16;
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
		if (visitor instanceof FormulaVisitor) {
			return ((FormulaVisitor) visitor).visit(this);
		}
		return visitor.visitChildren(this);
	}
}
