/*
 * Base for the phone activities. It wraps each subclass layout in a shared frame, sets up the
 * action bar, options menu, navigator, analytics, media route provider and remote control
 * handling, and offers hooks for subclasses. onCreate builds this shared state and calls
 * bindApplication and getPageId before the code that follows a subclass's super.onCreate call.
 * Below SDK 11 the options menu is built by hand into a CompatMenu, and the menu key opens it in
 * an options dialog; newer platforms use the native menu. Remote control state is applied in
 * onStart, followed through the registry listener, and released in onStop.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.compat.ActionBarHost;
import com.norderex.flashback4dot1.app.compat.ActionMenuItem;
import com.norderex.flashback4dot1.app.compat.CompatMenu;
import com.norderex.flashback4dot1.app.compat.CompatMenuInflater;
import com.norderex.flashback4dot1.app.compat.MenuWrapper;
import com.norderex.flashback4dot1.app.compat.OptionsDialog;
import com.norderex.flashback4dot1.app.compat.SupportActionBar;
import com.norderex.flashback4dot1.app.compat.SupportActionBarProvider;
import com.norderex.flashback4dot1.app.honeycomb.ui.ActionBarMenuHelper;
import com.norderex.flashback4dot1.app.honeycomb.ui.RemoteControlBar;
import com.norderex.flashback4dot1.app.remote.RemoteControl;
import com.norderex.flashback4dot1.app.remote.RemoteListener;
import com.norderex.flashback4dot1.app.remote.RemoteRegistry;
import com.norderex.flashback4dot1.app.ui.FeedbackDialogBuilder;
import com.norderex.flashback4dot1.app.ui.RemoteHelper;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.async.AuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.utils.IntentHelper;
import com.norderex.flashback4dot1.core.utils.Util;

public abstract class YouTubeActivity
        extends FragmentActivity
        implements ActionBarHost, SupportActionBarProvider, RemoteListener, AuthListener {
    /**
     * Set only by requestWindowFeatureCompat below SDK 11. isActionBarAtTop reports it.
     */
    private boolean usesWindowFeature;
    private RemoteControlBar remoteControlBar;
    private YouTubeApplication application;
    private RemoteHelper remoteHelper;
    private ActionBarMenuHelper menuHelper;
    private FeedbackDialogBuilder feedbackDialogBuilder;
    private Navigator navigator;
    private Analytics analytics;
    private SharedPreferences preferences;
    private RemoteRegistry remoteRegistry;
    private UserAuthorizer userAuthorizer;
    private SupportActionBar actionBar;
    private MediaRouteActionProvider mediaRouteProvider;
    private OptionsDialog optionsDialog;
    private MenuWrapper compatMenu;
    /**
     * Set in onCreate. onPause collapses search only after it is set.
     */
    private boolean initialized;
    private CompatMenuInflater menuInflaterCompat;
    /**
     * True while a menu refresh has been handed off below SDK 11. supportInvalidateOptionsMenu
     * hands off no new refresh until clearMenuRefreshPending resets it.
     */
    boolean pendingMenuRefresh;

    /**
     * Static access to buildCompatMenu for other classes in this package.
     */
    static void rebuildMenu(YouTubeActivity activity) {
        activity.buildCompatMenu();
    }

    /**
     * Resets the flag, so the next supportInvalidateOptionsMenu below SDK 11 hands off a fresh
     * refresh. The pending argument is not read, and the result is always false.
     */
    static boolean clearMenuRefreshPending(YouTubeActivity activity, boolean pending) {
        activity.pendingMenuRefresh = false;
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Util.isLandscapeOnly()) {
            // On devices where Util.isLandscapeOnly holds, the orientation is locked before
            // super.onCreate.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.initialized = true;
        // super.setContentView is used because this class's own setContentView overrides insert
        // into activity_content. That container exists only once this frame layout is inflated, so
        // those overrides would fail before this line.
        super.setContentView(R.layout.support_youtube_activity);
        this.actionBar = getSupportActionBar();
        // hasActionBar returns false unless a subclass overrides it. In that case the home icon is
        // shown as up, and a tap on it reaches onUpClicked on SDK 11 and later.
        if (!hasActionBar()) {
            this.actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
        }
        this.application = ((YouTubeApplication) getApplication());
        this.analytics = this.application.getAnalytics();
        // bindApplication runs while only application and analytics are set. Overrides must not
        // rely on the preferences, navigator, menu helper or remote helper, which are created
        // after it.
        bindApplication(this.application);
        this.preferences = this.application.getAppPreferences();
        this.navigator = new IntentNavigator(this);
        // getPageId is called during the base onCreate. Overrides must therefore not depend on
        // subclass fields that are set later in the subclass's onCreate.
        this.menuHelper = ActionBarMenuHelper.create(this, this.navigator, getPageId(),
                getMenuInflaterCompat());
        this.feedbackDialogBuilder = new FeedbackDialogBuilder(this);
        this.remoteHelper = new RemoteHelper(this, this.analytics, this.application.getConfig().isRemoteMediaKeysEnabled());
        this.userAuthorizer = this.application.getUserAuthorizer();
        // Added here and removed in onDestroy, so every created activity is unregistered again.
        this.userAuthorizer.addListener(this);
        this.remoteRegistry = this.application.getRemoteRegistry();
        this.mediaRouteProvider = new MediaRouteActionProvider(this);
        // Registered here and unregistered in onDestroy.
        this.mediaRouteProvider.register();
        this.mediaRouteProvider.setEnabled(
                getResources().getBoolean(R.bool.hide_media_route_icon_when_search_expanded));
        this.menuHelper.addListener(this.mediaRouteProvider);
        // remoteControlBar stays null when the config disables the bar, and every use checks for null.
        if (this.application.getConfig().isRemoteControlBarEnabled()) {
            this.remoteControlBar = new RemoteControlBar(this, this.application.getGDataClient(),
                    this.application.getImageClient(), this.userAuthorizer, this.navigator, this.analytics);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Below SDK 11 the menu is built once by hand after creation. The invalidate that follows
        // also queues a refresh on those versions.
        if (Util.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
            buildCompatMenu();
        }
        supportInvalidateOptionsMenu();
    }

    // Builds the options menu by hand on platforms without a native action bar.
    private void buildCompatMenu() {
        // Drives the same create and prepare callbacks a native menu would get, using a
        // CompatMenu. Feature id 0 is Window.FEATURE_OPTIONS_PANEL, so the call reaches
        // onCreateOptionsMenu, which wraps the CompatMenu in compatMenu before
        // onPrepareOptionsMenu uses it.
        CompatMenu menu = new CompatMenu(this);
        onCreatePanelMenu(0, menu);
        onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        this.userAuthorizer.removeListener(this);
        this.mediaRouteProvider.unregister();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (this.initialized) {
            this.menuHelper.collapseSearch();
        }
        super.onPause();
    }

    @Override
    public final void supportInvalidateOptionsMenu() {
        super.supportInvalidateOptionsMenu();
        // Below SDK 11 the flag limits how many refreshes are handed off. For example, three
        // invalidations in a row hand off one MenuRefreshRunnable until the flag is cleared.
        if ((Util.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) && (!this.pendingMenuRefresh)) {
            this.pendingMenuRefresh = true;
            // runOnUiThread runs the runnable at once when already on the UI thread, and posts it
            // otherwise.
            runOnUiThread(new MenuRefreshRunnable(this));
        }
    }

    @Override
    public final SupportActionBar getSupportActionBar() {
        // Created on first use. onCreate calls this early, so the title helpers below work only
        // after onCreate has run.
        if (this.actionBar == null) {
            this.actionBar = SupportActionBar.from(this);
        }
        return this.actionBar;
    }

    protected abstract String getPageId();

    protected boolean hasActionBar() {
        return false;
    }

    @Override
    public final boolean isActionBarAtTop() {
        // True only after requestWindowFeatureCompat ran below SDK 11; otherwise false.
        return this.usesWindowFeature;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return super.getMenuInflater();
    }

    protected final void setActionBarTitle(int resId) {
        // With the flag given as both value and mask, only the title bit is switched on and the
        // other display options keep their state.
        this.actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_SHOW_TITLE);
        this.actionBar.setTitle(resId);
    }

    protected final void setActionBarTitle(String title) {
        this.actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_SHOW_TITLE);
        this.actionBar.setTitle(title);
    }

    protected final void hideActionBarTitle() {
        // Value 0 with the title mask switches only the title off.
        this.actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
    }

    @Override
    public final void setContentView(int layoutResId) {
        ViewGroup content = (ViewGroup) getWindow().getDecorView()
                .findViewById(R.id.activity_content);
        // Only the contents of activity_content are replaced, never the frame inflated in
        // onCreate. A later call drops the previous layout.
        content.removeAllViews();
        getLayoutInflater().inflate(layoutResId, content);
    }

    @Override
    public final void setContentView(View view) {
        // A view added without params fills the content container in both directions.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        ViewGroup content = (ViewGroup) getWindow().getDecorView()
                .findViewById(R.id.activity_content);
        content.removeAllViews();
        content.addView(view, params);
    }

    protected void bindApplication(YouTubeApplication application) {
    }

    public final CompatMenuInflater getMenuInflaterCompat() {
        if (this.menuInflaterCompat == null) {
            // Made once and reused. It wraps the platform inflater from super.getMenuInflater.
            this.menuInflaterCompat = new CompatMenuInflater(
                    this, super.getMenuInflater());
        }
        return this.menuInflaterCompat;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The wrapper kept here is the one that later prepare calls, the options dialog and item
        // lookups all use.
        this.compatMenu = new MenuWrapper(this, menu);
        // The non-short-circuit | makes sure the action bar also gets the menu when onMenuCreated
        // already returned true.
        return onMenuCreated(this.compatMenu) | this.actionBar.onCreateOptionsMenu(this.compatMenu);
    }

    protected boolean onMenuCreated(MenuWrapper menu) {
        // The menu helper fills the menu first, then the media route provider binds to it.
        boolean handled = this.menuHelper.onCreateMenu(menu);
        this.mediaRouteProvider.bindMenu(menu);
        return handled;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Prepares the wrapper from onCreateOptionsMenu, not the given menu. The | keeps every callback
        // running.
        boolean handled = super.onPrepareOptionsMenu(menu)
                | onMenuPrepared(this.compatMenu) | this.actionBar.onPrepareOptionsMenu(this.compatMenu);
        // An options dialog that is already open is handed the freshly prepared menu, so it shows
        // the current items.
        if ((this.optionsDialog != null) && (this.optionsDialog.isShowing())) {
            this.optionsDialog.setMenu(this.compatMenu);
        }
        return handled;
    }

    protected boolean onMenuPrepared(MenuWrapper menu) {
        this.mediaRouteProvider.updateRouteItems();
        // Returning true keeps the menu shown after preparation.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Below SDK 11 every item, and on SDK 11 and later every item except home, is looked up in
        // the wrapper by id and passed to onMenuItemSelected. Home on SDK 11 and later goes to
        // onUpClicked, for example on SDK 14. On SDK 10 home is also looked up in the wrapper.
        return ((Util.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) || (item.getItemId() != android.R.id.home)) ? onMenuItemSelected(
                this.compatMenu.findItem(item.getItemId())) : onUpClicked();
    }

    public boolean onMenuItemSelected(ActionMenuItem item) {
        return this.menuHelper.onMenuItemSelected(item);
    }

    @Override
    public boolean onUpClicked() {
        this.navigator.openHome();
        return true;
    }

    @Override
    public void onHomeClicked() {
        this.navigator.openHome();
    }

    @Override
    public boolean onSearchRequested() {
        boolean handled = true;
        // On SDK 11 and later, search is shown through the menu helper and the request always
        // counts as handled. Older platforms fall back to the default search handling.
        if (Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            this.menuHelper.onSearchVisibilityChanged(handled);
        } else {
            handled = super.onSearchRequested();
        }
        return handled;
    }

    protected final Navigator getNavigator() {
        return this.navigator;
    }

    protected final ActionBarMenuHelper getActionBarMenuHelper() {
        return this.menuHelper;
    }

    @Override
    @Deprecated
    protected final Dialog onCreateDialog(int id) {
        // The deprecated form forwards with null args, so ids that need args get no dialog from
        // it.
        return onCreateDialog(id, null);
    }

    @Override
    protected final Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        // While the activity is finishing no dialog is built and null is returned.
        if (!isFinishing()) {
            switch (id) {
                case 1009:
                    dialog = this.feedbackDialogBuilder.createDialog();
                    break;
                // options menu dialog for devices without an action bar
                case 1029:
                    this.optionsDialog = OptionsDialog.create(this);
                    dialog = this.optionsDialog;
                    break;
                default:
                    // With args, only 1003 yields a dialog, from the account helper. Any other id
                    // with args returns null without reaching createDialog, and ids without args
                    // are left to createDialog.
                    if (args != null) {
                        switch (id) {
                            case 1003:
                                dialog = this.application.getAccountHelper().createDialog(
                                        this, args);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    dialog = createDialog(id);
                    break;
            }
        }
        return dialog;
    }

    @Override
    @Deprecated
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case 1029:
                // Each time the options dialog is shown it receives the current wrapper. The step
                // is skipped when no menu has been created yet.
                if (this.compatMenu != null) {
                    ((OptionsDialog) dialog).setMenu(this.compatMenu);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Subclass hook; null means the id is unknown.
     */
    protected Dialog createDialog(int id) {
        return null;
    }

    public final Analytics getAnalytics() {
        return this.analytics;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // The remote helper sees each key first. When it consumes the key, true is returned and
        // neither the menu key handling nor the platform runs.
        if (!this.remoteHelper.onKeyDown(keyCode)) {
            if ((Util.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) && (keyCode == KeyEvent.KEYCODE_MENU) &&
                    (event.getRepeatCount() == 0) &&
                    (event.getAction() == KeyEvent.ACTION_DOWN)) {
                // Only the first down event of the menu key opens the dialog, below SDK 11.
                // Repeats fall through to the platform.
                showDialog(1029);
            } else {
                handled = super.onKeyDown(keyCode, event);
            }
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key up is offered to the remote helper first, in the same way as key down.
        return this.remoteHelper.onKeyUp(keyCode) ? true : super.onKeyUp(keyCode, event);
    }

    protected final RemoteControlBar getRemoteControlBar() {
        return this.remoteControlBar;
    }

    protected final MediaRouteActionProvider getMediaRouteProvider() {
        return this.mediaRouteProvider;
    }

    @Override
    public void onRemoteControlChanged(RemoteControl remoteControl) {
        // A null control means the remote is gone: the helper detaches and the bar, if there is
        // one, unbinds.
        if (remoteControl != null) {
            this.remoteHelper.attach(remoteControl);
            if (this.remoteControlBar != null) {
                this.remoteControlBar.bind(remoteControl);
            }
        } else {
            this.remoteHelper.detach();
            if (this.remoteControlBar != null) {
                this.remoteControlBar.unbind();
            }
        }
    }

    @Override
    public void onAuthorized(Activity activity, UserAuth userAuth) {
    }

    @Override
    public void onAuthCancelled() {
        // If authorization is cancelled, the activity closes.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The authorizer gets the first chance at every activity result. Results it does not claim
        // go to IntentHelper.
        if (!this.application.getUserAuthorizer().onActivityResult(this, requestCode, resultCode, data)) {
            IntentHelper.handleActivityResult(this, requestCode, resultCode, data);
        }
    }

    protected final void requestWindowFeatureCompat() {
        // On SDK 11 and later this requests the overlay feature from the window. The platform
        // rejects requestFeature once content is set, so this must run before the base onCreate
        // inflates its frame. Below SDK 11 it only sets the flag.
        if (Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        } else {
            this.usesWindowFeature = true;
        }
    }

    @Override
    public final int getContentViewId() {
        return R.id.activity_content;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // An open options dialog is laid out again for the new configuration.
        if ((this.optionsDialog != null) && (this.optionsDialog.isShowing())) {
            this.optionsDialog.relayout();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is tracked by its simple class name, for example WatchHistoryActivity.
        this.analytics.trackPage(getClass().getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The registry is started and listened to, then the current control is applied at once in
        // the same way as onRemoteControlChanged, so the helper and bar match the registry from
        // the start.
        this.remoteRegistry.start();
        this.remoteRegistry.addListener(this);
        RemoteControl remoteControl = this.remoteRegistry.getRemoteControl();
        if (remoteControl != null) {
            this.remoteHelper.attach(remoteControl);
            if (this.remoteControlBar != null) {
                this.remoteControlBar.bind(remoteControl);
            }
        } else {
            if (this.remoteControlBar != null) {
                this.remoteControlBar.unbind();
            }
            this.remoteHelper.detach();
        }
    }

    @Override
    protected void onStop() {
        // Undoes onStart: the registry stops and this activity stops listening before the base
        // onStop.
        this.remoteRegistry.stop();
        this.remoteRegistry.removeListener(this);
        super.onStop();
    }
}
