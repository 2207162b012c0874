/*
 * Declares one visit overload per context type of this grammar on top of ANTLR's ParseTreeVisitor,
 * so each node yields a value of type T.
 */
package t3.utils.grammar.tree;

import org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * Visitor of this grammar's parse tree: each context's accept calls the overload for its own type.
 */
public interface ParseVisitor<T> extends ParseTreeVisitor<T> {
	/**
	 * Java picks among these overloads by the argument's static type, so a node held only as a
	 * ParseTree goes to the inherited visit(ParseTree), not here.
	 */
	T visit(ArgumentContext ctx);

	T visit(ArgumentListContext ctx);

	T visit(ArrayLiteralContext ctx);

	T visit(CacheRefContext ctx);

	T visit(CallContext ctx);

	T visit(DeclarationContext ctx);

	T visit(ExprListContext ctx);

	T visit(ExpressionContext ctx);

	T visit(FieldAccessContext ctx);

	T visit(FunctionDeclarationContext ctx);

	T visit(ItemContext ctx);

	T visit(LiteralContext ctx);

	T visit(NegationContext ctx);

	T visit(OperandContext ctx);

	T visit(OperatorContext ctx);

	T visit(ParenExprContext ctx);

	T visit(ParenthesizedContext ctx);

	T visit(QueryContext ctx);

	T visit(RangeContext ctx);

	T visit(SelectContext ctx);

	T visit(StatementBlockContext ctx);

	T visit(StatementContext ctx);

	T visit(TermContext ctx);

	T visit(TokenListContext ctx);

	T visit(UnaryContext ctx);
}
