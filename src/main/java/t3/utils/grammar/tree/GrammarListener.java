/*
 * Declares paired enter and exit callbacks, one pair per parse-tree context type, which the
 * context classes call from enterRule and exitRule when given a listener of this type. Each
 * context passes itself as this, so Java picks the overload for that class at compile time and no
 * type switch is needed. There are no default methods, so an implementation must supply every pair
 * plus the ParseTreeListener methods enterEveryRule, exitEveryRule, visitTerminal and
 * visitErrorNode. In a ParseTreeWalker walk, a node's enter runs before any callback of its
 * children and its exit runs after them.
 */
package t3.utils.grammar.tree;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * Parse tree listener with an enter and an exit callback for each rule context.
 */
public interface GrammarListener extends ParseTreeListener {

    /**
     * A listener that needs only some hooks must still implement the rest, for example with empty
     * bodies. If it is attached to the parser during parsing instead of walked over a finished
     * tree, enter sees a node whose children are not built yet.
     */
    void enter( ProgramContext ctx );
    void exit( ProgramContext ctx );

    /**
     * TokenListContext calls this pair with itself as ctx, so getTokenList() on the argument gives
     * its token-type-161 children in order.
     */
    void enter( TokenListContext ctx );
    void exit( TokenListContext ctx );

    void enter(ConstantContext ctx);
    void exit(ConstantContext ctx);

    void enter(ImportContext ctx);
    void exit(ImportContext ctx);

    void enter(ModuleContext ctx);
    void exit(ModuleContext ctx);

    void enter(ValueContext ctx);
    void exit(ValueContext ctx);

    void enter(ArrayContext ctx);
    void exit(ArrayContext ctx);

    void enter(AiHelperState ctx);
    void exit(AiHelperState ctx);

    void enter(AppController ctx);
    void exit(AppController ctx);

    /**
     * Reached from DeclarationContext. The ctx may lack an initializer, so getInitializer() on it
     * can return null.
     */
    void enter(DeclarationContext ctx);
    void exit(DeclarationContext ctx);

    void enter(AssignmentContext ctx);
    void exit(AssignmentContext ctx);

    void enter(ConditionalContext ctx);
    void exit(ConditionalContext ctx);

    void enter(LoopContext ctx);
    void exit(LoopContext ctx);

    void enter(QueryContext ctx);
    void exit(QueryContext ctx);

    void enter(SortContext ctx);
    void exit(SortContext ctx);

    void enter(GroupContext ctx);
    void exit(GroupContext ctx);

    void enter(ReturnContext ctx);
    void exit(ReturnContext ctx);

    void enter(ForContext ctx);
    void exit(ForContext ctx);

    void enter(WhileContext ctx);
    void exit(WhileContext ctx);

    void enter(ListContext ctx);
    void exit(ListContext ctx);

    void enter(MapContext ctx);
    void exit(MapContext ctx);

    void enter(KeyValueContext ctx);
    void exit(KeyValueContext ctx);

    void enter(SubscriptContext ctx);
    void exit(SubscriptContext ctx);

    void enter(SelectContext ctx);
    void exit(SelectContext ctx);

    void enter(WhereContext ctx);
    void exit(WhereContext ctx);

    void enter(LimitContext ctx);
    void exit(LimitContext ctx);

    void enter(OffsetContext ctx);
    void exit(OffsetContext ctx);

    void enter(JoinContext ctx);
    void exit(JoinContext ctx);

    void enter(FieldAccessContext ctx);
    void exit(FieldAccessContext ctx);

    void enter(IndexContext ctx);
    void exit(IndexContext ctx);

    void enter(SliceContext ctx);
    void exit(SliceContext ctx);

    void enter(CastContext ctx);
    void exit(CastContext ctx);

    void enter(PredicateContext ctx);
    void exit(PredicateContext ctx);

    /**
     * Reached from FunctionDeclarationContext. Callbacks for its name, return type, parameter and
     * body children fire between this enter and exit.
     */
    void enter(FunctionDeclarationContext ctx);
    void exit(FunctionDeclarationContext ctx);

    void enter(ParameterListContext ctx);
    void exit(ParameterListContext ctx);

    void enter(CallContext ctx);
    void exit(CallContext ctx);

    void enter(CollectionController ctx);
    void exit(CollectionController ctx);

    /**
     * Reached from LiteralContext, whose only typed accessor is a single-token lookup that may
     * return null.
     */
    void enter(LiteralContext ctx);
    void exit(LiteralContext ctx);

    void enter(ValueExprContext ctx);
    void exit(ValueExprContext ctx);

    void enter(NumberContext ctx);
    void exit(NumberContext ctx);

    void enter(StringContext ctx);
    void exit(StringContext ctx);

    void enter(BooleanContext ctx);
    void exit(BooleanContext ctx);

    void enter(BlockContext ctx);
    void exit(BlockContext ctx);

    void enter(ExprListContext ctx);
    void exit(ExprListContext ctx);

    void enter(NameContext ctx);
    void exit(NameContext ctx);

    void enter(TypeRefContext ctx);
    void exit(TypeRefContext ctx);

    void enter(DocContext ctx);
    void exit(DocContext ctx);

    void enter(TupleContext ctx);
    void exit(TupleContext ctx);

    void enter(AiHelperEditor ctx);
    void exit(AiHelperEditor ctx);

    /**
     * NegationContext and ExpressionContext both extend ExprContext but each passes this as its
     * own type, so they land on separate overloads rather than on a shared ExprContext one.
     */
    void enter(NegationContext ctx);
    void exit(NegationContext ctx);

    void enter(PlusContext ctx);
    void exit(PlusContext ctx);

    void enter(MinusContext ctx);
    void exit(MinusContext ctx);

    void enter(MultiplyContext ctx);
    void exit(MultiplyContext ctx);

    void enter(DivideContext ctx);
    void exit(DivideContext ctx);

    /**
     * Reached from ExpressionContext. Its nested ExprContext children trigger their own subclass
     * overloads, such as the negation pair, between this enter and exit.
     */
    void enter(ExpressionContext ctx);
    void exit(ExpressionContext ctx);

    void enter(ModuloContext ctx);
    void exit(ModuloContext ctx);

    void enter(ParenExprContext ctx);
    void exit(ParenExprContext ctx);

    void enter(PowerContext ctx);
    void exit(PowerContext ctx);

    void enter(EqualContext ctx);
    void exit(EqualContext ctx);

    void enter(NotEqualContext ctx);
    void exit(NotEqualContext ctx);

    void enter(LessContext ctx);
    void exit(LessContext ctx);

    void enter(GreaterContext ctx);
    void exit(GreaterContext ctx);

    void enter(AndContext ctx);
    void exit(AndContext ctx);

    void enter(OrContext ctx);
    void exit(OrContext ctx);

    void enter(XorContext ctx);
    void exit(XorContext ctx);

    void enter(NullContext ctx);
    void exit(NullContext ctx);

    void enter(BetweenContext ctx);
    void exit(BetweenContext ctx);

    void enter(InContext ctx);
    void exit(InContext ctx);

    void enter(LikeContext ctx);
    void exit(LikeContext ctx);

    void enter(IsContext ctx);
    void exit(IsContext ctx);

    void enter(PairContext ctx);
    void exit(PairContext ctx);

    void enter(ArrayLiteralContext ctx);
    void exit(ArrayLiteralContext ctx);

    void enter(TypeContext ctx);
    void exit(TypeContext ctx);

    void enter(AliasContext ctx);
    void exit(AliasContext ctx);

    void enter(TableContext ctx);
    void exit(TableContext ctx);

    void enter(FieldContext ctx);
    void exit(FieldContext ctx);

    void enter(ElementContext ctx);
    void exit(ElementContext ctx);

    void enter(ReturnTypeContext ctx);
    void exit(ReturnTypeContext ctx);

    void enter(ParamContext ctx);
    void exit(ParamContext ctx);

    /**
     * Reached from StatementContext. Many of its parts are optional, so an implementation should
     * expect nulls from its getters.
     */
    void enter(StatementContext ctx);
    void exit(StatementContext ctx);

    void enter(BodyContext ctx);
    void exit(BodyContext ctx);

    /**
     * Reached from OperatorContext. At most the getters whose token type is present return
     * non-null.
     */
    void enter(OperatorContext ctx);
    void exit(OperatorContext ctx);

    void enter(UnaryOpContext ctx);
    void exit(UnaryOpContext ctx);

    void enter(IncludeContext ctx);
    void exit(IncludeContext ctx);

    void enter(ExportContext ctx);
    void exit(ExportContext ctx);

    void enter(ImportItemContext ctx);
    void exit(ImportItemContext ctx);

    void enter(StarContext ctx);
    void exit(StarContext ctx);

    void enter(GroupByContext ctx);
    void exit(GroupByContext ctx);

    void enter(OrderByContext ctx);
    void exit(OrderByContext ctx);

    void enter(ArgumentContext ctx);
    void exit(ArgumentContext ctx);

    void enter(SortItemContext ctx);
    void exit(SortItemContext ctx);

    void enter(DirectionContext ctx);
    void exit(DirectionContext ctx);

    void enter(HavingContext ctx);
    void exit(HavingContext ctx);

    void enter(UnionContext ctx);
    void exit(UnionContext ctx);

    void enter(SpecContext ctx);
    void exit(SpecContext ctx);

    void enter(ConditionContext ctx);
    void exit(ConditionContext ctx);

    void enter(LoopBodyContext ctx);
    void exit(LoopBodyContext ctx);

    void enter(ClauseContext ctx);
    void exit(ClauseContext ctx);

    void enter(ChainContext ctx);
    void exit(ChainContext ctx);

    void enter(UnaryContext ctx);
    void exit(UnaryContext ctx);

    void enter(ItemContext ctx);
    void exit(ItemContext ctx);

    /**
     * Reached from ParenthesizedContext. When the inner child exists, the InnerContext pair fires
     * between this enter and exit.
     */
    void enter(ParenthesizedContext ctx);
    void exit(ParenthesizedContext ctx);

    void enter(CaseContext ctx);
    void exit(CaseContext ctx);

    void enter(ResultContext ctx);
    void exit(ResultContext ctx);

    void enter(OperandContext ctx);
    void exit(OperandContext ctx);

    void enter(TermContext ctx);
    void exit(TermContext ctx);

    void enter(FactorContext ctx);
    void exit(FactorContext ctx);

    void enter(SubqueryContext ctx);
    void exit(SubqueryContext ctx);

    void enter(PathContext ctx);
    void exit(PathContext ctx);

    void enter(CacheRefContext ctx);
    void exit(CacheRefContext ctx);

    void enter(ScopeContext ctx);
    void exit(ScopeContext ctx);

    void enter(InitializerContext ctx);
    void exit(InitializerContext ctx);

    void enter(TreeViewer2 ctx);
    void exit(TreeViewer2 ctx);

    /**
     * Fired for the child that ParenthesizedContext.getInnerExpression returns.
     */
    void enter(InnerContext ctx);
    void exit(InnerContext ctx);

    /**
     * Reached from ArgumentListContext. Each ArgumentRefContext child fires its own pair in source
     * order before this exit.
     */
    void enter(ArgumentListContext ctx);
    void exit(ArgumentListContext ctx);

    void enter(ArgumentRefContext ctx);
    void exit(ArgumentRefContext ctx);

    void enter(StatementListContext ctx);
    void exit(StatementListContext ctx);

    void enter(CommaListContext ctx);
    void exit(CommaListContext ctx);

    /**
     * Fired for the node that StatementBlockContext.getFirstStatement returns, before the
     * StatementListContext pair of the same block.
     */
    void enter(FirstStatementContext ctx);
    void exit(FirstStatementContext ctx);

    /**
     * Reached from StatementBlockContext. During a walk this enter precedes the callbacks of its
     * first-statement and rest children.
     */
    void enter(StatementBlockContext ctx);
    void exit(StatementBlockContext ctx);

    void enter(RangeContext ctx);
    void exit(RangeContext ctx);

    /**
     * As with every pair here, the argument is the node itself, so changes made to ctx in enter
     * are visible to its children's callbacks and to exit.
     */
    void enter( IdentContext ctx );
    void exit( IdentContext ctx );
}
