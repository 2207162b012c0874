package t3.utils.query;

import java.util.List;

import org.antlr.v4.runtime.ParserRuleContext;
import org.apache.commons.math3.util.Pair;

import t3.utils.sql.query.grammar.AlterTableContext;
import t3.utils.sql.query.grammar.AnalyzeContext;
import t3.utils.sql.query.grammar.AttachContext;
import t3.utils.sql.query.grammar.BeginContext;
import t3.utils.grammar.tree.BlockContext;
import t3.utils.grammar.tree.CallContext;
import t3.utils.sql.query.grammar.CollectionController;
import t3.utils.sql.query.grammar.CompoundSelectContext;
import t3.utils.sql.query.grammar.CreateIndexContext;
import t3.utils.sql.query.grammar.CreateTriggerContext;
import t3.utils.sql.query.grammar.CreateViewContext;
import t3.utils.sql.query.grammar.CreateVirtualTableContext;
import t3.utils.grammar.tree.DeclarationContext;
import t3.utils.sql.query.grammar.DeleteContext;
import t3.utils.sql.query.grammar.DetachContext;
import t3.utils.sql.query.grammar.DropIndexContext;
import t3.utils.sql.query.grammar.DropTableContext;
import t3.utils.sql.query.grammar.DropTriggerContext;
import t3.utils.sql.query.grammar.FactoredSelectContext;
import t3.utils.grammar.tree.FieldAccessContext;
import t3.utils.sql.query.grammar.FromClauseContext;
import t3.utils.grammar.tree.FunctionDeclarationContext;
import t3.utils.sql.query.grammar.InsertContext;
import t3.utils.sql.query.grammar.JoinContext;
import t3.utils.sql.query.grammar.LimitContext;
import t3.utils.sql.query.grammar.LimitedDeleteContext;
import t3.utils.grammar.tree.LiteralContext;
import t3.utils.sql.query.grammar.OrderByContext;
import t3.utils.sql.query.grammar.PragmaContext;
import t3.utils.grammar.tree.PredicateContext;
import t3.utils.grammar.tree.QueryContext;
import t3.utils.sql.query.grammar.ReindexContext;
import t3.utils.sql.query.grammar.RollbackContext;
import t3.utils.sql.query.grammar.SavepointContext;
import t3.utils.grammar.tree.SelectContext;
import t3.utils.sql.query.grammar.SelectStatementContext;
import t3.utils.sql.query.grammar.TableExpressionContext;
import t3.utils.sql.query.grammar.TableSelectContext;
import t3.utils.sql.query.grammar.WhereContext;

/**
 * Turns a parsed SQL statement into a query object; only single SELECT forms are translated and
 * every other statement kind throws UnsupportedStatementException.
 */
public class SqlToQueryVisitor extends BaseSqlVisitor {


    /**
     * These sub-visitors are shared across calls, so state such as the aggregate grouped flag
     * carries over between statements.
     */
    private ExpressionListVisitor expressionListVisitor = new ExpressionListVisitor(dialect);
    private SortVisitor orderByVisitor = new SortVisitor(dialect);
    private AggregateVisitor aggregateVisitor = new AggregateVisitor(dialect);
    private WhereVisitor whereVisitor = new WhereVisitor(dialect);
    private LimitVisitor limitVisitor = new LimitVisitor(dialect);
    private TableVisitor tableVisitor = new TableVisitor(dialect);

    SqlToQueryVisitor(String dialect) {
        super(dialect);
    }


    /**
     * The first element of the pair is the limit and the second the offset; either may be absent
     * and is then left unset.
     */
    private void applyLimit(TreeViewer2 query, LimitContext limit) {
        if (limit == null) return;
        Pair pair = limitVisitor.parse(limit);
        if (pair.getFirst() != null) query.setLimit((Long) pair.getFirst());
        if (pair.getSecond() != null) query.setOffset((Long) pair.getSecond());
    }

    private void applyOrderBy(TreeViewer2 query, OrderByContext orderBy) {
        if (orderBy == null) return;
        query.setOrderBy((Expression)orderByVisitor.visit(orderBy));
    }

    /**
     * WITH and compound selects are rejected before any translation; the core is then wrapped with
     * limit and order applied on top.
     */
    public TreeViewer2 visitSelectCore(PredicateContext ctx) {
        if (ctx.getWithClause() != null) {
            throw new SqlSyntaxException(this, ctx, "WITH clause is not supported");
        }
        if (ctx.getSelectCores().size() > 1) {
            throw new UnsupportedStatementException(this, ctx, "Compound SELECT");
        }

        try {
            // Any failure, including a wrong cast of the core result, is rethrown through
            // wrapException with this context.
            TreeViewer2 query = new TreeViewer2((TreeViewer2)visit(ctx.getSelectCore(0)), dialect, ctx);
            applyLimit(query, ctx.getLimit());
            applyOrderBy(query, ctx.getOrderBy());
            return query;
        } catch (Exception e) {
            throw wrapException(ctx, e);
        }
    }




    /**
     * Builds a query from the select parts: fields first, then grouping, table and join, distinct,
     * and where last.
     */
    private TreeViewer2 buildSelect(ParserRuleContext context, FromClauseContext from, WhereContext where, boolean distinct, TableExpressionContext table, BlockContext block) {

        try {
            TreeViewer2 query = new TreeViewer2(dialect, context);

            List list = (List) expressionListVisitor.visit(from);
            query.setFields(new AppController(list));

            // Grouping needs two passes: the first finds the GROUP BY, and the second, with the
            // grouped flag set, builds the grouped expression.
            if (block != null) {
                query.setGroupBy((Expression)aggregateVisitor.visit(block));
                if (query.isGrouped()) {
                    //visit the block again with the grouped flag set
                    aggregateVisitor.setGrouped(query.isGrouped());
                    query.setGroupedExpression((Expression) aggregateVisitor.visit(block));
                }
            }

            if (table != null) {
                query.setTable((Expression) tableVisitor.visit(table));
                JoinContext join = table.getJoin();
                if (join != null) query.setJoin((Expression) tableVisitor.visit(join));
            }

            query.setDistinct(distinct);

            // Passed even when where is null; the where visitor decides what that yields.
            query.setWhere((Expression) whereVisitor.visit(where));


            return query;
        } catch (Exception e) {
            throw wrapException(context, e);
        }
    }

    /**
     * Treats this context as a select: parameters as FROM, return type as WHERE, a left paren
     * token as DISTINCT, name as table and body as group block.
     */
    public TreeViewer2 visitFrom(FunctionDeclarationContext ctx) {
        if (ctx.getParameters() == null)  throw new SqlSyntaxException(this, ctx, "FROM clause must be present");
        return buildSelect(ctx, ctx.getParameters(), ctx.getReturnType(), ctx.getLeftParenToken() != null, ctx.getName(), ctx.getBody());
    }

    public TreeViewer2 visitSelectStatement(SelectStatementContext ctx) {
        try {
            TreeViewer2 query = new TreeViewer2((TreeViewer2) visit(ctx.getSelectCore()), dialect, ctx);
            applyLimit(query, ctx.getLimit());
            applyOrderBy(query, ctx.getOrderBy());
            return query;
        } catch (Exception e) {
            throw wrapException(ctx, e);
        }
    }

    /**
     * Same as a select statement, but compound cores are refused first.
     */
    public TreeViewer2 visitFactoredSelect(FactoredSelectContext ctx) {
        if (ctx.getSelectCores().size() > 1) {
            throw new UnsupportedStatementException(this, ctx, "Compound SELECT");
        }
        try {
            TreeViewer2 query = new TreeViewer2((TreeViewer2) visit(ctx.getSelectCore(0)), dialect, ctx);
            applyLimit(query, ctx.getLimit());
            applyOrderBy(query, ctx.getOrderBy());
            return query;
        } catch (Exception e) {
            throw wrapException(ctx, e);
        }
    }

    public TreeViewer2 visitTableSelect(TableSelectContext ctx) {
        // FROM is required; a missing one fails with a syntax error before building.
        if (ctx.getFrom() == null) throw new SqlSyntaxException(this, ctx, "FROM clause must be present");
        return buildSelect(ctx, ctx.getFrom(), ctx.getWhere(), ctx.getDistinct() != null, ctx.getTable(), ctx.getGroupBy());
    }

    /**
     * Every statement handler from here on only reports its statement as unsupported.
     */
    public TreeViewer2 visitCompoundSelect(CompoundSelectContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "Compound SELECT");
    }

    public TreeViewer2 visitInsert(InsertContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "INSERT/REPLACE");
    }

    public TreeViewer2 visitUpdate(CallContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "UPDATE");
    }

    public TreeViewer2 visitLimitedUpdate(CollectionController ctx) {
        throw new UnsupportedStatementException(this, ctx, "UPDATE");
    }

    public TreeViewer2 visitAlterTable(AlterTableContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "ALTER TABLE");
    }

    public TreeViewer2 visitCreateIndex(CreateIndexContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "CREATE INDEX");
    }

    public TreeViewer2 visitCreateTable(QueryContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "CREATE TABLE");
    }

    public TreeViewer2 visitCreateTrigger(CreateTriggerContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "CREATE TRIGGER");
    }

    public TreeViewer2 visitCreateView(CreateViewContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "CREATE VIEW");
    }

    public TreeViewer2 visitDelete(DeleteContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "DELETE");
    }

    public TreeViewer2 visitLimitedDelete(LimitedDeleteContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "DELETE");
    }

    public TreeViewer2 visitDropIndex(DropIndexContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "DROP INDEX");
    }

    public TreeViewer2 visitDropTable(DropTableContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "DROP TABLE");
    }

    public TreeViewer2 visitDropTrigger(DropTriggerContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "DROP TRIGGER");
    }

    public TreeViewer2 visitDropView(SelectContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "DROP VIEW");
    }

    public TreeViewer2 visitReindex(ReindexContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "REINDEX");
    }

    public TreeViewer2 visitRollback(RollbackContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "ROLLBACK");
    }

    public TreeViewer2 visitSavepoint(SavepointContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "SAVEPOINT");
    }

    public TreeViewer2 visitPragma(PragmaContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "PRAGMA");
    }

    public TreeViewer2 visitRelease(FieldAccessContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "RELEASE");
    }

    public TreeViewer2 visitVacuum(LiteralContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "VACUUM");
    }

    public TreeViewer2 visitAnalyze(AnalyzeContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "ANALYZE");
    }

    public TreeViewer2 visitCommit(DeclarationContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "COMMIT/END");
    }

    public TreeViewer2 visitCreateVirtualTable(CreateVirtualTableContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "CREATE VIRTUAL TABLE");
    }

    public TreeViewer2 visitDetach(DetachContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "DETACH");
    }

    public TreeViewer2 visitAttach(AttachContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "ATTACH");
    }

    public TreeViewer2 visitBegin(BeginContext ctx) {
        throw new UnsupportedStatementException(this, ctx, "BEGIN");
    }
    
    /**
     * The on* overrides route the base visitor's dispatch to the matching visit* method.
     */
    @Override
    public Object onFrom(FunctionDeclarationContext ctx) { return visitFrom(ctx); }
    
    @Override
    public Object onVacuum(LiteralContext ctx) { return visitVacuum(ctx); }
    
    @Override
    public Object onLimitedUpdate(CollectionController ctx) { return visitLimitedUpdate(ctx); }
    
    @Override
    public Object onUpdate(CallContext ctx) { return visitUpdate(ctx); }
    
    @Override
    public Object onSelectStatement(SelectStatementContext ctx) { return visitSelectStatement(ctx); }
    
    @Override
    public Object onSelectCore(PredicateContext ctx) { return visitSelectCore(ctx); }
    
    @Override
    public Object onTableSelect(TableSelectContext ctx) { return visitTableSelect(ctx); }
    
    @Override
    public Object onSavepoint(SavepointContext ctx) { return visitSavepoint(ctx); }
    
    @Override
    public Object onRollback(RollbackContext ctx) { return visitRollback(ctx); }
    
    @Override
    public Object onRelease(FieldAccessContext ctx) { return visitRelease(ctx); }
    
    @Override
    public Object onReindex(ReindexContext ctx) { return visitReindex(ctx); }
    
    @Override
    public Object onPragma(PragmaContext ctx) { return visitPragma(ctx); }
    
    @Override
    public Object onInsert(InsertContext ctx) { return visitInsert(ctx); }
    
    @Override
    public Object onFactoredSelect(FactoredSelectContext ctx) { return visitFactoredSelect(ctx); }
    
    @Override
    public Object onDropView(SelectContext ctx) { return visitDropView(ctx); }
    
    @Override
    public Object onDropTrigger(DropTriggerContext ctx) { return visitDropTrigger(ctx); }
    
    @Override
    public Object onDropTable(DropTableContext ctx) { return visitDropTable(ctx); }
    
    @Override
    public Object onDropIndex(DropIndexContext ctx) { return visitDropIndex(ctx); }
    
    @Override
    public Object onDetach(DetachContext ctx) { return visitDetach(ctx); }
    
    @Override
    public Object onLimitedDelete(LimitedDeleteContext ctx) { return visitLimitedDelete(ctx); }
    
    @Override
    public Object onDelete(DeleteContext ctx) { return visitDelete(ctx); }
    
    @Override
    public Object onCreateVirtualTable(CreateVirtualTableContext ctx) { return visitCreateVirtualTable(ctx); }
    
    @Override
    public Object onCreateView(CreateViewContext ctx) { return visitCreateView(ctx); }
    
    @Override
    public Object onCreateTrigger(CreateTriggerContext ctx) { return visitCreateTrigger(ctx); }
    
    @Override
    public Object onCreateTable(QueryContext ctx) { return visitCreateTable(ctx); }
    
    @Override
    public Object onCreateIndex(CreateIndexContext ctx) { return visitCreateIndex(ctx); }
    
    @Override
    public Object onCompoundSelect(CompoundSelectContext ctx) { return visitCompoundSelect(ctx); }
    
    @Override
    public Object onCommit(DeclarationContext ctx) { return visitCommit(ctx); }
    
    @Override
    public Object onBegin(BeginContext ctx) { return visitBegin(ctx); }
    
    @Override
    public Object onAttach(AttachContext ctx) { return visitAttach(ctx); }
    
    @Override
    public Object onAnalyze(AnalyzeContext ctx) { return visitAnalyze(ctx); }
    
    @Override
    public Object onAlterTable(AlterTableContext ctx) { return visitAlterTable(ctx); }

}
