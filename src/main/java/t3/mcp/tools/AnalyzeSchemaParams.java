/*
 * Carries the arguments of the analyze_schema tool. Studio3TToolService fills it from the raw
 * argument map and copies its fields into an AnalyzeSchemaRequest.
 */
package t3.mcp.tools;

import com.fasterxml.jackson.annotation.JsonProperty;

import dev.langchain4j.model.output.structured.Description;

import t3.utils.ToolComponent;

/**
 * The two optional fields are boxed, so an omitted value stays null. The ranges and defaults in
 * their descriptions are not applied here.
 */
public record AnalyzeSchemaParams(
        @Description("UUID of the MongoDB connection (from list_connections)")
        String connectionId,
        @Description("Name of the database (e.g. \"sample_mflix\")")
        String database,
        @Description("Name of the collection (e.g. \"movies\")")
        String collection,
        @JsonProperty(required = false)
        @Description("Documents to sample (10-10000). Default: 1000")
        Integer sampleSize,
        @JsonProperty(required = false)
        @Description("Sampling method: random, first, last, or all. Default: random")
        String sampleMethod
)
        implements ToolComponent {
}
