package app.eldanex.gui;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.CTabItem;

import t3.utils.prefs.PropertyStore;
import t3.utils.prefs.PropertyStores;

/**
 * The What's New page, in a tab of the main window's editor area: the page shipped with the
 * program (whatsnew.html) in a browser, with its tutorial box. Its links go through
 * {@link WhatsNewLocationListener}.
 */
class WhatsNewPage {

    /** The page's tutorial box. */
    class Tutorial {
        /** Hides the box; when remembered, the page shows it no more. */
        void close(boolean remember) {
            browser.execute("document.getElementById('tutorial').style.display = 'none';");
            if (remember) {
                store.putString("tutorial.closed", "true");
            }
        }
    }

    final PropertyStore store = PropertyStores.instance().store("whatsnew");
    final Browser browser;
    final CTabItem tabItem;
    final Tutorial tutorial = new Tutorial();

    WhatsNewPage(MainWindow appWindow) throws IOException {
        browser = new Browser(appWindow.editorTabs, SWT.NONE);
        tabItem = appWindow.editorTabs.newItem("What's New", browser).build();
        tabItem.addDisposeListener(e -> browser.dispose());
        String page;
        try (InputStream in = WhatsNewPage.class.getResourceAsStream("/whatsnew.html")) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        boolean closed = "true".equals(store.getString("tutorial.closed"));
        browser.setText(closed ? page.replace("id=\"tutorial\"", "id=\"tutorial\" hidden") : page);
        browser.addLocationListener(new WhatsNewLocationListener(this));
    }

    Tutorial getTutorial() {
        return tutorial;
    }
}
