/*
 * Builds a bordered two-column strip with a link-coloured prompt that takes the spare width and a
 * ▾ label that works as a menu button. Both ways of importing end in the same importFiles
 * callback, which receives a list of path strings. The menu's single item collects paths from a
 * multi-select file dialog. For drops, the panel and the callback are handed to a
 * DropTargetListener.
 */
package app.eldanex.gui;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import t3.utils.gui.ColorUtils;
import t3.utils.gui.theming.Theme;

/**
 * The main window's drop place: files dragged onto it go to the import; its menu button offers
 * the same through a file dialog.
 */
class DropPanel extends Composite {
    final Label linkLabel;
    final Label menuButton;
    /** Whether files are being dragged over the panel. */
    boolean dragActive;

    DropPanel(Composite parent, Consumer<List<String>> importFiles) {
        super(parent, SWT.BORDER);
        setLayout(new GridLayout(2, false));
        linkLabel = new Label(this, SWT.NONE);
        linkLabel.setText("Drop JSON files here to import them");
        linkLabel.setForeground(Theme.getColor("links", ColorUtils.rgb(0x44, 0x80, 0xEA)));
        linkLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        menuButton = new Label(this, SWT.NONE);
        menuButton.setText("\u25BE");
        Menu menu = new Menu(getShell(), SWT.POP_UP);
        MenuItem choose = new MenuItem(menu, SWT.PUSH);
        choose.setText("Import Files...");
        choose.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
            FileDialog dialog = new FileDialog(getShell(), SWT.OPEN | SWT.MULTI);
            dialog.setFilterExtensions(new String[] { "*.json", "*.*" });
            // open() returns null when the user cancels, and then nothing is imported.
            // getFileNames gives bare names, which are joined to getFilterPath; for example,
            // folder /data with a.json and b.json gives /data/a.json and /data/b.json.
            if (dialog.open() != null) {
                importFiles.accept(Arrays.stream(dialog.getFileNames())
                        .map(name -> Paths.get(dialog.getFilterPath(), name).toString()).toList());
            }
        }));
        // The mouse listener on the ▾ label is given the pop-up menu built above.
        menuButton.addMouseListener(new MenuButtonMouseListener(this, menu));
        new DropTargetListener(this, this, importFiles);
    }
}
