package t3.utils.export.units;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bson.Document;

import t3.utils.structure.SqlDatabase;

/**
 * A table of a SQL database imported into a collection: one document per row, a field per column.
 * Its file is the table; a unit left out of the job (not included) is not run.
 */
public class SqlImportUnit extends ImportUnit {
    private String url;
    private boolean included = true;

    public SqlImportUnit() {
    }

    public SqlImportUnit(String url, String table, NamespaceRef namespace) {
        this.url = url;
        this.file = table;
        setNamespace(namespace);
    }

    @Override
    public String getType() {
        return "SQLImportUnit";
    }

    @Override
    protected void load(Map map) {
        super.load(map);
        url = (String) map.get("url");
        included = !Boolean.FALSE.equals(map.get("included"));
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> result = super.toMap();
        result.put("url", url);
        result.put("included", included);
        return result;
    }

    public boolean isIncluded() {
        return included;
    }

    public void setIncluded(boolean included) {
        this.included = included;
    }

    @Override
    public List<Document> readDocuments() {
        List<Document> result = new ArrayList<>();
        try (Connection connection = SqlDatabase.connect(url)) {
            SqlDatabase.select(connection, file, null, null).forEach(row -> result.add(new Document(row)));
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return result;
    }
}
