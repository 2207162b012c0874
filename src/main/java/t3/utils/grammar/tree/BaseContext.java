package t3.utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

/**
 * Parse-tree node type named by the contexts that hold it.
 */
public class BaseContext extends ParserRuleContext {
}
