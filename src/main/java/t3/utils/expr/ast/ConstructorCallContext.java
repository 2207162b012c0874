/*
 * Built by copying an existing base node, after which its getters pull the tokens and child rules
 * the parser attached. It keeps rule index 21 from BaseRuleContext and forwards traversal to the
 * formula listener and visitor.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Alternative of BaseRuleContext with a token of type 88, a type reference, parentheses, a token
 * of type 118, an identifier of type 25 and an argument block.
 */
public class ConstructorCallContext extends BaseRuleContext {
	public TerminalNode getNew() {
		return getToken(88, 0);
	}

	public TerminalNode getOpenParen() {
		return getToken(7, 0);
	}

	public TerminalNode getCloseParen() {
		return getToken(8, 0);
	}

	public TypeRefContext getTypeRef() {
		return getRuleContext(TypeRefContext.class, 0);
	}

	public TerminalNode getDot() {
		return getToken(118, 0);
	}

	public TerminalNode getIdentifier() {
		return getToken(25, 0);
	}

	public BlockContext getArgList() {
		return getRuleContext(BlockContext.class, 0);
	}

	/**
	 * Delegates to BaseRuleContext.copyContextFrom, which calls ParserRuleContext.copyFrom to take
	 * over the base node's parent, invoking state and start and stop tokens.
	 */
	public ConstructorCallContext(BaseRuleContext base) {
		copyContextFrom(base);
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
