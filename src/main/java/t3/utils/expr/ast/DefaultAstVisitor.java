package t3.utils.expr.ast;

import org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;

/**
 * Visitor that walks the entire tree by default; subclasses override only the node types they need
 * and inherit a child walk for the rest.
 */
public class DefaultAstVisitor extends AbstractParseTreeVisitor implements FormulaVisitor {
	@Override
	public Object visit(ProgramContext programContext) {
		// Overriding a visit method without calling visitChildren stops descent into that subtree.
		return visitChildren(programContext);
	}

	@Override
	public Object visit(MainController mainContext) {
		return visitChildren(mainContext);
	}

	@Override
	public Object visit(ExpressionListContext functionDeclContext) {
		return visitChildren(functionDeclContext);
	}

	@Override
	public Object visit(StatementContext moduleContext) {
		return visitChildren(moduleContext);
	}

	@Override
	public Object visit(BlockStatementContext importContext) {
		return visitChildren(importContext);
	}

	@Override
	public Object visit(VariableDeclarationContext classBodyContext) {
		return visitChildren(classBodyContext);
	}

	@Override
	public Object visit(VariableDeclaratorContext methodContext) {
		return visitChildren(methodContext);
	}

	@Override
	public Object visit(VariableStatementContext fieldContext) {
		return visitChildren(fieldContext);
	}

	@Override
	public Object visit(EmptyStatementContext parameterContext) {
		return visitChildren(parameterContext);
	}

	@Override
	public Object visit(ExpressionStatementContext statementContext) {
		return visitChildren(statementContext);
	}

	@Override
	public Object visit(IfStatementContext expressionStatementContext) {
		return visitChildren(expressionStatementContext);
	}

	@Override
	public Object visit(ElseClauseContext ifStatementContext) {
		return visitChildren(ifStatementContext);
	}

	@Override
	public Object visit(TreeViewer2 elseClauseContext) {
		return visitChildren(elseClauseContext);
	}

	@Override
	public Object visit(WhileStatementContext whileStatementContext) {
		return visitChildren(whileStatementContext);
	}

	@Override
	public Object visit(DoWhileStatementContext throwStatementContext) {
		return visitChildren(throwStatementContext);
	}

	@Override
	public Object visit(ForInStatementContext breakStatementContext) {
		return visitChildren(breakStatementContext);
	}

	@Override
	public Object visit(ForOfStatementContext continueStatementContext) {
		return visitChildren(continueStatementContext);
	}

	@Override
	public Object visit(DeclarationContext declarationContext) {
		return visitChildren(declarationContext);
	}

	@Override
	public Object visit(ContinueStatementContext varDeclContext) {
		return visitChildren(varDeclContext);
	}

	@Override
	public Object visit(BreakStatementContext modifierContext) {
		return visitChildren(modifierContext);
	}

	@Override
	public Object visit(YieldStatementContext annotationContext) {
		return visitChildren(annotationContext);
	}

	@Override
	public Object visit(WithStatementContext genericTypeContext) {
		return visitChildren(genericTypeContext);
	}

	@Override
	public Object visit(SwitchStatementContext typeArgContext) {
		return visitChildren(typeArgContext);
	}

	@Override
	public Object visit(CaseBlockContext typeBoundContext) {
		return visitChildren(typeBoundContext);
	}

	@Override
	public Object visit(CaseClausesContext arrayTypeContext) {
		return visitChildren(arrayTypeContext);
	}

	@Override
	public Object visit(CaseClauseContext primitiveTypeContext) {
		return visitChildren(primitiveTypeContext);
	}

	@Override
	public Object visit(FunctionCallContext functionCallContext) {
		return visitChildren(functionCallContext);
	}

	@Override
	public Object visit(DefaultClauseContext lambdaContext) {
		return visitChildren(lambdaContext);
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
	public Object visit(LabelledStatementContext typeListContext) {
		return visitChildren(typeListContext);
	}

	@Override
	public Object visit(TypeContext typeContext) {
		return visitChildren(typeContext);
	}

	@Override
	public Object visit(ThrowStatementContext referenceContext) {
		return visitChildren(referenceContext);
	}

	@Override
	public Object visit(TryStatementContext switchStatementContext) {
		return visitChildren(switchStatementContext);
	}

	@Override
	public Object visit(CatchClauseContext caseContext) {
		return visitChildren(caseContext);
	}

	@Override
	public Object visit(FinallyClauseContext defaultCaseContext) {
		return visitChildren(defaultCaseContext);
	}

	@Override
	public Object visit(DebuggerStatementContext tryStatementContext) {
		return visitChildren(tryStatementContext);
	}

	@Override
	public Object visit(FunctionDeclarationContext catchContext) {
		return visitChildren(catchContext);
	}

	@Override
	public Object visit(ClassDeclarationContext finallyContext) {
		return visitChildren(finallyContext);
	}

	@Override
	public Object visit(ReturnStmtContext returnStmtContext) {
		return visitChildren(returnStmtContext);
	}

	@Override
	public Object visit(ClassTailContext yieldContext) {
		return visitChildren(yieldContext);
	}

	@Override
	public Object visit(ClassElementContext assertContext) {
		return visitChildren(assertContext);
	}

	@Override
	public Object visit(MethodDefinitionContext importStmtContext) {
		return visitChildren(importStmtContext);
	}

	@Override
	public Object visit(FormalParameterListContext packageContext) {
		return visitChildren(packageContext);
	}

	@Override
	public Object visit(FormalParameterContext loopContext) {
		return visitChildren(loopContext);
	}

	@Override
	public Object visit(ConditionContext conditionContext) {
		return visitChildren(conditionContext);
	}

	@Override
	public Object visit(LastFormalParameterContext forEachContext) {
		return visitChildren(forEachContext);
	}

	@Override
	public Object visit(FunctionBodyContext whileLoopContext) {
		return visitChildren(whileLoopContext);
	}

	@Override
	public Object visit(AssignmentContext assignmentContext) {
		return visitChildren(assignmentContext);
	}

	@Override
	public Object visit(SourceElementsContext compoundAssignContext) {
		return visitChildren(compoundAssignContext);
	}

	@Override
	public Object visit(OperandContext incrementContext) {
		return visitChildren(incrementContext);
	}

	@Override
	public Object visit(ElementListContext decrementContext) {
		return visitChildren(decrementContext);
	}

	@Override
	public Object visit(ArrayElementContext syncContext) {
		return visitChildren(syncContext);
	}

	@Override
	public Object visit(AiHelperEditor lockContext) {
		return visitChildren(lockContext);
	}

	@Override
	public Object visit(ObjectLiteralContext resourceContext) {
		return visitChildren(resourceContext);
	}

	@Override
	public Object visit(BlockContext blockContext) {
		return visitChildren(blockContext);
	}

	@Override
	public Object visit(PropertyAssignmentContext emptyStmtContext) {
		return visitChildren(emptyStmtContext);
	}

	@Override
	public Object visit(PostfixExprContext postfixExprContext) {
		return visitChildren(postfixExprContext);
	}

	@Override
	public Object visit(PropertyNameContext prefixExprContext) {
		return visitChildren(prefixExprContext);
	}

	@Override
	public Object visit(ArgumentsContext instanceofContext) {
		return visitChildren(instanceofContext);
	}

	@Override
	public Object visit(ExpressionSequenceContext arrayAccessContext) {
		return visitChildren(arrayAccessContext);
	}

	@Override
	public Object visit(ArgListContext argListContext) {
		return visitChildren(argListContext);
	}

	@Override
	public Object visit(ArgumentContext2 argItemContext) {
		return visitChildren(argItemContext);
	}

	@Override
	public Object visit(SourceContext sourceContext) {
		return visitChildren(sourceContext);
	}

	@Override
	public Object visit(MemberIndexExprContext selectorContext) {
		return visitChildren(selectorContext);
	}

	@Override
	public Object visit(MemberDotExprContext memberContext) {
		return visitChildren(memberContext);
	}

	@Override
	public Object visit(NewExprContext classLiteralContext) {
		return visitChildren(classLiteralContext);
	}

	@Override
	public Object visit(DeleteExprContext thisContext) {
		return visitChildren(thisContext);
	}

	@Override
	public Object visit(ForStatementContext forStatementContext) {
		return visitChildren(forStatementContext);
	}

	@Override
	public Object visit(TypeofExprContext superContext) {
		return visitChildren(superContext);
	}

	@Override
	public Object visit(VoidExprContext newExprContext) {
		return visitChildren(newExprContext);
	}

	@Override
	public Object visit(NameContext nameContext) {
		return visitChildren(nameContext);
	}

	@Override
	public Object visit(PreIncrementExprContext arrayInitContext) {
		return visitChildren(arrayInitContext);
	}

	@Override
	public Object visit(IdentContext identContext) {
		return visitChildren(identContext);
	}

	@Override
	public Object visit(PreDecrementExprContext paramListContext) {
		return visitChildren(paramListContext);
	}

	@Override
	public Object visit(PostIncrementExprContext closureContext) {
		return visitChildren(closureContext);
	}

	@Override
	public Object visit(PostDecrementExprContext labelContext) {
		return visitChildren(labelContext);
	}

	@Override
	public Object visit(BinaryExprContext binaryExprContext) {
		return visitChildren(binaryExprContext);
	}

	@Override
	public Object visit(NegationContext negationContext) {
		return visitChildren(negationContext);
	}

	@Override
	public Object visit(BitNotExprContext groupContext) {
		return visitChildren(groupContext);
	}

	@Override
	public Object visit(PowerExprContext ternaryContext) {
		return visitChildren(ternaryContext);
	}

	@Override
	public Object visit(CallExprContext paramContext) {
		return visitChildren(paramContext);
	}

	@Override
	public Object visit(MultiplicativeExprContext indexContext) {
		return visitChildren(indexContext);
	}

	@Override
	public Object visit(AdditiveExprContext sliceContext) {
		return visitChildren(sliceContext);
	}

	@Override
	public Object visit(ShiftExprContext mapContext) {
		return visitChildren(mapContext);
	}

	@Override
	public Object visit(AssignExprContext assignExprContext) {
		return visitChildren(assignExprContext);
	}

	@Override
	public Object visit(RelationalExprContext listContext) {
		return visitChildren(listContext);
	}

	@Override
	public Object visit(InExprContext setContext) {
		return visitChildren(setContext);
	}

	@Override
	public Object visit(FunctionExprContext tupleContext) {
		return visitChildren(tupleContext);
	}

	@Override
	public Object visit(InstanceofExprContext dictContext) {
		return visitChildren(dictContext);
	}

	@Override
	public Object visit(EqualityExprContext stringContext) {
		return visitChildren(stringContext);
	}

	@Override
	public Object visit(BitAndExprContext charContext) {
		return visitChildren(charContext);
	}

	@Override
	public Object visit(BitXorExprContext regexContext) {
		return visitChildren(regexContext);
	}

	@Override
	public Object visit(BitOrExprContext durationContext) {
		return visitChildren(durationContext);
	}

	@Override
	public Object visit(LogicalAndExprContext dateContext) {
		return visitChildren(dateContext);
	}

	@Override
	public Object visit(LogicalOrExprContext timeContext) {
		return visitChildren(timeContext);
	}

	@Override
	public Object visit(CoalesceExprContext uuidContext) {
		return visitChildren(uuidContext);
	}

	@Override
	public Object visit(AssignmentOperatorExprContext intervalContext) {
		return visitChildren(intervalContext);
	}

	@Override
	public Object visit(ThisExprContext rangeOpContext) {
		return visitChildren(rangeOpContext);
	}

	@Override
	public Object visit(SuperExprContext pipeContext) {
		return visitChildren(pipeContext);
	}

	@Override
	public Object visit(IdentifierExprContext filterContext) {
		return visitChildren(filterContext);
	}

	@Override
	public Object visit(TernaryExprContext ternaryExprContext) {
		return visitChildren(ternaryExprContext);
	}

	@Override
	public Object visit(LiteralExprContext matchContext) {
		return visitChildren(matchContext);
	}

	@Override
	public Object visit(InvocationExprContext callExprContext) {
		return visitChildren(callExprContext);
	}

	@Override
	public Object visit(ArrayLiteralExprContext arrayLitContext) {
		return visitChildren(arrayLitContext);
	}

	@Override
	public Object visit(ObjectLiteralExprContext primaryExprContext) {
		return visitChildren(primaryExprContext);
	}

	@Override
	public Object visit(CastExprContext castExprContext) {
		return visitChildren(castExprContext);
	}

	@Override
	public Object visit(NotExprContext notExprContext) {
		return visitChildren(notExprContext);
	}

	@Override
	public Object visit(ArrowFunctionExprContext bitwiseContext) {
		return visitChildren(bitwiseContext);
	}

	@Override
	public Object visit(TemplateStringExprContext shiftContext) {
		return visitChildren(shiftContext);
	}

	@Override
	public Object visit(AssignmentOperatorContext compareContext) {
		return visitChildren(compareContext);
	}

	@Override
	public Object visit(LiteralValueContext equalityContext) {
		return visitChildren(equalityContext);
	}

	@Override
	public Object visit(NumericLiteralContext logicalContext) {
		return visitChildren(logicalContext);
	}

	@Override
	public Object visit(ParentView relationalContext) {
		return visitChildren(relationalContext);
	}

	@Override
	public Object visit(UnaryExprContext unaryExprContext) {
		return visitChildren(unaryExprContext);
	}

	@Override
	public Object visit(StringLiteralContext multContext) {
		return visitChildren(multContext);
	}

	@Override
	public Object visit(BooleanLiteralContext addContext) {
		return visitChildren(addContext);
	}

	@Override
	public Object visit(NullLiteralContext modContext) {
		return visitChildren(modContext);
	}

	@Override
	public Object visit(IdentifierNameContext powContext) {
		return visitChildren(powContext);
	}

	@Override
	public Object visit(ReservedWordContext concatContext) {
		return visitChildren(concatContext);
	}

	@Override
	public Object visit(KeywordContext joinContext) {
		return visitChildren(joinContext);
	}

	@Override
	public Object visit(GetterContext splitContext) {
		return visitChildren(splitContext);
	}

	@Override
	public Object visit(UnaryContext unaryContext) {
		return visitChildren(unaryContext);
	}

	@Override
	public Object visit(SetterContext existsContext) {
		return visitChildren(existsContext);
	}

	@Override
	public Object visit(EosContext forAllContext) {
		return visitChildren(forAllContext);
	}

	@Override
	public Object visit(ParenExprContext parenExprContext) {
		return visitChildren(parenExprContext);
	}

	@Override
	public Object visit(TemplateStringContext typeOfContext) {
		return visitChildren(typeOfContext);
	}

	@Override
	public Object visit(TemplateElementContext coalesceContext) {
		return visitChildren(coalesceContext);
	}

	@Override
	public Object visit(RangeContext rangeContext) {
		return visitChildren(rangeContext);
	}

	@Override
	public Object visit(RangeNameContext elvisContext) {
		return visitChildren(elvisContext);
	}

	@Override
	public Object visit(CellReferenceContext applyContext) {
		return visitChildren(applyContext);
	}

	@Override
	public Object visit(CriteriaContext chainContext) {
		return visitChildren(chainContext);
	}

	@Override
	public Object visit(RangeTailContext memberAccessContext) {
		return visitChildren(memberAccessContext);
	}

	@Override
	public Object visit(SheetNameContext optionalContext) {
		return visitChildren(optionalContext);
	}

	@Override
	public Object visit(ColumnReferenceContext nonNullContext) {
		return visitChildren(nonNullContext);
	}

	@Override
	public Object visit(BranchContext throwExprContext) {
		return visitChildren(throwExprContext);
	}

	@Override
	public Object visit(ValueContext valueContext) {
		return visitChildren(valueContext);
	}

	@Override
	public Object visit(RowReferenceContext defaultValueContext) {
		return visitChildren(defaultValueContext);
	}

	@Override
	public Object visit(FunctionNameContext spreadContext) {
		return visitChildren(spreadContext);
	}

	@Override
	public Object visit(ParameterNameContext restContext) {
		return visitChildren(restContext);
	}

	@Override
	public Object visit(LiteralContext literalContext) {
		return visitChildren(literalContext);
	}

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
