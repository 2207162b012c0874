package app.report.export;

import java.util.List;
import java.util.Objects;

import t3.utils.TextUtils;
import t3.report.model.SchemaElement;
import t3.report.model.SchemaNode;
import t3.report.model.TypeNode;

/**
 * Builds a paragraph's text runs as raw XML strings appended to a parts list, taking the run
 * template for each style from the DocxDocument. Every add method first decides whether a
 * separating space run is needed. pendingSpace is set after each text or path run and cleared by
 * line breaks, and no space is added before punctuation. addPath writes a schema path between
 * italic quote runs, styling each field name by the type node that precedes it. build passes the
 * collected parts to an XmlFragment.
 */
class DocxTextBuilder implements TextRunBuilder {

	final DocxDocument	schemaNode;
	final List			parts;
	/**
	 * True after a text or path run; the next non-empty run then gets a space run first, unless it
	 * starts with punctuation.
	 */
	private boolean	pendingSpace;

	DocxTextBuilder( DocxDocument schemaNode, List parts ) {
		this.schemaNode = schemaNode;
		this.parts = parts;
		pendingSpace = false;
	}

	@Override
	public TextRunBuilder addText( String text ) {
		addSeparatorIfNeeded( text );
		parts.add( schemaNode.templates.get( TextStyle.InlineText ).create().withText( text )
				.toXml() );
		pendingSpace = true;
		return this;
	}

	private void addSeparatorIfNeeded( String text ) {
		// Example: addText("is") then addBold("50%") puts a space run between them, but a
		// following addText(".") gets none. An empty text adds no space, yet still clears the
		// flag.
		if( pendingSpace && text.length() > 0 ) {
			// Don't put space before separators
			if( ! ".,:?!;".contains( "" + text.charAt( 0 ) ) ) {
				addSpaceRun();
			}
		}
		pendingSpace = false;
	}

	private void addSpaceRun() {
		// Space run with preserved whitespace, so Word does not drop it
		parts.add( "<w:r><w:t xml:space=\"preserve\"> </w:t></w:r>" );
	}

	@Override
	public TextRunBuilder addItalic( String text ) {
		addSeparatorIfNeeded( text );
		parts.add( schemaNode.templates.get( TextStyle.InlineItalicText ).create().withText( text )
				.toXml() );
		pendingSpace = true;
		return this;
	}

	@Override
	public TextRunBuilder addBold( String text ) {
		addSeparatorIfNeeded( text );
		parts.add( schemaNode.templates.get( TextStyle.InlineBoldText ).create().withText( text )
				.toXml() );
		pendingSpace = true;
		return this;
	}

	@Override
	public DocxFragment build() { return new XmlFragment( parts ); }

	@Override
	public TextRunBuilder addLineBreak() {
		// Clears the flag so text after the break starts without a leading space run.
		pendingSpace = false;
		parts.add( DocxDocument.LINE_BREAK );
		return this;
	}

	@Override
	public TextRunBuilder addPath( SchemaNode element ) {
		// A single space is never punctuation, so this adds a space run whenever one is pending.
		addSeparatorIfNeeded( " " );

		// Quick open quote
		RunTemplate prev = null;
		RunTemplate open = schemaNode.templates.get( TextStyle.InlineItalicText );
		parts.add( open.create().withText( "'" ).toXml() );

		// Render path
		for( SchemaNode x : element.getPathElements() ) {
			// A field name is written only when a type node came before it, in the style that type
			// chose; prev is then reset, so each type styles one name.
			if( x instanceof SchemaElement ) {
				// Plain field name
				if( prev != null ) {
					parts.add( prev.create()
							.withText( TextUtils.truncate( ( (SchemaElement) x ).getKey(),
									DocxReportWriter.maxValueLength ) )
							.toXml() );
				}
				prev = null;
			}
			else {
				// Type element: selects the style of the following field name
				TypeNode child = (TypeNode) x;
				// The root document's fields start the path: no separator before them
				TextStyle paddingTemplate = child.isRoot() ? null : pathElementStyle( child );
				// The root and unmapped types fall back to italic, so prev is never null right
				// after a type node.
				prev = schemaNode.templates.get(
						Objects.requireNonNullElse( paddingTemplate, TextStyle.InlineItalicText ) );
			}
		}
		// A path ending on a type node still gets an empty run in that type's style.
		if( prev != null ) {
			parts.add( prev.create().withText( "" ).toXml() );
		}

		// Quick close quote
		parts.add( open.create().withText( "'" ).toXml() );
		pendingSpace = true;
		return this;
	}

	/**
	 * Maps a value type to its path style. CODE and CODE_WITH_SCOPE share one style, and NULL,
	 * UNDEFINED and UNKNOWN share InlineOtherPathElement. Any other type returns null.
	 */
	private TextStyle pathElementStyle( TypeNode child ) {
		final TextStyle paddingTemplate;
		switch( child.getType() ) {
			case ARRAY:
				paddingTemplate = TextStyle.InlineArrayPathElement;
				break;
			case BINARY:
				paddingTemplate = TextStyle.InlineBinaryPathElement;
				break;
			case BOOLEAN:
				paddingTemplate = TextStyle.InlineBoolPathElement;
				break;
			case CODE:
				paddingTemplate = TextStyle.InlineCodePathElement;
				break;
			case CODE_WITH_SCOPE:
				paddingTemplate = TextStyle.InlineCodePathElement;
				break;
			case DBREF:
				paddingTemplate = TextStyle.InlineReferencePathElement;
				break;
			case DATE:
				paddingTemplate = TextStyle.InlineDatePathElement;
				break;
			case MAX_KEY:
				paddingTemplate = TextStyle.InlineMaxKeyPathElement;
				break;
			case MIN_KEY:
				paddingTemplate = TextStyle.InlineMinKeyPathElement;
				break;
			case NUMBER:
				paddingTemplate = TextStyle.InlineDoublePathElement;
				break;
			case NUMBER_INT:
				paddingTemplate = TextStyle.InlineInt32PathElement;
				break;
			case NUMBER_LONG:
				paddingTemplate = TextStyle.InlineInt64PathElement;
				break;
			case NUMBER_DECIMAL:
				paddingTemplate = TextStyle.InlineDecimal128PathElement;
				break;
			case OBJECT:
				paddingTemplate = TextStyle.InlineObjectPathElement;
				break;
			case OBJECT_ID:
				paddingTemplate = TextStyle.InlineIdPathElement;
				break;
			case NULL:
				paddingTemplate = TextStyle.InlineOtherPathElement;
				break;
			case REGEX:
				paddingTemplate = TextStyle.InlineRegexPathElement;
				break;
			case STRING:
				paddingTemplate = TextStyle.InlineStringPathElement;
				break;
			case SYMBOL:
				paddingTemplate = TextStyle.InlineSymbolPathElement;
				break;
			case TIMESTAMP:
				paddingTemplate = TextStyle.InlineTimePathElement;
				break;
			case UNDEFINED:
				paddingTemplate = TextStyle.InlineOtherPathElement;
				break;
			case UNKNOWN:
				paddingTemplate = TextStyle.InlineOtherPathElement;
				break;
			default:
				paddingTemplate = null;
				break;
		}
		return paddingTemplate;
	}

}
