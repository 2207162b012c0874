/*
 * Controls navigation in the What's New browser. Only about:blank loads by default, and the
 * tutorial-close address closes the page's tutorial. Video web links load in place, and other web
 * links open in the system browser.
 */
package app.eldanex.gui;

import org.eclipse.swt.browser.LocationAdapter;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.program.Program;
import org.pmw.tinylog.Logger;

/**
 * Listener for handling link changes on the "What's New" page.
 */
class WhatsNewLocationListener extends LocationAdapter {
    final WhatsNewPage owner;

    WhatsNewLocationListener(WhatsNewPage owner) {
        this.owner = owner;
    }

    @Override
    public void changing(LocationEvent event) {
        // Every other address is blocked first; the video branch below re-allows loading.
        if (!event.location.equals("about:blank")) {
            event.doit = false;
        }

        if (event.location.equals("three://tutorial/close")) {
            owner.getTutorial().close(true);
        }

        Logger.debug("Browser: location listener: {0}", event);

        // Non-web addresses, such as the tutorial one, stop here and stay blocked.
        if (!event.location.startsWith("http://") && !event.location.startsWith("https://")) {
            return;
        }

        // Video links are opened inside the embedded browser, other links in the system browser.
        if (event.location.contains("youtube") || event.location.contains("vendor.example/videos/")) {
            event.doit = true;
        } else {
            try {
                Program.launch(event.location);
            } catch (Exception e) {
                Logger.error(e, "Failed to open a link from the What's new page.");
            }
        }
    }
}
