/*
 * Builds a modal About window under the main window, showing the program's name and two blue,
 * hand-cursor labels that act as links. The What's New label closes the window before asking the
 * main window to show its page.
 */
package app.eldanex.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import t3.utils.Branding;
import t3.utils.gui.ColorUtils;

/**
 * The About dialog: the program's name, its website link (which opens the site and closes the
 * dialog) and a link to the What's New page.
 */
class AboutDialog implements ParentView, ActionOwner {
    final Shell shell;
    final ParentOwnedComposite content;

    AboutDialog(MainWindow appWindow) {
        // Application-modal, so the main window takes no input while this is open.
        shell = new Shell(appWindow.shell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        shell.setText("About Eldanex");
        shell.setLayout(new GridLayout());
        content = new ParentOwnedComposite(this, shell, SWT.NONE);
        content.setLayout(new GridLayout());
        new Label(content, SWT.NONE).setText("Eldanex, a desktop tool for MongoDB");
        link(Branding.current.getWebsiteUrl()).addMouseListener(new LaunchLinkMouseListener(this));
        // Disposing first removes the modal About window, so it is not left over the What's New
        // page.
        link("What's New").addMouseListener(new RunnableMouseAdapter(this, () -> {
            dispose();
            appWindow.showWhatsNew();
        }));
    }

    /**
     * These are plain labels; only the colour and the hand cursor mark them as links.
     */
    private Label link(String text) {
        Label label = new Label(content, SWT.NONE);
        label.setText(text);
        label.setForeground(ColorUtils.rgb(0x44, 0x80, 0xEA));
        label.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
        return label;
    }

    @Override
    public void dispose() {
        shell.dispose();
    }
}
