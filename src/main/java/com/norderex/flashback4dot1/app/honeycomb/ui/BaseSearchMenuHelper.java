/*
 * Builds and drives the platform SearchView in the action bar for SDK 11 and above. onCreateMenu
 * runs after the superclass's menu creation. It either removes the search item or wires its
 * SearchView to the activity's searchable configuration, the query and suggestion listeners, and
 * the layout chosen by searchMode. Those listeners read extraQuery and searchView straight from
 * this object and call collapseSearch after a submit. setSearchMode takes effect only through the
 * menu rebuild it triggers, so searchMenuItem and searchView stay null until the first menu
 * creation; each method here that reads them outside onCreateMenu checks for that.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.view.MenuItem;
import android.widget.SearchView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.compat.ActionMenuItem;
import com.norderex.flashback4dot1.app.compat.CompatMenuInflater;
import com.norderex.flashback4dot1.app.compat.MenuWrapper;
import com.norderex.flashback4dot1.app.compat.SupportActionBar;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.LinkedList;
import java.util.List;

class BaseSearchMenuHelper extends ActionBarMenuHelper {
    /**
     * Filled by addListener, which rejects null; ActionViewListenerDispatcher iterates it on each
     * expand and collapse.
     */
    protected final List<SearchActionListener> listeners = new LinkedList();
    protected ActionMenuItem searchMenuItem;
    /**
     * ICONIFIED until setSearchMode is called.
     */
    protected SearchMode searchMode = SearchMode.ICONIFIED;
    protected SearchView searchView;
    /**
     * Starts null, because the constructor's extraQuery goes only to the superclass; setExtraQuery
     * sets it to null or to a suffix that starts with a space.
     */
    protected String extraQuery;

    protected BaseSearchMenuHelper(Activity activity, Navigator navigator, String extraQuery, CompatMenuInflater menuInflater) {
        super(activity, navigator, extraQuery, menuInflater);
    }

    @Override
    public boolean onCreateMenu(MenuWrapper menu) {
        super.onCreateMenu(menu);
        if (this.searchMode == SearchMode.DISABLED) {
            // Removing the item hides search; searchMenuItem and searchView are not reassigned in
            // this branch.
            menu.removeItem(R.id.menu_search);
        } else {
            this.searchMenuItem = menu.findItem(R.id.menu_search);
            // The cast requires the menu resource to declare a SearchView as the item's action
            // view.
            this.searchView = (SearchView) this.searchMenuItem.getActionView();
            // Suggestions and submission use the searchable
            // configuration of this activity's component.
            this.searchView.setSearchableInfo(((SearchManager) this.activity.getSystemService(Context.SEARCH_SERVICE)).getSearchableInfo(this.activity.getComponentName()));
            // Lets each suggestion offer a refine button that copies it into the query.
            this.searchView.setQueryRefinementEnabled(true);
            this.searchView.setOnQueryTextListener(new SearchQueryTextListener(this));
            this.searchView.setOnSuggestionListener(new SearchSuggestionClickListener(this));
            if (this.searchMode == SearchMode.CUSTOM) {
                // The item leaves the menu, but its SearchView, already set up above, is kept and
                // placed in the action bar instead.
                menu.removeItem(R.id.menu_search);
                SupportActionBar actionBar = SupportActionBar.from(this.activity);
                // Only the DISPLAY_SHOW_CUSTOM flag is changed.
                actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
                actionBar.setCustomView(this.searchView);
                // Forces the widget open and hides the submit button, as it is always shown in
                // this mode.
                this.searchView.setIconified(false);
                this.searchView.setSubmitButtonEnabled(false);
            } else {
                this.searchView.setIconifiedByDefault(this.searchMode == SearchMode.ICONIFIED);
                // Only ICONIFIED can collapse.
                this.searchMenuItem.setShowAsAction(this.searchMode == SearchMode.ICONIFIED
                        ? MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW
                        : MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
        return true;
    }

    @Override
    public final void setSearchMode(SearchMode searchMode) {
        this.searchMode = searchMode;
        // The new mode applies on the next onCreateMenu, which this rebuild triggers; until then
        // the widget keeps its old layout.
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public final SearchMode getSearchMode() {
        return this.searchMode;
    }

    @Override
    public final void setExtraQuery(String extra) {
        if (extra == null) {
            this.extraQuery = null;
        } else {
            // Trims the text and prefixes one space, so "  live " becomes " live", ready to append
            // to "news" to give "news live".
            this.extraQuery = " " + extra.trim();
        }
    }

    @Override
    public final void setQuery(String query, boolean isSearchWidget) {
        if (this.searchView != null) {
            // Passing false only replaces the text; no search is submitted.
            this.searchView.setQuery(query, false);
        }
    }

    @Override
    protected final void openSearch() {
    }

    @Override
    public final void clearQuery() {
        if (this.searchView != null) {
            this.searchView.setQuery("", false);
            this.searchView.clearFocus();
        }
    }

    @Override
    public void onSearchVisibilityChanged(boolean visible) {
        if (this.searchMenuItem != null && this.searchView != null) {
            // Tracked on every call, whether search becomes visible or hidden, tagged with the
            // activity's simple class name.
            this.analytics.trackEvent("Search", this.activity.getClass().getSimpleName());
            // The submit button shows only while search is hidden, and the widget is de-iconified
            // either way.
            this.searchView.setSubmitButtonEnabled(!visible);
            this.searchView.setIconified(false);
            if (!visible) {
                this.searchView.clearFocus();
            }
        }
    }

    @Override
    public void collapseSearch() {
        // CUSTOM is skipped so its widget, forced open in onCreateMenu, stays open.
        if (this.searchMenuItem != null && this.searchView != null && this.searchMode != SearchMode.CUSTOM) {
            this.searchView.setIconified(true);
        }
    }

    @Override
    public final void addListener(SearchActionListener listener) {
        // Rejecting null here means the dispatch loops never meet a null listener.
        Preconditions.checkNotNull(listener, "listener can't be null");
        this.listeners.add(listener);
    }
}
