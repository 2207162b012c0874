/*
 * Labeled alternative of the expression rule holding an inner expression between terminals of
 * types 4 and 5. It subclasses ExprContext, so its rule index is inherited, and it routes listener
 * and visitor calls to the grammar's interfaces.
 */
package t3.utils.grammar.tree;

import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ParenExprContext extends ExprContext {
	public TerminalNode getLParen() {
		return getToken(4, 0);
	}
	
	public ExprContext getInner() {
		// The inner expression, or null if the node has no ExprContext child.
		return getRuleContext(ExprContext.class, 0);
	}
	
	public TerminalNode getRParen() {
		return getToken(5, 0);
	}
	
	public ParenExprContext(ExprContext ctx) {
		// copyFrom takes over the parent, invoking state and start and stop tokens of the generic
		// ExprContext, so this node can stand in its place in the tree.
		copyFrom(ctx);
	}
	
	@Override
	public void enterRule(ParseTreeListener listener) {
		// Other listeners get no callback.
		if (listener instanceof GrammarListener) {
			((GrammarListener) listener).enter(this);
		}
	}
	
	@Override
	public void exitRule(ParseTreeListener listener) {
		if (listener instanceof GrammarListener) {
			((GrammarListener) listener).exit(this);
		}
	}
	
	@Override
	public Object accept(ParseTreeVisitor visitor) {
		// Other visitors walk the children.
		if (visitor instanceof ParseVisitor) {
			return ((ParseVisitor) visitor).visit(this);
		}
		else {
			return visitor.visitChildren(this);
		}
	}
}
