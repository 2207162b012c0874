package t3.utils;

/**
 * A daemon thread with a name, so background work shows up named and never keeps the JVM alive.
 */
public class NamedThread extends Thread {
    public NamedThread(Runnable runnable, String name) {
        super(runnable, name);
        // This must stay before start(), because setDaemon on a started thread throws.
        setDaemon(true);
    }
}
