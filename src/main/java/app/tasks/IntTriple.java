/*
 * An immutable group of three ints. It can only be created through of, and its values never change
 * after construction.
 */
package app.tasks;

public class IntTriple {

    private final int first;

    private final int second;

    private final int third;

    private IntTriple(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static IntTriple of(int first, int second, int third) {
        return new IntTriple(first, second, third);
    }

    public int getFirst() {
        return this.first;
    }

    public int getSecond() {
        return this.second;
    }

    public int getThird() {
        return this.third;
    }
}
