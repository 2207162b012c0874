/*
 * Keeps a chat context following the active tab. It listens to McpTabs, and on each change or
 * refresh it reads the tab, checks that the tab's type is adoptable and that the tab adopter
 * accepts it, then runs the adopt callback. While locked, change events and retries are ignored,
 * and unlocking refreshes at once. A change that reports no tab schedules timed retries on the SWT
 * display. initialize must be called to register the listener, and disposing the widget removes
 * it.
 */
package t3.eldanex.gui.chatGPT.composite;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;
import org.pmw.tinylog.Logger;

import t3.mcp.tabs.ActiveTab;
import t3.mcp.tabs.McpTabs;
import t3.mcp.tabs.TabType;

class ActiveTabLockAdopter {

    static final boolean DEBUG_ENABLED = false;

    /**
     * Each delay is its own timer counted from scheduling, not from the previous retry, so the
     * last retry fires about 5000 ms after the null tab.
     */
    private static final int[] RETRY_DELAYS_MS = new int[] { 100, 250, 500, 1000, 2000, 3500, 5000 };

    private final TabAdopter tabAdopter;
    private final Widget widget;
    private final Runnable onAdopt;
    private final Supplier tabSupplier;
    /**
     * Kept in a field so removeListener gets the same object that addListener registered.
     */
    private final Consumer tabConsumer = (Consumer<ActiveTab>) this::onActiveTabChanged;
    /**
     * Checked only by change events and retries; refresh adopts whatever this says.
     */
    private boolean locked = false;
    private boolean retryScheduled;

    ActiveTabLockAdopter(TabAdopter tabAdopter, Widget widget, Runnable onAdopt) {
        this(tabAdopter, widget, onAdopt, () -> McpTabs.instance().activeTab());
    }

    ActiveTabLockAdopter(TabAdopter tabAdopter, Widget widget, Runnable onAdopt, Supplier tabSupplier) {
        this.tabAdopter = tabAdopter;
        this.widget = widget;
        this.onAdopt = onAdopt;
        this.tabSupplier = tabSupplier;
    }

    void initialize() {
        McpTabs.instance().addListener(tabConsumer);
        if (null != widget) {
            widget.addListener(SWT.Dispose, event -> {
                McpTabs.instance().removeListener(tabConsumer);
            });
        }
        refresh();
    }

    boolean isLocked() {
        return locked;
    }

    void setLocked(boolean locked) {
        if (this.locked == locked) {
            return;
        }
        this.locked = locked;
        if (!locked) {
            refresh();
        }
    }

    /**
     * Reads the tab whatever the lock state; a null tab is dropped here without scheduling
     * retries.
     */
    void refresh() {
        ActiveTab tab = (ActiveTab) tabSupplier.get();
        adoptTab(tab);
    }

    void onActiveTabChanged(ActiveTab tab) {
        if (locked) {
            return;
        }
        if (null == tab) {
            scheduleRetries();
            return;
        }
        adoptTab(tab);
    }

    /**
     * Schedules all seven retries at once, then clears the flag at 5001 ms, one past the last
     * delay, so a null event in between starts no second batch. With no usable display nothing is
     * scheduled and the flag stays clear.
     */
    private void scheduleRetries() {
        if (retryScheduled) {
            return;
        }
        Display display = currentDisplay();
        if (display == null) {
            return;
        }
        retryScheduled = true;
        for (int delay : RETRY_DELAYS_MS) {
            display.timerExec(delay, this::retryAdopt);
        }
        display.timerExec(RETRY_DELAYS_MS[RETRY_DELAYS_MS.length - 1] + 1, () -> {
            retryScheduled = false;
        });
    }

    private Display currentDisplay() {
        if (widget != null) {
            if (widget.isDisposed()) {
                return null;
            }
            return widget.getDisplay();
        }
        return Display.getCurrent();
    }

    /**
     * Lock and disposal are checked again because either can change during the delay. Retries go
     * on after one succeeds, so onAdopt can run once for each retry that finds a tab.
     */
    private void retryAdopt() {
        if (locked) {
            return;
        }
        if (widget != null && widget.isDisposed()) {
            return;
        }
        ActiveTab tab = (ActiveTab) tabSupplier.get();
        if (tab == null) {
            return;
        }
        adoptTab(tab);
    }

    private void adoptTab(ActiveTab tab) {
        if (null == tab) {
            return;
        }
        try {
            TabType activeTabType = tab.getTabType();
            if (!AiHelperTabSupport.isAdoptable(activeTabType)) {
                return;
            }
            if (tabAdopter.accepts(tab) && null != onAdopt) {
                onAdopt.run();
            }
        } catch (RuntimeException e) {
            // A RuntimeException is logged rather than thrown, so it does not escape into the
            // listener or timer that called this.
            Logger.error(e, "Failed to adopt active tab for AI Helper lock context.");
        }
    }
}
