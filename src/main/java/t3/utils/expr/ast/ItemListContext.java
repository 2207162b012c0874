/*
 * Parse-tree node for rule 54 that reads its ItemContext children as a list or by position and
 * forwards traversal to the formula listener and visitor.
 */
package t3.utils.expr.ast;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public class ItemListContext extends ParserRuleContext {
	/**
	 * Raw list in parse order; empty, not null, when no items were parsed.
	 */
	public List getItems() {
		return getRuleContexts(ItemContext.class);
	}

	public ItemContext getItem(int index) {
		return getRuleContext(ItemContext.class, index);
	}

	public ItemListContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}

	@Override
	public int getRuleIndex() {
		return 54;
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
		// Other visitors recurse into the items.
		return visitor.visitChildren(this);
	}
}
