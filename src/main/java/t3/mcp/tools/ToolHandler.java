package t3.mcp.tools;

import java.util.Map;

/**
 * Runs one tool from its arguments as parsed from the caller's JSON.
 */
@FunctionalInterface
interface ToolHandler {
    /**
     * Argument values are as the JSON parse gave them; may throw any exception.
     */
    String execute(Map<String, Object> args) throws Exception;
}
