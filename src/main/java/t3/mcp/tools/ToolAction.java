package t3.mcp.tools;

/**
 * The work of one tool call, giving the tool's text result.
 */
@FunctionalInterface
interface ToolAction {
    /**
     * May throw any exception; the text returned is the tool's whole answer.
     */
    String execute() throws Exception;
}
