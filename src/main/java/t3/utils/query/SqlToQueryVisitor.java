/*
 * Translates SQLite-dialect SQL text into SelectQuery objects. translate parses the whole input
 * with error listeners that throw, then runs one visitor over each statement. SELECT forms end in
 * visitTableSelect and buildSelect, which fill in fields, grouping, table and join, DISTINCT and
 * WHERE using shared sub-visitors. The outer select contexts wrap that query and add LIMIT, OFFSET
 * and ORDER BY. Every other statement kind throws UnsupportedStatementException with a label.
 * Failures while building are rethrown through wrapException with the context being visited.
 */
package t3.utils.query;

import java.util.ArrayList;
import java.util.List;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.apache.commons.math3.util.Pair;

import t3.utils.sql.query.grammar.SQLiteLexer;
import t3.utils.sql.query.grammar.SQLiteParser;
import t3.utils.sql.query.grammar.SQLiteParser.AlterTableContext;
import t3.utils.sql.query.grammar.SQLiteParser.AnalyzeContext;
import t3.utils.sql.query.grammar.SQLiteParser.AttachContext;
import t3.utils.sql.query.grammar.SQLiteParser.BeginContext;
import t3.utils.sql.query.grammar.SQLiteParser.CommitContext;
import t3.utils.sql.query.grammar.SQLiteParser.CompoundSelectContext;
import t3.utils.sql.query.grammar.SQLiteParser.CreateIndexContext;
import t3.utils.sql.query.grammar.SQLiteParser.CreateTableContext;
import t3.utils.sql.query.grammar.SQLiteParser.CreateTriggerContext;
import t3.utils.sql.query.grammar.SQLiteParser.CreateViewContext;
import t3.utils.sql.query.grammar.SQLiteParser.CreateVirtualTableContext;
import t3.utils.sql.query.grammar.SQLiteParser.DeleteContext;
import t3.utils.sql.query.grammar.SQLiteParser.DetachContext;
import t3.utils.sql.query.grammar.SQLiteParser.DropIndexContext;
import t3.utils.sql.query.grammar.SQLiteParser.DropTableContext;
import t3.utils.sql.query.grammar.SQLiteParser.DropTriggerContext;
import t3.utils.sql.query.grammar.SQLiteParser.DropViewContext;
import t3.utils.sql.query.grammar.SQLiteParser.FactoredSelectContext;
import t3.utils.sql.query.grammar.SQLiteParser.GroupByContext;
import t3.utils.sql.query.grammar.SQLiteParser.InsertContext;
import t3.utils.sql.query.grammar.SQLiteParser.JoinContext;
import t3.utils.sql.query.grammar.SQLiteParser.LimitContext;
import t3.utils.sql.query.grammar.SQLiteParser.LimitedDeleteContext;
import t3.utils.sql.query.grammar.SQLiteParser.LimitedUpdateContext;
import t3.utils.sql.query.grammar.SQLiteParser.OrderByContext;
import t3.utils.sql.query.grammar.SQLiteParser.ParseContext;
import t3.utils.sql.query.grammar.SQLiteParser.PragmaContext;
import t3.utils.sql.query.grammar.SQLiteParser.ReindexContext;
import t3.utils.sql.query.grammar.SQLiteParser.ReleaseContext;
import t3.utils.sql.query.grammar.SQLiteParser.ResultColumnsContext;
import t3.utils.sql.query.grammar.SQLiteParser.RollbackContext;
import t3.utils.sql.query.grammar.SQLiteParser.SavepointContext;
import t3.utils.sql.query.grammar.SQLiteParser.SelectContext;
import t3.utils.sql.query.grammar.SQLiteParser.SelectStatementContext;
import t3.utils.sql.query.grammar.SQLiteParser.SqlStatementContext;
import t3.utils.sql.query.grammar.SQLiteParser.TableExpressionContext;
import t3.utils.sql.query.grammar.SQLiteParser.TableSelectContext;
import t3.utils.sql.query.grammar.SQLiteParser.UpdateContext;
import t3.utils.sql.query.grammar.SQLiteParser.VacuumContext;
import t3.utils.sql.query.grammar.SQLiteParser.WhereContext;

public class SqlToQueryVisitor extends BaseSqlVisitor {
    /**
     * translate uses this dialect name both for syntax errors and for the visitor it creates.
     */
    public static final String DIALECT = "SQLite";


    /**
     * These sub-visitors are shared across calls; the aggregate grouped flag is cleared before
     * each GROUP BY, so it does not carry over between statements.
     */
    private ExpressionListVisitor expressionListVisitor = new ExpressionListVisitor(dialect);
    /**
     * Field initializers run after super(dialect), so each sub-visitor receives the dialect given
     * to this constructor.
     */
    private SortVisitor orderByVisitor = new SortVisitor(dialect);
    private AggregateVisitor aggregateVisitor = new AggregateVisitor(dialect);
    private WhereVisitor whereVisitor = new WhereVisitor(dialect);
    private LimitVisitor limitVisitor = new LimitVisitor(dialect);
    private TableVisitor tableVisitor = new TableVisitor(dialect);

    /**
     * The constructor is package-private; outside code goes through translate.
     */
    SqlToQueryVisitor(String dialect) {
        super(dialect);
    }

    /**
     * Parses SQL text in the SQLite dialect and translates each of its statements, in order, with
     * one visitor. A syntax error throws QueryParseException whose message is the parser's,
     * starting with "line L:C"; a statement that is not translated throws its
     * UnsupportedStatementException or SqlSyntaxException.
     */
    public static List<SelectQuery> translate(String sql) {
        // The lexer and parser share one listener, so the first syntax error throws and parsing
        // stops instead of recovering. The context is null because no rule context is available at
        // that point.
        BaseErrorListener errors = new BaseErrorListener() {
            @Override
            public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line, int column, String message, RecognitionException e) {
                throw new QueryParseException(DIALECT, null, "line " + line + ":" + column + " " + message);
            }
        };
        SQLiteLexer lexer = new SQLiteLexer(CharStreams.fromString(sql));
        // Removing the default listeners stops errors being printed to the console, so they are
        // only thrown.
        lexer.removeErrorListeners();
        lexer.addErrorListener(errors);
        SQLiteParser parser = new SQLiteParser(new CommonTokenStream(lexer));
        parser.removeErrorListeners();
        parser.addErrorListener(errors);
        // The whole tree is built before any translation. A syntax error in a later statement
        // therefore rejects the input before any earlier statement is translated.
        ParseContext parse = parser.parse();

        // One visitor handles every statement, so its sub-visitors and their state carry from one
        // statement to the next.
        SqlToQueryVisitor visitor = new SqlToQueryVisitor(DIALECT);
        List<SelectQuery> queries = new ArrayList<>();
        for (SqlStatementContext statement : parse.sqlStatement()) {
            // The cast assumes the statement's visit yields a SelectQuery. Unsupported kinds throw
            // from their own visit method before reaching the cast.
            SelectQuery query = (SelectQuery) visitor.visit(statement);
            try {
                // what the pipeline cannot express fails here, with the statement
                query.getPipeline();
            } catch (Exception e) {
                // The error is rethrown with the failing statement as context.
                throw visitor.wrapException(statement, e);
            }
            queries.add(query);
        }
        // If the parse yields no statements, the result is an empty list.
        return queries;
    }


    private void applyLimit(SelectQuery query, LimitContext limit) {
        if (limit == null) return;
        // The pair holds the limit first and the offset second; either may be null. Only the parts
        // that are present are set.
        Pair pair = limitVisitor.parse(limit);
        if (pair.getFirst() != null) query.setLimit((Long) pair.getFirst());
        if (pair.getSecond() != null) query.setOffset((Long) pair.getSecond());
    }

    private void applyOrderBy(SelectQuery query, OrderByContext orderBy) {
        if (orderBy == null) return;
        // The result is one merged node of sort entries, as built by SortVisitor.visitOrderBy.
        query.setOrderBy((Expression)orderByVisitor.visit(orderBy));
    }

    public SelectQuery visitSelect(SelectContext ctx) {
        // These checks sit outside the try, so they are thrown as they are and not passed through
        // wrapException.
        if (ctx.withClause() != null) {
            throw new SqlSyntaxException(this, ctx, "WITH clause is not supported");
        }
        if (ctx.tableSelect().size() > 1) {
            throw new UnsupportedStatementException(this, ctx, "Compound SELECT");
        }

        try {
            // The outer query is built from the single table-select query, and LIMIT and ORDER BY
            // are then applied to it.
            SelectQuery query = new SelectQuery((SelectQuery)visit(ctx.tableSelect(0)), dialect, ctx);
            applyLimit(query, ctx.limit());
            applyOrderBy(query, ctx.orderBy());
            return query;
        } catch (Exception e) {
            throw wrapException(ctx, e);
        }
    }




    /**
     * Builds the core query for one table select. Fields come first, then the GROUP BY passes,
     * then table and join, DISTINCT and WHERE. Any failure is wrapped with the given context.
     */
    private SelectQuery buildSelect(ParserRuleContext context, ResultColumnsContext resultColumns, WhereContext where, boolean distinct, TableExpressionContext table, GroupByContext groupBy) {

        try {
            SelectQuery query = new SelectQuery(dialect, context);

            // The result-column visitor returns a plain list, which is wrapped as the query's
            // field list.
            List list = (List) expressionListVisitor.visit(resultColumns);
            query.setFields(new ExpressionList(list));

            if (groupBy != null) {
                // The aggregate visitor is shared between statements, so the grouped flag is
                // cleared before the first pass. If the query then reports itself grouped, GROUP
                // BY is visited a second time with the flag set to true. That second result
                // becomes the grouped expression.
                aggregateVisitor.setGrouped(false);
                query.setGroupBy((Expression)aggregateVisitor.visit(groupBy));
                if (query.isGrouped()) {
                    //visit the GROUP BY again with the grouped flag set
                    aggregateVisitor.setGrouped(query.isGrouped());
                    query.setGroupedExpression((Expression) aggregateVisitor.visit(groupBy));
                }
            }

            // visitTableSelect already requires a table, but a join is only looked up when a table
            // expression exists.
            if (table != null) {
                query.setTable((Expression) tableVisitor.visit(table));
                JoinContext join = table.join();
                if (join != null) query.setJoin((Expression) tableVisitor.visit(join));
            }

            query.setDistinct(distinct);

            // WHERE is translated last, after the table and join are set on the query.
            if (where != null) query.setWhere((Expression) whereVisitor.visit(where));


            return query;
        } catch (Exception e) {
            throw wrapException(context, e);
        }
    }

    /**
     * This context has a single table select, so no compound check is needed here.
     */
    public SelectQuery visitSelectStatement(SelectStatementContext ctx) {
        try {
            SelectQuery query = new SelectQuery((SelectQuery) visit(ctx.tableSelect()), dialect, ctx);
            applyLimit(query, ctx.limit());
            applyOrderBy(query, ctx.orderBy());
            return query;
        } catch (Exception e) {
            throw wrapException(ctx, e);
        }
    }

    public SelectQuery visitFactoredSelect(FactoredSelectContext ctx) {
        // More than one table select means UNION-style chaining, which is rejected before any
        // translation.
        if (ctx.tableSelect().size() > 1) {
            throw new UnsupportedStatementException(this, ctx, "Compound SELECT");
        }
        try {
            SelectQuery query = new SelectQuery((SelectQuery) visit(ctx.tableSelect(0)), dialect, ctx);
            applyLimit(query, ctx.limit());
            applyOrderBy(query, ctx.orderBy());
            return query;
        } catch (Exception e) {
            throw wrapException(ctx, e);
        }
    }

    public SelectQuery visitTableSelect(TableSelectContext ctx) {
        // A SELECT without FROM is rejected, for example SELECT 1.
        if (ctx.tableExpression() == null) throw new SqlSyntaxException(this, ctx, "FROM clause must be present");
        return buildSelect(ctx, ctx.resultColumns(), ctx.where(), ctx.K_DISTINCT() != null, ctx.tableExpression(), ctx.groupBy());
    }

    public SelectQuery visitCompoundSelect(CompoundSelectContext ctx) {
        // Compound SELECT contexts are rejected outright, with the same label as the multi-select
        // checks above.
        throw new UnsupportedStatementException(this, ctx, "Compound SELECT");
    }

    public SelectQuery visitInsert(InsertContext ctx) {
        // This and the methods below reject statements that change data or schema, manage
        // transactions, or run maintenance. The label names the statement kind, and the two UPDATE
        // forms and two DELETE forms each share one label.
        throw new UnsupportedStatementException(this, ctx, "INSERT/REPLACE");
    }

    public SelectQuery visitUpdate(UpdateContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "UPDATE");
    }

    public SelectQuery visitLimitedUpdate(LimitedUpdateContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "UPDATE");
    }

    public SelectQuery visitAlterTable(AlterTableContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "ALTER TABLE");
    }

    public SelectQuery visitCreateIndex(CreateIndexContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "CREATE INDEX");
    }

    public SelectQuery visitCreateTable(CreateTableContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "CREATE TABLE");
    }

    public SelectQuery visitCreateTrigger(CreateTriggerContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "CREATE TRIGGER");
    }

    public SelectQuery visitCreateView(CreateViewContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "CREATE VIEW");
    }

    public SelectQuery visitDelete(DeleteContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "DELETE");
    }

    public SelectQuery visitLimitedDelete(LimitedDeleteContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "DELETE");
    }

    public SelectQuery visitDropIndex(DropIndexContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "DROP INDEX");
    }

    public SelectQuery visitDropTable(DropTableContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "DROP TABLE");
    }

    public SelectQuery visitDropTrigger(DropTriggerContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "DROP TRIGGER");
    }

    public SelectQuery visitDropView(DropViewContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "DROP VIEW");
    }

    public SelectQuery visitReindex(ReindexContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "REINDEX");
    }

    public SelectQuery visitRollback(RollbackContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "ROLLBACK");
    }

    public SelectQuery visitSavepoint(SavepointContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "SAVEPOINT");
    }

    public SelectQuery visitPragma(PragmaContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "PRAGMA");
    }

    public SelectQuery visitRelease(ReleaseContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "RELEASE");
    }

    public SelectQuery visitVacuum(VacuumContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "VACUUM");
    }

    public SelectQuery visitAnalyze(AnalyzeContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "ANALYZE");
    }

    public SelectQuery visitCommit(CommitContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "COMMIT/END");
    }

    public SelectQuery visitCreateVirtualTable(CreateVirtualTableContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "CREATE VIRTUAL TABLE");
    }

    public SelectQuery visitDetach(DetachContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "DETACH");
    }

    public SelectQuery visitAttach(AttachContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "ATTACH");
    }

    public SelectQuery visitBegin(BeginContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "BEGIN");
    }

}
