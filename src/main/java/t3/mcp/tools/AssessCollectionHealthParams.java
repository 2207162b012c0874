/*
 * Carries the arguments of the assess_collection_health tool. Studio3TToolService builds it from
 * the argument map and copies it into an AssessCollectionHealthRequest.
 */
package t3.mcp.tools;

import com.fasterxml.jackson.annotation.JsonProperty;

import dev.langchain4j.model.output.structured.Description;

import t3.utils.ToolComponent;

/**
 * sampleSize is boxed, so an omitted value stays null.
 */
public record AssessCollectionHealthParams(
        @Description("UUID of the MongoDB connection (from list_connections)")
        String connectionId,
        @Description("Name of the database (e.g. \"sample_mflix\")")
        String database,
        @Description("Name of the collection (e.g. \"movies\")")
        String collection,
        @JsonProperty(required = false)
        @Description("Documents to sample for schema analysis (max 1000). Default: 100")
        Integer sampleSize
)
        implements ToolComponent {
}
