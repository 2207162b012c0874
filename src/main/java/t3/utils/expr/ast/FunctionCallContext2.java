/*
 * Parse-tree node that exposes a token of type 92, tokens of types 7 and 8, an IdentContext group,
 * any number of ArgumentContext3 children and a token of type 76, all read from the children the
 * parser attached. Formula listeners and visitors receive the node itself; other visitors just see
 * its children.
 */
package t3.utils.expr.ast;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Node for rule 20.
 */
public class FunctionCallContext2 extends ParserRuleContext {
	public TerminalNode getKeyword() {
		return getToken(92, 0);
	}

	public TerminalNode getOpenParen() {
		return getToken(7, 0);
	}

	public IdentContext getArgs() {
		return getRuleContext(IdentContext.class, 0);
	}

	public TerminalNode getCloseParen() {
		return getToken(8, 0);
	}

	/**
	 * Raw list of all ArgumentContext3 children in parse order, empty if none; getArgument(i)
	 * returns the i-th of them or null past the end.
	 */
	public List getArguments() {
		return getRuleContexts(ArgumentContext3.class);
	}

	public ArgumentContext3 getArgument(int index) {
		return getRuleContext(ArgumentContext3.class, index);
	}

	public TerminalNode getComma() {
		return getToken(76, 0);
	}

	public FunctionCallContext2(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 20;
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
