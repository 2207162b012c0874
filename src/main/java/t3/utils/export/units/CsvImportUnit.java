package t3.utils.export.units;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;

/**
 * Imports a CSV file whose first line names the fields. Values may be trimmed at either end, typed
 * (numbers and booleans) when the mode is on, and fields renamed; a dotted name nests the value.
 */
public class CsvImportUnit extends ImportUnit {
    public boolean trimLeading;
    public boolean trimTrailing = true;
    /** Whether numbers and booleans are stored as such rather than as text. */
    public boolean modeEnabled;
    /** New field names by the column's name in the file. */
    public final Map<String, String> renames = new HashMap<>();

    @Override
    public String getType() {
        return "CSVImportUnit";
    }

    @Override
    protected void load(Map map) {
        super.load(map);
        trimLeading = Boolean.TRUE.equals(map.get("trimLeading"));
        trimTrailing = !Boolean.FALSE.equals(map.get("trimTrailing"));
        modeEnabled = Boolean.TRUE.equals(map.get("modeEnabled"));
        if (map.get("renames") != null) {
            renames.putAll((Map<String, String>) map.get("renames"));
        }
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> result = super.toMap();
        result.put("trimLeading", trimLeading);
        result.put("trimTrailing", trimTrailing);
        result.put("modeEnabled", modeEnabled);
        result.put("renames", new HashMap<>(renames));
        return result;
    }

    /** The column names of the file's first line. */
    public List<String> readColumns() throws IOException {
        List<List<String>> rows = readRows();
        return rows.isEmpty() ? new ArrayList<>() : rows.get(0);
    }

    @Override
    public List<Document> readDocuments() throws IOException {
        List<List<String>> rows = readRows();
        List<Document> result = new ArrayList<>();
        for (List<String> row : rows.subList(Math.min(1, rows.size()), rows.size())) {
            Document document = new Document();
            for (int i = 0; i < row.size() && i < rows.get(0).size(); i++) {
                String column = rows.get(0).get(i);
                put(document, renames.getOrDefault(column, column).split("\\."), value(row.get(i)));
            }
            result.add(document);
        }
        return result;
    }

    private static void put(Document document, String[] path, Object value) {
        for (int i = 0; i < path.length - 1; i++) {
            document = (Document) document.computeIfAbsent(path[i], k -> new Document());
        }
        document.put(path[path.length - 1], value);
    }

    private Object value(String text) {
        if (trimLeading) {
            text = text.replaceAll("^\\s+", "");
        }
        if (trimTrailing) {
            text = text.replaceAll("\\s+$", "");
        }
        if (modeEnabled) {
            if (text.equals("true") || text.equals("false")) {
                return Boolean.valueOf(text);
            }
            if (text.matches("-?\\d{1,18}")) {
                return Long.valueOf(text);
            }
            if (text.matches("-?\\d*\\.\\d+([eE][-+]?\\d+)?")) {
                return Double.valueOf(text);
            }
        }
        return text;
    }

    /** The file's lines split into values; a quoted value may hold commas, quotes ("") and line breaks. */
    private List<List<String>> readRows() throws IOException {
        String text = Files.readString(Paths.get(file), StandardCharsets.UTF_8);
        List<List<String>> rows = new ArrayList<>();
        List<String> row = new ArrayList<>();
        StringBuilder value = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted) {
                if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    value.append(c);
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    value.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == ',') {
                row.add(value.toString());
                value.setLength(0);
            } else if (c == '\n') {
                row.add(value.toString());
                value.setLength(0);
                rows.add(row);
                row = new ArrayList<>();
            } else if (c != '\r') {
                value.append(c);
            }
        }
        if (value.length() > 0 || !row.isEmpty()) {
            row.add(value.toString());
            rows.add(row);
        }
        return rows;
    }
}
