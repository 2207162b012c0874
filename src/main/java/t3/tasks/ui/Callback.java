/*
 * Single callback type with one no-argument method that returns nothing.
 */
package t3.tasks.ui;

public interface Callback {
    void run();
}
