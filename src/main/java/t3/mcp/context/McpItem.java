package t3.mcp.context;

/** A tool, resource or prompt the MCP server offers, as the AI helper lists it. */
public record McpItem(String getName, Kind getType, String getSource, String getPath, String getDescription,
        Object getIdentifier) {

    /** What an MCP item is. */
    public enum Kind {
        TOOL, RESOURCE, PROMPT
    }
}
