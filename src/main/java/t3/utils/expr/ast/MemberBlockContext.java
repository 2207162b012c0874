/*
 * Parse-tree node holding MemberContext children and one ModifierContext, all looked up among the
 * parsed children by type, and forwarding traversal to the formula listener and visitor.
 */
package t3.utils.expr.ast;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Node for rule 29: an opening token of type 9, a closing token of type 11, member children and a
 * modifier.
 */
public class MemberBlockContext extends ParserRuleContext {
	public TerminalNode getOpenBrace() {
		return getToken(9, 0);
	}

	public TerminalNode getCloseBrace() {
		return getToken(11, 0);
	}

	/**
	 * Returns every MemberContext child as a raw List in parse order, or an empty list;
	 * getMember(i) yields the i-th or null when i is past the end.
	 */
	public List getMembers() {
		return getRuleContexts(MemberContext.class);
	}

	public MemberContext getMember(int index) {
		return getRuleContext(MemberContext.class, index);
	}

	/**
	 * Only the first ModifierContext child is returned.
	 */
	public ModifierContext getModifier() {
		return getRuleContext(ModifierContext.class, 0);
	}

	public MemberBlockContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 29;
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
		// Non-formula visitors descend into the children.
		return visitor.visitChildren(this);
	}
}
