/*
 * Carries the three arguments of the list_indexes tool, which Studio3TToolService copies unchanged
 * into a ListIndexesRequest.
 */
package t3.mcp.tools;

import dev.langchain4j.model.output.structured.Description;

import t3.utils.ToolComponent;

public record ListIndexesParams(
        @Description("UUID of the MongoDB connection (from list_connections)")
        String connectionId,
        @Description("Name of the database (e.g. \"sample_mflix\")")
        String database,
        @Description("Name of the collection (e.g. \"movies\")")
        String collection
)
        implements ToolComponent {
}
