/*
 * Hosts the tablet home screen as three tabs, feed, categories and account, each backed by its own
 * controller and sharing one TabletNavigator. The static builders return launcher intents whose
 * selected_controller_index extra picks tab 0, 1 or 2, and intentForCard also names a card
 * together with index 2, the third tab added. On a fresh start and on each new intent the extras
 * choose the tab and are then applied to the chosen controller. The options menu offers sign-in or
 * sign-out according to the current state.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.core.utils.Util;
import com.norderex.flashback4dot1.coreicecream.TabbedControllersActivity;

public class HomeActivity extends TabbedControllersActivity {
    private YouTubeApplication app;
    private HomeController feedController;
    private TabletBrowseController categoriesController;
    private MyChannelTabletController accountController;
    private Navigator navigator;

    public static Intent intentForLauncher(Context context) {
        // NEW_TASK with CLEAR_TOP brings the activity to the top of its task and clears activities
        // above it; every other builder here starts from this intent.
        return new Intent(context, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .setAction("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER");
    }

    public static Intent intentForFirstTab(Context context) {
        return intentForLauncher(context).putExtra("selected_controller_index", 0);
    }

    public static Intent intentForSecondTab(Context context) {
        return intentForLauncher(context).putExtra("selected_controller_index", 1);
    }

    public static Intent intentForThirdTab(Context context) {
        return intentForLauncher(context).putExtra("selected_controller_index", 2);
    }

    public static Intent intentForCard(Context context, int cardId) {
        return intentForLauncher(context).putExtra("selected_controller_index", 2).putExtra("selected_card_id", cardId);
    }

    @Override
    public void onCreate(Bundle savedState) {
        // Window features must be requested before content is set, so this precedes
        // super.onCreate.
        getWindow().requestFeature(9);
        super.onCreate(savedState);
        app = (YouTubeApplication) getApplication();
        navigator = new TabletNavigator(this);
        // Each controller gets a null bundle here; the extras reach the selected one later through
        // applyExtras.
        feedController = new HomeController(app, this, navigator, null);
        categoriesController = new TabletBrowseController(app, this, navigator, null);
        accountController = new MyChannelTabletController(app, this, navigator, null);
        addTab(R.string.tab_feed, feedController, savedState);
        addTab(R.string.tab_categories, categoriesController, savedState);
        addTab(R.string.tab_account, accountController, savedState);
        // Without the portrait case only the categories and account tabs get the overlay; the feed
        // tab does not.
        enableActionBarOverlay(categoriesController);
        enableActionBarOverlay(accountController);
        // From SDK 16, in portrait, the feed tab also gets the overlay; the other
        // two are enabled again.
        if (Util.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN && app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            enableActionBarOverlay(feedController);
            enableActionBarOverlay(categoriesController);
            enableActionBarOverlay(accountController);
        }
        Intent intent = getIntent();
        // Only on a fresh start; after a restore the intent extras are not applied again, and
        // addTab has received savedState instead.
        if (savedState == null) {
            Bundle args = intent.getExtras();
            selectController(args);
            ((TabletBaseController) getSelectedController()).applyExtras(args);
        }
        // A search action opens search once the tabs exist.
        if (intent != null && "com.norderex.flashback4dot1.action.search".equals(intent.getAction())) {
            onSearchRequested();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Bundle args = intent.getExtras();
        selectController(args);
        ((TabletBaseController) getSelectedController()).applyExtras(args);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Exactly one of the two items is visible and enabled at a time.
        boolean isSignedIn = app.getUserAuthorizer().isSignedIn();
        menu.findItem(R.id.menu_logout).setEnabled(isSignedIn).setVisible(isSignedIn);
        menu.findItem(R.id.menu_login).setEnabled(!isSignedIn).setVisible(!isSignedIn);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_login:
                // The activity and feedController both go to authenticate, and the menu is
                // invalidated so onPrepareOptionsMenu swaps the items.
                closeOptionsMenu();
                invalidateOptionsMenu();
                app.getUserAuthorizer().authenticate(this, feedController);
                break;
            case R.id.menu_logout:
                // Sign-out comes before invalidateOptionsMenu so the rebuilt menu shows sign-in
                // again.
                app.getUserAuthorizer().signOut();
                closeOptionsMenu();
                invalidateOptionsMenu();
                // A visible feed tab is authenticated again so it reloads for the signed-out
                // state, while a visible account tab makes the navigator open home.
                if (getSelectedController() == feedController) {
                    app.getUserAuthorizer().authenticate(feedController);
                }
                if (getSelectedController() == accountController) {
                    navigator.openHome();
                    break;
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
