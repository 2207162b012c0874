package t3.mcp.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Tells the AI helper's panel which conversation to show; the panel leaves off listening when it
 * closes.
 */
public final class McpConversationEvents {

    private static final McpConversationEvents INSTANCE = new McpConversationEvents();

    /**
     * Copy-on-write: adding or removing while the list is iterated leaves that iteration
     * unchanged.
     */
    private final List<Consumer<String>> listeners = new CopyOnWriteArrayList<>();

    private McpConversationEvents() {
    }

    public static McpConversationEvents getInstance() {
        return INSTANCE;
    }

    public void addListener(Consumer<String> listener) {
        listeners.add(listener);
    }

    public void removeListener(Consumer<String> listener) {
        // Removal is by equality, so the same listener object that was added must be passed.
        listeners.remove(listener);
    }
}
