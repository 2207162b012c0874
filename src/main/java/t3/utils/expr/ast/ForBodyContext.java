package t3.utils.expr.ast;

/**
 * The for statement's body, a LoopContext as StatementContext names it.
 */
public class ForBodyContext extends LoopContext {
}
