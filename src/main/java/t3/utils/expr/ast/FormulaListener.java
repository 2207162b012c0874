/*
 * Declares one enter and one exit callback for each parse-tree context type of the formula
 * grammar, on top of ANTLR's ParseTreeListener. Every method is named enter or exit, so Java
 * overload resolution picks the callback from the static type of the argument: each context's
 * enterRule and exitRule pass this, which selects that class's own overload. ParseTreeWalker calls
 * enterEveryRule, then the context's enterRule, then walks the children, then exitRule and
 * exitEveryRule. The enter and exit calls for a node therefore bracket the calls for all its
 * descendants. A listener that is not a FormulaListener gets only the ParseTreeListener calls.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * There are no default methods, so an implementation must supply every overload plus
 * visitTerminal, visitErrorNode, enterEveryRule and exitEveryRule. Adding a pair here breaks each
 * implementation until that implementation adds the pair too.
 */
public interface FormulaListener extends ParseTreeListener {
	/**
	 * These callbacks also fire for nodes the parser built during error recovery. FormulaChecker
	 * walks the tree before it looks at the syntax error count, so child getters can return null
	 * inside any callback.
	 */
	void enter(ProgramContext ctx);

	void exit(ProgramContext ctx);

	void enter(MainController ctx);

	void exit(MainController ctx);

	/**
	 * Under a FunctionCallContext, the child returned by getExpression arrives here.
	 */
	void enter(ExpressionListContext ctx);

	void exit(ExpressionListContext ctx);

	void enter(StatementContext ctx);

	void exit(StatementContext ctx);

	void enter(BlockStatementContext ctx);

	void exit(BlockStatementContext ctx);

	void enter(VariableDeclarationContext ctx);

	void exit(VariableDeclarationContext ctx);

	void enter(VariableDeclaratorContext ctx);

	void exit(VariableDeclaratorContext ctx);

	void enter(VariableStatementContext ctx);

	void exit(VariableStatementContext ctx);

	void enter(EmptyStatementContext ctx);

	void exit(EmptyStatementContext ctx);

	void enter(ExpressionStatementContext ctx);

	void exit(ExpressionStatementContext ctx);

	void enter(IfStatementContext ctx);

	void exit(IfStatementContext ctx);

	void enter(ElseClauseContext ctx);

	void exit(ElseClauseContext ctx);

	void enter(TreeViewer2 ctx);

	void exit(TreeViewer2 ctx);

	void enter(WhileStatementContext ctx);

	void exit(WhileStatementContext ctx);

	void enter(DoWhileStatementContext ctx);

	void exit(DoWhileStatementContext ctx);

	void enter(ForInStatementContext ctx);

	void exit(ForInStatementContext ctx);

	void enter(ForOfStatementContext ctx);

	void exit(ForOfStatementContext ctx);

	/**
	 * Under a FunctionCallContext, the child returned by getTerm arrives here.
	 */
	void enter(DeclarationContext ctx);

	void exit(DeclarationContext ctx);

	void enter(ContinueStatementContext ctx);

	void exit(ContinueStatementContext ctx);

	void enter(BreakStatementContext ctx);

	void exit(BreakStatementContext ctx);

	void enter(YieldStatementContext ctx);

	void exit(YieldStatementContext ctx);

	void enter(WithStatementContext ctx);

	void exit(WithStatementContext ctx);

	void enter(SwitchStatementContext ctx);

	void exit(SwitchStatementContext ctx);

	void enter(CaseBlockContext ctx);

	void exit(CaseBlockContext ctx);

	void enter(CaseClausesContext ctx);

	void exit(CaseClausesContext ctx);

	void enter(CaseClauseContext ctx);

	void exit(CaseClauseContext ctx);

	/**
	 * Called from FunctionCallContext.enterRule, a PrimaryContext subclass. No overload takes
	 * PrimaryContext, so each such alternative needs a pair of its own. FunctionCallContext2 is a
	 * distinct type with a separate pair.
	 */
	void enter(FunctionCallContext ctx);

	void exit(FunctionCallContext ctx);

	void enter(DefaultClauseContext ctx);

	void exit(DefaultClauseContext ctx);

	/**
	 * Between this call and exit(ExponentContext) come the callbacks for the LiteralContext and
	 * ValueContext children in tree order. The node's token reaches visitTerminal instead of any
	 * overload here.
	 */
	void enter(ExponentContext ctx);

	void exit(ExponentContext ctx);

	/**
	 * Its children have the same types as those of ExponentContext. A listener that keeps state in
	 * enter(LiteralContext) or enter(ValueContext) needs ctx.getParent() to know which of the two
	 * nodes it is under.
	 */
	void enter(ArgumentContext ctx);

	/**
	 * Runs after every callback in the node's subtree, so state gathered from its children is
	 * complete at this point.
	 */
	void exit(ArgumentContext ctx);

	void enter(LabelledStatementContext ctx);

	void exit(LabelledStatementContext ctx);

	void enter(TypeContext ctx);

	void exit(TypeContext ctx);

	void enter(ThrowStatementContext ctx);

	void exit(ThrowStatementContext ctx);

	void enter(TryStatementContext ctx);

	void exit(TryStatementContext ctx);

	void enter(CatchClauseContext ctx);

	void exit(CatchClauseContext ctx);

	void enter(FinallyClauseContext ctx);

	void exit(FinallyClauseContext ctx);

	void enter(DebuggerStatementContext ctx);

	void exit(DebuggerStatementContext ctx);

	void enter(FunctionDeclarationContext ctx);

	void exit(FunctionDeclarationContext ctx);

	void enter(ClassDeclarationContext ctx);

	void exit(ClassDeclarationContext ctx);

	void enter(ReturnStmtContext ctx);

	void exit(ReturnStmtContext ctx);

	void enter(ClassTailContext ctx);

	void exit(ClassTailContext ctx);

	void enter(ClassElementContext ctx);

	void exit(ClassElementContext ctx);

	void enter(MethodDefinitionContext ctx);

	void exit(MethodDefinitionContext ctx);

	void enter(FormalParameterListContext ctx);

	void exit(FormalParameterListContext ctx);

	void enter(FormalParameterContext ctx);

	void exit(FormalParameterContext ctx);

	/**
	 * Fires before the callbacks for the BranchContext and CriteriaContext children.
	 * exit(ConditionContext) fires after both of them, so that is the first point where both have
	 * been handled.
	 */
	void enter(ConditionContext ctx);

	void exit(ConditionContext ctx);

	void enter(LastFormalParameterContext ctx);

	void exit(LastFormalParameterContext ctx);

	void enter(FunctionBodyContext ctx);

	void exit(FunctionBodyContext ctx);

	void enter(AssignmentContext ctx);

	void exit(AssignmentContext ctx);

	void enter(SourceElementsContext ctx);

	void exit(SourceElementsContext ctx);

	/**
	 * Under a UnaryContext, this fires after enter(UnaryContext) and before exit(UnaryContext).
	 */
	void enter(OperandContext ctx);

	void exit(OperandContext ctx);

	void enter(ElementListContext ctx);

	void exit(ElementListContext ctx);

	void enter(ArrayElementContext ctx);

	void exit(ArrayElementContext ctx);

	void enter(AiHelperEditor ctx);

	void exit(AiHelperEditor ctx);

	void enter(ObjectLiteralContext ctx);

	void exit(ObjectLiteralContext ctx);

	void enter(BlockContext ctx);

	void exit(BlockContext ctx);

	void enter(PropertyAssignmentContext ctx);

	void exit(PropertyAssignmentContext ctx);

	void enter(PostfixExprContext ctx);

	void exit(PostfixExprContext ctx);

	void enter(PropertyNameContext ctx);

	void exit(PropertyNameContext ctx);

	void enter(ArgumentsContext ctx);

	void exit(ArgumentsContext ctx);

	void enter(ExpressionSequenceContext ctx);

	void exit(ExpressionSequenceContext ctx);

	void enter(ArgListContext ctx);

	void exit(ArgListContext ctx);

	void enter(ArgumentContext2 ctx);

	void exit(ArgumentContext2 ctx);

	void enter(SourceContext ctx);

	void exit(SourceContext ctx);

	void enter(MemberIndexExprContext ctx);

	void exit(MemberIndexExprContext ctx);

	void enter(MemberDotExprContext ctx);

	void exit(MemberDotExprContext ctx);

	void enter(NewExprContext ctx);

	void exit(NewExprContext ctx);

	void enter(DeleteExprContext ctx);

	void exit(DeleteExprContext ctx);

	void enter(ForStatementContext ctx);

	void exit(ForStatementContext ctx);

	void enter(TypeofExprContext ctx);

	void exit(TypeofExprContext ctx);

	void enter(VoidExprContext ctx);

	void exit(VoidExprContext ctx);

	void enter(NameContext ctx);

	void exit(NameContext ctx);

	void enter(PreIncrementExprContext ctx);

	void exit(PreIncrementExprContext ctx);

	/**
	 * Under a FunctionCallContext, the child returned by getCondition arrives here.
	 */
	void enter(IdentContext ctx);

	void exit(IdentContext ctx);

	void enter(PreDecrementExprContext ctx);

	void exit(PreDecrementExprContext ctx);

	void enter(PostIncrementExprContext ctx);

	void exit(PostIncrementExprContext ctx);

	void enter(PostDecrementExprContext ctx);

	void exit(PostDecrementExprContext ctx);

	void enter(BinaryExprContext ctx);

	void exit(BinaryExprContext ctx);

	/**
	 * NegationContext extends ExprContext, and no overload takes ExprContext. A new ExprContext
	 * subclass whose enterRule passes this will therefore not compile until it has its own pair
	 * here.
	 */
	void enter(NegationContext ctx);

	void exit(NegationContext ctx);

	void enter(BitNotExprContext ctx);

	void exit(BitNotExprContext ctx);

	void enter(PowerExprContext ctx);

	void exit(PowerExprContext ctx);

	void enter(CallExprContext ctx);

	void exit(CallExprContext ctx);

	void enter(MultiplicativeExprContext ctx);

	void exit(MultiplicativeExprContext ctx);

	void enter(AdditiveExprContext ctx);

	void exit(AdditiveExprContext ctx);

	void enter(ShiftExprContext ctx);

	void exit(ShiftExprContext ctx);

	void enter(AssignExprContext ctx);

	void exit(AssignExprContext ctx);

	void enter(RelationalExprContext ctx);

	void exit(RelationalExprContext ctx);

	void enter(InExprContext ctx);

	void exit(InExprContext ctx);

	/**
	 * FormulaChecker walks only parse results of this type, so in that walk the outermost node is
	 * a FunctionExprContext.
	 */
	void enter(FunctionExprContext ctx);

	void exit(FunctionExprContext ctx);

	void enter(InstanceofExprContext ctx);

	void exit(InstanceofExprContext ctx);

	void enter(EqualityExprContext ctx);

	void exit(EqualityExprContext ctx);

	void enter(BitAndExprContext ctx);

	void exit(BitAndExprContext ctx);

	void enter(BitXorExprContext ctx);

	void exit(BitXorExprContext ctx);

	void enter(BitOrExprContext ctx);

	void exit(BitOrExprContext ctx);

	void enter(LogicalAndExprContext ctx);

	void exit(LogicalAndExprContext ctx);

	void enter(LogicalOrExprContext ctx);

	void exit(LogicalOrExprContext ctx);

	void enter(CoalesceExprContext ctx);

	void exit(CoalesceExprContext ctx);

	void enter(AssignmentOperatorExprContext ctx);

	void exit(AssignmentOperatorExprContext ctx);

	void enter(ThisExprContext ctx);

	void exit(ThisExprContext ctx);

	void enter(SuperExprContext ctx);

	void exit(SuperExprContext ctx);

	void enter(IdentifierExprContext ctx);

	void exit(IdentifierExprContext ctx);

	void enter(TernaryExprContext ctx);

	void exit(TernaryExprContext ctx);

	void enter(LiteralExprContext ctx);

	void exit(LiteralExprContext ctx);

	void enter(InvocationExprContext ctx);

	void exit(InvocationExprContext ctx);

	void enter(ArrayLiteralExprContext ctx);

	void exit(ArrayLiteralExprContext ctx);

	void enter(ObjectLiteralExprContext ctx);

	void exit(ObjectLiteralExprContext ctx);

	void enter(CastExprContext ctx);

	void exit(CastExprContext ctx);

	void enter(NotExprContext ctx);

	void exit(NotExprContext ctx);

	void enter(ArrowFunctionExprContext ctx);

	void exit(ArrowFunctionExprContext ctx);

	void enter(TemplateStringExprContext ctx);

	void exit(TemplateStringExprContext ctx);

	void enter(AssignmentOperatorContext ctx);

	void exit(AssignmentOperatorContext ctx);

	void enter(LiteralValueContext ctx);

	void exit(LiteralValueContext ctx);

	void enter(NumericLiteralContext ctx);

	void exit(NumericLiteralContext ctx);

	void enter(ParentView ctx);

	void exit(ParentView ctx);

	void enter(UnaryExprContext ctx);

	void exit(UnaryExprContext ctx);

	void enter(StringLiteralContext ctx);

	void exit(StringLiteralContext ctx);

	void enter(BooleanLiteralContext ctx);

	void exit(BooleanLiteralContext ctx);

	void enter(NullLiteralContext ctx);

	void exit(NullLiteralContext ctx);

	void enter(IdentifierNameContext ctx);

	void exit(IdentifierNameContext ctx);

	void enter(ReservedWordContext ctx);

	void exit(ReservedWordContext ctx);

	void enter(KeywordContext ctx);

	void exit(KeywordContext ctx);

	void enter(GetterContext ctx);

	void exit(GetterContext ctx);

	/**
	 * UnaryContext extends FactorContext, which has no pair of its own here. The callbacks for its
	 * OperandContext child nest inside this pair.
	 */
	void enter(UnaryContext ctx);

	void exit(UnaryContext ctx);

	void enter(SetterContext ctx);

	void exit(SetterContext ctx);

	void enter(EosContext ctx);

	void exit(EosContext ctx);

	void enter(ParenExprContext ctx);

	void exit(ParenExprContext ctx);

	void enter(TemplateStringContext ctx);

	void exit(TemplateStringContext ctx);

	void enter(TemplateElementContext ctx);

	void exit(TemplateElementContext ctx);

	/**
	 * The RangeNameContext, CriteriaContext and RangeTailContext children get their callbacks
	 * before exit(RangeContext). The node's tokens go to visitTerminal.
	 */
	void enter(RangeContext ctx);

	void exit(RangeContext ctx);

	void enter(RangeNameContext ctx);

	void exit(RangeNameContext ctx);

	void enter(CellReferenceContext ctx);

	void exit(CellReferenceContext ctx);

	/**
	 * This is reached under both ConditionContext and RangeContext, so ctx.getParent() tells which
	 * construct the criteria belong to.
	 */
	void enter(CriteriaContext ctx);

	void exit(CriteriaContext ctx);

	void enter(RangeTailContext ctx);

	void exit(RangeTailContext ctx);

	void enter(SheetNameContext ctx);

	void exit(SheetNameContext ctx);

	void enter(ColumnReferenceContext ctx);

	void exit(ColumnReferenceContext ctx);

	void enter(BranchContext ctx);

	void exit(BranchContext ctx);

	/**
	 * ValueContext is a child of ArgumentContext, ExponentContext and FunctionCallContext, so code
	 * that handles it should not assume one parent type.
	 */
	void enter(ValueContext ctx);

	void exit(ValueContext ctx);

	void enter(RowReferenceContext ctx);

	void exit(RowReferenceContext ctx);

	void enter(FunctionNameContext ctx);

	void exit(FunctionNameContext ctx);

	void enter(ParameterNameContext ctx);

	void exit(ParameterNameContext ctx);

	void enter(LiteralContext ctx);

	void exit(LiteralContext ctx);

	void enter(ArgItemContext ctx);

	void exit(ArgItemContext ctx);

	void enter(AssignmentContext2 ctx);

	void exit(AssignmentContext2 ctx);

	void enter(MemberBlockContext ctx);

	void exit(MemberBlockContext ctx);

	void enter(BracedGroupContext ctx);

	void exit(BracedGroupContext ctx);

	void enter(ChainedExprContext ctx);

	void exit(ChainedExprContext ctx);

	void enter(ConstructorCallContext ctx);

	void exit(ConstructorCallContext ctx);

	void enter(ElementContext ctx);

	void exit(ElementContext ctx);

	void enter(FunctionCallContext2 ctx);

	void exit(FunctionCallContext2 ctx);

	void enter(ItemListContext ctx);

	void exit(ItemListContext ctx);

	void enter(NegatedExprContext ctx);

	void exit(NegatedExprContext ctx);

	void enter(ParenthesizedArgsContext ctx);

	void exit(ParenthesizedArgsContext ctx);

	void enter(SeparatorContext ctx);

	void exit(SeparatorContext ctx);

	void enter(UnaryPrefixContext ctx);

	void exit(UnaryPrefixContext ctx);

	void enter(WrappedExprContext ctx);

	/**
	 * Callbacks run one at a time, in tree order, on the thread that calls ParseTreeWalker.walk.
	 * An exception thrown from any of them ends the walk and propagates to that caller; with
	 * FormulaChecker, it propagates out of the constructor.
	 */
	void exit(WrappedExprContext ctx);
}
