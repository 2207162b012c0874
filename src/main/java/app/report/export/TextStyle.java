package app.report.export;

/**
 * The run styles of a report: plain, italic and bold text, and one look per BSON type for the
 * elements of a field path.
 */
enum TextStyle {
	InlineText,
	InlineItalicText,
	/**
	 * QueryStage writes each operation name in this style.
	 */
	InlineBoldText,
	InlineArrayPathElement,
	InlineBinaryPathElement,
	InlineBoolPathElement,
	InlineCodePathElement,
	InlineReferencePathElement,
	InlineDatePathElement,
	InlineMaxKeyPathElement,
	InlineMinKeyPathElement,
	InlineDoublePathElement,
	InlineInt32PathElement,
	InlineInt64PathElement,
	InlineDecimal128PathElement,
	InlineObjectPathElement,
	InlineIdPathElement,
	InlineOtherPathElement,
	InlineRegexPathElement,
	InlineStringPathElement,
	InlineSymbolPathElement,
	InlineTimePathElement
}
