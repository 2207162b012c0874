package t3.utils;

/**
 * Marks the parts of the AI helper's tool set: the tool service and the parameter records its
 * tools take.
 */
public interface ToolComponent {
}
