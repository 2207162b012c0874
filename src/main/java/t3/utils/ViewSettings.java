package t3.utils;

/**
 * How a tree view shows its items; the trees use the defaults of {@link TreeUtils#defaultSettings()}.
 */
public class ViewSettings {
}
