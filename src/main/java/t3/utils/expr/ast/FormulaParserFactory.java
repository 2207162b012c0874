package t3.utils.expr.ast;

/**
 * Makes the parser for one formula text.
 */
public class FormulaParserFactory {

	private final String code;

	public FormulaParserFactory(String code) {
		this.code = code;
	}

	/**
	 * Each call returns a new parser over the same text, with its own error count.
	 */
	public FormulaParser createParser() {
		return new FormulaParser(code);
	}
}
