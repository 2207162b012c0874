package t3.utils.expr.ast;

import org.antlr.v4.runtime.ParserRuleContext;

/**
 * Parse-tree node type named by MemberBlockContext.
 */
public class MemberContext extends ParserRuleContext {
}
