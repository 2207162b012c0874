/*
 * Parse-tree context for a base expression rule that adds no child accessors; subclasses can be
 * built empty and then filled through copyFrom.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;

public class BaseExprContext extends ParserRuleContext {
	public BaseExprContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	@Override public int getRuleIndex() { return 12; }
	public BaseExprContext() { }
	public void copyFrom(BaseExprContext ctx) {
		super.copyFrom(ctx);
	}
}
