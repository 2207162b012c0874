package t3.eldanex.gui.mapreduce;

import org.bson.Document;

import t3.utils.expr.ast.FormulaChecker;

/**
 * Checks the map-reduce editor's input: the functions with FormulaChecker, the scope as a JSON
 * document. Each check gives what is wrong, or null.
 */
class MapReduceValidator {

    String checkMap(String code) {
        FormulaChecker checker = new FormulaChecker(code);
        if (checker.isValid()) {
            return null;
        }
        // An invalid formula with no messages still gets one. Several messages are joined, as "a;
        // b".
        return checker.getErrors().isEmpty() ? "Syntax error" : String.join("; ", checker.getErrors());
    }

    String checkReduce(String code) {
        return checkMap(code);
    }

    String checkScope(String json) {
        try {
            Document.parse(json);
            return null;
        } catch (RuntimeException e) {
            return "Not a JSON document: " + e.getMessage();
        }
    }
}
