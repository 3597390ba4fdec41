/*
 * Shared base for the tablet screen controllers. It wires up the action bar menu helper, a media
 * route button, remote-control key handling, and the account, feedback and add-screen dialogs. The
 * final framework callbacks for the options menu, keys and search route into MenuWrapper-based
 * hooks: onCreateMenu, onPrepareMenu and onMenuItemSelected, which subclasses override and extend
 * with super. The remote registry is started and listened to only between onStart and onStop. The
 * route button stays registered from construction until onDestroy. Activity results go through the
 * sign-in handler, then the pairing helper, then IntentHelper.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.AccountHelper;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.compat.ActionMenuItem;
import com.norderex.flashback4dot1.app.compat.CompatMenuInflater;
import com.norderex.flashback4dot1.app.compat.MenuWrapper;
import com.norderex.flashback4dot1.app.compat.SupportActionBar;
import com.norderex.flashback4dot1.app.compat.SupportActionBar.LayoutParams;
import com.norderex.flashback4dot1.app.honeycomb.phone.MediaRouteActionProvider;
import com.norderex.flashback4dot1.app.honeycomb.ui.ActionBarMenuHelper;
import com.norderex.flashback4dot1.app.honeycomb.ui.ActionBarMenuHelper.SearchMode;
import com.norderex.flashback4dot1.app.remote.RemoteControl;
import com.norderex.flashback4dot1.app.remote.RemoteListener;
import com.norderex.flashback4dot1.app.remote.RemoteRegistry;
import com.norderex.flashback4dot1.app.ui.FeedbackDialogBuilder;
import com.norderex.flashback4dot1.app.ui.PairingDialogController;
import com.norderex.flashback4dot1.app.ui.RemoteHelper;
import com.norderex.flashback4dot1.coreicecream.Controller;
import com.norderex.flashback4dot1.coreicecream.TabbedControllersActivity;
import com.norderex.flashback4dot1.core.utils.IntentHelper;

/**
 * Base class for controller for tablet activities.
 */
public abstract class TabletBaseController extends Controller implements RemoteListener {

    protected final YouTubeApplication app;
    protected final Navigator navigator;
    protected final ActionBarMenuHelper actionBarHelper;
    protected final AccountHelper preferences;
    private final FeedbackDialogBuilder dialogFactory;
    private final RemoteHelper remoteHelper;
    private RemoteRegistry remoteRegistry;
    private MediaRouteActionProvider routeButton;
    private CompatMenuInflater menuFactory;
    private PairingDialogController pairingDialogHelper;
    /**
     * Wraps the platform menu from the latest onCreateOptionsMenu. onPrepareOptionsMenu and
     * onOptionsItemSelected use this wrapper, so both rely on the menu having been created first.
     */
    private MenuWrapper menuWrapper;

    protected TabletBaseController(YouTubeApplication application, Activity activity,
            Navigator navigator, Bundle savedInstanceState, String analyticsPath) {
        super(application, application.getAnalytics(), activity, savedInstanceState);
        this.app = application;
        this.navigator = navigator;
        // getMenuFactory builds the inflater on first use, so it can be called here during
        // construction, before any other method runs.
        this.actionBarHelper = ActionBarMenuHelper.create(activity, navigator, analyticsPath,
                getMenuFactory());
        this.dialogFactory = new FeedbackDialogBuilder(activity);
        this.preferences = application.getAccountHelper();
        remoteHelper = new RemoteHelper(activity, application.getAnalytics(),
                application.getConfig().isRemoteMediaKeysEnabled());
        remoteRegistry = application.getRemoteRegistry();
        routeButton = new MediaRouteActionProvider(activity);
        // Registered for the controller's whole life, not just while started; onDestroy is the
        // only place it is unregistered.
        routeButton.register();
        routeButton.setEnabled(activity.getResources().getBoolean(
                R.bool.hide_media_route_icon_when_search_expanded));
        actionBarHelper.addListener(routeButton);

        // Closing the pairing UI dismisses dialog 1011, the add-screen dialog that onCreateDialog
        // builds around pairingDialogHelper's view.
        DismissDialogListener dismissListener = new DismissDialogListener(this, activity);
        pairingDialogHelper = new PairingDialogController(activity, application.getRemoteRegistry(),
                application.getScreenPairingService(), application.getRemoteRegistry(),
                application.getPairingManager(), application.getAnalytics(), dismissListener,
                application.getErrorHelper(), R.layout.screen_pairing_dialog);
    }

    @Override
    protected void onViewCreated(View container, Bundle savedInstanceState) {
        super.onViewCreated(container, savedInstanceState);

        // Add a focus stealer view to the action bar
        View focusStealerView = activity.getLayoutInflater()
                .inflate(R.layout.focus_stealer, null);
        // With no action bar available, the inflated focus stealer view is simply never attached.
        SupportActionBar actionBar = SupportActionBar.from(activity);
        if (actionBar != null) {
            actionBar.setCustomView(focusStealerView, new SupportActionBar.LayoutParams(
                    (Gravity.RIGHT | Gravity.CENTER_VERTICAL)));
        }
    }

    @Override
    protected void onDestroy() {
        routeButton.unregister();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The search mode is recomputed on every start because getSearchMode depends on the
        // current orientation. For example, a rotation to portrait while stopped yields ICONIFIED
        // on the next start for a tabbed activity.
        actionBarHelper.setSearchMode(getSearchMode());
        // The registry runs and is listened to only between onStart and onStop. A remote control
        // already present is attached at once rather than waiting for onRemoteControlChanged.
        remoteRegistry.start();
        remoteRegistry.addListener(this);
        RemoteControl remoteControl = remoteRegistry.getRemoteControl();
        if (remoteControl != null) {
            remoteHelper.attach(remoteControl);
        }
    }

    @Override
    protected void onStop() {
        // Any typed search query is dropped when the screen stops, before the registry is stopped
        // and this listener removed.
        actionBarHelper.clearQuery();
        remoteRegistry.stop();
        remoteRegistry.removeListener(this);
        super.onStop();
    }

    /**
     * Creates one CompatMenuInflater per controller on first call and returns that same instance
     * afterwards.
     */
    public final CompatMenuInflater getMenuFactory() {
        if (menuFactory == null) {
            menuFactory = new CompatMenuInflater(activity, activity.getMenuInflater());
        }
        return menuFactory;
    }

    /**
     * Final, so subclasses hook in through onCreateMenu instead. Each call replaces menuWrapper
     * with a new wrapper around the platform menu.
     */
    @Override
    protected final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menuWrapper = new MenuWrapper(activity, menu);
        onCreateMenu(menuWrapper, getMenuFactory());
    }

    /**
     * Overrides should call super so the search items and the media route button remain in the
     * menu.
     */
    protected void onCreateMenu(MenuWrapper menu, CompatMenuInflater inflater) {
        actionBarHelper.onCreateMenu(menu);
        routeButton.bindMenu(menu);
    }

    @Override
    protected final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Passes the wrapper saved in onCreateOptionsMenu, not the platform menu argument, to the
        // subclass hook.
        onPrepareMenu(menuWrapper);
    }

    protected void onPrepareMenu(MenuWrapper menu) {
        routeButton.updateRouteItems();
    }

    @Override
    protected final boolean onOptionsItemSelected(MenuItem item) {
        // The base Controller gets the first chance. The home item is never passed on and yields
        // false if unhandled. Any other item is looked up in menuWrapper by id and given to
        // onMenuItemSelected.
        if (!super.onOptionsItemSelected(item)) {
            if (item.getItemId() != android.R.id.home) {
                return onMenuItemSelected(menuWrapper.findItem(item.getItemId()));
            }
            return false;
        }
        return true;
    }

    /**
     * Override this method to respond to item selection of (possibly) overridden menu items.
     */
    protected boolean onMenuItemSelected(ActionMenuItem item) {
        return actionBarHelper.onMenuItemSelected(item);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Id 1003 is built by the account helper and 1009 is the feedback dialog. Id 1011 is the
        // add-screen dialog around the pairing view, and 1027 comes from the pairing helper. Any
        // other id falls through to the base Controller.
        switch (id) {
            case 1003:
                return preferences.createDialog(activity, args);
            case 1009:
                return dialogFactory.createDialog();
            case 1011:
                // Add screen dialog
                Dialog dialog = new Dialog(activity);
                dialog.setContentView(pairingDialogHelper.getView());
                dialog.setTitle(R.string.add_screen);
                // The window resizes for the soft keyboard, and the keyboard starts hidden when
                // the dialog opens.
                dialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                return dialog;
            case 1027:
                return pairingDialogHelper.createDialog(id);
            default:
                return super.onCreateDialog(id, args);
        }
    }

    /**
     * A search request expands the action bar search and always reports the request as consumed.
     */
    @Override
    protected final boolean onSearchRequested() {
        actionBarHelper.onSearchVisibilityChanged(true);
        return true;
    }

    /**
     * Only a TabbedControllersActivity in portrait gets ICONIFIED. Every other case, including any
     * other activity in portrait, gets EXPANDED.
     */
    protected final ActionBarMenuHelper.SearchMode getSearchMode() {
        if ((activity instanceof TabbedControllersActivity)
                && (activity.getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT)) {
            return ActionBarMenuHelper.SearchMode.ICONIFIED;
        }
        return ActionBarMenuHelper.SearchMode.EXPANDED;
    }

    @Override
    protected boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handlers are tried in order: the sign-in (user authorizer), the pairing helper, then
        // IntentHelper. The result is always reported as handled.
        if (!app.getUserAuthorizer().onActivityResult(activity, requestCode, resultCode, data) &&
                !pairingDialogHelper.onActivityResult(requestCode, resultCode, data)) {
            IntentHelper.handleActivityResult(activity, requestCode, resultCode, data);
        }
        return true;
    }

    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Keys go to the remote helper first, and a key it consumes never reaches the Controller. Both
     * key methods are final, so subclasses cannot change this order.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (remoteHelper.onKeyDown(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (remoteHelper.onKeyUp(keyCode)) {
            return true;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    /**
     * Called by the registry only while this controller is registered between onStart and onStop.
     * A null remote control means none is present, so the helper detaches.
     */
    @Override
    public void onRemoteControlChanged(RemoteControl remoteControl) {
        if (remoteControl != null) {
            remoteHelper.attach(remoteControl);
        } else {
            remoteHelper.detach();
        }
    }
}
