/*
 * Moves data between a JDBC database and documents through static calls that share no state.
 * readCatalog reads the schema's tables, their columns typed by fieldType, and their foreign keys
 * as RelationshipEnd links between the Dataset objects it builds. select reads rows into ordered
 * maps whose values documentValue turns into document types. writeTable goes the other way: it
 * picks a column type for each field with sqlType, creates the table, then inserts every document
 * in one batch, converting each value with sqlValue.
 */
package t3.utils.structure;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bson.Document;
import org.bson.types.Decimal128;

import app.utils.document.FieldType;
import t3.utils.docsview.DocsTableView;

/**
 * The SQL side of the SQL import and migrations, through JDBC: the tables and their foreign keys,
 * the rows of a table as document values, and a table written from documents. Names are quoted;
 * values go as parameters.
 */
public final class SqlDatabase {
	private SqlDatabase() {
	}

	/** Opens the database of the connection string (a JDBC URL, with its user and password). */
	public static Connection connect(String url) throws SQLException {
		return DriverManager.getConnection(url);
	}

	/** The tables of the connection's schema, by name. */
	public static Map<String, Dataset> readCatalog(Connection connection) throws SQLException {
		DatabaseMetaData meta = connection.getMetaData();
		String schema = connection.getSchema();
		Map<String, Dataset> result = new LinkedHashMap<>();
		// All table names are read before any foreign key, so a key can point at a table listed
		// after its own; a key into a table missing from this map is dropped at the null check
		// below.
		try (ResultSet tables = meta.getTables(null, schema, "%", new String[] { "TABLE" })) {
			while (tables.next()) {
				String name = tables.getString("TABLE_NAME");
				result.put(name, new Dataset(name));
			}
		}
		for (Dataset dataset : result.values()) {
			try (ResultSet columns = meta.getColumns(null, schema, dataset.getName(), "%")) {
				while (columns.next()) {
					dataset.getColumns().put(columns.getString("COLUMN_NAME"), fieldType(columns.getInt("DATA_TYPE")));
				}
			}
			try (ResultSet keys = meta.getImportedKeys(null, schema, dataset.getName())) {
				while (keys.next()) {
					Dataset target = result.get(keys.getString("PKTABLE_NAME"));
					if (target != null) {
						dataset.getForeignKeys().add(new RelationshipEnd(target, keys.getString("FKCOLUMN_NAME"),
								keys.getString("PKCOLUMN_NAME")));
					}
				}
			}
		}
		return result;
	}

	/**
	 * Maps a java.sql.Types code to a document field type; any code not listed, such as CHAR or
	 * VARCHAR, falls to STRING.
	 */
	private static FieldType fieldType(int sqlType) {
		switch (sqlType) {
		case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: return FieldType.NUMBER_INT;
		case Types.BIGINT: return FieldType.NUMBER_LONG;
		case Types.REAL: case Types.FLOAT: case Types.DOUBLE: return FieldType.NUMBER;
		case Types.NUMERIC: case Types.DECIMAL: return FieldType.NUMBER_DECIMAL;
		case Types.BIT: case Types.BOOLEAN: return FieldType.BOOLEAN;
		case Types.DATE: case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE: return FieldType.DATE;
		case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: return FieldType.BINARY;
		default: return FieldType.STRING;
		}
	}

	/**
	 * Wraps the name in double quotes and doubles each quote inside it, so the name a"b becomes
	 * "a""b".
	 */
	static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/** The table's rows (only those whose column equals the value, if a column is given), in column order. */
	public static List<Map<String, Object>> select(Connection connection, String table, String column, Object value)
			throws SQLException {
		// Without a column the query has no WHERE clause and the value is ignored; with one, a
		// null value matches no row, since = NULL is never true in SQL.
		String sql = "SELECT * FROM " + quote(table) + (column == null ? "" : " WHERE " + quote(column) + " = ?");
		List<Map<String, Object>> rows = new ArrayList<>();
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			if (column != null) {
				// A Decimal128, as documentValue produces, goes back as a BigDecimal, the Java
				// type JDBC uses for NUMERIC and DECIMAL.
				statement.setObject(1, value instanceof Decimal128 ? ((Decimal128) value).bigDecimalValue() : value);
			}
			try (ResultSet result = statement.executeQuery()) {
				ResultSetMetaData meta = result.getMetaData();
				while (result.next()) {
					Map<String, Object> row = new LinkedHashMap<>();
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						row.put(meta.getColumnName(i), documentValue(result.getObject(i)));
					}
					rows.add(row);
				}
			}
		}
		return rows;
	}

	/**
	 * A Short or Byte becomes an Integer, a Float a Double, a BigDecimal a Decimal128, and any
	 * Date subclass, such as java.sql.Timestamp, a plain Date of the same milliseconds; null and
	 * the listed types pass unchanged, anything else becomes its toString().
	 */
	private static Object documentValue(Object value) {
		if (value instanceof Short || value instanceof Byte) {
			return ((Number) value).intValue();
		}
		if (value instanceof Float) {
			return ((Float) value).doubleValue();
		}
		if (value instanceof BigDecimal) {
			return new Decimal128((BigDecimal) value);
		}
		if (value instanceof Date) {
			return new Date(((Date) value).getTime());
		}
		boolean kept = value == null || value instanceof String || value instanceof Integer || value instanceof Long
				|| value instanceof Double || value instanceof Boolean || value instanceof byte[];
		return kept ? value : value.toString();
	}

	/**
	 * Writes the documents into the table, one row each, a column for each top-level field; the table
	 * is created first if it is not there, each column typed after the field's first non-null value.
	 */
	public static int writeTable(Connection connection, String table, List<Document> documents) throws SQLException {
		// A column's type comes from the field's first non-null value in document order; a field
		// seen first as null is stored with a null type, which putIfAbsent later replaces, because
		// it treats a null value as absent. Example: {a: null}, {a: 5}, {a: "x"} gives a integer.
		Map<String, String> columns = new LinkedHashMap<>();
		for (Document document : documents) {
			document.forEach((name, value) -> {
				if (value != null || !columns.containsKey(name)) {
					columns.putIfAbsent(name, sqlType(value));
				}
			});
		}
		String names = columns.keySet().stream().map(SqlDatabase::quote).collect(Collectors.joining(", "));
		// A column that held only nulls is created as text; an existing table is kept as it is.
		try (PreparedStatement create = connection.prepareStatement("CREATE TABLE IF NOT EXISTS " + quote(table) + " ("
				+ columns.entrySet().stream().map(c -> quote(c.getKey()) + " " + (c.getValue() == null ? "text" : c.getValue()))
						.collect(Collectors.joining(", ")) + ")")) {
			create.execute();
		}
		String marks = columns.keySet().stream().map(c -> "?").collect(Collectors.joining(", "));
		try (PreparedStatement insert = connection.prepareStatement("INSERT INTO " + quote(table) + " (" + names
				+ ") VALUES (" + marks + ")")) {
			for (Document document : documents) {
				int i = 1;
				// A document without the column gets NULL there, since get returns null.
				for (String column : columns.keySet()) {
					insert.setObject(i++, sqlValue(document.get(column)));
				}
				insert.addBatch();
			}
			insert.executeBatch();
		}
		// This is the number of documents given, not the batch's update counts.
		return documents.size();
	}

	private static String sqlType(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Integer) {
			return "integer";
		}
		if (value instanceof Long) {
			return "bigint";
		}
		if (value instanceof Double) {
			return "double precision";
		}
		if (value instanceof Boolean) {
			return "boolean";
		}
		if (value instanceof Date) {
			return "timestamp";
		}
		return value instanceof Decimal128 ? "numeric" : "text";
	}

	/**
	 * A Date becomes a Timestamp of the same milliseconds, a Decimal128 a BigDecimal, and a nested
	 * Document or List the result of DocsTableView.editText.
	 */
	private static Object sqlValue(Object value) {
		if (value instanceof Date) {
			return new Timestamp(((Date) value).getTime());
		}
		if (value instanceof Decimal128) {
			return ((Decimal128) value).bigDecimalValue();
		}
		if (value instanceof Document || value instanceof List) {
			return DocsTableView.editText(value);
		}
		// Other values that sqlType would store as text go as their toString(); numbers and
		// booleans pass as they are.
		return value == null || !"text".equals(sqlType(value)) ? value : value.toString();
	}
}
