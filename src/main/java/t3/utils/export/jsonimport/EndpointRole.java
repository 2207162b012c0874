/*
 * Names the two ends of a transfer, each with a display label.
 */
package t3.utils.export.jsonimport;

public enum EndpointRole {
    SOURCE("Source"),
    TARGET("Target");

    public final String label;

    EndpointRole(String label) {
        this.label = label;
    }
}
