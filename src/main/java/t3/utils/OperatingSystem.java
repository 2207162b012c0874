package t3.utils;

import org.apache.commons.lang3.SystemUtils;

/**
 * The platform the program runs on, from the JVM's os.name.
 */
public final class OperatingSystem {
    private OperatingSystem() {
    }

    /**
     * SystemUtils reads os.name once when loaded, so changing it later has no effect.
     */
    public static boolean isMac() {
        return SystemUtils.IS_OS_MAC;
    }

    public static boolean isWindows() {
        return SystemUtils.IS_OS_WINDOWS;
    }

    public static boolean isLinux() {
        return SystemUtils.IS_OS_LINUX;
    }
}
