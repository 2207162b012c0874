/*
 * A text constant that prints as an SQL string with single quotes doubled: it's gives 'it''s'.
 */
package t3.utils.query;

public class StringLiteral extends LiteralValue {
    public StringLiteral(String value) {
        super(value);
    }

    @Override
    public String toString() {
        return "'" + getValue().toString().replace("'", "''") + "'";
    }
}
