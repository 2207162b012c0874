package t3.utils.export;

/**
 * A choice offered by name, with the value it stands for.
 */
public class NamedOption {
    public final String name;
    public final Object value;

    public NamedOption(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
