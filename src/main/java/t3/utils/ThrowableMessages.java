package t3.utils;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Short text for an error, for messages shown to the user: the exception's simple class name and
 * its message.
 */
public final class ThrowableMessages {
    private ThrowableMessages() {
    }

    public static String messageOf(Throwable t) {
        // ExceptionUtils gives "SimpleName: message"; a null message leaves just "SimpleName: ".
        return ExceptionUtils.getMessage(t);
    }
}
