package t3.utils.expr.ast;

import org.antlr.v4.runtime.CommonToken;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNodeImpl;
import org.antlr.v4.runtime.tree.TerminalNodeImpl;
import org.mozilla.javascript.CompilerEnvirons;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Parser;
import org.mozilla.javascript.ast.AstNode;
import org.mozilla.javascript.ast.ErrorCollector;
import org.mozilla.javascript.ast.ExpressionStatement;
import org.mozilla.javascript.ast.FunctionNode;
import org.mozilla.javascript.ast.ParenthesizedExpression;
import org.mozilla.javascript.ast.ParseProblem;

/**
 * Parses a formula with Rhino's JavaScript parser and builds from its result the expression
 * context FormulaChecker reads: a FunctionExprContext with the function's name and parameters
 * for a function expression, a plain ExprContext for anything else. Each syntax error becomes an
 * error node of that context.
 */
public class FormulaParser {

	private final String code;
	private int syntaxErrors;

	FormulaParser(String code) {
		this.code = code;
	}

	public ExprContext expression() {
		CompilerEnvirons env = new CompilerEnvirons();
		env.setLanguageVersion(Context.VERSION_ES6);
		// With recovery on, the parser keeps going after an error, so the collector gathers every
		// problem instead of the parse stopping at the first.
		env.setRecoverFromErrors(true);
		env.setIdeMode(true);
		// The closing parenthesis goes on its own line, so a trailing line comment in the formula
		// cannot hide it.
		ErrorCollector collector = new ErrorCollector();
		// Parsed inside parentheses, so that a function without a name reads as an expression
		AstNode first = (AstNode) new Parser(env, collector).parse("(" + code + "\n)", "formula", 1)
				.getFirstChild();
		// Anything other than a single expression statement leaves node null and yields a plain
		// ExprContext.
		AstNode node = first instanceof ExpressionStatement ? ((ExpressionStatement) first).getExpression() : null;
		if (node instanceof ParenthesizedExpression) {
			node = ((ParenthesizedExpression) node).getExpression();
		}
		ExprContext e = new ExprContext();
		if (node instanceof FunctionNode) {
			// The wrapper is made before any child is added, so the name, parameters and error
			// nodes all go on the returned context.
			e = new FunctionExprContext(e);
			FunctionNode f = (FunctionNode) node;
			if (f.getFunctionName() != null) {
				// Type 119 must match the token type FunctionExprContext.getName reads.
				token(e, 119, f.getFunctionName().getIdentifier());
			}
			FormalParameterListContext params = child(e, new FormalParameterListContext());
			for (AstNode p : f.getParams()) {
				token(child(params, new FormalParameterContext()), 119, p.toSource());
			}
		}
		for (ParseProblem problem : collector.getErrors()) {
			syntaxErrors++;
			// Offsets count from the text given, without the opening parenthesis
			int offset = Math.max(0, Math.min(problem.getFileOffset() - 1, code.length()));
			// Clamping keeps substring in range and moves errors in the added newline or
			// parenthesis to the end of the text.
			String before = code.substring(0, offset);
			CommonToken t = new CommonToken(0, problem.getMessage());
			t.setStartIndex(offset);
			t.setLine(1 + before.length() - before.replace("\n", "").length());
			t.setCharPositionInLine(offset - before.lastIndexOf('\n') - 1);
			e.addErrorNode(new ErrorNodeImpl(t));
		}
		return e;
	}

	/**
	 * Not reset between calls, so each call to expression() adds its errors again.
	 */
	public int getNumberOfSyntaxErrors() {
		return syntaxErrors;
	}

	private static <C extends ParserRuleContext> C child(ParserRuleContext parent, C ctx) {
		// addChild does not set the parent link, so it is set here.
		ctx.parent = parent;
		parent.addChild(ctx);
		return ctx;
	}

	private static void token(ParserRuleContext parent, int type, String text) {
		parent.addChild(new TerminalNodeImpl(new CommonToken(type, text)));
	}
}
