/*
 * Pairs a label with a source node, reading the node's identifier text once at construction.
 */
package t3.utils.expr.ast;

public class NamedRef {

	public final String label;
	public final SourceContext source;
	public final String text;

	public NamedRef(SourceContext source, String label) {
		this.label = label;
		this.source = source;
		this.text = source.getIdentifier().getText();
	}
}
