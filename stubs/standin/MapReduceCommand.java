/*
 * Runs mapReduce with Rhino over the collection's documents, reducing only keys emitted more than
 * once, and answers inline.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import de.bwaldvogel.mongo.MongoCollection;
import de.bwaldvogel.mongo.bson.BsonJavaScript;
import de.bwaldvogel.mongo.bson.Document;

/**
 * The mapReduce command the stand-in's backend lacks: runs the command's map and reduce JavaScript
 * with Rhino over the collection's first documents (its limit applied, its scope's fields as
 * globals) and answers with the results inline.
 */
final class MapReduceCommand {

  /** emit() groups the emitted values by key; Array.sum is MongoDB's helper. */
  private static final String RUNTIME = "Array.sum = function(a) { return a.reduce(function(x, y) { return x + y; }, 0); };"
      + " var keys = [], values = {};"
      + " function emit(k, v) { var s = JSON.stringify(k); if (!(s in values)) { keys.push(k); values[s] = []; }"
      + " values[s].push(v); }";

  private MapReduceCommand() {
  }

  static Document run(MongoCollection<?> collection, Document command) {
    int limit = command.get("limit") instanceof Number n ? n.intValue() : 0;
    // The command's query and sort are ignored, unlike MongoDB: every document is read, in stored
    // order, up to the limit.
    List<Document> input = collection == null ? List.of() : collection.handleQueryAsStream(new Document())
        .limit(limit > 0 ? limit : Long.MAX_VALUE).collect(Collectors.toList());
    Context cx = Context.enter();
    try {
      ScriptableObject scope = cx.initStandardObjects();
      cx.evaluateString(scope, RUNTIME, "mapReduce", 1, null);
      if (command.get("scope") instanceof Map<?, ?> globals) {
        globals.forEach((name, value) -> ScriptableObject.putProperty(scope, (String) name, toJs(cx, scope, value)));
      }
      Function map = function(cx, scope, command, "map");
      Function reduce = function(cx, scope, command, "reduce");
      for (Document document : input) {
        map.call(cx, scope, (Scriptable) toJs(cx, scope, document), new Object[0]);
      }
      NativeArray keys = (NativeArray) scope.get("keys", scope);
      Scriptable values = (Scriptable) scope.get("values", scope);
      List<Document> results = new ArrayList<>();
      for (int i = 0; i < keys.getLength(); i++) {
        Object key = keys.get(i, keys);
        NativeArray emitted = (NativeArray) values.get(NativeJSON.stringify(cx, scope, key, null, null).toString(), values);
        Object value = emitted.get(0, emitted);
        if (emitted.getLength() > 1) {
          value = reduce.call(cx, scope, scope, new Object[] { key, emitted });
        }
        results.add(new Document("_id", fromJs(key)).append("value", fromJs(value)));
      }
      // Unlike MongoDB, finalize and out are ignored; results always come back inline.
      return new Document("results", results).append("ok", 1.0);
    } finally {
      Context.exit();
    }
  }

  private static Function function(Context cx, Scriptable scope, Document command, String name) {
    Object code = command.get(name);
    return cx.compileFunction(scope, code instanceof BsonJavaScript js ? js.getCode() : (String) code, name, 1, null);
  }

  private static Object toJs(Context cx, Scriptable scope, Object value) {
    if (value instanceof Map<?, ?> map) {
      Scriptable object = cx.newObject(scope);
      map.forEach((name, v) -> ScriptableObject.putProperty(object, (String) name, toJs(cx, scope, v)));
      return object;
    }
    if (value instanceof List<?> list) {
      return cx.newArray(scope, list.stream().map(v -> toJs(cx, scope, v)).toArray());
    }
    if (value == null || value instanceof Number || value instanceof String || value instanceof Boolean) {
      return value;
    }
    // Other types, such as ObjectId or Date, reach the JavaScript as strings, unlike MongoDB,
    // which keeps their types.
    return value.toString();
  }

  private static Object fromJs(Object value) {
    if (value instanceof NativeArray array) {
      List<Object> list = new ArrayList<>();
      for (int i = 0; i < array.getLength(); i++) {
        list.add(fromJs(array.get(i, array)));
      }
      return list;
    }
    if (value instanceof Scriptable object) {
      Document document = new Document();
      for (Object id : object.getIds()) {
        document.put(id.toString(), fromJs(id instanceof Integer i ? object.get(i, object) : object.get((String) id, object)));
      }
      return document;
    }
    if (value instanceof CharSequence text) {
      return text.toString();
    }
    return value instanceof Undefined ? null : value;
  }
}
