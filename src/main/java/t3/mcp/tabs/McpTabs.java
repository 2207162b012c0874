package t3.mcp.tabs;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The open tabs of the main window as the AI helper's tools see them, with the tab in front. Kept
 * up to date by {@link t3.mcp.context.McpContextService#refresh()}; listeners hear of a new tab in
 * front.
 */
public final class McpTabs {

    private static final McpTabs INSTANCE = new McpTabs();

    /**
     * Copy-on-write lets a listener add or remove listeners while update() is notifying, without a
     * ConcurrentModificationException.
     */
    private final List<Consumer<ActiveTab>> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile so threads that read the tabs see the latest list. update() replaces the whole list
     * with an unmodifiable copy and never changes it in place.
     */
    private volatile List<ActiveTab> tabs = List.of();
    private volatile ActiveTab activeTab;

    private McpTabs() {
    }

    public static McpTabs instance() {
        return INSTANCE;
    }

    /** The tab in front, or null. */
    public ActiveTab activeTab() {
        return activeTab;
    }

    public List<ActiveTab> tabs() {
        return tabs;
    }

    public void addListener(Consumer<ActiveTab> listener) {
        listeners.add(listener);
    }

    public void removeListener(Consumer<ActiveTab> listener) {
        listeners.remove(listener);
    }

    /** Keeps the open tabs; tells the listeners when another tab is in front. */
    public void update(List<ActiveTab> openTabs, ActiveTab inFront) {
        tabs = List.copyOf(openTabs);
        ActiveTab previous = activeTab;
        activeTab = inFront;
        // Only a change of tab id counts. Null to null raises no event, and listeners receive null
        // when no tab is in front any more.
        if (!Objects.equals(previous == null ? null : previous.getTabId(), inFront == null ? null : inFront.getTabId())) {
            for (Consumer<ActiveTab> listener : listeners) {
                listener.accept(inFront);
            }
        }
    }
}
