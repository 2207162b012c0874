package t3.tasks.ui;

import org.eclipse.swt.graphics.Image;

/**
 * An extra button of a {@link TaskToolBar} (or a separator), with what it does.
 */
public class ToolEntry {
    final String text;
    final Image image;
    /**
     * A separator has null text, image and action, so it must get no ToolEntryListener.
     */
    final boolean separator;
    final Runnable action;

    public ToolEntry(String text, Image image, Runnable action) {
        this.text = text;
        this.image = image;
        this.action = action;
        this.separator = false;
    }

    /** A separator. */
    public ToolEntry() {
        this.text = null;
        this.image = null;
        this.action = null;
        this.separator = true;
    }
}
