package t3.utils.export;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A file or folder that data is read from or written to: its type ("file" or "folder") and path.
 */
public class ContainerRef {
    private final String type;
    private final String path;

    public ContainerRef(String type, String path) {
        this.type = type;
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public Map toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("type", type);
        result.put("path", path);
        return result;
    }

    public static ContainerRef fromMap(Map map) {
        return new ContainerRef((String) map.get("type"), (String) map.get("path"));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContainerRef that && Objects.equals(type, that.type) && Objects.equals(path, that.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, path);
    }

    @Override
    public String toString() {
        return path;
    }
}
