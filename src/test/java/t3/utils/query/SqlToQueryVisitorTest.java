/*
 * Translates SQL with SqlToQueryVisitor and runs the resulting aggregation pipeline on an
 * in-process MongoDB server started once for the class, then checks the rows returned. The server
 * holds five people, only three with born and one with nick, and two orders. All tests read this
 * fixed data, so none may change it. The last tests check statement splitting, refused statements
 * and error positions without running anything.
 */
package t3.utils.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bson.Document;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mongodb.MongoClient;
import com.mongodb.client.MongoDatabase;

import standin.MongoStandIn;

class SqlToQueryVisitorTest {
    static MongoStandIn server;
    static MongoClient client;
    static MongoDatabase db;

    @BeforeAll
    static void start() {
        server = MongoStandIn.start(0);
        // The client connects to whatever port the server reports.
        client = new MongoClient("127.0.0.1", server.getPort());
        db = client.getDatabase("sqltest");
        db.getCollection("people").insertMany(List.of(
                Document.parse("{name: 'Ann', age: 25, city: 'Oslo', born: {$date: '1999-03-01T00:00:00Z'}}"),
                Document.parse("{name: 'Bob', age: 35, city: 'Rome', born: {$date: '1989-07-01T00:00:00Z'}}"),
                Document.parse("{name: 'Cid', age: 45, city: 'Oslo', born: {$date: '1979-01-01T00:00:00Z'}}"),
                Document.parse("{name: 'Dee', age: 55, city: 'Oslo', nick: 'D'}"),
                Document.parse("{name: 'eve', age: 30, city: 'Rome'}")));
        db.getCollection("orders").insertMany(List.of(
                Document.parse("{who: 'Ann', total: 10}"),
                Document.parse("{who: 'Bob', total: 20}")));
    }

    @AfterAll
    static void stop() {
        client.close();
        server.close();
    }

    /** Translates one statement and runs it, as the SQL editor does. */
    static List<Document> run(String sql) {
        // Exactly one statement is expected. Its pipeline runs on the collection named in FROM.
        List<SelectQuery> queries = SqlToQueryVisitor.translate(sql);
        assertEquals(1, queries.size());
        SelectQuery query = queries.get(0);
        return db.getCollection(query.getCollection()).aggregate(query.getPipeline()).into(new ArrayList<>());
    }

    /**
     * Keeps row order, so the assertions also check ORDER BY.
     */
    static List<Object> column(List<Document> rows, String field) {
        return rows.stream().map(d -> d.get(field)).collect(Collectors.toList());
    }

    @Test
    void selectWithWhereOrderAndLimit() {
        List<Document> rows = run("SELECT name, age FROM people WHERE age > 30 ORDER BY age DESC LIMIT 2");
        // Only the selected fields come back, without _id. The ages over 30 are 35, 45 and 55, and
        // the limit keeps 55 and 45.
        assertEquals(List.of(new Document("name", "Dee").append("age", 55), new Document("name", "Cid").append("age", 45)), rows);
    }

    @Test
    void selectWithoutWhere() {
        assertEquals(5, run("select * from people").size());
    }

    @Test
    void conditions() {
        // The people in Oslo under 50 are Ann and Cid. LIKE 'E%' also matches the lowercase eve.
        assertEquals(List.of("Ann", "Cid", "eve"), column(run(
                "SELECT name FROM people WHERE (city = 'Oslo' AND NOT age >= 50) OR name LIKE 'E%' ORDER BY name"), "name"));
        // Bob and eve live in Rome; nick IS NULL matches them because neither has a nick field.
        assertEquals(List.of("Bob", "eve"), column(run(
                "SELECT name FROM people WHERE city IN ('Rome') AND name NOT GLOB 'A*' AND nick IS NULL ORDER BY name"), "name"));
        // Born after 1985 leaves Ann (1999) and Bob (1989); Dee and eve have no born and drop out.
        // Their ages, 25 and 35, both lie within 20 to 40.
        assertEquals(List.of("Ann", "Bob"), column(run(
                "SELECT name FROM people WHERE born > date('1985-01-01') AND age BETWEEN 20 AND 40 ORDER BY name LIMIT 5 OFFSET 0"), "name"));
    }

    @Test
    void groupByWithHaving() {
        List<Document> rows = run("SELECT city, count(*) AS n, avg(age) FROM people GROUP BY city HAVING count(*) > 2");
        // Oslo has ages 25, 45 and 55, so avg is 125/3 and n is 3, while Rome's two people fail
        // HAVING. An aggregate without an alias is named by its own text, avg(age).
        assertEquals(List.of(new Document("city", "Oslo").append("n", 3).append("avg(age)", 125.0 / 3)), rows);
    }

    @Test
    void distinctAndJoin() {
        assertEquals(List.of("Oslo", "Rome"), column(run("SELECT DISTINCT city FROM people ORDER BY city"), "city"));
        List<Document> rows = run("SELECT p.name, o.total FROM people p LEFT JOIN orders o ON o.who = p.name WHERE p.age < 30");
        // Ann is the only person under 30, since eve is exactly 30. The joined order comes back
        // nested under the alias o.
        assertEquals(List.of(Document.parse("{name: 'Ann', o: {total: 10}}")), rows);
    }

    @Test
    void groupByFlagDoesNotLeakIntoNextStatement() {
        List<SelectQuery> queries = SqlToQueryVisitor.translate(
                "SELECT city, count(*) FROM people GROUP BY city HAVING count(*) > 2; SELECT city, count(*) FROM people GROUP BY city");
        List<Document> rows = db.getCollection("people").aggregate(queries.get(1).getPipeline()).into(new ArrayList<>());
        // Both cities must come back from the second statement, so the first statement's HAVING
        // does not carry into it.
        assertEquals(2, rows.size());
    }

    @Test
    void otherStatementsAreRefused() {
        UnsupportedStatementException e = assertThrows(UnsupportedStatementException.class,
                () -> SqlToQueryVisitor.translate("INSERT INTO people (name) VALUES ('Zed')"));
        assertEquals("INSERT/REPLACE statements are not supported", e.getMessage());
        // UNION is refused as unsupported, while WITH is a syntax error with its own message.
        assertThrows(UnsupportedStatementException.class, () -> SqlToQueryVisitor.translate("SELECT a FROM t UNION SELECT b FROM u"));
        assertEquals("WITH clause is not supported", assertThrows(SqlSyntaxException.class,
                () -> SqlToQueryVisitor.translate("WITH x AS (SELECT a FROM t) SELECT a FROM x")).getMessage());
    }

    @Test
    void syntaxErrorHasPosition() {
        QueryParseException e = assertThrows(QueryParseException.class, () -> SqlToQueryVisitor.translate("SELECT name\nFROM people WHERE age >"));
        // Column 23 is the end of the 23-character second line, where the operand after > is
        // missing.
        assertTrue(e.getMessage().startsWith("line 2:23 "), e.getMessage());
    }
}
