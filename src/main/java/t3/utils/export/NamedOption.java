package t3.utils.export;

/**
 * A choice offered by its name.
 */
public class NamedOption {
    /**
     * Final and public: an option's name is fixed once it is made.
     */
    public final String name;

    public NamedOption(String name) {
        this.name = name;
    }
}
