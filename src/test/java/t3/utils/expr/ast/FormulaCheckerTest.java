/*
 * Builds a FormulaChecker from source text and checks three cases. A function expression is valid
 * and yields its parameter names, in order. Any other expression gets one fixed message. A syntax
 * error gives exactly one error, prefixed with its line and column.
 */
package t3.utils.expr.ast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class FormulaCheckerTest {

    @Test
    void functionIsValidWithItsParameters() {
        FormulaChecker c = new FormulaChecker("function(a, b) { return a + b; }");
        assertTrue(c.isValid());
        assertEquals(List.of(), c.getErrors());
        assertEquals(List.of("a", "b"), c.getParameterNames());
    }

    @Test
    void otherExpressionIsRefused() {
        FormulaChecker c = new FormulaChecker("a + b");
        assertFalse(c.isValid());
        assertEquals(List.of("Not a function expression"), c.getErrors());
    }

    @Test
    void syntaxErrorIsCountedAndTold() {
        FormulaChecker c = new FormulaChecker("function(a) {\n  return a + ; }");
        assertFalse(c.isValid());
        assertEquals(1, c.getErrors().size());
        // The ";" sits in column 14 of the second line, where an operand after + is missing.
        assertTrue(((String) c.getErrors().get(0)).startsWith("line 2, column 14: "), c.getErrors().toString());
    }
}
