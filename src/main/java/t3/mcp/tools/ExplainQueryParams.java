/*
 * Carries the arguments of the explain_query tool. Studio3TToolService builds it from the argument
 * map and copies every field, in order, into an ExplainQueryRequest.
 */
package t3.mcp.tools;

import com.fasterxml.jackson.annotation.JsonProperty;

import dev.langchain4j.model.output.structured.Description;

import t3.utils.ToolComponent;

/**
 * filter, sort and projection stay unparsed JSON text here, and each may be null when the caller
 * omits it.
 */
public record ExplainQueryParams(
        @Description("UUID of the MongoDB connection (from list_connections)")
        String connectionId,
        @Description("Name of the database (e.g. \"sample_mflix\")")
        String database,
        @Description("Name of the collection (e.g. \"movies\")")
        String collection,
        @JsonProperty(required = false)
        @Description("Query filter as JSON. Example: {\"status\": \"active\"}")
        String filter,
        @JsonProperty(required = false)
        @Description("Sort as JSON. Example: {\"createdAt\": -1}")
        String sort,
        @JsonProperty(required = false)
        @Description("Projection as JSON. Example: {\"name\": 1, \"_id\": 0}")
        String projection
)
        implements ToolComponent {
}
