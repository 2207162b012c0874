/*
 * Shared base node for rule 21 whose subclasses are built empty and then take over a parsed node's
 * state through copyContextFrom.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;

public class BaseRuleContext extends ParserRuleContext {
	public BaseRuleContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 21;
	}

	public BaseRuleContext() {
	}

	public void copyContextFrom(BaseRuleContext ctx) {
		super.copyFrom(ctx);
	}
}
