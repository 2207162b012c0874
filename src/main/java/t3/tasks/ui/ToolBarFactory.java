/*
 * Creates a flat tool bar in the parent holding one check-style item. The bar uses a font slightly
 * smaller than the parent's, themed text and background colours, and an optional thin separator;
 * selecting the item runs the given callback.
 */
package t3.tasks.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.utils.OperatingSystem;
import t3.utils.gui.ImageLoader;
import t3.utils.gui.theming.Theme;
import t3.utils.gui.theming.ThemeSettings;
import t3.utils.swt.GridDataBuilderFactory;
import t3.utils.swt.GridLayoutBuilder;
import t3.utils.tabs.WidgetFactory;

public final class ToolBarFactory {
    public static ToolItem create(Composite parent, String name, boolean separator, Runnable callback) {
        ToolBar bar = (ToolBar) WidgetFactory.TOOL_BAR_FLAT.create(parent);
        bar.setLayoutData(GridDataBuilderFactory.newFillData().align(SWT.FILL, SWT.FILL).indent(0, 0).build());
        bar.setLayout(GridLayoutBuilder.gridLayout().spacing(1, 0).numColumns(2).margins(0, 0).build());
        // Font data can be empty, and in that case the bar keeps its default font.
        FontData[] fontData = parent.getFont().getFontData();
        if (fontData.length > 0) {
            int fontSize = fontData[0].getHeight();
            if (OperatingSystem.isMac()) {
                // For example, a 12-point parent font becomes 9 points on macOS and 11 points
                // elsewhere.
                fontSize -= 3;
            } else {
                fontSize--;
            }

            Font smallerFont = new Font(Display.getDefault(), fontData[0].getName(), fontSize, SWT.NORMAL);
            // The font is created here, so it is disposed along with the parent.
            parent.addDisposeListener(event -> smallerFont.dispose());
            bar.setFont(smallerFont);
        }

        // Colours are skipped only on Linux with a custom theme; the black and white system
        // colours are fallbacks for missing theme keys.
        if (!OperatingSystem.isLinux() || !ThemeSettings.INSTANCE.isCustomTheme()) {
            bar.setForeground(Theme.getColor("text", Display.getCurrent().getSystemColor(SWT.COLOR_BLACK)));
            bar.setBackground(Theme.getColor("tertiary-background", Display.getCurrent().getSystemColor(SWT.COLOR_WHITE)));
        }

        // CHECK style makes the item switch its selected state on each click, in addition to
        // running the callback.
        ToolItem item = new ToolItem(bar, SWT.CHECK);
        item.setText(name);
        item.setImage(ImageLoader.load("t3/tasks/transparent28x1.png"));
        item.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                callback.run();
            }
        });
        // The separator, when requested, is one pixel wide.
        if (separator) {
            (new ToolItem(bar, SWT.SEPARATOR)).setWidth(1);
        }

        return item;
    }
}
