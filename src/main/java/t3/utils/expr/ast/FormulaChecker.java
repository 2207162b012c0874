package t3.utils.expr.ast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.antlr.v4.runtime.tree.ParseTreeWalker;

/**
 * Parses a formula once at construction and keeps the outcome; the getters only report that stored
 * state.
 */
public class FormulaChecker {

    protected final String code;
    protected String functionName = null;
    protected List parameterNames = null;
    protected boolean valid = true;
    protected List errors = new ArrayList();
    protected int index = -1;

    public FormulaChecker(String formula) {
        code = formula;

        FormulaParserFactory factory = new FormulaParserFactory(code);
        FormulaParser parser = factory.createParser();
        // Parsing starts at the expression rule, so the root checked below is that rule's labeled
        // alternative.
        ExprContext e = parser.expression();

        // Only a function expression is accepted; its details are collected by the listener
        if (!(e instanceof FunctionExprContext)) {
            valid = false;
            this.errors.add("Not a function expression");
        } else {
            // The listener gets this checker, so it can fill in the function name, parameters, errors
            // and index during the walk.
            ParseTreeWalker.DEFAULT.walk(new FormulaCheckerListener(this), e);

            // Syntax errors only clear the valid flag here and add no message to errors.
            if (parser.getNumberOfSyntaxErrors() > 0) {
                valid = false;
            }
        }
    }

    public boolean isValid() {
        return valid;
    }

    public List getParameterNames() {
        // A copy is returned so callers cannot change the stored list; with no parameters an empty
        // list is given.
        if (parameterNames != null) {
            return new ArrayList(parameterNames);
        }
        return Collections.EMPTY_LIST;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getCode() {
        return code;
    }

    public List getErrors() {
        // This is a copy as well, so adding to it does not change the checker's errors.
        return new ArrayList(errors);

    }
}
