/*
 * Defines the search menu contract that activities use on top of ActivityMenuController, plus a
 * factory that picks one of four implementations by platform SDK level. Callers get an instance
 * from create. They set it up with setSearchMode, setExtraQuery and addListener, then forward
 * visibility and collapse events to it. The enum lists the modes that the implementations react
 * to.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.app.Activity;

import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.compat.CompatMenuInflater;
import com.norderex.flashback4dot1.app.ui.ActivityMenuController;
import com.norderex.flashback4dot1.core.utils.Util;

public abstract class ActionBarMenuHelper extends ActivityMenuController {
    // Picks the implementation that matches the search widget support of the platform version.
    public static final ActionBarMenuHelper create(Activity activity, Navigator navigator, String extraQuery, CompatMenuInflater menuInflater) {
        // For example, SDK 16 yields ActionViewSearchMenuHelper, 13 yields
        // FocusAwareSearchMenuHelper, 12 yields BaseSearchMenuHelper and 9 yields
        // NoOpSearchMenuHelper; 7 or lower throws.
        int version = Util.getSdkVersion();
        if (version >= 14) {
            return new ActionViewSearchMenuHelper(activity, navigator, extraQuery, menuInflater);
        } else if (version == 13) {
            return new FocusAwareSearchMenuHelper(activity, navigator, extraQuery, menuInflater);
        } else if (version >= 11) {
            return new BaseSearchMenuHelper(activity, navigator, extraQuery, menuInflater);
        } else if (version >= 8) {
            return new NoOpSearchMenuHelper(activity, navigator, extraQuery, menuInflater);
        } else {
            // Levels below 8 have no implementation, so construction fails at once instead of
            // returning null.
            throw new IllegalStateException("Trying to instantiate ActionBarMenuHelper on an unsupported platform version: " + version);
        }
    }

    public ActionBarMenuHelper(Activity activity, Navigator navigator, String extraQuery, CompatMenuInflater menuInflater) {
        super(activity, navigator, extraQuery, menuInflater);
    }

    /**
     * May return null, as the NoOp implementation does.
     */
    public abstract SearchMode getSearchMode();

    public abstract void setSearchMode(SearchMode searchMode);

    public abstract void addListener(SearchActionListener listener);

    public abstract void setExtraQuery(String extra);

    public abstract void setQuery(String query, boolean isSearchWidget);

    public abstract void onSearchVisibilityChanged(boolean visible);

    public abstract void clearQuery();

    public abstract void collapseSearch();

    /**
     * DISABLED removes the search item, ICONIFIED shows a collapsible widget, EXPANDED shows it
     * always open, and CUSTOM moves the widget into the action bar's custom view.
     */
    public enum SearchMode {
        DISABLED,
        ICONIFIED,
        EXPANDED,
        CUSTOM
    }
}
