package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;

/**
 * The expression rule's context: the parser builds it first, and each labeled alternative copies it
 * and takes its place in the tree.
 */
public class ExprContext extends ParserRuleContext {
	/**
	 * Takes over the given context's parent and positions, so a labeled alternative can replace it
	 * in the tree.
	 */
	public void copyContextFrom(ExprContext ctx) {
		super.copyFrom(ctx);
	}
}
