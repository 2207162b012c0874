package t3.utils.editing;

/**
 * Where an edited item lives: told after each edit, so it can show the item again.
 */
public interface EditingContext {
    /**
     * The item passed is the one just edited.
     */
    void afterEdit(Object item);
}
