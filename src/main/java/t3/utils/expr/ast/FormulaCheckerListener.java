package t3.utils.expr.ast;

import java.util.ArrayList;

import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.tree.ErrorNode;

/**
 * Fills a FormulaChecker from the walk of its function expression: the function's name, its
 * parameter names, a message in the errors for each syntax error, and the first one's offset as
 * the index.
 */
public class FormulaCheckerListener extends BaseFormulaListener {

	private final FormulaChecker checker;

	public FormulaCheckerListener(FormulaChecker checker) {
		this.checker = checker;
	}

	@Override
	public void enter(FunctionExprContext ctx) {
		// Stays null for an anonymous function.
		checker.functionName = ctx.getName() == null ? null : ctx.getName().getText();
		// Replaced on every entry, so only the last function walked keeps its parameters.
		checker.parameterNames = new ArrayList();
		for (FormalParameterContext p : ctx.getFormalParameterList().getRuleContexts(FormalParameterContext.class)) {
			checker.parameterNames.add(p.getText());
		}
	}

	@Override
	public void visitErrorNode(ErrorNode node) {
		Token t = node.getSymbol();
		// Only the first error sets the index, while it is still negative.
		if (checker.index < 0) {
			checker.index = t.getStartIndex();
		}
		// The column is 1-based, one more than the 0-based char position.
		checker.errors.add("line " + t.getLine() + ", column " + (t.getCharPositionInLine() + 1) + ": " + t.getText());
	}
}
