package t3.utils.grammar.tree;

import org.antlr.v4.runtime.ParserRuleContext;

/**
 * Parse-tree node type named by GrammarListener.
 */
public class DirectionContext extends ParserRuleContext {
}
