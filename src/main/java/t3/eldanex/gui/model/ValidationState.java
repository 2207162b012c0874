package t3.eldanex.gui.model;

import java.util.Optional;

/** Holds a validation flag and an optional validation message.
 */
public class ValidationState {

    /**
     * A new state starts valid with no message.
     */
    public static ValidationState createDefault() {
        return new ValidationState(true, Optional.empty());
    }

    public ValidationState(Boolean initialValid, Optional initialMessage) {
        this.ajU = initialValid;
        this.ajT = initialMessage;
    }

    /** Whether the state is valid */
    private volatile boolean ajU;

    /** The validation message */
    public Optional ajT;

    public boolean isValid() {
        return ajU;
    }

    /**
     * Unboxes the argument, so a null Boolean throws NullPointerException.
     */
    public void setValid(final Boolean valid) {
        this.ajU = valid;
    }

    public void setMessage(final String message) {
        this.ajT = Optional.ofNullable(message);
    }

    /**
     * Never returns null: an absent message reads as an empty string.
     */
    public String getMessage() {
        return (String)ajT.orElse("");
    }
}
