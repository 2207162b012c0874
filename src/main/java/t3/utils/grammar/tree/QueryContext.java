/*
 * Parse tree node for a rule with many optional pieces: head and source terminals, a clause, value
 * expressions between LParen and RParen, a predicate, a spec, pair children and trailing
 * terminals. Each accessor searches the children on demand by token type or context class, so a
 * short input leaves most single accessors null and most lists empty. Walker and visitor calls go
 * to GrammarListener and ParseVisitor.
 */
package t3.utils.grammar.tree;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.ParseTreeVisitor;
import org.antlr.v4.runtime.tree.TerminalNode;

public class QueryContext extends ParserRuleContext {
	public TerminalNode getHeadTok() {
		return getToken(52, 0);
	}
	
	public TerminalNode getSourceTok() {
		return getToken(132, 0);
	}
	
	public ClauseContext getClause() {
		return getRuleContext(ClauseContext.class, 0);
	}
	
	public TerminalNode getLParen() {
		return getToken(4, 0);
	}
	
	public List getValues() {
		// Value expressions in source order; getValue(i) counts only these, skipping tokens and
		// other child types.
		return getRuleContexts(ValueExprContext.class);
	}
	
	public ValueExprContext getValue(int i) {
		return getRuleContext(ValueExprContext.class, i);
	}
	
	public TerminalNode getRParen() {
		return getToken(5, 0);
	}
	
	public TerminalNode getAssignTok() {
		// Single-token accessors return only the first match of their token type.
		return getToken(35, 0);
	}
	
	public PredicateContext getPredicate() {
		return getRuleContext(PredicateContext.class, 0);
	}
	
	public TerminalNode getByTok() {
		// getByTok and getAsTok use the same token types, 82 and 72, as SelectContext, so both
		// nodes name those terminals alike.
		return getToken(82, 0);
	}
	
	public TerminalNode getOrderTok() {
		return getToken(104, 0);
	}
	
	public TerminalNode getAsTok() {
		return getToken(72, 0);
	}
	
	public SpecContext getSpec() {
		return getRuleContext(SpecContext.class, 0);
	}
	
	public TerminalNode getStarTok() {
		return getToken(3, 0);
	}
	
	public TerminalNode getFilterTok() {
		return getToken(133, 0);
	}
	
	public TerminalNode getGroupTok() {
		return getToken(134, 0);
	}
	
	public List getCommas() {
		// Every comma terminal directly under this node, whether it sits between values or between
		// pairs; they are not split by role.
		return getTokens(6);
	}
	
	public TerminalNode getComma(int i) {
		return getToken(6, i);
	}
	
	public List getPairs() {
		// Pair children in source order; empty when none were parsed.
		return getRuleContexts(PairContext.class);
	}
	
	public PairContext getPair(int i) {
		return getRuleContext(PairContext.class, i);
	}
	
	public TerminalNode getLimitTok() {
		return getToken(150, 0);
	}
	
	public TerminalNode getSemi() {
		return getToken(153, 0);
	}
	
	public QueryContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	
	@Override
	public int getRuleIndex() {
		// ANTLR uses this index to resolve the rule name, as in toStringTree.
		return 13;
	}
	
	@Override
	public void enterRule(ParseTreeListener listener) {
		// Other listeners receive no callback.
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
		// Other visitors visit the children.
		if (visitor instanceof ParseVisitor) {
			return ((ParseVisitor) visitor).visit(this);
		}
		else {
			return visitor.visitChildren(this);
		}
	}
}
