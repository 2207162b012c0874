package t3.utils.expr.ast;

import org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;

/**
 * Visitor that walks the entire tree by default; subclasses override only the node types they need
 * and inherit a child walk for the rest.
 */
public class DefaultAstVisitor extends AbstractParseTreeVisitor implements FormulaVisitor {
	@Override
	public Object visitProgramContext(ProgramContext programContext) {
		// Overriding a visit method without calling visitChildren stops descent into that subtree.
		return visitChildren(programContext);
	}

	@Override
	public Object visitMainContext(MainContext mainContext) {
		return visitChildren(mainContext);
	}

	@Override
	public Object visitFunctionDeclContext(FunctionDeclContext functionDeclContext) {
		return visitChildren(functionDeclContext);
	}

	@Override
	public Object visitModuleContext(ModuleContext moduleContext) {
		return visitChildren(moduleContext);
	}

	@Override
	public Object visitImportContext(ImportContext importContext) {
		return visitChildren(importContext);
	}

	@Override
	public Object visitClassBodyContext(ClassBodyContext classBodyContext) {
		return visitChildren(classBodyContext);
	}

	@Override
	public Object visitMethodContext(MethodContext methodContext) {
		return visitChildren(methodContext);
	}

	@Override
	public Object visitFieldContext(FieldContext fieldContext) {
		return visitChildren(fieldContext);
	}

	@Override
	public Object visitParameterContext(ParameterContext parameterContext) {
		return visitChildren(parameterContext);
	}

	@Override
	public Object visitStatementContext(StatementContext statementContext) {
		return visitChildren(statementContext);
	}

	@Override
	public Object visitExpressionStatementContext(ExpressionStatementContext expressionStatementContext) {
		return visitChildren(expressionStatementContext);
	}

	@Override
	public Object visitIfStatementContext(IfStatementContext ifStatementContext) {
		return visitChildren(ifStatementContext);
	}

	@Override
	public Object visitElseClauseContext(ElseClauseContext elseClauseContext) {
		return visitChildren(elseClauseContext);
	}

	@Override
	public Object visitWhileStatementContext(WhileStatementContext whileStatementContext) {
		return visitChildren(whileStatementContext);
	}

	@Override
	public Object visitThrowStatementContext(ThrowStatementContext throwStatementContext) {
		return visitChildren(throwStatementContext);
	}

	@Override
	public Object visitBreakStatementContext(BreakStatementContext breakStatementContext) {
		return visitChildren(breakStatementContext);
	}

	@Override
	public Object visitContinueStatementContext(ContinueStatementContext continueStatementContext) {
		return visitChildren(continueStatementContext);
	}

	@Override
	public Object visitDeclarationContext(DeclarationContext declarationContext) {
		return visitChildren(declarationContext);
	}

	@Override
	public Object visitVarDeclContext(VarDeclContext varDeclContext) {
		return visitChildren(varDeclContext);
	}

	@Override
	public Object visitModifierContext(ModifierContext modifierContext) {
		return visitChildren(modifierContext);
	}

	@Override
	public Object visitAnnotationContext(AnnotationContext annotationContext) {
		return visitChildren(annotationContext);
	}

	@Override
	public Object visitGenericTypeContext(GenericTypeContext genericTypeContext) {
		return visitChildren(genericTypeContext);
	}

	@Override
	public Object visitTypeArgContext(TypeArgContext typeArgContext) {
		return visitChildren(typeArgContext);
	}

	@Override
	public Object visitTypeBoundContext(TypeBoundContext typeBoundContext) {
		return visitChildren(typeBoundContext);
	}

	@Override
	public Object visitArrayTypeContext(ArrayTypeContext arrayTypeContext) {
		return visitChildren(arrayTypeContext);
	}

	@Override
	public Object visitPrimitiveTypeContext(PrimitiveTypeContext primitiveTypeContext) {
		return visitChildren(primitiveTypeContext);
	}

	@Override
	public Object visitFunctionCallContext(FunctionCallContext functionCallContext) {
		return visitChildren(functionCallContext);
	}

	@Override
	public Object visitLambdaContext(LambdaContext lambdaContext) {
		return visitChildren(lambdaContext);
	}

	@Override
	public Object visitExponentContext(ExponentContext exponentContext) {
		return visitChildren(exponentContext);
	}

	@Override
	public Object visitArgumentContext(ArgumentContext argumentContext) {
		return visitChildren(argumentContext);
	}

	@Override
	public Object visitTypeListContext(TypeListContext typeListContext) {
		return visitChildren(typeListContext);
	}

	@Override
	public Object visitTypeContext(TypeContext typeContext) {
		return visitChildren(typeContext);
	}

	@Override
	public Object visitReferenceContext(ReferenceContext referenceContext) {
		return visitChildren(referenceContext);
	}

	@Override
	public Object visitSwitchStatementContext(SwitchStatementContext switchStatementContext) {
		return visitChildren(switchStatementContext);
	}

	@Override
	public Object visitCaseContext(CaseContext caseContext) {
		return visitChildren(caseContext);
	}

	@Override
	public Object visitDefaultCaseContext(DefaultCaseContext defaultCaseContext) {
		return visitChildren(defaultCaseContext);
	}

	@Override
	public Object visitTryStatementContext(TryStatementContext tryStatementContext) {
		return visitChildren(tryStatementContext);
	}

	@Override
	public Object visitCatchContext(CatchContext catchContext) {
		return visitChildren(catchContext);
	}

	@Override
	public Object visitFinallyContext(FinallyContext finallyContext) {
		return visitChildren(finallyContext);
	}

	@Override
	public Object visitReturnStmtContext(ReturnStmtContext returnStmtContext) {
		return visitChildren(returnStmtContext);
	}

	@Override
	public Object visitYieldContext(YieldContext yieldContext) {
		return visitChildren(yieldContext);
	}

	@Override
	public Object visitAssertContext(AssertContext assertContext) {
		return visitChildren(assertContext);
	}

	@Override
	public Object visitImportStmtContext(ImportStmtContext importStmtContext) {
		return visitChildren(importStmtContext);
	}

	@Override
	public Object visitPackageContext(PackageContext packageContext) {
		return visitChildren(packageContext);
	}

	@Override
	public Object visitLoopContext(LoopContext loopContext) {
		return visitChildren(loopContext);
	}

	@Override
	public Object visitConditionContext(ConditionContext conditionContext) {
		return visitChildren(conditionContext);
	}

	@Override
	public Object visitForEachContext(ForEachContext forEachContext) {
		return visitChildren(forEachContext);
	}

	@Override
	public Object visitWhileLoopContext(WhileLoopContext whileLoopContext) {
		return visitChildren(whileLoopContext);
	}

	@Override
	public Object visitAssignmentContext(AssignmentContext assignmentContext) {
		return visitChildren(assignmentContext);
	}

	@Override
	public Object visitCompoundAssignContext(CompoundAssignContext compoundAssignContext) {
		return visitChildren(compoundAssignContext);
	}

	@Override
	public Object visitIncrementContext(IncrementContext incrementContext) {
		return visitChildren(incrementContext);
	}

	@Override
	public Object visitDecrementContext(DecrementContext decrementContext) {
		return visitChildren(decrementContext);
	}

	@Override
	public Object visitSyncContext(SyncContext syncContext) {
		return visitChildren(syncContext);
	}

	@Override
	public Object visitLockContext(LockContext lockContext) {
		return visitChildren(lockContext);
	}

	@Override
	public Object visitResourceContext(ResourceContext resourceContext) {
		return visitChildren(resourceContext);
	}

	@Override
	public Object visitBlockContext(BlockContext blockContext) {
		return visitChildren(blockContext);
	}

	@Override
	public Object visitEmptyStmtContext(EmptyStmtContext emptyStmtContext) {
		return visitChildren(emptyStmtContext);
	}

	@Override
	public Object visitPostfixExprContext(PostfixExprContext postfixExprContext) {
		return visitChildren(postfixExprContext);
	}

	@Override
	public Object visitPrefixExprContext(PrefixExprContext prefixExprContext) {
		return visitChildren(prefixExprContext);
	}

	@Override
	public Object visitInstanceofContext(InstanceofContext instanceofContext) {
		return visitChildren(instanceofContext);
	}

	@Override
	public Object visitArrayAccessContext(ArrayAccessContext arrayAccessContext) {
		return visitChildren(arrayAccessContext);
	}

	@Override
	public Object visitArgListContext(ArgListContext argListContext) {
		return visitChildren(argListContext);
	}

	@Override
	public Object visitArgItemContext(ArgItemContext argItemContext) {
		return visitChildren(argItemContext);
	}

	@Override
	public Object visitSourceContext(SourceContext sourceContext) {
		return visitChildren(sourceContext);
	}

	@Override
	public Object visitSelectorContext(SelectorContext selectorContext) {
		return visitChildren(selectorContext);
	}

	@Override
	public Object visitMemberContext(MemberContext memberContext) {
		return visitChildren(memberContext);
	}

	@Override
	public Object visitClassLiteralContext(ClassLiteralContext classLiteralContext) {
		return visitChildren(classLiteralContext);
	}

	@Override
	public Object visitThisContext(ThisContext thisContext) {
		return visitChildren(thisContext);
	}

	@Override
	public Object visitForStatementContext(ForStatementContext forStatementContext) {
		return visitChildren(forStatementContext);
	}

	@Override
	public Object visitSuperContext(SuperContext superContext) {
		return visitChildren(superContext);
	}

	@Override
	public Object visitNewExprContext(NewExprContext newExprContext) {
		return visitChildren(newExprContext);
	}

	@Override
	public Object visitNameContext(NameContext nameContext) {
		return visitChildren(nameContext);
	}

	@Override
	public Object visitArrayInitContext(ArrayInitContext arrayInitContext) {
		return visitChildren(arrayInitContext);
	}

	@Override
	public Object visitIdentContext(IdentContext identContext) {
		return visitChildren(identContext);
	}

	@Override
	public Object visitParamListContext(ParamListContext paramListContext) {
		return visitChildren(paramListContext);
	}

	@Override
	public Object visitClosureContext(ClosureContext closureContext) {
		return visitChildren(closureContext);
	}

	@Override
	public Object visitLabelContext(LabelContext labelContext) {
		return visitChildren(labelContext);
	}

	@Override
	public Object visitBinaryExprContext(BinaryExprContext binaryExprContext) {
		return visitChildren(binaryExprContext);
	}

	@Override
	public Object visitNegationContext(NegationContext negationContext) {
		return visitChildren(negationContext);
	}

	@Override
	public Object visitGroupContext(GroupContext groupContext) {
		return visitChildren(groupContext);
	}

	@Override
	public Object visitTernaryContext(TernaryContext ternaryContext) {
		return visitChildren(ternaryContext);
	}

	@Override
	public Object visitParamContext(ParamContext paramContext) {
		return visitChildren(paramContext);
	}

	@Override
	public Object visitIndexContext(IndexContext indexContext) {
		return visitChildren(indexContext);
	}

	@Override
	public Object visitSliceContext(SliceContext sliceContext) {
		return visitChildren(sliceContext);
	}

	@Override
	public Object visitMapContext(MapContext mapContext) {
		return visitChildren(mapContext);
	}

	@Override
	public Object visitAssignExprContext(AssignExprContext assignExprContext) {
		return visitChildren(assignExprContext);
	}

	@Override
	public Object visitListContext(ListContext listContext) {
		return visitChildren(listContext);
	}

	@Override
	public Object visitSetContext(SetContext setContext) {
		return visitChildren(setContext);
	}

	@Override
	public Object visitTupleContext(TupleContext tupleContext) {
		return visitChildren(tupleContext);
	}

	@Override
	public Object visitDictContext(DictContext dictContext) {
		return visitChildren(dictContext);
	}

	@Override
	public Object visitStringContext(StringContext stringContext) {
		return visitChildren(stringContext);
	}

	@Override
	public Object visitCharContext(CharContext charContext) {
		return visitChildren(charContext);
	}

	@Override
	public Object visitRegexContext(RegexContext regexContext) {
		return visitChildren(regexContext);
	}

	@Override
	public Object visitDurationContext(DurationContext durationContext) {
		return visitChildren(durationContext);
	}

	@Override
	public Object visitDateContext(DateContext dateContext) {
		return visitChildren(dateContext);
	}

	@Override
	public Object visitTimeContext(TimeContext timeContext) {
		return visitChildren(timeContext);
	}

	@Override
	public Object visitUuidContext(UuidContext uuidContext) {
		return visitChildren(uuidContext);
	}

	@Override
	public Object visitIntervalContext(IntervalContext intervalContext) {
		return visitChildren(intervalContext);
	}

	@Override
	public Object visitRangeOpContext(RangeOpContext rangeOpContext) {
		return visitChildren(rangeOpContext);
	}

	@Override
	public Object visitPipeContext(PipeContext pipeContext) {
		return visitChildren(pipeContext);
	}

	@Override
	public Object visitFilterContext(FilterContext filterContext) {
		return visitChildren(filterContext);
	}

	@Override
	public Object visitTernaryExprContext(TernaryExprContext ternaryExprContext) {
		return visitChildren(ternaryExprContext);
	}

	@Override
	public Object visitMatchContext(MatchContext matchContext) {
		return visitChildren(matchContext);
	}

	@Override
	public Object visitCallExprContext(CallExprContext callExprContext) {
		return visitChildren(callExprContext);
	}

	@Override
	public Object visitArrayLitContext(ArrayLitContext arrayLitContext) {
		return visitChildren(arrayLitContext);
	}

	@Override
	public Object visitPrimaryExprContext(PrimaryExprContext primaryExprContext) {
		return visitChildren(primaryExprContext);
	}

	@Override
	public Object visitCastExprContext(CastExprContext castExprContext) {
		return visitChildren(castExprContext);
	}

	@Override
	public Object visitNotExprContext(NotExprContext notExprContext) {
		return visitChildren(notExprContext);
	}

	@Override
	public Object visitBitwiseContext(BitwiseContext bitwiseContext) {
		return visitChildren(bitwiseContext);
	}

	@Override
	public Object visitShiftContext(ShiftContext shiftContext) {
		return visitChildren(shiftContext);
	}

	@Override
	public Object visitCompareContext(CompareContext compareContext) {
		return visitChildren(compareContext);
	}

	@Override
	public Object visitEqualityContext(EqualityContext equalityContext) {
		return visitChildren(equalityContext);
	}

	@Override
	public Object visitLogicalContext(LogicalContext logicalContext) {
		return visitChildren(logicalContext);
	}

	@Override
	public Object visitRelationalContext(RelationalContext relationalContext) {
		return visitChildren(relationalContext);
	}

	@Override
	public Object visitUnaryExprContext(UnaryExprContext unaryExprContext) {
		return visitChildren(unaryExprContext);
	}

	@Override
	public Object visitMultContext(MultContext multContext) {
		return visitChildren(multContext);
	}

	@Override
	public Object visitAddContext(AddContext addContext) {
		return visitChildren(addContext);
	}

	@Override
	public Object visitModContext(ModContext modContext) {
		return visitChildren(modContext);
	}

	@Override
	public Object visitPowContext(PowContext powContext) {
		return visitChildren(powContext);
	}

	@Override
	public Object visitConcatContext(ConcatContext concatContext) {
		return visitChildren(concatContext);
	}

	@Override
	public Object visitJoinContext(JoinContext joinContext) {
		return visitChildren(joinContext);
	}

	@Override
	public Object visitSplitContext(SplitContext splitContext) {
		return visitChildren(splitContext);
	}

	@Override
	public Object visitUnaryContext(UnaryContext unaryContext) {
		return visitChildren(unaryContext);
	}

	@Override
	public Object visitExistsContext(ExistsContext existsContext) {
		return visitChildren(existsContext);
	}

	@Override
	public Object visitForAllContext(ForAllContext forAllContext) {
		return visitChildren(forAllContext);
	}

	@Override
	public Object visitParenExprContext(ParenExprContext parenExprContext) {
		return visitChildren(parenExprContext);
	}

	@Override
	public Object visitTypeOfContext(TypeOfContext typeOfContext) {
		return visitChildren(typeOfContext);
	}

	@Override
	public Object visitCoalesceContext(CoalesceContext coalesceContext) {
		return visitChildren(coalesceContext);
	}

	@Override
	public Object visitRangeContext(RangeContext rangeContext) {
		return visitChildren(rangeContext);
	}

	@Override
	public Object visitElvisContext(ElvisContext elvisContext) {
		return visitChildren(elvisContext);
	}

	@Override
	public Object visitApplyContext(ApplyContext applyContext) {
		return visitChildren(applyContext);
	}

	@Override
	public Object visitChainContext(ChainContext chainContext) {
		return visitChildren(chainContext);
	}

	@Override
	public Object visitMemberAccessContext(MemberAccessContext memberAccessContext) {
		return visitChildren(memberAccessContext);
	}

	@Override
	public Object visitOptionalContext(OptionalContext optionalContext) {
		return visitChildren(optionalContext);
	}

	@Override
	public Object visitNonNullContext(NonNullContext nonNullContext) {
		return visitChildren(nonNullContext);
	}

	@Override
	public Object visitThrowExprContext(ThrowExprContext throwExprContext) {
		return visitChildren(throwExprContext);
	}

	@Override
	public Object visitValueContext(ValueContext valueContext) {
		return visitChildren(valueContext);
	}

	@Override
	public Object visitDefaultValueContext(DefaultValueContext defaultValueContext) {
		return visitChildren(defaultValueContext);
	}

	@Override
	public Object visitSpreadContext(SpreadContext spreadContext) {
		return visitChildren(spreadContext);
	}

	@Override
	public Object visitRestContext(RestContext restContext) {
		return visitChildren(restContext);
	}

	@Override
	public Object visitLiteralContext(LiteralContext literalContext) {
		return visitChildren(literalContext);
	}
}
