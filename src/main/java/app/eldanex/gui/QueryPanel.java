package app.eldanex.gui;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

import t3.eldanex.gui.storage.DataObject;

/**
 * The query part of a query tab (filter, sort, projection and the saved queries). While its query
 * runs it is inactive and takes no saved query.
 */
class QueryPanel extends Composite {
    /** Whether the panel takes a saved query now. */
    boolean active = true;
    /** Puts a saved query into the panel's fields. */
    Consumer<DataObject> queryConsumer;

    QueryPanel(Composite parent) {
        // The owning query tab gives the panel its layout, its fields and its queryConsumer. Until
        // then queryConsumer is null.
        super(parent, SWT.NONE);
    }
}
