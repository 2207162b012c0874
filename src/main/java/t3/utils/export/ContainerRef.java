package t3.utils.export;

import java.util.HashMap;
import java.util.Map;

/**
 * A place documents come from or go to, by its type ("file"...) and name (the file's path...).
 */
public class ContainerRef {
    private final String type;
    private final String name;

    public ContainerRef(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public Map toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("type", type);
        result.put("name", name);
        return result;
    }

    public static ContainerRef fromMap(Map map) {
        // A missing key gives a null type or name; a value that is not a String makes the cast
        // throw ClassCastException.
        return new ContainerRef((String) map.get("type"), (String) map.get("name"));
    }

    @Override
    public String toString() {
        // Shows only the name, not the type.
        return name;
    }
}
