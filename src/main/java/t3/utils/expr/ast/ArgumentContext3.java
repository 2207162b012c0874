package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;

/**
 * Parse-tree node type named by FunctionCallContext2.
 */
public class ArgumentContext3 extends ParserRuleContext {
}
