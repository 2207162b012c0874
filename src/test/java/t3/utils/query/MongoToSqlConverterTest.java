/*
 * Checks that MongoToSqlConverter turns a filter, a sort and a projection into one SELECT on
 * people. The cases cover comparison, logical, null and $exists, regex, date and boolean forms.
 * Operators and regexes with no SQL form throw IllegalArgumentException.
 */
package t3.utils.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.bson.Document;
import org.junit.jupiter.api.Test;

class MongoToSqlConverterTest {

  /**
   * Each JSON string is parsed into a Document. The generated SQL is also the failure message of
   * the round-trip check.
   */
  static String sql(String filter, String sort, String projection) {
    String sql = MongoToSqlConverter.toSql("people", Document.parse(filter), Document.parse(sort), Document.parse(projection));
    // what it writes, the SQL editor reads
    assertEquals(1, SqlToQueryVisitor.translate(sql).size(), sql);
    return sql;
  }

  @Test
  void filterSortAndProjectionBecomeSelect() {
    assertEquals("SELECT * FROM people", sql("{}", "{}", "{}"));
    // _id is listed although the projection never names it, while _id: 0 in the next case drops
    // it. The quote in O'Hare is doubled.
    assertEquals("SELECT _id, name, age FROM people WHERE age > 30 AND age <= 60 AND city = 'O''Hare' ORDER BY age DESC, name",
        sql("{age: {$gt: 30, $lte: 60}, city: \"O'Hare\"}", "{age: -1, name: 1}", "{name: 1, age: true}"));
    assertEquals("SELECT name FROM people WHERE (a = 1 OR (b >= 2 AND c < 3)) AND d <> 'x' AND e IN (1, 2) AND f NOT IN ('y')",
        sql("{$or: [{a: {$eq: 1}}, {$and: [{b: {$gte: 2}}, {c: {$lt: 3}}]}], d: {$ne: 'x'}, e: {$in: [1, 2]}, f: {$nin: ['y']}}",
            "{}", "{_id: 0, name: 1}"));
    assertEquals("SELECT * FROM people WHERE n IS NULL AND m IS NOT NULL AND k IS NULL AND j IS NOT NULL AND NOT (age > 5)",
        sql("{n: null, m: {$exists: true}, k: {$exists: false}, j: {$ne: null}, age: {$not: {$gt: 5}}}", "{}", "{address: 0}"));
    // An anchored prefix or suffix becomes LIKE with %, and "." becomes _. The i option changes
    // nothing, and x+ has no LIKE form, so it throws.
    assertEquals("SELECT * FROM people WHERE a LIKE 'Jo%' AND b LIKE '%son' AND c LIKE '%a_b%' AND NOT (d LIKE 'x%')",
        sql("{a: {$regex: '^Jo.*'}, b: /son$/, c: {$regex: 'a.b', $options: 'i'}, d: {$not: /^x/}}", "{}", "{}"));
    assertEquals("SELECT * FROM people WHERE t = ISODate('2020-01-02T00:00:00.000+0000') AND ok = TRUE",
        sql("{t: {$date: '2020-01-02T00:00:00Z'}, ok: true}", "{}", "{}"));
    assertThrows(IllegalArgumentException.class, () -> sql("{a: {$size: 2}}", "{}", "{}"));
    assertThrows(IllegalArgumentException.class, () -> sql("{a: /x+/}", "{}", "{}"));
  }
}
