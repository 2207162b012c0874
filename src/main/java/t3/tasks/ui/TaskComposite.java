/*
 * Plain Composite subclass that only passes the parent and style through.
 */
package t3.tasks.ui;

import org.eclipse.swt.widgets.Composite;

public class TaskComposite extends Composite {
    public TaskComposite(Composite parent, int style) {
        super(parent, style);
    }
}
