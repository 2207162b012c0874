package t3.utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

/**
 * Base of the expression alternatives (ExpressionContext, NegationContext, ParenExprContext), which
 * copy their parse state from it.
 */
public class ExprContext extends ParserRuleContext {
	/**
	 * Leaves the parent null and invoking state -1 until an alternative copies them in.
	 */
	public ExprContext() {
	}

	public ExprContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
}
