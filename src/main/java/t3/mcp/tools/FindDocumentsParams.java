/*
 * Carries the arguments of the find_documents tool. Studio3TToolService builds it from the
 * argument map, then groups filter, sort and projection into QueryOptions and limit and skip into
 * a PageWindow.
 */
package t3.mcp.tools;

import com.fasterxml.jackson.annotation.JsonProperty;

import dev.langchain4j.model.output.structured.Description;

import t3.utils.ToolComponent;

/**
 * Only skip is adjusted before use: findDocuments clamps a negative skip to 0, so -5 becomes 0.
 * limit and null values pass through unchanged.
 */
public record FindDocumentsParams(
        @Description("UUID of the MongoDB connection (from list_connections)")
        String connectionId,
        @Description("Name of the database (e.g. \"sample_mflix\")")
        String database,
        @Description("Name of the collection (e.g. \"movies\")")
        String collection,
        @JsonProperty(required = false)
        @Description("Query filter as JSON. Examples: {\"status\": \"active\"}, {\"year\": {\"$gte\": 2000}}")
        String filter,
        @JsonProperty(required = false)
        @Description("Sort as JSON. Example: {\"createdAt\": -1}")
        String sort,
        @JsonProperty(required = false)
        @Description("Projection as JSON. Example: {\"name\": 1, \"_id\": 0}")
        String projection,
        @JsonProperty(required = false)
        @Description("Max documents to return (1-50). Default: 50")
        Integer limit,
        @JsonProperty(required = false)
        @Description("Documents to skip for pagination. Default: 0")
        Integer skip
)
        implements ToolComponent {
}
