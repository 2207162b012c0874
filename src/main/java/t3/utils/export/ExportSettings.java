package t3.utils.export;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings of an export job. The obfuscated field names are a stored format (XStream aliases).
 */
public class ExportSettings {

    /** Whether the units' connections must be ready before the job runs. */
    public boolean connectionCheck = true;

    /** The character set the files are written in. */
    String aJg = "UTF-8";

    /** The field separator of CSV files. */
    String ciH = ",";

    public ExportSettings() {
    }

    ExportSettings(Map map) {
        // Only a stored false turns the check off; a missing or any other value leaves it on.
        connectionCheck = !Boolean.FALSE.equals(map.get("connectionCheck"));
        // Missing keys keep the defaults. The stored keys are charset and separator, not the field
        // names aJg and ciH.
        aJg = (String) map.getOrDefault("charset", aJg);
        ciH = (String) map.getOrDefault("separator", ciH);
    }

    public String getCharset() {
        return aJg;
    }

    public String getSeparator() {
        return ciH;
    }

    Map toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("connectionCheck", connectionCheck);
        result.put("charset", aJg);
        result.put("separator", ciH);
        return result;
    }
}
