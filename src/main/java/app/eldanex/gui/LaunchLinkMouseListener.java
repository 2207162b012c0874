/*
 * On any mouse-down, opens the current branding's website address with the platform's default
 * program, then disposes the parent view that holds the link.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.program.Program;

import t3.utils.Branding;

/**
 * Mouse listener opening external link on click.
 */
class LaunchLinkMouseListener extends MouseAdapter {
    final ParentView dialog;

    LaunchLinkMouseListener(ParentView dialog) {
        this.dialog = dialog;
    }

    public void mouseDown(MouseEvent event) {
        Program.launch(Branding.current.getWebsiteUrl());
        dialog.dispose();
    }
}
