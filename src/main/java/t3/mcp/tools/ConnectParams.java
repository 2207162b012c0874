/*
 * Carries the single connectionId that Studio3TToolService.connect hands to ConnectTool.
 */
package t3.mcp.tools;

import dev.langchain4j.model.output.structured.Description;

import t3.utils.ToolComponent;

public record ConnectParams(
        @Description("UUID of the MongoDB connection to open (from list_connections)")
        String connectionId
)
        implements ToolComponent {
}
