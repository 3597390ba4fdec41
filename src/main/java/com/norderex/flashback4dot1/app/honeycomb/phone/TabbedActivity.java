/*
 * Base for activities whose pages are action-bar tabs held in a workspace. A subclass calls
 * setupWorkspace once, then addTab for each page; the first tab added becomes current and is
 * activated at once. A tab selected in the workspace swaps which page is active only while the
 * activity is resumed. Otherwise onResume activates the current tab, unless a switch announced by
 * beginTabSwitch is still waiting for onTabSelected. Configuration changes are passed to every
 * tab.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.compat.ActionMenuItem;
import com.norderex.flashback4dot1.app.compat.MenuWrapper;
import com.norderex.flashback4dot1.core.ui.OnTabSelectedListener;
import com.norderex.flashback4dot1.core.utils.IntentHelper;
import com.norderex.flashback4dot1.core.utils.Preconditions;
import com.norderex.flashback4dot1.coreicecream.ui.ActionBarWorkspace;

import java.util.ArrayList;

public abstract class TabbedActivity extends YouTubeActivity implements OnTabSelectedListener
{
    private ActionBarWorkspace actionBarWorkspace;
    private ArrayList<TabPage> tabs;
    private TabPage currentTab;
    private ActionBar actionBar;
    /**
     * True from onResume until onPause; decides whether onTabSelected activates pages directly.
     */
    private boolean resumed;
    /**
     * Set by beginTabSwitch and cleared in onTabSelected, so onResume does not activate a tab that
     * is about to be replaced.
     */
    private boolean tabSwitchPending;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.actionBar = getActionBar();
        this.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        this.tabs = new ArrayList<TabPage>();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (this.currentTab != null)
        {
            this.currentTab.deactivate();
        }
        this.resumed = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        this.resumed = true;
        if (this.currentTab != null && !this.tabSwitchPending)
        {
            this.currentTab.activate();
        }
    }

    /**
     * Must be called once, before any addTab; a second call fails the state check.
     */
    protected final void setupWorkspace(int position)
    {
        boolean workspaceUnset;
        if (this.actionBarWorkspace == null)
        {
            workspaceUnset = true;
        }
        else
        {
            workspaceUnset = false;
        }
        Preconditions.checkState(workspaceUnset);

        this.actionBarWorkspace = ActionBarWorkspace.create(this, R.id.workspace, this.actionBar);
        this.actionBarWorkspace.setOnTabSelectedListener(this);
    }

    protected final void addTab(TabPage tabPage)
    {
        Preconditions.checkNotNull(this.actionBarWorkspace, "setWorkspace() must be called before addTab()");
        this.tabs.add(tabPage);
        // The first tab becomes current and is activated right away, whether or not the activity
        // has resumed yet.
        if (this.tabs.size() == 1)
        {
            this.currentTab = tabPage;
            this.currentTab.activate();
        }
    }

    public final ActionBarWorkspace getWorkspace()
    {
        return this.actionBarWorkspace;
    }

    public final int getTabCount()
    {
        return this.tabs.size();
    }

    @Override
    public final boolean onMenuCreated(MenuWrapper menuWrapper)
    {
        super.onMenuCreated(menuWrapper);
        if (this.currentTab != null)
        {
            TabPage tabPage = this.currentTab;
        }
        return true;
    }

    @Override
    public final boolean onMenuItemSelected(ActionMenuItem actionMenuItem)
    {
        // Help opens contextual help for the current tab's title, or the general help page when
        // that title is null.
        if (actionMenuItem.getItemId() == R.id.menu_help)
        {
            String title = this.currentTab.getTitle();
            IntentHelper.viewUri(this, Uri.parse(title != null ?
                    IntentHelper.formatUri(this, R.string.uri_contextual_help, title) : IntentHelper
                            .getUriString(this, R.string.uri_help)));
            return true;
        }
        else
        {
            TabPage tabPage = this.currentTab;
            return super.onMenuItemSelected(actionMenuItem);
        }
    }

    @Override
    public final void beginTabSwitch()
    {
        this.tabSwitchPending = true;
    }

    @Override
    public final void onTabSelected(int position)
    {
        TabPage previousTabPage;
        getActionBarMenuHelper().collapseSearch();
        previousTabPage = this.currentTab;
        // position indexes the tabs in the order addTab received them.
        this.currentTab = this.tabs.get(position);
        // When not resumed, only currentTab changes: onPause already deactivated the previous tab,
        // and onResume will activate the new one.
        if (this.resumed)
        {
            previousTabPage.deactivate();
            this.currentTab.activate();
        }
        // Rebuilds the options menu for the newly selected tab.
        supportInvalidateOptionsMenu();
        this.tabSwitchPending = false;
    }

    @Override
    protected final Dialog createDialog(int dialogId)
    {
        TabPage tabPage = this.currentTab;
        return null;
    }

    @Override
    protected final String getPageId()
    {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Every tab gets onConfigurationChanged, not only the current one.
        for (TabPage tabPage : this.tabs)
        {
            tabPage.onConfigurationChanged();
        }
    }
}
