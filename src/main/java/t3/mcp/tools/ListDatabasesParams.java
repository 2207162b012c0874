/*
 * Carries the arguments of the list_databases tool, which Studio3TToolService copies into a
 * ListDatabasesRequest.
 */
package t3.mcp.tools;

import com.fasterxml.jackson.annotation.JsonProperty;

import dev.langchain4j.model.output.structured.Description;

import t3.utils.ToolComponent;

/**
 * includeCollectionCounts is boxed, so it can be null when omitted.
 */
public record ListDatabasesParams(
        @Description("UUID of the MongoDB connection (from list_connections)")
        String connectionId,
        @JsonProperty(required = false)
        @Description("If true, includes collection counts per database. Default: false")
        Boolean includeCollectionCounts
)
        implements ToolComponent {
}
