/*
 * Declares one visit overload for each parse-tree context type, on top of ANTLR's
 * ParseTreeVisitor, each returning a result of type T. A context's accept passes this to visit, so
 * the overload for that context's own class is chosen at compile time. Nothing descends on its
 * own: an overload reaches children only by calling accept on them or by calling visitChildren. In
 * the contexts shown, a visitor that is not a FormulaVisitor falls back to visitChildren.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * There are no default methods, so an implementation defines every overload as well as
 * ParseTreeVisitor's visit, visitChildren, visitTerminal and visitErrorNode. Extending
 * AbstractParseTreeVisitor supplies those last four.
 */
public interface FormulaVisitor<T> extends ParseTreeVisitor<T> {
	T visit(ProgramContext ctx);

	T visit(MainController ctx);

	T visit(ExpressionListContext ctx);

	T visit(StatementContext ctx);

	T visit(BlockStatementContext ctx);

	T visit(VariableDeclarationContext ctx);

	T visit(VariableDeclaratorContext ctx);

	T visit(VariableStatementContext ctx);

	T visit(EmptyStatementContext ctx);

	T visit(ExpressionStatementContext ctx);

	T visit(IfStatementContext ctx);

	T visit(ElseClauseContext ctx);

	T visit(TreeViewer2 ctx);

	T visit(WhileStatementContext ctx);

	T visit(DoWhileStatementContext ctx);

	T visit(ForInStatementContext ctx);

	T visit(ForOfStatementContext ctx);

	T visit(DeclarationContext ctx);

	T visit(ContinueStatementContext ctx);

	T visit(BreakStatementContext ctx);

	T visit(YieldStatementContext ctx);

	T visit(WithStatementContext ctx);

	T visit(SwitchStatementContext ctx);

	T visit(CaseBlockContext ctx);

	T visit(CaseClausesContext ctx);

	T visit(CaseClauseContext ctx);

	/**
	 * Calling visitor.visit on a child held as ExprContext, such as
	 * FunctionCallContext.getValue(), binds to ParseTreeVisitor.visit(ParseTree), because no
	 * overload takes ExprContext. Calling child.accept(this) reaches the matching overload
	 * instead.
	 */
	T visit(FunctionCallContext ctx);

	T visit(DefaultClauseContext ctx);

	/**
	 * getSubExpression and getArgumentList return null when those children are absent, so check
	 * them before calling accept.
	 */
	T visit(ExponentContext ctx);

	T visit(ArgumentContext ctx);

	T visit(LabelledStatementContext ctx);

	T visit(TypeContext ctx);

	T visit(ThrowStatementContext ctx);

	T visit(TryStatementContext ctx);

	T visit(CatchClauseContext ctx);

	T visit(FinallyClauseContext ctx);

	T visit(DebuggerStatementContext ctx);

	T visit(FunctionDeclarationContext ctx);

	T visit(ClassDeclarationContext ctx);

	T visit(ReturnStmtContext ctx);

	T visit(ClassTailContext ctx);

	T visit(ClassElementContext ctx);

	T visit(MethodDefinitionContext ctx);

	T visit(FormalParameterListContext ctx);

	T visit(FormalParameterContext ctx);

	/**
	 * Results from the BranchContext and CriteriaContext children exist only if this overload
	 * visits both children and combines the results itself.
	 */
	T visit(ConditionContext ctx);

	T visit(LastFormalParameterContext ctx);

	T visit(FunctionBodyContext ctx);

	T visit(AssignmentContext ctx);

	T visit(SourceElementsContext ctx);

	T visit(OperandContext ctx);

	T visit(ElementListContext ctx);

	T visit(ArrayElementContext ctx);

	T visit(AiHelperEditor ctx);

	T visit(ObjectLiteralContext ctx);

	T visit(BlockContext ctx);

	T visit(PropertyAssignmentContext ctx);

	T visit(PostfixExprContext ctx);

	T visit(PropertyNameContext ctx);

	T visit(ArgumentsContext ctx);

	T visit(ExpressionSequenceContext ctx);

	T visit(ArgListContext ctx);

	T visit(ArgumentContext2 ctx);

	T visit(SourceContext ctx);

	T visit(MemberIndexExprContext ctx);

	T visit(MemberDotExprContext ctx);

	T visit(NewExprContext ctx);

	T visit(DeleteExprContext ctx);

	T visit(ForStatementContext ctx);

	T visit(TypeofExprContext ctx);

	T visit(VoidExprContext ctx);

	T visit(NameContext ctx);

	T visit(PreIncrementExprContext ctx);

	T visit(IdentContext ctx);

	T visit(PreDecrementExprContext ctx);

	T visit(PostIncrementExprContext ctx);

	T visit(PostDecrementExprContext ctx);

	T visit(BinaryExprContext ctx);

	/**
	 * The operand comes from getValue as an ExprContext. Visiting it through accept picks the
	 * overload for its actual subclass.
	 */
	T visit(NegationContext ctx);

	T visit(BitNotExprContext ctx);

	T visit(PowerExprContext ctx);

	T visit(CallExprContext ctx);

	T visit(MultiplicativeExprContext ctx);

	T visit(AdditiveExprContext ctx);

	T visit(ShiftExprContext ctx);

	T visit(AssignExprContext ctx);

	T visit(RelationalExprContext ctx);

	T visit(InExprContext ctx);

	T visit(FunctionExprContext ctx);

	T visit(InstanceofExprContext ctx);

	T visit(EqualityExprContext ctx);

	T visit(BitAndExprContext ctx);

	T visit(BitXorExprContext ctx);

	T visit(BitOrExprContext ctx);

	T visit(LogicalAndExprContext ctx);

	T visit(LogicalOrExprContext ctx);

	T visit(CoalesceExprContext ctx);

	T visit(AssignmentOperatorExprContext ctx);

	T visit(ThisExprContext ctx);

	T visit(SuperExprContext ctx);

	T visit(IdentifierExprContext ctx);

	T visit(TernaryExprContext ctx);

	T visit(LiteralExprContext ctx);

	T visit(InvocationExprContext ctx);

	T visit(ArrayLiteralExprContext ctx);

	T visit(ObjectLiteralExprContext ctx);

	T visit(CastExprContext ctx);

	T visit(NotExprContext ctx);

	T visit(ArrowFunctionExprContext ctx);

	T visit(TemplateStringExprContext ctx);

	T visit(AssignmentOperatorContext ctx);

	T visit(LiteralValueContext ctx);

	T visit(NumericLiteralContext ctx);

	T visit(ParentView ctx);

	T visit(UnaryExprContext ctx);

	T visit(StringLiteralContext ctx);

	T visit(BooleanLiteralContext ctx);

	T visit(NullLiteralContext ctx);

	T visit(IdentifierNameContext ctx);

	T visit(ReservedWordContext ctx);

	T visit(KeywordContext ctx);

	T visit(GetterContext ctx);

	/**
	 * Visiting getOperand() through accept lands in visit(OperandContext). getOperand returns null
	 * when that child is absent.
	 */
	T visit(UnaryContext ctx);

	T visit(SetterContext ctx);

	T visit(EosContext ctx);

	T visit(ParenExprContext ctx);

	T visit(TemplateStringContext ctx);

	T visit(TemplateElementContext ctx);

	/**
	 * Each of the three rule-child getters returns null when its child is absent. Tokens, if
	 * visited, go through visitTerminal as TerminalNode.
	 */
	T visit(RangeContext ctx);

	T visit(RangeNameContext ctx);

	T visit(CellReferenceContext ctx);

	T visit(CriteriaContext ctx);

	T visit(RangeTailContext ctx);

	T visit(SheetNameContext ctx);

	T visit(ColumnReferenceContext ctx);

	T visit(BranchContext ctx);

	T visit(ValueContext ctx);

	T visit(RowReferenceContext ctx);

	T visit(FunctionNameContext ctx);

	T visit(ParameterNameContext ctx);

	T visit(LiteralContext ctx);

	T visit(ArgItemContext ctx);

	T visit(AssignmentContext2 ctx);

	T visit(MemberBlockContext ctx);

	T visit(BracedGroupContext ctx);

	T visit(ChainedExprContext ctx);

	T visit(ConstructorCallContext ctx);

	T visit(ElementContext ctx);

	T visit(FunctionCallContext2 ctx);

	T visit(ItemListContext ctx);

	T visit(NegatedExprContext ctx);

	T visit(ParenthesizedArgsContext ctx);

	T visit(SeparatorContext ctx);

	T visit(UnaryPrefixContext ctx);

	/**
	 * With AbstractParseTreeVisitor, visitChildren keeps only the last child's result by default,
	 * so an overload that needs results from several children must collect them itself.
	 */
	T visit(WrappedExprContext ctx);
}
