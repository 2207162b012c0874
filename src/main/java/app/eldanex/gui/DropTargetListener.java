/*
 * Highlights the drop panel while a drag hovers over it. Entering saves the panel's background,
 * paints the drop highlight and sets its dragActive flag. Leaving restores that background, resets
 * the link label's color and clears the flag.
 */
package app.eldanex.gui;

import java.util.function.Consumer;

import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Control;

import t3.utils.DropHandler;
import t3.utils.gui.ColorUtils;
import t3.utils.gui.theming.Theme;

class DropTargetListener extends DropHandler {
    /** Remembered color. */
    private Color previousBackground;
    final DropPanel owner;

    DropTargetListener(DropPanel owner, Control control, Consumer caller) {
        super(control, caller);
        this.owner = owner;
    }

    @Override
    public void dragEnter(DropTargetEvent event) {
        // Saved before repainting so dragLeave can put the original background back.
        previousBackground = owner.getBackground();
        owner.setBackground(ColorUtils.getDropHighlightColor());
        owner.dragActive = true;
    }

    @Override
    public void dragLeave(DropTargetEvent event) {
        super.dragLeave(event);
        owner.setBackground(previousBackground);
        owner.linkLabel.setForeground(Theme.getColor("links", ColorUtils.rgb(0x44, 0x80, 0xEA)));
        owner.dragActive = false;
    }
}
