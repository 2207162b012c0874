/*
 * Parse tree node for one grammar rule whose children may include an expression and a value
 * expression; it finds them by class and passes walker and visitor callbacks to the grammar's own
 * GrammarListener and ParseVisitor.
 */
package t3.utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public class ArgumentContext extends ParserRuleContext {
	public ExprContext getInner() {
		// Returns the first ExprContext child, or null when the parsed input has none.
		return getRuleContext(ExprContext.class, 0);
	}
	
	public ValueExprContext getValue() {
		return getRuleContext(ValueExprContext.class, 0);
	}
	
	public ArgumentContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	
	@Override
	public int getRuleIndex() {
		return 71;
	}
	
	@Override
	public void enterRule(ParseTreeListener listener) {
		// Listeners of any other type get no callback for this node.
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
		// Visitors other than ParseVisitor fall back to visiting each child in turn.
		if (visitor instanceof ParseVisitor) {
			return ((ParseVisitor) visitor).visit(this);
		}
		else {
			return visitor.visitChildren(this);
		}
	}
}
