package t3.eldanex.gui.chatGPT.composite;

import org.pmw.tinylog.Logger;

public final class TabTitle {
    // Base title, also the initial display title
    private final String baseTitle;
    private String displayTitle;

    /**
     * Only the active title changes. Inactive tabs still show base title plus subtitle.
     */
    public void setDisplayTitle(String title) {
        this.displayTitle = title;
    }

    // Optional subtitle text; may be null/empty when not available
    private volatile String subtitle;

    public TabTitle(String baseTitle, String subtitle) {
        this.baseTitle = baseTitle;
        this.displayTitle = baseTitle;
        this.subtitle = subtitle;
    }

    /**
     * Subtitle is volatile and may be set from another thread.
     */
    public synchronized void setSubtitle(String name) {
        this.subtitle = name;
    }

    // Returns the display title, or the full title including the subtitle
    public String getTitle(boolean isActive) {
        return isActive ? displayTitle : getFullTitle();
    }

    public String getFullTitle() {
        return buildFullTitle();
    }

    // Base title, followed by the subtitle when one is set
    private String buildFullTitle() {
        try {
            if (null == subtitle || subtitle.isEmpty()) {
                return baseTitle;
            }
            // For example "Chat" with "prod" gives "Chat - prod".
            return baseTitle + " - " + subtitle;
        }
        catch (Exception e) {
            Logger.error(e);
        }
        return baseTitle;
    }
}
