/*
 * Checks version strings: one method matches the whole string against a major.minor.rest pattern,
 * the other compares only its first two numbers with a required minimum.
 */
package app.utils.version;

import com.google.common.base.Splitter;

import java.util.List;
import java.util.regex.Pattern;

public class VersionChecks {
    /**
     * Needs two digit runs, then a non-empty tail, so "1.2.3-beta" matches but "1.2" does not.
     */
    public static final Pattern VERSION_PATTERN = Pattern.compile("\\d+\\.\\d+\\..+");

    public static boolean isVersionFormat(String version) {
        if (null == version) {
            return false;
        } else {
            return VERSION_PATTERN.matcher(version).matches();
        }
    }

    /**
     * 检查指定版本（格式：xx.xx.xx）是否至少达到要求
     *
     * @param version 指定版本
     * @param major   要求主版本
     * @param minor   要求次版本
     * @return 指定版本是否至少达到要求
     */
    public static boolean isVersionAtLeast(String version, int major, int minor) {
        if (null == version) {
            return false;
        }
        // Text without a dot, or with non-numeric first parts, makes get(1) or parseInt throw.
        List<String> parts = Splitter.on('.').trimResults().splitToList(version);
        int definedMajor = Integer.parseInt(parts.get(0));
        int definedMinor = Integer.parseInt(parts.get(1));
        // The patch part is ignored, so "1.4.9" against 1.5 gives false and "2.0.0" against 1.5
        // gives true.
        if (definedMajor > major) {
            return true;
        } else return definedMajor == major && definedMinor >= minor;
    }
}
