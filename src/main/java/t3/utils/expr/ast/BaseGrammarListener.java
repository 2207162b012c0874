package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * Listener with empty callbacks; subclasses override only the ones they need.
 */
public class BaseGrammarListener implements FormulaListener {
	/**
	 * Every callback here is deliberately empty so that a subclass overriding only a few methods
	 * keeps walking the whole tree without side effects.
	 */
	@Override
	public void enterProgram(ProgramContext ctx) {
	}

	@Override
	public void exitProgram(ProgramContext ctx) {
	}

	@Override
	public void enterMainController(MainController ctx) {
	}

	@Override
	public void exitMainController(MainController ctx) {
	}

	@Override
	public void enterStatementList(StatementListContext ctx) {
	}

	@Override
	public void exitStatementList(StatementListContext ctx) {
	}

	@Override
	public void enterImportDecl(ImportDeclContext ctx) {
	}

	@Override
	public void exitImportDecl(ImportDeclContext ctx) {
	}

	@Override
	public void enterPackageDecl(PackageDeclContext ctx) {
	}

	@Override
	public void exitPackageDecl(PackageDeclContext ctx) {
	}

	@Override
	public void enterModifier(ModifierContext ctx) {
	}

	@Override
	public void exitModifier(ModifierContext ctx) {
	}

	@Override
	public void enterAnnotation(AnnotationContext ctx) {
	}

	@Override
	public void exitAnnotation(AnnotationContext ctx) {
	}

	@Override
	public void enterClassDecl(ClassDeclContext ctx) {
	}

	@Override
	public void exitClassDecl(ClassDeclContext ctx) {
	}

	@Override
	public void enterClassBody(ClassBodyContext ctx) {
	}

	@Override
	public void exitClassBody(ClassBodyContext ctx) {
	}

	@Override
	public void enterMemberDecl(MemberDeclContext ctx) {
	}

	@Override
	public void exitMemberDecl(MemberDeclContext ctx) {
	}

	@Override
	public void enterFieldDecl(FieldDeclContext ctx) {
	}

	@Override
	public void exitFieldDecl(FieldDeclContext ctx) {
	}

	@Override
	public void enterMethodDecl(MethodDeclContext ctx) {
	}

	@Override
	public void exitMethodDecl(MethodDeclContext ctx) {
	}

	/**
	 * Context types named without the Context suffix are used exactly as the listener interface
	 * declares them.
	 */
	@Override
	public void enterTreeViewer2(TreeViewer2 ctx) {
	}

	@Override
	public void exitTreeViewer2(TreeViewer2 ctx) {
	}

	@Override
	public void enterParamList(ParamListContext ctx) {
	}

	@Override
	public void exitParamList(ParamListContext ctx) {
	}

	@Override
	public void enterParam(ParamContext ctx) {
	}

	@Override
	public void exitParam(ParamContext ctx) {
	}

	@Override
	public void enterConstructorDecl(ConstructorDeclContext ctx) {
	}

	@Override
	public void exitConstructorDecl(ConstructorDeclContext ctx) {
	}

	@Override
	public void enterInitializer(InitializerContext ctx) {
	}

	@Override
	public void exitInitializer(InitializerContext ctx) {
	}

	@Override
	public void enterDeclaration(DeclarationContext ctx) {
	}

	@Override
	public void exitDeclaration(DeclarationContext ctx) {
	}

	@Override
	public void enterVariableDeclarator(VariableDeclaratorContext ctx) {
	}

	@Override
	public void exitVariableDeclarator(VariableDeclaratorContext ctx) {
	}

	@Override
	public void enterVariableInit(VariableInitContext ctx) {
	}

	@Override
	public void exitVariableInit(VariableInitContext ctx) {
	}

	@Override
	public void enterArrayInit(ArrayInitContext ctx) {
	}

	@Override
	public void exitArrayInit(ArrayInitContext ctx) {
	}

	@Override
	public void enterTypeArgs(TypeArgsContext ctx) {
	}

	@Override
	public void exitTypeArgs(TypeArgsContext ctx) {
	}

	@Override
	public void enterTypeArg(TypeArgContext ctx) {
	}

	@Override
	public void exitTypeArg(TypeArgContext ctx) {
	}

	@Override
	public void enterPrimitiveType(PrimitiveTypeContext ctx) {
	}

	@Override
	public void exitPrimitiveType(PrimitiveTypeContext ctx) {
	}

	@Override
	public void enterQualifiedName(QualifiedNameContext ctx) {
	}

	@Override
	public void exitQualifiedName(QualifiedNameContext ctx) {
	}

	@Override
	public void enterArrayDims(ArrayDimsContext ctx) {
	}

	@Override
	public void exitArrayDims(ArrayDimsContext ctx) {
	}

	@Override
	public void enterFunctionCall(FunctionCallContext ctx) {
	}

	@Override
	public void exitFunctionCall(FunctionCallContext ctx) {
	}

	@Override
	public void enterTypeSpec(TypeSpecContext ctx) {
	}

	@Override
	public void exitTypeSpec(TypeSpecContext ctx) {
	}

	@Override
	public void enterExponent(ExponentContext ctx) {
	}

	@Override
	public void exitExponent(ExponentContext ctx) {
	}

	@Override
	public void enterArgument(ArgumentContext ctx) {
	}

	@Override
	public void exitArgument(ArgumentContext ctx) {
	}

	@Override
	public void enterLocalVarDecl(LocalVarDeclContext ctx) {
	}

	@Override
	public void exitLocalVarDecl(LocalVarDeclContext ctx) {
	}

	@Override
	public void enterType(TypeContext ctx) {
	}

	@Override
	public void exitType(TypeContext ctx) {
	}

	@Override
	public void enterExprStatement(ExprStatementContext ctx) {
	}

	@Override
	public void exitExprStatement(ExprStatementContext ctx) {
	}

	@Override
	public void enterIfStatement(IfStatementContext ctx) {
	}

	@Override
	public void exitIfStatement(IfStatementContext ctx) {
	}

	@Override
	public void enterElseClause(ElseClauseContext ctx) {
	}

	@Override
	public void exitElseClause(ElseClauseContext ctx) {
	}

	@Override
	public void enterWhileStatement(WhileStatementContext ctx) {
	}

	@Override
	public void exitWhileStatement(WhileStatementContext ctx) {
	}

	@Override
	public void enterDoStatement(DoStatementContext ctx) {
	}

	@Override
	public void exitDoStatement(DoStatementContext ctx) {
	}

	@Override
	public void enterSwitchStatement(SwitchStatementContext ctx) {
	}

	@Override
	public void exitSwitchStatement(SwitchStatementContext ctx) {
	}

	@Override
	public void enterCaseClause(CaseClauseContext ctx) {
	}

	@Override
	public void exitCaseClause(CaseClauseContext ctx) {
	}

	@Override
	public void enterReturnStmt(ReturnStmtContext ctx) {
	}

	@Override
	public void exitReturnStmt(ReturnStmtContext ctx) {
	}

	@Override
	public void enterBreakStatement(BreakStatementContext ctx) {
	}

	@Override
	public void exitBreakStatement(BreakStatementContext ctx) {
	}

	@Override
	public void enterContinueStatement(ContinueStatementContext ctx) {
	}

	@Override
	public void exitContinueStatement(ContinueStatementContext ctx) {
	}

	@Override
	public void enterThrowStatement(ThrowStatementContext ctx) {
	}

	@Override
	public void exitThrowStatement(ThrowStatementContext ctx) {
	}

	@Override
	public void enterTryStatement(TryStatementContext ctx) {
	}

	@Override
	public void exitTryStatement(TryStatementContext ctx) {
	}

	@Override
	public void enterAssignTarget(AssignTargetContext ctx) {
	}

	@Override
	public void exitAssignTarget(AssignTargetContext ctx) {
	}

	@Override
	public void enterCondition(ConditionContext ctx) {
	}

	@Override
	public void exitCondition(ConditionContext ctx) {
	}

	@Override
	public void enterCatchClause(CatchClauseContext ctx) {
	}

	@Override
	public void exitCatchClause(CatchClauseContext ctx) {
	}

	@Override
	public void enterFinallyClause(FinallyClauseContext ctx) {
	}

	@Override
	public void exitFinallyClause(FinallyClauseContext ctx) {
	}

	@Override
	public void enterAssignment(AssignmentContext ctx) {
	}

	@Override
	public void exitAssignment(AssignmentContext ctx) {
	}

	@Override
	public void enterLabel(LabelContext ctx) {
	}

	@Override
	public void exitLabel(LabelContext ctx) {
	}

	@Override
	public void enterEmptyStatement(EmptyStatementContext ctx) {
	}

	@Override
	public void exitEmptyStatement(EmptyStatementContext ctx) {
	}

	@Override
	public void enterForInit(ForInitContext ctx) {
	}

	@Override
	public void exitForInit(ForInitContext ctx) {
	}

	@Override
	public void enterForUpdate(ForUpdateContext ctx) {
	}

	@Override
	public void exitForUpdate(ForUpdateContext ctx) {
	}

	@Override
	public void enterAiHelperEditor(AiHelperEditor ctx) {
	}

	@Override
	public void exitAiHelperEditor(AiHelperEditor ctx) {
	}

	@Override
	public void enterForEach(ForEachContext ctx) {
	}

	@Override
	public void exitForEach(ForEachContext ctx) {
	}

	@Override
	public void enterBlock(BlockContext ctx) {
	}

	@Override
	public void exitBlock(BlockContext ctx) {
	}

	@Override
	public void enterForBody(ForBodyContext ctx) {
	}

	@Override
	public void exitForBody(ForBodyContext ctx) {
	}

	@Override
	public void enterPostfixExpr(PostfixExprContext ctx) {
	}

	@Override
	public void exitPostfixExpr(PostfixExprContext ctx) {
	}

	@Override
	public void enterInnerStatement(InnerStatementContext ctx) {
	}

	@Override
	public void exitInnerStatement(InnerStatementContext ctx) {
	}

	@Override
	public void enterLambda(LambdaContext ctx) {
	}

	@Override
	public void exitLambda(LambdaContext ctx) {
	}

	@Override
	public void enterLambdaParams(LambdaParamsContext ctx) {
	}

	@Override
	public void exitLambdaParams(LambdaParamsContext ctx) {
	}

	@Override
	public void enterArgList(ArgListContext ctx) {
	}

	@Override
	public void exitArgList(ArgListContext ctx) {
	}

	@Override
	public void enterArgument2(ArgumentContext2 ctx) {
	}

	@Override
	public void exitArgument2(ArgumentContext2 ctx) {
	}

	@Override
	public void enterSource(SourceContext ctx) {
	}

	@Override
	public void exitSource(SourceContext ctx) {
	}

	@Override
	public void enterListLiteral(ListLiteralContext ctx) {
	}

	@Override
	public void exitListLiteral(ListLiteralContext ctx) {
	}

	@Override
	public void enterMapLiteral(MapLiteralContext ctx) {
	}

	@Override
	public void exitMapLiteral(MapLiteralContext ctx) {
	}

	@Override
	public void enterMapEntry(MapEntryContext ctx) {
	}

	@Override
	public void exitMapEntry(MapEntryContext ctx) {
	}

	@Override
	public void enterIndexExpr(IndexExprContext ctx) {
	}

	@Override
	public void exitIndexExpr(IndexExprContext ctx) {
	}

	@Override
	public void enterForStatement(ForStatementContext ctx) {
	}

	@Override
	public void exitForStatement(ForStatementContext ctx) {
	}

	@Override
	public void enterMemberAccess(MemberAccessContext ctx) {
	}

	@Override
	public void exitMemberAccess(MemberAccessContext ctx) {
	}

	@Override
	public void enterMethodCall(MethodCallContext ctx) {
	}

	@Override
	public void exitMethodCall(MethodCallContext ctx) {
	}

	@Override
	public void enterName(NameContext ctx) {
	}

	@Override
	public void exitName(NameContext ctx) {
	}

	@Override
	public void enterNewExpr(NewExprContext ctx) {
	}

	@Override
	public void exitNewExpr(NewExprContext ctx) {
	}

	@Override
	public void enterIdent(IdentContext ctx) {
	}

	@Override
	public void exitIdent(IdentContext ctx) {
	}

	@Override
	public void enterInstanceofExpr(InstanceofExprContext ctx) {
	}

	@Override
	public void exitInstanceofExpr(InstanceofExprContext ctx) {
	}

	@Override
	public void enterPreIncrement(PreIncrementContext ctx) {
	}

	@Override
	public void exitPreIncrement(PreIncrementContext ctx) {
	}

	@Override
	public void enterPostIncrement(PostIncrementContext ctx) {
	}

	@Override
	public void exitPostIncrement(PostIncrementContext ctx) {
	}

	@Override
	public void enterBinaryExpr(BinaryExprContext ctx) {
	}

	@Override
	public void exitBinaryExpr(BinaryExprContext ctx) {
	}

	@Override
	public void enterNegation(NegationContext ctx) {
	}

	@Override
	public void exitNegation(NegationContext ctx) {
	}

	@Override
	public void enterMulExpr(MulExprContext ctx) {
	}

	@Override
	public void exitMulExpr(MulExprContext ctx) {
	}

	@Override
	public void enterAddExpr(AddExprContext ctx) {
	}

	@Override
	public void exitAddExpr(AddExprContext ctx) {
	}

	@Override
	public void enterCallExpr(CallExprContext ctx) {
	}

	@Override
	public void exitCallExpr(CallExprContext ctx) {
	}

	@Override
	public void enterShiftExpr(ShiftExprContext ctx) {
	}

	@Override
	public void exitShiftExpr(ShiftExprContext ctx) {
	}

	@Override
	public void enterRelationalExpr(RelationalExprContext ctx) {
	}

	@Override
	public void exitRelationalExpr(RelationalExprContext ctx) {
	}

	@Override
	public void enterEqualityExpr(EqualityExprContext ctx) {
	}

	@Override
	public void exitEqualityExpr(EqualityExprContext ctx) {
	}

	@Override
	public void enterAssignExpr(AssignExprContext ctx) {
	}

	@Override
	public void exitAssignExpr(AssignExprContext ctx) {
	}

	@Override
	public void enterBitAndExpr(BitAndExprContext ctx) {
	}

	@Override
	public void exitBitAndExpr(BitAndExprContext ctx) {
	}

	@Override
	public void enterBitXorExpr(BitXorExprContext ctx) {
	}

	@Override
	public void exitBitXorExpr(BitXorExprContext ctx) {
	}

	@Override
	public void enterBitOrExpr(BitOrExprContext ctx) {
	}

	@Override
	public void exitBitOrExpr(BitOrExprContext ctx) {
	}

	@Override
	public void enterLogicalAndExpr(LogicalAndExprContext ctx) {
	}

	@Override
	public void exitLogicalAndExpr(LogicalAndExprContext ctx) {
	}

	@Override
	public void enterLogicalOrExpr(LogicalOrExprContext ctx) {
	}

	@Override
	public void exitLogicalOrExpr(LogicalOrExprContext ctx) {
	}

	@Override
	public void enterCompoundAssign(CompoundAssignContext ctx) {
	}

	@Override
	public void exitCompoundAssign(CompoundAssignContext ctx) {
	}

	@Override
	public void enterPowerExpr(PowerExprContext ctx) {
	}

	@Override
	public void exitPowerExpr(PowerExprContext ctx) {
	}

	@Override
	public void enterModExpr(ModExprContext ctx) {
	}

	@Override
	public void exitModExpr(ModExprContext ctx) {
	}

	@Override
	public void enterConcatExpr(ConcatExprContext ctx) {
	}

	@Override
	public void exitConcatExpr(ConcatExprContext ctx) {
	}

	@Override
	public void enterInExpr(InExprContext ctx) {
	}

	@Override
	public void exitInExpr(InExprContext ctx) {
	}

	@Override
	public void enterBetweenExpr(BetweenExprContext ctx) {
	}

	@Override
	public void exitBetweenExpr(BetweenExprContext ctx) {
	}

	@Override
	public void enterLikeExpr(LikeExprContext ctx) {
	}

	@Override
	public void exitLikeExpr(LikeExprContext ctx) {
	}

	@Override
	public void enterIsNullExpr(IsNullExprContext ctx) {
	}

	@Override
	public void exitIsNullExpr(IsNullExprContext ctx) {
	}

	@Override
	public void enterCoalesceExpr(CoalesceExprContext ctx) {
	}

	@Override
	public void exitCoalesceExpr(CoalesceExprContext ctx) {
	}

	@Override
	public void enterElvisExpr(ElvisExprContext ctx) {
	}

	@Override
	public void exitElvisExpr(ElvisExprContext ctx) {
	}

	@Override
	public void enterTernaryExpr(TernaryExprContext ctx) {
	}

	@Override
	public void exitTernaryExpr(TernaryExprContext ctx) {
	}

	@Override
	public void enterSafeNavExpr(SafeNavExprContext ctx) {
	}

	@Override
	public void exitSafeNavExpr(SafeNavExprContext ctx) {
	}

	@Override
	public void enterSpreadExpr(SpreadExprContext ctx) {
	}

	@Override
	public void exitSpreadExpr(SpreadExprContext ctx) {
	}

	@Override
	public void enterSliceExpr(SliceExprContext ctx) {
	}

	@Override
	public void exitSliceExpr(SliceExprContext ctx) {
	}

	@Override
	public void enterTupleExpr(TupleExprContext ctx) {
	}

	@Override
	public void exitTupleExpr(TupleExprContext ctx) {
	}

	@Override
	public void enterCastExpr(CastExprContext ctx) {
	}

	@Override
	public void exitCastExpr(CastExprContext ctx) {
	}

	@Override
	public void enterNotExpr(NotExprContext ctx) {
	}

	@Override
	public void exitNotExpr(NotExprContext ctx) {
	}

	@Override
	public void enterThisExpr(ThisExprContext ctx) {
	}

	@Override
	public void exitThisExpr(ThisExprContext ctx) {
	}

	@Override
	public void enterSuperExpr(SuperExprContext ctx) {
	}

	@Override
	public void exitSuperExpr(SuperExprContext ctx) {
	}

	@Override
	public void enterArrayLiteral(ArrayLiteralContext ctx) {
	}

	@Override
	public void exitArrayLiteral(ArrayLiteralContext ctx) {
	}

	@Override
	public void enterPrimaryExpr(PrimaryExprContext ctx) {
	}

	@Override
	public void exitPrimaryExpr(PrimaryExprContext ctx) {
	}

	@Override
	public void enterVariableRef(VariableRefContext ctx) {
	}

	@Override
	public void exitVariableRef(VariableRefContext ctx) {
	}

	@Override
	public void enterConstantRef(ConstantRefContext ctx) {
	}

	@Override
	public void exitConstantRef(ConstantRefContext ctx) {
	}

	@Override
	public void enterUnaryExpr(UnaryExprContext ctx) {
	}

	@Override
	public void exitUnaryExpr(UnaryExprContext ctx) {
	}

	@Override
	public void enterBoolLiteral(BoolLiteralContext ctx) {
	}

	@Override
	public void exitBoolLiteral(BoolLiteralContext ctx) {
	}

	@Override
	public void enterNullLiteral(NullLiteralContext ctx) {
	}

	@Override
	public void exitNullLiteral(NullLiteralContext ctx) {
	}

	@Override
	public void enterIntLiteral(IntLiteralContext ctx) {
	}

	@Override
	public void exitIntLiteral(IntLiteralContext ctx) {
	}

	@Override
	public void enterFloatLiteral(FloatLiteralContext ctx) {
	}

	@Override
	public void exitFloatLiteral(FloatLiteralContext ctx) {
	}

	@Override
	public void enterStringLiteral(StringLiteralContext ctx) {
	}

	@Override
	public void exitStringLiteral(StringLiteralContext ctx) {
	}

	@Override
	public void enterCharLiteral(CharLiteralContext ctx) {
	}

	@Override
	public void exitCharLiteral(CharLiteralContext ctx) {
	}

	@Override
	public void enterHexLiteral(HexLiteralContext ctx) {
	}

	@Override
	public void exitHexLiteral(HexLiteralContext ctx) {
	}

	@Override
	public void enterDateLiteral(DateLiteralContext ctx) {
	}

	@Override
	public void exitDateLiteral(DateLiteralContext ctx) {
	}

	@Override
	public void enterPercentLiteral(PercentLiteralContext ctx) {
	}

	@Override
	public void exitPercentLiteral(PercentLiteralContext ctx) {
	}

	@Override
	public void enterCurrencyLiteral(CurrencyLiteralContext ctx) {
	}

	@Override
	public void exitCurrencyLiteral(CurrencyLiteralContext ctx) {
	}

	@Override
	public void enterParenExpr(ParenExprContext ctx) {
	}

	@Override
	public void exitParenExpr(ParenExprContext ctx) {
	}

	@Override
	public void enterCellRef(CellRefContext ctx) {
	}

	@Override
	public void exitCellRef(CellRefContext ctx) {
	}

	@Override
	public void enterCellRange(CellRangeContext ctx) {
	}

	@Override
	public void exitCellRange(CellRangeContext ctx) {
	}

	@Override
	public void enterRange(RangeContext ctx) {
	}

	@Override
	public void exitRange(RangeContext ctx) {
	}

	@Override
	public void enterSheetRef(SheetRefContext ctx) {
	}

	@Override
	public void exitSheetRef(SheetRefContext ctx) {
	}

	@Override
	public void enterFunctionName(FunctionNameContext ctx) {
	}

	@Override
	public void exitFunctionName(FunctionNameContext ctx) {
	}

	@Override
	public void enterKeyword(KeywordContext ctx) {
	}

	@Override
	public void exitKeyword(KeywordContext ctx) {
	}

	@Override
	public void enterOperator(OperatorContext ctx) {
	}

	@Override
	public void exitOperator(OperatorContext ctx) {
	}

	@Override
	public void enterSeparator(SeparatorContext ctx) {
	}

	@Override
	public void exitSeparator(SeparatorContext ctx) {
	}

	@Override
	public void enterForHead(ForHeadContext ctx) {
	}

	@Override
	public void exitForHead(ForHeadContext ctx) {
	}

	@Override
	public void enterUnit(UnitContext ctx) {
	}

	@Override
	public void exitUnit(UnitContext ctx) {
	}

	@Override
	public void enterValue(ValueContext ctx) {
	}

	@Override
	public void exitValue(ValueContext ctx) {
	}

	@Override
	public void enterSign(SignContext ctx) {
	}

	@Override
	public void exitSign(SignContext ctx) {
	}

	@Override
	public void enterSuffix(SuffixContext ctx) {
	}

	@Override
	public void exitSuffix(SuffixContext ctx) {
	}

	@Override
	public void enterEndOfStatement(EndOfStatementContext ctx) {
	}

	@Override
	public void exitEndOfStatement(EndOfStatementContext ctx) {
	}

	@Override
	public void enterLiteral(LiteralContext ctx) {
	}

	@Override
	public void exitLiteral(LiteralContext ctx) {
	}

	/**
	 * Called for each rule before its specific enter method when driven by ParseTreeWalker;
	 * overriding it affects every node.
	 */
	@Override
	public void enterEveryRule(ParserRuleContext ctx) {
	}

	/**
	 * Called for each rule after its specific exit method, so code here sees the result of that
	 * exit.
	 */
	@Override
	public void exitEveryRule(ParserRuleContext ctx) {
	}

	/**
	 * Leaf tokens arrive here, not through any rule callback; override it to see raw tokens.
	 */
	@Override
	public void visitTerminal(TerminalNode node) {
	}

	/**
	 * Error nodes from parser recovery arrive here; leaving it empty drops them without notice.
	 */
	@Override
	public void visitErrorNode(ErrorNode node) {
	}
}
