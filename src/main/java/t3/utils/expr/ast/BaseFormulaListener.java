/*
 * Supplies a do-nothing body for every FormulaListener callback: one enter and one exit per node
 * type, plus the four generic ParseTreeListener hooks. A ParseTreeWalker calls enterEveryRule
 * first, then the node's own enterRule, which picks the typed enter overload. It then walks the
 * children, and ends with the typed exit and exitEveryRule. The class holds no fields, so any
 * state gathered during a walk lives in the subclass.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Listener with empty callbacks; subclasses override only the ones they need.
 */
public class BaseFormulaListener implements FormulaListener {
	/**
	 * Each enter fires before any child of its node is walked and each exit after the last child,
	 * so the pairs nest like brackets. Work that needs results from the children belongs in exit.
	 */
	@Override
	public void enter(ProgramContext ctx) {
	}

	/**
	 * Every method here is empty, so a subclass may override an enter without its exit, or the
	 * reverse; nothing pairs them up.
	 */
	@Override
	public void exit(ProgramContext ctx) {
	}

	@Override
	public void enter(MainController ctx) {
	}

	@Override
	public void exit(MainController ctx) {
	}

	@Override
	public void enter(ExpressionListContext ctx) {
	}

	@Override
	public void exit(ExpressionListContext ctx) {
	}

	/**
	 * ForStatementContext extends StatementContext, but its enterRule calls enter(this) with its
	 * own static type. That resolves to enter(ForStatementContext), so an override here does not
	 * run for for-loop nodes; handle each statement subclass in its own callback.
	 */
	@Override
	public void enter(StatementContext ctx) {
	}

	@Override
	public void exit(StatementContext ctx) {
	}

	@Override
	public void enter(BlockStatementContext ctx) {
	}

	@Override
	public void exit(BlockStatementContext ctx) {
	}

	@Override
	public void enter(VariableDeclarationContext ctx) {
	}

	@Override
	public void exit(VariableDeclarationContext ctx) {
	}

	/**
	 * DeclarationContext.getDeclarators returns these nodes in child order, which is also the
	 * order in which the walk reaches them.
	 */
	@Override
	public void enter(VariableDeclaratorContext ctx) {
	}

	@Override
	public void exit(VariableDeclaratorContext ctx) {
	}

	@Override
	public void enter(VariableStatementContext ctx) {
	}

	@Override
	public void exit(VariableStatementContext ctx) {
	}

	@Override
	public void enter(EmptyStatementContext ctx) {
	}

	@Override
	public void exit(EmptyStatementContext ctx) {
	}

	@Override
	public void enter(ExpressionStatementContext ctx) {
	}

	@Override
	public void exit(ExpressionStatementContext ctx) {
	}

	/**
	 * The walker does not catch an exception thrown from any callback, so it ends the whole walk
	 * and leaves the later nodes unvisited.
	 */
	@Override
	public void enter(IfStatementContext ctx) {
	}

	@Override
	public void exit(IfStatementContext ctx) {
	}

	@Override
	public void enter(ElseClauseContext ctx) {
	}

	@Override
	public void exit(ElseClauseContext ctx) {
	}

	@Override
	public void enter(TreeViewer2 ctx) {
	}

	@Override
	public void exit(TreeViewer2 ctx) {
	}

	@Override
	public void enter(WhileStatementContext ctx) {
	}

	@Override
	public void exit(WhileStatementContext ctx) {
	}

	@Override
	public void enter(DoWhileStatementContext ctx) {
	}

	@Override
	public void exit(DoWhileStatementContext ctx) {
	}

	@Override
	public void enter(ForInStatementContext ctx) {
	}

	@Override
	public void exit(ForInStatementContext ctx) {
	}

	@Override
	public void enter(ForOfStatementContext ctx) {
	}

	@Override
	public void exit(ForOfStatementContext ctx) {
	}

	/**
	 * The comma tokens that DeclarationContext.getCommas returns reach visitTerminal rather than
	 * any typed callback.
	 */
	@Override
	public void enter(DeclarationContext ctx) {
	}

	/**
	 * By now every declarator child has been walked, so names collected in the declarator
	 * callbacks can be finished here for the whole declaration.
	 */
	@Override
	public void exit(DeclarationContext ctx) {
	}

	@Override
	public void enter(ContinueStatementContext ctx) {
	}

	@Override
	public void exit(ContinueStatementContext ctx) {
	}

	@Override
	public void enter(BreakStatementContext ctx) {
	}

	@Override
	public void exit(BreakStatementContext ctx) {
	}

	@Override
	public void enter(YieldStatementContext ctx) {
	}

	@Override
	public void exit(YieldStatementContext ctx) {
	}

	@Override
	public void enter(WithStatementContext ctx) {
	}

	@Override
	public void exit(WithStatementContext ctx) {
	}

	@Override
	public void enter(SwitchStatementContext ctx) {
	}

	@Override
	public void exit(SwitchStatementContext ctx) {
	}

	@Override
	public void enter(CaseBlockContext ctx) {
	}

	@Override
	public void exit(CaseBlockContext ctx) {
	}

	@Override
	public void enter(CaseClausesContext ctx) {
	}

	@Override
	public void exit(CaseClausesContext ctx) {
	}

	@Override
	public void enter(CaseClauseContext ctx) {
	}

	@Override
	public void exit(CaseClauseContext ctx) {
	}

	@Override
	public void enter(FunctionCallContext ctx) {
	}

	@Override
	public void exit(FunctionCallContext ctx) {
	}

	@Override
	public void enter(DefaultClauseContext ctx) {
	}

	@Override
	public void exit(DefaultClauseContext ctx) {
	}

	@Override
	public void enter(ExponentContext ctx) {
	}

	@Override
	public void exit(ExponentContext ctx) {
	}

	@Override
	public void enter(ArgumentContext ctx) {
	}

	@Override
	public void exit(ArgumentContext ctx) {
	}

	@Override
	public void enter(LabelledStatementContext ctx) {
	}

	@Override
	public void exit(LabelledStatementContext ctx) {
	}

	@Override
	public void enter(TypeContext ctx) {
	}

	@Override
	public void exit(TypeContext ctx) {
	}

	@Override
	public void enter(ThrowStatementContext ctx) {
	}

	@Override
	public void exit(ThrowStatementContext ctx) {
	}

	@Override
	public void enter(TryStatementContext ctx) {
	}

	@Override
	public void exit(TryStatementContext ctx) {
	}

	@Override
	public void enter(CatchClauseContext ctx) {
	}

	@Override
	public void exit(CatchClauseContext ctx) {
	}

	@Override
	public void enter(FinallyClauseContext ctx) {
	}

	@Override
	public void exit(FinallyClauseContext ctx) {
	}

	@Override
	public void enter(DebuggerStatementContext ctx) {
	}

	@Override
	public void exit(DebuggerStatementContext ctx) {
	}

	@Override
	public void enter(FunctionDeclarationContext ctx) {
	}

	@Override
	public void exit(FunctionDeclarationContext ctx) {
	}

	@Override
	public void enter(ClassDeclarationContext ctx) {
	}

	@Override
	public void exit(ClassDeclarationContext ctx) {
	}

	@Override
	public void enter(ReturnStmtContext ctx) {
	}

	@Override
	public void exit(ReturnStmtContext ctx) {
	}

	@Override
	public void enter(ClassTailContext ctx) {
	}

	@Override
	public void exit(ClassTailContext ctx) {
	}

	@Override
	public void enter(ClassElementContext ctx) {
	}

	@Override
	public void exit(ClassElementContext ctx) {
	}

	@Override
	public void enter(MethodDefinitionContext ctx) {
	}

	@Override
	public void exit(MethodDefinitionContext ctx) {
	}

	@Override
	public void enter(FormalParameterListContext ctx) {
	}

	@Override
	public void exit(FormalParameterListContext ctx) {
	}

	@Override
	public void enter(FormalParameterContext ctx) {
	}

	@Override
	public void exit(FormalParameterContext ctx) {
	}

	@Override
	public void enter(ConditionContext ctx) {
	}

	@Override
	public void exit(ConditionContext ctx) {
	}

	@Override
	public void enter(LastFormalParameterContext ctx) {
	}

	@Override
	public void exit(LastFormalParameterContext ctx) {
	}

	@Override
	public void enter(FunctionBodyContext ctx) {
	}

	@Override
	public void exit(FunctionBodyContext ctx) {
	}

	/**
	 * In a walk over a finished tree, getTarget and getValue already return their children here,
	 * though those children's own callbacks have not run yet.
	 */
	@Override
	public void enter(AssignmentContext ctx) {
	}

	/**
	 * Both the target and the literal subtrees have been fully walked by now, so any results
	 * gathered from them are complete.
	 */
	@Override
	public void exit(AssignmentContext ctx) {
	}

	@Override
	public void enter(SourceElementsContext ctx) {
	}

	@Override
	public void exit(SourceElementsContext ctx) {
	}

	@Override
	public void enter(OperandContext ctx) {
	}

	@Override
	public void exit(OperandContext ctx) {
	}

	@Override
	public void enter(ElementListContext ctx) {
	}

	@Override
	public void exit(ElementListContext ctx) {
	}

	@Override
	public void enter(ArrayElementContext ctx) {
	}

	@Override
	public void exit(ArrayElementContext ctx) {
	}

	@Override
	public void enter(AiHelperEditor ctx) {
	}

	@Override
	public void exit(AiHelperEditor ctx) {
	}

	@Override
	public void enter(ObjectLiteralContext ctx) {
	}

	@Override
	public void exit(ObjectLiteralContext ctx) {
	}

	@Override
	public void enter(BlockContext ctx) {
	}

	@Override
	public void exit(BlockContext ctx) {
	}

	@Override
	public void enter(PropertyAssignmentContext ctx) {
	}

	@Override
	public void exit(PropertyAssignmentContext ctx) {
	}

	@Override
	public void enter(PostfixExprContext ctx) {
	}

	@Override
	public void exit(PostfixExprContext ctx) {
	}

	@Override
	public void enter(PropertyNameContext ctx) {
	}

	@Override
	public void exit(PropertyNameContext ctx) {
	}

	@Override
	public void enter(ArgumentsContext ctx) {
	}

	@Override
	public void exit(ArgumentsContext ctx) {
	}

	@Override
	public void enter(ExpressionSequenceContext ctx) {
	}

	@Override
	public void exit(ExpressionSequenceContext ctx) {
	}

	@Override
	public void enter(ArgListContext ctx) {
	}

	@Override
	public void exit(ArgListContext ctx) {
	}

	@Override
	public void enter(ArgumentContext2 ctx) {
	}

	@Override
	public void exit(ArgumentContext2 ctx) {
	}

	@Override
	public void enter(SourceContext ctx) {
	}

	@Override
	public void exit(SourceContext ctx) {
	}

	@Override
	public void enter(MemberIndexExprContext ctx) {
	}

	@Override
	public void exit(MemberIndexExprContext ctx) {
	}

	@Override
	public void enter(MemberDotExprContext ctx) {
	}

	@Override
	public void exit(MemberDotExprContext ctx) {
	}

	@Override
	public void enter(NewExprContext ctx) {
	}

	@Override
	public void exit(NewExprContext ctx) {
	}

	@Override
	public void enter(DeleteExprContext ctx) {
	}

	@Override
	public void exit(DeleteExprContext ctx) {
	}

	/**
	 * The head, body and inner statement subtrees are walked between this call and the matching
	 * exit, each only when present. The parenthesis tokens go to visitTerminal.
	 */
	@Override
	public void enter(ForStatementContext ctx) {
	}

	@Override
	public void exit(ForStatementContext ctx) {
	}

	@Override
	public void enter(TypeofExprContext ctx) {
	}

	@Override
	public void exit(TypeofExprContext ctx) {
	}

	@Override
	public void enter(VoidExprContext ctx) {
	}

	@Override
	public void exit(VoidExprContext ctx) {
	}

	@Override
	public void enter(NameContext ctx) {
	}

	@Override
	public void exit(NameContext ctx) {
	}

	@Override
	public void enter(PreIncrementExprContext ctx) {
	}

	@Override
	public void exit(PreIncrementExprContext ctx) {
	}

	@Override
	public void enter(IdentContext ctx) {
	}

	@Override
	public void exit(IdentContext ctx) {
	}

	@Override
	public void enter(PreDecrementExprContext ctx) {
	}

	@Override
	public void exit(PreDecrementExprContext ctx) {
	}

	@Override
	public void enter(PostIncrementExprContext ctx) {
	}

	@Override
	public void exit(PostIncrementExprContext ctx) {
	}

	@Override
	public void enter(PostDecrementExprContext ctx) {
	}

	@Override
	public void exit(PostDecrementExprContext ctx) {
	}

	/**
	 * Operands from getOperand(i) are walked after this call in increasing i, and the operator
	 * token passes through visitTerminal among them.
	 */
	@Override
	public void enter(BinaryExprContext ctx) {
	}

	/**
	 * Runs after every operand subtree and the operator token, so a bottom-up evaluator can
	 * combine operand results here. A nested operand node always exits before this one.
	 */
	@Override
	public void exit(BinaryExprContext ctx) {
	}

	@Override
	public void enter(NegationContext ctx) {
	}

	@Override
	public void exit(NegationContext ctx) {
	}

	@Override
	public void enter(BitNotExprContext ctx) {
	}

	@Override
	public void exit(BitNotExprContext ctx) {
	}

	@Override
	public void enter(PowerExprContext ctx) {
	}

	@Override
	public void exit(PowerExprContext ctx) {
	}

	/**
	 * Callbacks return void, so a subclass must keep any derived result in its own fields or in a
	 * map keyed by node. Using a fresh subclass instance per walk keeps results from mixing.
	 */
	@Override
	public void enter(CallExprContext ctx) {
	}

	@Override
	public void exit(CallExprContext ctx) {
	}

	@Override
	public void enter(MultiplicativeExprContext ctx) {
	}

	@Override
	public void exit(MultiplicativeExprContext ctx) {
	}

	@Override
	public void enter(AdditiveExprContext ctx) {
	}

	@Override
	public void exit(AdditiveExprContext ctx) {
	}

	@Override
	public void enter(ShiftExprContext ctx) {
	}

	@Override
	public void exit(ShiftExprContext ctx) {
	}

	@Override
	public void enter(AssignExprContext ctx) {
	}

	@Override
	public void exit(AssignExprContext ctx) {
	}

	@Override
	public void enter(RelationalExprContext ctx) {
	}

	@Override
	public void exit(RelationalExprContext ctx) {
	}

	@Override
	public void enter(InExprContext ctx) {
	}

	@Override
	public void exit(InExprContext ctx) {
	}

	@Override
	public void enter(FunctionExprContext ctx) {
	}

	@Override
	public void exit(FunctionExprContext ctx) {
	}

	@Override
	public void enter(InstanceofExprContext ctx) {
	}

	@Override
	public void exit(InstanceofExprContext ctx) {
	}

	@Override
	public void enter(EqualityExprContext ctx) {
	}

	@Override
	public void exit(EqualityExprContext ctx) {
	}

	@Override
	public void enter(BitAndExprContext ctx) {
	}

	@Override
	public void exit(BitAndExprContext ctx) {
	}

	@Override
	public void enter(BitXorExprContext ctx) {
	}

	@Override
	public void exit(BitXorExprContext ctx) {
	}

	@Override
	public void enter(BitOrExprContext ctx) {
	}

	@Override
	public void exit(BitOrExprContext ctx) {
	}

	@Override
	public void enter(LogicalAndExprContext ctx) {
	}

	@Override
	public void exit(LogicalAndExprContext ctx) {
	}

	@Override
	public void enter(LogicalOrExprContext ctx) {
	}

	@Override
	public void exit(LogicalOrExprContext ctx) {
	}

	@Override
	public void enter(CoalesceExprContext ctx) {
	}

	@Override
	public void exit(CoalesceExprContext ctx) {
	}

	@Override
	public void enter(AssignmentOperatorExprContext ctx) {
	}

	@Override
	public void exit(AssignmentOperatorExprContext ctx) {
	}

	@Override
	public void enter(ThisExprContext ctx) {
	}

	@Override
	public void exit(ThisExprContext ctx) {
	}

	@Override
	public void enter(SuperExprContext ctx) {
	}

	@Override
	public void exit(SuperExprContext ctx) {
	}

	@Override
	public void enter(IdentifierExprContext ctx) {
	}

	@Override
	public void exit(IdentifierExprContext ctx) {
	}

	/**
	 * The question, colon and else tokens arrive through visitTerminal, interleaved with the
	 * operand subtrees in the order they appear as children.
	 */
	@Override
	public void enter(TernaryExprContext ctx) {
	}

	/**
	 * All operand subtrees have been walked by this point. A listener cannot skip a branch,
	 * because the walker visits every child whatever the callbacks do.
	 */
	@Override
	public void exit(TernaryExprContext ctx) {
	}

	@Override
	public void enter(LiteralExprContext ctx) {
	}

	@Override
	public void exit(LiteralExprContext ctx) {
	}

	@Override
	public void enter(InvocationExprContext ctx) {
	}

	@Override
	public void exit(InvocationExprContext ctx) {
	}

	@Override
	public void enter(ArrayLiteralExprContext ctx) {
	}

	@Override
	public void exit(ArrayLiteralExprContext ctx) {
	}

	@Override
	public void enter(ObjectLiteralExprContext ctx) {
	}

	@Override
	public void exit(ObjectLiteralExprContext ctx) {
	}

	@Override
	public void enter(CastExprContext ctx) {
	}

	@Override
	public void exit(CastExprContext ctx) {
	}

	@Override
	public void enter(NotExprContext ctx) {
	}

	@Override
	public void exit(NotExprContext ctx) {
	}

	@Override
	public void enter(ArrowFunctionExprContext ctx) {
	}

	@Override
	public void exit(ArrowFunctionExprContext ctx) {
	}

	@Override
	public void enter(TemplateStringExprContext ctx) {
	}

	@Override
	public void exit(TemplateStringExprContext ctx) {
	}

	@Override
	public void enter(AssignmentOperatorContext ctx) {
	}

	@Override
	public void exit(AssignmentOperatorContext ctx) {
	}

	@Override
	public void enter(LiteralValueContext ctx) {
	}

	@Override
	public void exit(LiteralValueContext ctx) {
	}

	@Override
	public void enter(NumericLiteralContext ctx) {
	}

	@Override
	public void exit(NumericLiteralContext ctx) {
	}

	@Override
	public void enter(ParentView ctx) {
	}

	@Override
	public void exit(ParentView ctx) {
	}

	/**
	 * Its one typed child is the ValueContext from getOperand, and that child's subtree is walked
	 * inside this pair.
	 */
	@Override
	public void enter(UnaryExprContext ctx) {
	}

	@Override
	public void exit(UnaryExprContext ctx) {
	}

	@Override
	public void enter(StringLiteralContext ctx) {
	}

	@Override
	public void exit(StringLiteralContext ctx) {
	}

	@Override
	public void enter(BooleanLiteralContext ctx) {
	}

	@Override
	public void exit(BooleanLiteralContext ctx) {
	}

	@Override
	public void enter(NullLiteralContext ctx) {
	}

	@Override
	public void exit(NullLiteralContext ctx) {
	}

	@Override
	public void enter(IdentifierNameContext ctx) {
	}

	@Override
	public void exit(IdentifierNameContext ctx) {
	}

	@Override
	public void enter(ReservedWordContext ctx) {
	}

	@Override
	public void exit(ReservedWordContext ctx) {
	}

	@Override
	public void enter(KeywordContext ctx) {
	}

	@Override
	public void exit(KeywordContext ctx) {
	}

	@Override
	public void enter(GetterContext ctx) {
	}

	@Override
	public void exit(GetterContext ctx) {
	}

	@Override
	public void enter(UnaryContext ctx) {
	}

	@Override
	public void exit(UnaryContext ctx) {
	}

	@Override
	public void enter(SetterContext ctx) {
	}

	@Override
	public void exit(SetterContext ctx) {
	}

	@Override
	public void enter(EosContext ctx) {
	}

	@Override
	public void exit(EosContext ctx) {
	}

	@Override
	public void enter(ParenExprContext ctx) {
	}

	@Override
	public void exit(ParenExprContext ctx) {
	}

	@Override
	public void enter(TemplateStringContext ctx) {
	}

	@Override
	public void exit(TemplateStringContext ctx) {
	}

	@Override
	public void enter(TemplateElementContext ctx) {
	}

	@Override
	public void exit(TemplateElementContext ctx) {
	}

	@Override
	public void enter(RangeContext ctx) {
	}

	@Override
	public void exit(RangeContext ctx) {
	}

	@Override
	public void enter(RangeNameContext ctx) {
	}

	@Override
	public void exit(RangeNameContext ctx) {
	}

	@Override
	public void enter(CellReferenceContext ctx) {
	}

	@Override
	public void exit(CellReferenceContext ctx) {
	}

	@Override
	public void enter(CriteriaContext ctx) {
	}

	@Override
	public void exit(CriteriaContext ctx) {
	}

	@Override
	public void enter(RangeTailContext ctx) {
	}

	@Override
	public void exit(RangeTailContext ctx) {
	}

	@Override
	public void enter(SheetNameContext ctx) {
	}

	@Override
	public void exit(SheetNameContext ctx) {
	}

	@Override
	public void enter(ColumnReferenceContext ctx) {
	}

	@Override
	public void exit(ColumnReferenceContext ctx) {
	}

	@Override
	public void enter(BranchContext ctx) {
	}

	@Override
	public void exit(BranchContext ctx) {
	}

	@Override
	public void enter(ValueContext ctx) {
	}

	@Override
	public void exit(ValueContext ctx) {
	}

	@Override
	public void enter(RowReferenceContext ctx) {
	}

	@Override
	public void exit(RowReferenceContext ctx) {
	}

	@Override
	public void enter(FunctionNameContext ctx) {
	}

	@Override
	public void exit(FunctionNameContext ctx) {
	}

	@Override
	public void enter(ParameterNameContext ctx) {
	}

	@Override
	public void exit(ParameterNameContext ctx) {
	}

	/**
	 * AssignmentContext.getValue returns a node of this type, so the literal of an assignment is
	 * walked between that assignment's enter and exit.
	 */
	@Override
	public void enter(LiteralContext ctx) {
	}

	@Override
	public void exit(LiteralContext ctx) {
	}

	/**
	 * Called for each rule node just before its typed enter, even when a subclass leaves that
	 * typed callback empty. For a BinaryExprContext the order is enterEveryRule,
	 * enter(BinaryExprContext), its children, exit(BinaryExprContext), exitEveryRule.
	 */
	@Override
	public void enterEveryRule(ParserRuleContext ctx) {
	}

	/**
	 * Runs after the typed exit of the same node, so it sees any state that callback left. It is
	 * the last call for that node before the walk returns to the parent.
	 */
	@Override
	public void exitEveryRule(ParserRuleContext ctx) {
	}

	/**
	 * Receives each token leaf the walk meets, such as the operator from
	 * BinaryExprContext.getOperator or the commas of a declaration.
	 */
	@Override
	public void visitTerminal(TerminalNode node) {
	}

	/**
	 * ErrorNode extends TerminalNode, but the walker checks for it first and sends such leaves
	 * only here. A subclass that leaves this empty skips the tokens the parser inserted or
	 * discarded during recovery.
	 */
	@Override
	public void visitErrorNode(ErrorNode node) {
	}

	@Override
	public void enter(ArgItemContext ctx) {
	}

	@Override
	public void exit(ArgItemContext ctx) {
	}

	@Override
	public void enter(AssignmentContext2 ctx) {
	}

	@Override
	public void exit(AssignmentContext2 ctx) {
	}

	@Override
	public void enter(MemberBlockContext ctx) {
	}

	@Override
	public void exit(MemberBlockContext ctx) {
	}

	/**
	 * A ParseTreeListener that does not implement FormulaListener gets only the every-rule and
	 * terminal hooks. Each context tests for FormulaListener before it calls a typed method.
	 */
	@Override
	public void enter(BracedGroupContext ctx) {
	}

	@Override
	public void exit(BracedGroupContext ctx) {
	}

	@Override
	public void enter(ChainedExprContext ctx) {
	}

	@Override
	public void exit(ChainedExprContext ctx) {
	}

	@Override
	public void enter(ConstructorCallContext ctx) {
	}

	@Override
	public void exit(ConstructorCallContext ctx) {
	}

	@Override
	public void enter(ElementContext ctx) {
	}

	@Override
	public void exit(ElementContext ctx) {
	}

	@Override
	public void enter(FunctionCallContext2 ctx) {
	}

	@Override
	public void exit(FunctionCallContext2 ctx) {
	}

	@Override
	public void enter(ItemListContext ctx) {
	}

	@Override
	public void exit(ItemListContext ctx) {
	}

	@Override
	public void enter(NegatedExprContext ctx) {
	}

	@Override
	public void exit(NegatedExprContext ctx) {
	}

	@Override
	public void enter(ParenthesizedArgsContext ctx) {
	}

	@Override
	public void exit(ParenthesizedArgsContext ctx) {
	}

	@Override
	public void enter(SeparatorContext ctx) {
	}

	@Override
	public void exit(SeparatorContext ctx) {
	}

	@Override
	public void enter(UnaryPrefixContext ctx) {
	}

	@Override
	public void exit(UnaryPrefixContext ctx) {
	}

	@Override
	public void enter(WrappedExprContext ctx) {
	}

	@Override
	public void exit(WrappedExprContext ctx) {
	}
}
