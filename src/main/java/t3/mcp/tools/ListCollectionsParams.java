/*
 * Carries the arguments of the list_collections tool, which Studio3TToolService copies into a
 * ListCollectionsRequest.
 */
package t3.mcp.tools;

import com.fasterxml.jackson.annotation.JsonProperty;

import dev.langchain4j.model.output.structured.Description;

import t3.utils.ToolComponent;

/**
 * includeStats is a boxed Boolean, so it can hold null as well as true or false.
 */
public record ListCollectionsParams(
        @Description("UUID of the MongoDB connection (from list_connections)")
        String connectionId,
        @Description("Name of the database (e.g. \"sample_mflix\")")
        String database,
        @JsonProperty(required = false)
        @Description("If true, includes document count, size, and index count. Default: false")
        Boolean includeStats
)
        implements ToolComponent {
}
