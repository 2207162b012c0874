/*
 * Holds the parts of a parsed SELECT, filled in through its setters, and turns them into a MongoDB
 * aggregation pipeline in getPipeline(). The stages keep a fixed order: $lookup and $unwind for a
 * join, then $match for WHERE. An aggregating query then gets $group, the HAVING $match and
 * $project, and a plain one gets $sort and $project. After those come a $group and $project pair
 * for DISTINCT, a late $sort, $skip and $limit. fieldPath() and unqualified() map SQL names to
 * document paths, resolving result aliases and dropping the FROM table's qualifier.
 */
package t3.utils.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.antlr.v4.runtime.ParserRuleContext;
import org.bson.Document;

/**
 * A SELECT translated for MongoDB: the collection it reads and the aggregation pipeline that
 * answers it (run it with {@code database.getCollection(getCollection()).aggregate(getPipeline())}).
 */
public class SelectQuery {
    /**
     * Result columns; getPipeline needs this to be non-null.
     */
    private ExpressionList fields;
    private ExpressionList groupBy;
    /**
     * FROM table as an Alias whose expression is the collection's Identifier; getCollection,
     * unqualified and addJoin cast on that shape.
     */
    private Alias table;
    private Join join;
    private boolean distinct;
    private Expression where;
    private Expression orderBy;
    /**
     * A null limit or offset adds no $limit or $skip stage.
     */
    private Long limit;
    private Long offset;
    /** Set by the HAVING clause. */
    private Document filter;
    /**
     * Aggregates that group() accumulates besides those found in the result columns.
     */
    private Set<Aggregate> aggregates = new LinkedHashSet<>();
    private Set<Identifier> identifiers = new LinkedHashSet<>();

    /**
     * The dialect and the statement are not kept: nothing reads them.
     */
    public SelectQuery(String dialect, ParserRuleContext context) {
    }

    /**
     * The same query, as the statement that holds the select core.
     */
    public SelectQuery(SelectQuery core, String dialect, ParserRuleContext context) {
        fields = core.fields;
        groupBy = core.groupBy;
        table = core.table;
        join = core.join;
        distinct = core.distinct;
        where = core.where;
        orderBy = core.orderBy;
        limit = core.limit;
        offset = core.offset;
        filter = core.filter;
        // References are copied, so both queries share these two sets and the same expression
        // objects.
        aggregates = core.aggregates;
        identifiers = core.identifiers;
    }

    public void setFields(ExpressionList fields) {
        this.fields = fields;
    }

    public void setGroupBy(Expression groupBy) {
        // The cast fails unless the expression is an ExpressionList.
        this.groupBy = (ExpressionList) groupBy;
    }

    public boolean isGrouped() {
        return groupBy != null;
    }

    public Set<Identifier> getGroupByIdentifiers() {
        Set<Identifier> set = new LinkedHashSet<>();
        // Rebuilt on each call; every GROUP BY item must be an Identifier or the cast throws.
        if (groupBy != null) for (Expression e : groupBy.getItems()) set.add((Identifier) e);
        return set;
    }

    /**
     * The HAVING condition, its fields read from the group.
     */
    public void setGroupedExpression(Expression expression) {
        // A null HAVING leaves the filter as it was.
        if (expression != null) new HavingClause(this).apply(expression);
    }

    public void setTable(Expression table) {
        this.table = (Alias) table;
    }

    public void setJoin(Expression join) {
        this.join = (Join) join;
    }

    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    public void setWhere(Expression where) {
        this.where = where;
    }

    public void setOrderBy(Expression orderBy) {
        this.orderBy = orderBy;
    }

    public void setLimit(Long limit) {
        this.limit = limit;
    }

    public void setOffset(Long offset) {
        this.offset = offset;
    }

    public void setFilter(Document filter) {
        this.filter = filter;
    }

    public void setAggregates(Set aggregates) {
        this.aggregates = aggregates;
    }

    public void setIdentifiers(Set identifiers) {
        this.identifiers = identifiers;
    }

    public String getCollection() {
        // Reads the FROM table, so setTable must have been called first.
        return ((Identifier) table.getExpression()).getName();
    }

    /**
     * Key of a field inside a group's _id, where dots are not allowed.
     */
    static String groupKey(String name) {
        // address.city becomes address_city.
        return name.replace('.', '_');
    }

    /**
     * The path of a field in the collection (a result column's alias stands for its field, the
     * table's own qualifier is dropped), or in the query's output.
     */
    String fieldPath(Identifier identifier, boolean output) {
        String name = identifier.getName();
        if (!output && fields != null) {
            for (Expression field : fields.getItems()) {
                // The equals test skips a column such as "name AS name", whose alias is its own
                // field, which would otherwise recurse forever; "SELECT name AS n ... WHERE n = 1"
                // maps n to name.
                if (field instanceof Alias && ((Alias) field).getTarget().equals(name)
                        && ((Alias) field).getExpression() instanceof Identifier
                        && !((Alias) field).getExpression().equals(identifier))
                    return fieldPath((Identifier) ((Alias) field).getExpression(), false);
            }
        }
        // Otherwise a leading table alias or collection name is dropped, so u.age becomes age; a
        // name with neither prefix is kept as is.
        String unqualified = unqualified(identifier, table);
        return unqualified != null ? unqualified : name;
    }

    /**
     * The name an aggregate has in the output: its alias when sorting the output, else its key.
     */
    String aggregateName(Aggregate aggregate, boolean output) {
        if (output) {
            // With output set, fields must be non-null; the first alias whose expression equals
            // the aggregate gives the name.
            for (Expression field : fields.getItems())
                if (field instanceof Alias && ((Alias) field).getExpression().equals(aggregate)) return ((Alias) field).getTarget();
        }
        // Unaliased aggregates, and every aggregate read from the collection side, use the key
        // group() stores them under.
        return aggregate.getKey();
    }

    /**
     * The identifier without the qualifier of the given table, or null when it has none.
     */
    private static String unqualified(Identifier identifier, Alias table) {
        String name = identifier.getName();
        // Both the alias and the collection name count as qualifiers: with FROM users u, both
        // u.age and users.age become age.
        for (String qualifier : Arrays.asList(table.getTarget(), ((Identifier) table.getExpression()).getName())) {
            if (name.startsWith(qualifier + ".")) return name.substring(qualifier.length() + 1);
        }
        return null;
    }

    public List<Document> getPipeline() {
        List<Document> pipeline = new ArrayList<>();
        if (join != null) addJoin(pipeline);
        // WHERE filters before any grouping or projection, so it reads collection field names.
        if (where != null) pipeline.add(new Document("$match", new FilterClause(this, "WHERE", false).build(where)));

        // A query aggregates when grouped or when any result column, aliased or not, is an
        // aggregate; SELECT count(*) FROM t groups every document under one null _id.
        boolean aggregating = isGrouped() || fields.getItems().stream().anyMatch(f -> aggregateOf(f) != null);
        List<String> outputNames = new ArrayList<>();
        if (aggregating) {
            pipeline.add(new Document("$group", group()));
            // HAVING matches the grouped documents before $project renames their fields.
            if (filter != null) pipeline.add(new Document("$match", filter));
            pipeline.add(new Document("$project", groupedProjection(outputNames)));
        } else {
            // Without aggregation or DISTINCT the sort runs on collection fields before
            // projecting, so ORDER BY may use fields that are not selected.
            if (orderBy != null && !distinct) pipeline.add(sort(false));
            Document projection = projection(outputNames);
            // null means a star column, so no $project is added.
            if (projection != null) pipeline.add(new Document("$project", projection));
        }
        if (distinct) {
            // Only the two projections fill outputNames, and a star column leaves it empty.
            if (outputNames.isEmpty()) throw new IllegalArgumentException("DISTINCT * is not supported");
            Document id = new Document();
            Document project = new Document("_id", 0);
            for (String name : outputNames) {
                // Each output column becomes part of the group key, with dots replaced, and is
                // then projected back: DISTINCT a.b gives {_id: {a_b: '$a.b'}} and then {a.b:
                // '$_id.a_b'}.
                id.put(groupKey(name), "$" + name);
                project.put(name, "$_id." + groupKey(name));
            }
            pipeline.add(new Document("$group", new Document("_id", id)));
            pipeline.add(new Document("$project", project));
        }
        // After grouping or DISTINCT the sort reads output names such as aliases and aggregate
        // keys, so it runs last, before $skip and $limit.
        if (orderBy != null && (aggregating || distinct)) pipeline.add(sort(true));
        // $skip precedes $limit, as with SQL's OFFSET: OFFSET 10 LIMIT 5 returns rows 11 to 15.
        if (offset != null) pipeline.add(new Document("$skip", offset));
        if (limit != null) pipeline.add(new Document("$limit", limit));
        return pipeline;
    }

    private Document sort(boolean output) {
        return new Document("$sort", new FilterClause(this, "ORDER BY", output).build(orderBy));
    }

    private void addJoin(List<Document> pipeline) {
        Alias joined = join.getTable();
        // The joined table's alias names the array $lookup fills, and after $unwind the embedded
        // document, whose fields are then read as alias.field.
        String as = joined.getTarget();
        Document lookup = new Document("from", ((Identifier) joined.getExpression()).getName());
        if (join.getType() == JoinType.CROSS) {
            // An empty sub-pipeline pairs each document with every document of the joined
            // collection.
            lookup.append("pipeline", new ArrayList<>());
        } else {
            Identifier local = join.getLeft();
            String foreign = unqualified(join.getRight(), joined);
            // The sides may come in either order. For FROM users u JOIN orders o ON o.user = u.id,
            // u.id has no o qualifier, so the sides swap: local is u.id and foreign is user.
            if (foreign == null) {
                local = join.getRight();
                foreign = unqualified(join.getLeft(), joined);
            }
            // Refused when neither side, or both sides, carry the joined table's qualifier.
            if (foreign == null || unqualified(local, joined) != null)
                throw new IllegalArgumentException("JOIN condition must compare a field of " + as + " with a field of " + table.getTarget());
            // The local field goes through fieldPath, so u.id above becomes id.
            lookup.append("localField", fieldPath(local, false)).append("foreignField", foreign);
        }
        pipeline.add(new Document("$lookup", lookup.append("as", as)));
        // LEFT keeps documents with no match through preserveNullAndEmptyArrays; INNER and CROSS
        // drop them, and each match becomes its own document.
        pipeline.add(new Document("$unwind", new Document("path", "$" + as)
                .append("preserveNullAndEmptyArrays", join.getType() == JoinType.LEFT)));
    }

    private static Aggregate aggregateOf(Expression field) {
        Expression e = field instanceof Alias ? ((Alias) field).getExpression() : field;
        return e instanceof Aggregate ? (Aggregate) e : null;
    }

    private Document group() {
        // Without GROUP BY the _id is null, so all documents form one group.
        Document id = null;
        if (isGrouped()) {
            id = new Document();
            // Keys use groupKey names, which groupedProjection reads back from $_id.
            for (Identifier identifier : getGroupByIdentifiers()) id.put(groupKey(identifier.getName()), "$" + fieldPath(identifier, false));
        }
        Document group = new Document("_id", id);
        Set<Aggregate> all = new LinkedHashSet<>();
        for (Expression field : fields.getItems()) if (aggregateOf(field) != null) all.add(aggregateOf(field));
        // Result-column aggregates come first, then the others, and the set holds each one once.
        all.addAll(aggregates);
        for (Aggregate aggregate : all) group.put(aggregate.getKey(), accumulator(aggregate));
        return group;
    }

    private Document accumulator(Aggregate aggregate) {
        if (aggregate.isDistinct()) throw new IllegalArgumentException("DISTINCT in " + aggregate + " is not supported");
        if (!aggregate.getFunction().equals("count"))
            return new Document("$" + aggregate.getFunction(), "$" + fieldPath(aggregate.getArgument(), false));
        // count(*) adds 1 for each document.
        if (aggregate.getArgument().isStar()) return new Document("$sum", 1);
        // count(field) counts the documents where the field is neither missing nor null
        Document isNull = new Document("$eq", Arrays.asList(
                new Document("$ifNull", Arrays.asList("$" + fieldPath(aggregate.getArgument(), false), null)), null));
        // Worked: the values 3, null and a missing field add 1 + 0 + 0 = 1.
        return new Document("$sum", new Document("$cond", Arrays.asList(isNull, 0, 1)));
    }

    private Document groupedProjection(List<String> outputNames) {
        // _id is dropped because grouped fields are read back from inside it.
        Document project = new Document("_id", 0);
        for (Expression field : fields.getItems()) {
            String name = field instanceof Alias ? ((Alias) field).getTarget() : null;
            Expression e = field instanceof Alias ? ((Alias) field).getExpression() : field;
            if (e instanceof Aggregate) {
                name = name != null ? name : ((Aggregate) e).getKey();
                project.put(name, "$" + ((Aggregate) e).getKey());
            } else if (e instanceof Identifier && !((Identifier) e).isStar()) {
                // A plain column must match a GROUP BY item by Identifier.matches, and its value
                // is read from the group's _id under that item's groupKey.
                Identifier grouped = getGroupByIdentifiers().stream()
                        .filter(g -> g.matches((Identifier) e)).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException(e + " must be present in GROUP BY"));
                // An unaliased column takes its collection path as its output name.
                name = name != null ? name : fieldPath((Identifier) e, false);
                project.put(name, "$_id." + groupKey(grouped.getName()));
            } else {
                // Star and computed columns are refused.
                throw new IllegalArgumentException(field + " is not supported as a result column of a grouped query");
            }
            // outputNames feeds DISTINCT, in column order.
            outputNames.add(name);
        }
        return project;
    }

    /**
     * The $project of an ungrouped query, or null for one that selects all fields.
     */
    private Document projection(List<String> outputNames) {
        // Any star column selects whole documents, so no $project is built.
        if (fields.getItems().stream().anyMatch(f -> f instanceof Identifier && ((Identifier) f).isStar())) return null;
        Document project = new Document();
        for (Expression field : fields.getItems()) {
            if (field instanceof Identifier) {
                String path = fieldPath((Identifier) field, false);
                // Plain columns keep their paths: u.age projects age: 1.
                project.put(path, 1);
                outputNames.add(path);
            } else if (field instanceof Alias && ((Alias) field).getExpression() instanceof Identifier) {
                // Aliased columns are computed under the new name: name AS n gives n: '$name'.
                project.put(((Alias) field).getTarget(), "$" + fieldPath((Identifier) ((Alias) field).getExpression(), false));
                outputNames.add(((Alias) field).getTarget());
            } else {
                throw new IllegalArgumentException(field + " is not supported as a result column");
            }
        }
        // _id is suppressed unless selected, so only the named columns come back.
        if (!project.containsKey("_id")) project.put("_id", 0);
        return project;
    }
}
