/*
 * Lists the places a registration can come from; toString returns each one's display text instead
 * of the constant's name.
 */
package t3.eldanex.gui.chatGPT.composite;

public enum RegistrationSource
{
    INTELLISHELL("IntelliShell"),
    AGGREGATION("Aggregation"),
    COLLECTION("Collection");

    private final String registeredFrom;

    RegistrationSource(String registeredFrom)
    {
        this.registeredFrom = registeredFrom;
    }

    @Override
    public String toString()
    {
        return registeredFrom;
    }
}
