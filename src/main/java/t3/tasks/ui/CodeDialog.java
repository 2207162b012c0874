package t3.tasks.ui;

import org.eclipse.swt.widgets.Shell;

import t3.utils.gui.dialogs.BaseDialog;

/**
 * A dialog whose buttons may close it with a code of their own (see {@link CloseWithCodeListener}).
 */
public abstract class CodeDialog extends BaseDialog {

    protected CodeDialog(Shell parentShell) {
        super(parentShell);
    }

    /**
     * Widened from protected to public so button listeners can set the code before closing.
     */
    @Override
    public void setReturnCode(int code) {
        super.setReturnCode(code);
    }
}
