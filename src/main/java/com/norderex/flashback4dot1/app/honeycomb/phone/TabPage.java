package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.view.View;

/**
 * Base class of a page shown inside a {@link TabbedActivity}.
 */
public abstract class TabPage {
    protected final TabbedActivity activity;
    protected final View view;
    private boolean initialized;
    private boolean active;

    /**
     * @param activity the containing activity
     */
    public TabPage(TabbedActivity activity) {
        this.activity = activity;
        // The page's view is the child at the index equal to the tab count when the page is
        // constructed, so which view a page gets depends on how many tabs exist at that moment.
        view = activity.getWorkspace().getChildAt(activity.getTabCount());
    }

    /**
     * A string identifying the page.
     */
    protected abstract String getTitle();

    /**
     * Hook for subclasses; does nothing by default.
     */
    protected void onFirstInit() {
    };

    /**
     * Called on every configuration change of the activity; does nothing by default.
     */
    protected void onConfigurationChanged() {
    }

    /**
     * Marks the page as initialized and active.
     */
    public final void activate() {
        // The initialized flag is only ever set, never cleared, so it records that the page was
        // activated at least once.
        if (!initialized) {
            initialized = true;
        }
        if (!active) {
            active = true;
        }
    }

    /**
     * Marks the page as inactive.
     */
    public final void deactivate() {
        // Only the active flag is cleared; initialized stays true across deactivate and later
        // activate calls.
        active = false;
    }
}
