package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;

/**
 * The primary rule's context, copied by its labeled alternatives.
 */
public class PrimaryContext extends ParserRuleContext {
	/**
	 * Copies the parent, invoking state and start and stop tokens from ctx, so an alternative can
	 * replace it.
	 */
	public void copyContextFrom(PrimaryContext ctx) {
		super.copyFrom(ctx);
	}
}
