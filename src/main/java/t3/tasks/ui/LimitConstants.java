/*
 * Holds two shared integer constants: a retry limit of 10 and a thread count of 3.
 */
package t3.tasks.ui;

public interface LimitConstants {
    int RETRY_LIMIT = 10;
    int THREAD_COUNT = 3;
}
