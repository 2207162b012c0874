package t3.tasks.ui;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * The question asked before a saved task runs or is scheduled.
 */
public final class ExecutionDialogs {

    private ExecutionDialogs() {
    }

    /**
     * Asks whether the task with the given number of units is to be run (or scheduled); true on
     * yes. A task with no units is refused with a message.
     */
    public static boolean confirm(Shell shell, int units, ExecutionMode mode) {
        // A count of zero or less never reaches the question. The error has the same title as the
        // question, such as "Run Task".
        if (units <= 0) {
            MessageDialog.openError(shell, mode.title + " Task", "The task has nothing to " + mode.verb + ".");
            return false;
        }
        // The singular is used only for exactly one: 1 gives "1 unit?", 2 gives "2 units?".
        return MessageDialog.openQuestion(shell, mode.title + " Task",
                "Do you want to " + mode.verb + " the task with " + units + (units == 1 ? " unit?" : " units?"));
    }
}
