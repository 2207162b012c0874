package app.eldanex.gui;

import org.eclipse.swt.widgets.Control;

/**
 * Gives the control of a view, made when asked for.
 */
interface ViewHost {
    Control getControl();
}
