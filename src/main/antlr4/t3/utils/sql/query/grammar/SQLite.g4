/*
 * The SQLite dialect of SQL as the SQL editor reads it. The SELECT path is parsed in depth, since
 * SqlToQueryVisitor translates it into a MongoDB query; every other statement is parsed only deep
 * enough to be recognised, since the translator refuses it by name.
 */
grammar SQLite;

options { caseInsensitive = true; }

parse
 : SCOL* ( sqlStatement ( SCOL+ sqlStatement )* SCOL* )? EOF
 ;

sqlStatement
 : alterTable
 | analyze
 | attach
 | begin
 | commit
 | compoundSelect
 | createIndex
 | createTable
 | createTrigger
 | createView
 | createVirtualTable
 | delete
 | limitedDelete
 | detach
 | dropIndex
 | dropTable
 | dropTrigger
 | dropView
 | insert
 | pragma
 | reindex
 | release
 | rollback
 | savepoint
 | selectStatement
 | select
 | update
 | limitedUpdate
 | vacuum
 ;

// Statements that are only recognised

alterTable         : K_ALTER K_TABLE rest ;
analyze            : K_ANALYZE rest ;
attach             : K_ATTACH rest ;
begin              : K_BEGIN rest ;
commit             : ( K_COMMIT | K_END ) rest ;
createIndex        : K_CREATE K_UNIQUE? K_INDEX rest ;
createTable        : K_CREATE ( K_TEMP | K_TEMPORARY )? K_TABLE rest ;
createTrigger      : K_CREATE ( K_TEMP | K_TEMPORARY )? K_TRIGGER rest ;
createView         : K_CREATE ( K_TEMP | K_TEMPORARY )? K_VIEW rest ;
createVirtualTable : K_CREATE K_VIRTUAL K_TABLE rest ;
delete             : withClause? K_DELETE K_FROM ( ~( SCOL | K_LIMIT ) )* ;
limitedDelete      : withClause? K_DELETE K_FROM ( ~( SCOL | K_LIMIT ) )* K_LIMIT rest ;
detach             : K_DETACH rest ;
dropIndex          : K_DROP K_INDEX rest ;
dropTable          : K_DROP K_TABLE rest ;
dropTrigger        : K_DROP K_TRIGGER rest ;
dropView           : K_DROP K_VIEW rest ;
insert             : withClause? ( K_INSERT | K_REPLACE ) rest ;
pragma             : K_PRAGMA rest ;
reindex            : K_REINDEX rest ;
release            : K_RELEASE rest ;
rollback           : K_ROLLBACK rest ;
savepoint          : K_SAVEPOINT rest ;
update             : withClause? K_UPDATE ( ~( SCOL | K_LIMIT ) )* ;
limitedUpdate      : withClause? K_UPDATE ( ~( SCOL | K_LIMIT ) )* K_LIMIT rest ;
vacuum             : K_VACUUM rest ;

rest
 : ~SCOL*
 ;

// SELECT

/** A single SELECT without WITH: the one form that is translated. */
selectStatement
 : tableSelect orderBy? limit?
 ;

/** A SELECT with a WITH clause, compound or not. */
select
 : withClause tableSelect ( compoundOperator tableSelect )* orderBy? limit?
 ;

compoundSelect
 : tableSelect ( compoundOperator tableSelect )+ orderBy? limit?
 ;

/** Any SELECT, as a subquery. */
factoredSelect
 : withClause? tableSelect ( compoundOperator tableSelect )* orderBy? limit?
 ;

tableSelect
 : K_SELECT ( K_DISTINCT | K_ALL )? resultColumns ( K_FROM tableExpression )? where? groupBy?
 ;

withClause
 : K_WITH K_RECURSIVE? commonTable ( COMMA commonTable )*
 ;

commonTable
 : name ( OPEN_PAR name ( COMMA name )* CLOSE_PAR )? K_AS OPEN_PAR factoredSelect CLOSE_PAR
 ;

compoundOperator
 : K_UNION K_ALL?
 | K_INTERSECT
 | K_EXCEPT
 ;

resultColumns
 : resultColumn ( COMMA resultColumn )*
 ;

resultColumn
 : STAR
 | tableName DOT STAR
 | expr ( K_AS? columnAlias )?
 ;

columnAlias
 : name
 | STRING_LITERAL
 ;

tableExpression
 : tableName ( K_AS? tableAlias )? join?
 ;

join
 : joinOperator tableName ( K_AS? tableAlias )? joinConstraint?
 ;

joinOperator
 : COMMA
 | K_NATURAL? ( K_LEFT K_OUTER? | K_INNER | K_CROSS )? K_JOIN
 ;

joinConstraint
 : K_ON expr
 | K_USING OPEN_PAR name ( COMMA name )* CLOSE_PAR
 ;

tableName
 : name ( DOT name )*
 ;

tableAlias
 : name
 ;

where
 : K_WHERE expr
 ;

groupBy
 : K_GROUP K_BY expr ( COMMA expr )* having?
 ;

having
 : K_HAVING expr
 ;

orderBy
 : K_ORDER K_BY sortItem ( COMMA sortItem )*
 ;

sortItem
 : expr ( K_COLLATE name )? ( K_ASC | K_DESC )?
 ;

limit
 : K_LIMIT expr ( ( K_OFFSET | COMMA ) expr )?
 ;

// Expressions, tightest binding first

expr
 : primary                                                                        # primaryExpr
 | expr PIPE2 expr                                                                # arithmeticExpr
 | expr ( STAR | DIV | MOD ) expr                                                 # arithmeticExpr
 | expr ( PLUS | MINUS ) expr                                                     # arithmeticExpr
 | expr ( LT2 | GT2 | AMP | PIPE ) expr                                           # arithmeticExpr
 | expr op=( LT | LT_EQ | GT | GT_EQ ) expr                                       # comparisonExpr
 | expr op=( ASSIGN | EQ | NOT_EQ1 | NOT_EQ2 ) expr                               # comparisonExpr
 | expr K_IS K_NOT? expr                                                          # isExpr
 | expr K_NOT? K_IN OPEN_PAR ( factoredSelect | expr ( COMMA expr )* )? CLOSE_PAR # inExpr
 | expr K_NOT? op=( K_LIKE | K_GLOB | K_REGEXP | K_MATCH ) primary K_ESCAPE primary # likeExpr
 | expr K_NOT? op=( K_LIKE | K_GLOB | K_REGEXP | K_MATCH ) expr                   # likeExpr
 | expr ( K_ISNULL | K_NOTNULL | K_NOT K_NULL )                                   # nullExpr
 | expr K_NOT? K_BETWEEN primary K_AND expr                                       # betweenExpr
 | K_NOT expr                                                                     # notExpr
 | expr K_AND expr                                                                # andExpr
 | expr K_OR expr                                                                 # orExpr
 ;

/** Operands; the lower bound of BETWEEN is one, so that its AND is not read as a conjunction. */
primary
 : literal                                                                        # literalExpr
 | op=( MINUS | PLUS | TILDE ) primary                                            # signExpr
 | column                                                                         # columnExpr
 | functionName OPEN_PAR ( K_DISTINCT? expr ( COMMA expr )* | STAR )? CLOSE_PAR   # functionExpr
 | OPEN_PAR expr CLOSE_PAR                                                        # parenExpr
 | K_CAST OPEN_PAR expr K_AS name CLOSE_PAR                                       # castExpr
 | ( K_NOT? K_EXISTS )? OPEN_PAR factoredSelect CLOSE_PAR                         # subqueryExpr
 | K_CASE expr? ( K_WHEN expr K_THEN expr )+ ( K_ELSE expr )? K_END               # caseExpr
 ;

literal
 : NUMERIC_LITERAL
 | STRING_LITERAL
 | K_NULL
 | K_TRUE
 | K_FALSE
 ;

column
 : name ( DOT name )*
 ;

functionName
 : name
 | K_REPLACE
 ;

/** Identifiers, and the keywords SQLite also takes as names. */
name
 : IDENTIFIER
 | K_ANALYZE | K_ATTACH | K_BEGIN | K_DETACH | K_PLAN | K_PRAGMA | K_QUERY | K_RECURSIVE
 | K_REINDEX | K_RELEASE | K_ROLLBACK | K_SAVEPOINT | K_TEMP | K_TEMPORARY | K_TRIGGER
 | K_VACUUM | K_VIEW | K_VIRTUAL
 ;

SCOL     : ';' ;
DOT      : '.' ;
OPEN_PAR : '(' ;
CLOSE_PAR: ')' ;
COMMA    : ',' ;
ASSIGN   : '=' ;
STAR     : '*' ;
PLUS     : '+' ;
MINUS    : '-' ;
TILDE    : '~' ;
PIPE2    : '||' ;
DIV      : '/' ;
MOD      : '%' ;
LT2      : '<<' ;
GT2      : '>>' ;
AMP      : '&' ;
PIPE     : '|' ;
LT       : '<' ;
LT_EQ    : '<=' ;
GT       : '>' ;
GT_EQ    : '>=' ;
EQ       : '==' ;
NOT_EQ1  : '!=' ;
NOT_EQ2  : '<>' ;

K_ALL : 'ALL' ;
K_ALTER : 'ALTER' ;
K_ANALYZE : 'ANALYZE' ;
K_AND : 'AND' ;
K_AS : 'AS' ;
K_ASC : 'ASC' ;
K_ATTACH : 'ATTACH' ;
K_BEGIN : 'BEGIN' ;
K_BETWEEN : 'BETWEEN' ;
K_BY : 'BY' ;
K_CASE : 'CASE' ;
K_CAST : 'CAST' ;
K_COLLATE : 'COLLATE' ;
K_COMMIT : 'COMMIT' ;
K_CREATE : 'CREATE' ;
K_CROSS : 'CROSS' ;
K_DELETE : 'DELETE' ;
K_DESC : 'DESC' ;
K_DETACH : 'DETACH' ;
K_DISTINCT : 'DISTINCT' ;
K_DROP : 'DROP' ;
K_ELSE : 'ELSE' ;
K_END : 'END' ;
K_ESCAPE : 'ESCAPE' ;
K_EXCEPT : 'EXCEPT' ;
K_EXISTS : 'EXISTS' ;
K_FALSE : 'FALSE' ;
K_FROM : 'FROM' ;
K_GLOB : 'GLOB' ;
K_GROUP : 'GROUP' ;
K_HAVING : 'HAVING' ;
K_IN : 'IN' ;
K_INDEX : 'INDEX' ;
K_INNER : 'INNER' ;
K_INSERT : 'INSERT' ;
K_INTERSECT : 'INTERSECT' ;
K_IS : 'IS' ;
K_ISNULL : 'ISNULL' ;
K_JOIN : 'JOIN' ;
K_LEFT : 'LEFT' ;
K_LIKE : 'LIKE' ;
K_LIMIT : 'LIMIT' ;
K_MATCH : 'MATCH' ;
K_NATURAL : 'NATURAL' ;
K_NOT : 'NOT' ;
K_NOTNULL : 'NOTNULL' ;
K_NULL : 'NULL' ;
K_OFFSET : 'OFFSET' ;
K_ON : 'ON' ;
K_OR : 'OR' ;
K_ORDER : 'ORDER' ;
K_OUTER : 'OUTER' ;
K_PLAN : 'PLAN' ;
K_PRAGMA : 'PRAGMA' ;
K_QUERY : 'QUERY' ;
K_RECURSIVE : 'RECURSIVE' ;
K_REGEXP : 'REGEXP' ;
K_REINDEX : 'REINDEX' ;
K_RELEASE : 'RELEASE' ;
K_REPLACE : 'REPLACE' ;
K_ROLLBACK : 'ROLLBACK' ;
K_SAVEPOINT : 'SAVEPOINT' ;
K_SELECT : 'SELECT' ;
K_TABLE : 'TABLE' ;
K_TEMP : 'TEMP' ;
K_TEMPORARY : 'TEMPORARY' ;
K_THEN : 'THEN' ;
K_TRIGGER : 'TRIGGER' ;
K_TRUE : 'TRUE' ;
K_UNION : 'UNION' ;
K_UNIQUE : 'UNIQUE' ;
K_UPDATE : 'UPDATE' ;
K_USING : 'USING' ;
K_VACUUM : 'VACUUM' ;
K_VIEW : 'VIEW' ;
K_VIRTUAL : 'VIRTUAL' ;
K_WHEN : 'WHEN' ;
K_WHERE : 'WHERE' ;
K_WITH : 'WITH' ;

IDENTIFIER
 : '"' ( ~'"' | '""' )* '"'
 | '`' ( ~'`' | '``' )* '`'
 | '[' ~']'* ']'
 | [a-z_] [a-z_0-9$]*
 ;

NUMERIC_LITERAL
 : DIGIT+ ( '.' DIGIT* )? ( 'E' [-+]? DIGIT+ )?
 | '.' DIGIT+ ( 'E' [-+]? DIGIT+ )?
 ;

STRING_LITERAL
 : '\'' ( ~'\'' | '\'\'' )* '\''
 ;

SINGLE_LINE_COMMENT : '--' ~[\r\n]* -> channel(HIDDEN) ;
MULTILINE_COMMENT   : '/*' .*? ( '*/' | EOF ) -> channel(HIDDEN) ;
SPACES              : [ \u000B\t\r\n] -> channel(HIDDEN) ;

fragment DIGIT : [0-9] ;
