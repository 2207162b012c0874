/*
 * Gives every Formula parse-tree node type a visit overload that simply walks that node's
 * children, so a subclass can override only the node kinds it cares about. Each context's accept
 * calls the matching overload whenever the visitor is a FormulaVisitor. visitChildren then calls
 * accept on each child, so control passes back and forth between node and visitor down the whole
 * tree. Results follow AbstractParseTreeVisitor's defaults: null for a childless node, otherwise
 * the value of the last child visited. No fields are declared, so one instance can walk any number
 * of trees.
 */
package t3.utils.expr.ast;

import org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;

/**
 * The raw AbstractParseTreeVisitor type fixes every result to Object, so callers cast what visit
 * returns.
 */
public class DefaultAstVisitor extends AbstractParseTreeVisitor implements FormulaVisitor {
	/**
	 * visitChildren starts from defaultResult(), which is null, and replaces it with each child's
	 * value in turn. A node with no children therefore yields null, and one with children yields
	 * its last child's value.
	 */
	@Override
	public Object visit(ProgramContext programContext) {
		return visitChildren(programContext);
	}

	@Override
	public Object visit(MainController ctx) {
		return visitChildren(ctx);
	}

	/**
	 * Token children are visited as well, and visitTerminal returns defaultResult(). So when a
	 * list ends in a token, the whole call returns null even if earlier items produced values.
	 */
	@Override
	public Object visit(ExpressionListContext expressionListContext) {
		return visitChildren(expressionListContext);
	}

	/**
	 * Error nodes from parser recovery go through visitErrorNode, which also returns
	 * defaultResult(), so a malformed statement can yield null.
	 */
	@Override
	public Object visit(StatementContext statementContext) {
		return visitChildren(statementContext);
	}

	/**
	 * Overriding this without calling visitChildren stops the walk at the block, and none of its
	 * nested statements are visited.
	 */
	@Override
	public Object visit(BlockStatementContext blockStatementContext) {
		return visitChildren(blockStatementContext);
	}

	@Override
	public Object visit(VariableDeclarationContext variableDeclarationContext) {
		return visitChildren(variableDeclarationContext);
	}

	@Override
	public Object visit(VariableDeclaratorContext variableDeclaratorContext) {
		return visitChildren(variableDeclaratorContext);
	}

	@Override
	public Object visit(VariableStatementContext variableStatementContext) {
		return visitChildren(variableStatementContext);
	}

	/**
	 * An empty statement node with no children returns null at once, without visiting anything.
	 */
	@Override
	public Object visit(EmptyStatementContext emptyStatementContext) {
		return visitChildren(emptyStatementContext);
	}

	@Override
	public Object visit(ExpressionStatementContext expressionStatementContext) {
		return visitChildren(expressionStatementContext);
	}

	/**
	 * Every child is visited, including any else clause, because this default never inspects a
	 * condition's value; choosing one branch takes an override.
	 */
	@Override
	public Object visit(IfStatementContext ifStatementContext) {
		return visitChildren(ifStatementContext);
	}

	@Override
	public Object visit(ElseClauseContext elseClauseContext) {
		return visitChildren(elseClauseContext);
	}

	@Override
	public Object visit(TreeViewer2 ctx) {
		return visitChildren(ctx);
	}

	/**
	 * The body is visited at most once here, as just another child; repeating it while a condition
	 * holds takes an override.
	 */
	@Override
	public Object visit(WhileStatementContext whileStatementContext) {
		return visitChildren(whileStatementContext);
	}

	@Override
	public Object visit(DoWhileStatementContext doWhileStatementContext) {
		return visitChildren(doWhileStatementContext);
	}

	@Override
	public Object visit(ForInStatementContext forInStatementContext) {
		return visitChildren(forInStatementContext);
	}

	@Override
	public Object visit(ForOfStatementContext forOfStatementContext) {
		return visitChildren(forOfStatementContext);
	}

	@Override
	public Object visit(DeclarationContext declarationContext) {
		return visitChildren(declarationContext);
	}

	/**
	 * Visiting this node only walks its children, so it has no effect on how an enclosing loop's
	 * children are walked.
	 */
	@Override
	public Object visit(ContinueStatementContext continueStatementContext) {
		return visitChildren(continueStatementContext);
	}

	@Override
	public Object visit(BreakStatementContext breakStatementContext) {
		return visitChildren(breakStatementContext);
	}

	@Override
	public Object visit(YieldStatementContext yieldStatementContext) {
		return visitChildren(yieldStatementContext);
	}

	@Override
	public Object visit(WithStatementContext withStatementContext) {
		return visitChildren(withStatementContext);
	}

	@Override
	public Object visit(SwitchStatementContext switchStatementContext) {
		return visitChildren(switchStatementContext);
	}

	@Override
	public Object visit(CaseBlockContext caseBlockContext) {
		return visitChildren(caseBlockContext);
	}

	@Override
	public Object visit(CaseClausesContext caseClausesContext) {
		return visitChildren(caseClausesContext);
	}

	@Override
	public Object visit(CaseClauseContext caseClauseContext) {
		return visitChildren(caseClauseContext);
	}

	/**
	 * Argument children are visited in source order, so side effects in overridden argument
	 * overloads happen left to right.
	 */
	@Override
	public Object visit(FunctionCallContext functionCallContext) {
		return visitChildren(functionCallContext);
	}

	@Override
	public Object visit(DefaultClauseContext defaultClauseContext) {
		return visitChildren(defaultClauseContext);
	}

	@Override
	public Object visit(ExponentContext exponentContext) {
		return visitChildren(exponentContext);
	}

	@Override
	public Object visit(ArgumentContext argumentContext) {
		return visitChildren(argumentContext);
	}

	@Override
	public Object visit(LabelledStatementContext labelledStatementContext) {
		return visitChildren(labelledStatementContext);
	}

	@Override
	public Object visit(TypeContext typeContext) {
		return visitChildren(typeContext);
	}

	/**
	 * No exception is raised here. An exception thrown from a child's visit propagates out of
	 * visitChildren and abandons the rest of the walk.
	 */
	@Override
	public Object visit(ThrowStatementContext throwStatementContext) {
		return visitChildren(throwStatementContext);
	}

	/**
	 * Any catch or finally children are visited like the rest, in tree order. This overload
	 * catches nothing, so an exception from an override deeper down escapes it.
	 */
	@Override
	public Object visit(TryStatementContext tryStatementContext) {
		return visitChildren(tryStatementContext);
	}

	@Override
	public Object visit(CatchClauseContext catchClauseContext) {
		return visitChildren(catchClauseContext);
	}

	@Override
	public Object visit(FinallyClauseContext finallyClauseContext) {
		return visitChildren(finallyClauseContext);
	}

	@Override
	public Object visit(DebuggerStatementContext debuggerStatementContext) {
		return visitChildren(debuggerStatementContext);
	}

	/**
	 * Any body nested under the declaration is visited right away like any other child; treating a
	 * declaration without running its body takes an override.
	 */
	@Override
	public Object visit(FunctionDeclarationContext functionDeclarationContext) {
		return visitChildren(functionDeclarationContext);
	}

	@Override
	public Object visit(ClassDeclarationContext classDeclarationContext) {
		return visitChildren(classDeclarationContext);
	}

	/**
	 * Reached from ReturnStmtContext.accept. The walk does not stop after a return, and the result
	 * is the value of whichever keyword, value or terminator child comes last.
	 */
	@Override
	public Object visit(ReturnStmtContext returnStmtContext) {
		return visitChildren(returnStmtContext);
	}

	@Override
	public Object visit(ClassTailContext classTailContext) {
		return visitChildren(classTailContext);
	}

	@Override
	public Object visit(ClassElementContext classElementContext) {
		return visitChildren(classElementContext);
	}

	@Override
	public Object visit(MethodDefinitionContext methodDefinitionContext) {
		return visitChildren(methodDefinitionContext);
	}

	@Override
	public Object visit(FormalParameterListContext formalParameterListContext) {
		return visitChildren(formalParameterListContext);
	}

	@Override
	public Object visit(FormalParameterContext formalParameterContext) {
		return visitChildren(formalParameterContext);
	}

	@Override
	public Object visit(ConditionContext conditionContext) {
		return visitChildren(conditionContext);
	}

	@Override
	public Object visit(LastFormalParameterContext lastFormalParameterContext) {
		return visitChildren(lastFormalParameterContext);
	}

	@Override
	public Object visit(FunctionBodyContext functionBodyContext) {
		return visitChildren(functionBodyContext);
	}

	@Override
	public Object visit(AssignmentContext assignmentContext) {
		return visitChildren(assignmentContext);
	}

	/**
	 * shouldVisitNextChild is consulted before each child and returns true by default. Overriding
	 * it to test the running result lets a subclass skip the remaining elements.
	 */
	@Override
	public Object visit(SourceElementsContext sourceElementsContext) {
		return visitChildren(sourceElementsContext);
	}

	@Override
	public Object visit(OperandContext operandContext) {
		return visitChildren(operandContext);
	}

	@Override
	public Object visit(ElementListContext elementListContext) {
		return visitChildren(elementListContext);
	}

	@Override
	public Object visit(ArrayElementContext arrayElementContext) {
		return visitChildren(arrayElementContext);
	}

	@Override
	public Object visit(AiHelperEditor ctx) {
		return visitChildren(ctx);
	}

	@Override
	public Object visit(ObjectLiteralContext objectLiteralContext) {
		return visitChildren(objectLiteralContext);
	}

	@Override
	public Object visit(BlockContext blockContext) {
		return visitChildren(blockContext);
	}

	@Override
	public Object visit(PropertyAssignmentContext propertyAssignmentContext) {
		return visitChildren(propertyAssignmentContext);
	}

	/**
	 * Reached from PostfixExprContext.accept. The operand and the operator token are visited in
	 * tree order, and nothing is updated.
	 */
	@Override
	public Object visit(PostfixExprContext postfixExprContext) {
		return visitChildren(postfixExprContext);
	}

	@Override
	public Object visit(PropertyNameContext propertyNameContext) {
		return visitChildren(propertyNameContext);
	}

	@Override
	public Object visit(ArgumentsContext argumentsContext) {
		return visitChildren(argumentsContext);
	}

	/**
	 * Overriding aggregateResult changes every overload at once. For example, returning a list
	 * that grows with each child value would make a sequence of three expressions yield all three
	 * values instead of only the last.
	 */
	@Override
	public Object visit(ExpressionSequenceContext expressionSequenceContext) {
		return visitChildren(expressionSequenceContext);
	}

	/**
	 * For children arranged item, comma, item, the result is the second item's value, since
	 * aggregateResult keeps only the latest. If a comma token is the final child, the result is
	 * null.
	 */
	@Override
	public Object visit(ArgListContext argListContext) {
		return visitChildren(argListContext);
	}

	@Override
	public Object visit(ArgumentContext2 ctx) {
		return visitChildren(ctx);
	}

	@Override
	public Object visit(SourceContext sourceContext) {
		return visitChildren(sourceContext);
	}

	@Override
	public Object visit(MemberIndexExprContext memberIndexExprContext) {
		return visitChildren(memberIndexExprContext);
	}

	@Override
	public Object visit(MemberDotExprContext memberDotExprContext) {
		return visitChildren(memberDotExprContext);
	}

	@Override
	public Object visit(NewExprContext newExprContext) {
		return visitChildren(newExprContext);
	}

	@Override
	public Object visit(DeleteExprContext deleteExprContext) {
		return visitChildren(deleteExprContext);
	}

	@Override
	public Object visit(ForStatementContext forStatementContext) {
		return visitChildren(forStatementContext);
	}

	@Override
	public Object visit(TypeofExprContext typeofExprContext) {
		return visitChildren(typeofExprContext);
	}

	@Override
	public Object visit(VoidExprContext voidExprContext) {
		return visitChildren(voidExprContext);
	}

	/**
	 * A name node whose children are all tokens returns null here, because every terminal visit
	 * yields defaultResult().
	 */
	@Override
	public Object visit(NameContext nameContext) {
		return visitChildren(nameContext);
	}

	@Override
	public Object visit(PreIncrementExprContext preIncrementExprContext) {
		return visitChildren(preIncrementExprContext);
	}

	@Override
	public Object visit(IdentContext identContext) {
		return visitChildren(identContext);
	}

	@Override
	public Object visit(PreDecrementExprContext preDecrementExprContext) {
		return visitChildren(preDecrementExprContext);
	}

	@Override
	public Object visit(PostIncrementExprContext postIncrementExprContext) {
		return visitChildren(postIncrementExprContext);
	}

	@Override
	public Object visit(PostDecrementExprContext postDecrementExprContext) {
		return visitChildren(postDecrementExprContext);
	}

	/**
	 * Operand values are never combined. With children x, operator, y, the result is y's value, so
	 * any arithmetic takes an override that reads each side.
	 */
	@Override
	public Object visit(BinaryExprContext binaryExprContext) {
		return visitChildren(binaryExprContext);
	}

	@Override
	public Object visit(NegationContext negationContext) {
		return visitChildren(negationContext);
	}

	@Override
	public Object visit(BitNotExprContext bitNotExprContext) {
		return visitChildren(bitNotExprContext);
	}

	@Override
	public Object visit(PowerExprContext powerExprContext) {
		return visitChildren(powerExprContext);
	}

	/**
	 * Reached from CallExprContext.accept. The expression children and the bracket and parenthesis
	 * tokens are visited in order, and a closing token that comes last makes the result null.
	 */
	@Override
	public Object visit(CallExprContext callExprContext) {
		return visitChildren(callExprContext);
	}

	@Override
	public Object visit(MultiplicativeExprContext multiplicativeExprContext) {
		return visitChildren(multiplicativeExprContext);
	}

	@Override
	public Object visit(AdditiveExprContext additiveExprContext) {
		return visitChildren(additiveExprContext);
	}

	@Override
	public Object visit(ShiftExprContext shiftExprContext) {
		return visitChildren(shiftExprContext);
	}

	/**
	 * Reached from AssignExprContext.accept. Target and source are both visited in tree order, and
	 * the value returned is whichever of them, or a token, comes last.
	 */
	@Override
	public Object visit(AssignExprContext assignExprContext) {
		return visitChildren(assignExprContext);
	}

	@Override
	public Object visit(RelationalExprContext relationalExprContext) {
		return visitChildren(relationalExprContext);
	}

	@Override
	public Object visit(InExprContext inExprContext) {
		return visitChildren(inExprContext);
	}

	@Override
	public Object visit(FunctionExprContext functionExprContext) {
		return visitChildren(functionExprContext);
	}

	@Override
	public Object visit(InstanceofExprContext instanceofExprContext) {
		return visitChildren(instanceofExprContext);
	}

	@Override
	public Object visit(EqualityExprContext equalityExprContext) {
		return visitChildren(equalityExprContext);
	}

	@Override
	public Object visit(BitAndExprContext bitAndExprContext) {
		return visitChildren(bitAndExprContext);
	}

	@Override
	public Object visit(BitXorExprContext bitXorExprContext) {
		return visitChildren(bitXorExprContext);
	}

	@Override
	public Object visit(BitOrExprContext bitOrExprContext) {
		return visitChildren(bitOrExprContext);
	}

	/**
	 * Every child is visited regardless of earlier values, so this default never short-circuits.
	 */
	@Override
	public Object visit(LogicalAndExprContext logicalAndExprContext) {
		return visitChildren(logicalAndExprContext);
	}

	@Override
	public Object visit(LogicalOrExprContext logicalOrExprContext) {
		return visitChildren(logicalOrExprContext);
	}

	@Override
	public Object visit(CoalesceExprContext coalesceExprContext) {
		return visitChildren(coalesceExprContext);
	}

	@Override
	public Object visit(AssignmentOperatorExprContext assignmentOperatorExprContext) {
		return visitChildren(assignmentOperatorExprContext);
	}

	@Override
	public Object visit(ThisExprContext thisExprContext) {
		return visitChildren(thisExprContext);
	}

	@Override
	public Object visit(SuperExprContext superExprContext) {
		return visitChildren(superExprContext);
	}

	@Override
	public Object visit(IdentifierExprContext identifierExprContext) {
		return visitChildren(identifierExprContext);
	}

	@Override
	public Object visit(TernaryExprContext ternaryExprContext) {
		return visitChildren(ternaryExprContext);
	}

	@Override
	public Object visit(LiteralExprContext literalExprContext) {
		return visitChildren(literalExprContext);
	}

	@Override
	public Object visit(InvocationExprContext invocationExprContext) {
		return visitChildren(invocationExprContext);
	}

	@Override
	public Object visit(ArrayLiteralExprContext arrayLiteralExprContext) {
		return visitChildren(arrayLiteralExprContext);
	}

	@Override
	public Object visit(ObjectLiteralExprContext objectLiteralExprContext) {
		return visitChildren(objectLiteralExprContext);
	}

	/**
	 * Overloads are picked by static type. A CastExprContext held as a ParseTree should go through
	 * the inherited visit(ParseTree), which calls accept and arrives here via the node's runtime
	 * type.
	 */
	@Override
	public Object visit(CastExprContext castExprContext) {
		return visitChildren(castExprContext);
	}

	/**
	 * Reached from NotExprContext.accept. No negation is applied, so if the operand is the last
	 * child, its value is returned unchanged.
	 */
	@Override
	public Object visit(NotExprContext notExprContext) {
		return visitChildren(notExprContext);
	}

	@Override
	public Object visit(ArrowFunctionExprContext arrowFunctionExprContext) {
		return visitChildren(arrowFunctionExprContext);
	}

	@Override
	public Object visit(TemplateStringExprContext templateStringExprContext) {
		return visitChildren(templateStringExprContext);
	}

	@Override
	public Object visit(AssignmentOperatorContext assignmentOperatorContext) {
		return visitChildren(assignmentOperatorContext);
	}

	@Override
	public Object visit(LiteralValueContext literalValueContext) {
		return visitChildren(literalValueContext);
	}

	@Override
	public Object visit(NumericLiteralContext numericLiteralContext) {
		return visitChildren(numericLiteralContext);
	}

	@Override
	public Object visit(ParentView ctx) {
		return visitChildren(ctx);
	}

	@Override
	public Object visit(UnaryExprContext unaryExprContext) {
		return visitChildren(unaryExprContext);
	}

	/**
	 * If visitTerminal is overridden to return token text, any node whose last child is a token
	 * returns that text here instead of null.
	 */
	@Override
	public Object visit(StringLiteralContext stringLiteralContext) {
		return visitChildren(stringLiteralContext);
	}

	/**
	 * When a literal's children are all tokens, the result is just defaultResult(). A real value
	 * takes an override of this overload or of visitTerminal.
	 */
	@Override
	public Object visit(BooleanLiteralContext booleanLiteralContext) {
		return visitChildren(booleanLiteralContext);
	}

	@Override
	public Object visit(NullLiteralContext nullLiteralContext) {
		return visitChildren(nullLiteralContext);
	}

	@Override
	public Object visit(IdentifierNameContext identifierNameContext) {
		return visitChildren(identifierNameContext);
	}

	@Override
	public Object visit(ReservedWordContext reservedWordContext) {
		return visitChildren(reservedWordContext);
	}

	@Override
	public Object visit(KeywordContext keywordContext) {
		return visitChildren(keywordContext);
	}

	@Override
	public Object visit(GetterContext getterContext) {
		return visitChildren(getterContext);
	}

	@Override
	public Object visit(UnaryContext unaryContext) {
		return visitChildren(unaryContext);
	}

	@Override
	public Object visit(SetterContext setterContext) {
		return visitChildren(setterContext);
	}

	@Override
	public Object visit(EosContext eosContext) {
		return visitChildren(eosContext);
	}

	/**
	 * With children arranged left parenthesis, operand, right parenthesis, the operand's value is
	 * lost and null is returned, because the closing token is visited last.
	 */
	@Override
	public Object visit(ParenExprContext parenExprContext) {
		return visitChildren(parenExprContext);
	}

	@Override
	public Object visit(TemplateStringContext templateStringContext) {
		return visitChildren(templateStringContext);
	}

	@Override
	public Object visit(TemplateElementContext templateElementContext) {
		return visitChildren(templateElementContext);
	}

	@Override
	public Object visit(RangeContext rangeContext) {
		return visitChildren(rangeContext);
	}

	@Override
	public Object visit(RangeNameContext rangeNameContext) {
		return visitChildren(rangeNameContext);
	}

	@Override
	public Object visit(CellReferenceContext cellReferenceContext) {
		return visitChildren(cellReferenceContext);
	}

	@Override
	public Object visit(CriteriaContext criteriaContext) {
		return visitChildren(criteriaContext);
	}

	@Override
	public Object visit(RangeTailContext rangeTailContext) {
		return visitChildren(rangeTailContext);
	}

	@Override
	public Object visit(SheetNameContext sheetNameContext) {
		return visitChildren(sheetNameContext);
	}

	@Override
	public Object visit(ColumnReferenceContext columnReferenceContext) {
		return visitChildren(columnReferenceContext);
	}

	@Override
	public Object visit(BranchContext branchContext) {
		return visitChildren(branchContext);
	}

	@Override
	public Object visit(ValueContext valueContext) {
		return visitChildren(valueContext);
	}

	@Override
	public Object visit(RowReferenceContext rowReferenceContext) {
		return visitChildren(rowReferenceContext);
	}

	@Override
	public Object visit(FunctionNameContext functionNameContext) {
		return visitChildren(functionNameContext);
	}

	@Override
	public Object visit(ParameterNameContext parameterNameContext) {
		return visitChildren(parameterNameContext);
	}

	@Override
	public Object visit(LiteralContext literalContext) {
		return visitChildren(literalContext);
	}

	/**
	 * If the separator token follows the expression, the expression's value is replaced by null;
	 * when the item holds only the expression, its value passes through.
	 */
	@Override
	public Object visit(ArgItemContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public Object visit(AssignmentContext2 ctx) {
		return visitChildren(ctx);
	}

	@Override
	public Object visit(MemberBlockContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public Object visit(BracedGroupContext ctx) {
		return visitChildren(ctx);
	}

	/**
	 * Each nesting level costs three stack frames (accept, this overload and visitChildren), so
	 * very deep chains can exhaust the thread stack.
	 */
	@Override
	public Object visit(ChainedExprContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public Object visit(ConstructorCallContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public Object visit(ElementContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public Object visit(FunctionCallContext2 ctx) {
		return visitChildren(ctx);
	}

	@Override
	public Object visit(ItemListContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public Object visit(NegatedExprContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public Object visit(ParenthesizedArgsContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public Object visit(SeparatorContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public Object visit(UnaryPrefixContext ctx) {
		return visitChildren(ctx);
	}

	@Override
	public Object visit(WrappedExprContext ctx) {
		return visitChildren(ctx);
	}
}
