/*
 * Lists the signed-in user's favorite videos and lets the user remove one through a context menu.
 * onCreate builds the menu with a single remove item, a video adapter and a paged list controller.
 * Nothing loads until onResume signs in and onAuthenticated sends the favorites request with the
 * new credentials. Those credentials are kept so that removeFavorite can send a removal with them,
 * with RemoveFavoriteCallback taking the outcome. A declined sign-in or an auth error closes the
 * screen.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.adapter.AdapterFactories;
import com.norderex.flashback4dot1.app.ui.ContextMenuHelper;
import com.norderex.flashback4dot1.app.ui.VideoListController;
import com.norderex.flashback4dot1.core.Analytics.VideoCategory;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.ui.PagedListView;

/**
 * The signed-in user's favorites. A video opens with its favorites entry, so the watch screen can
 * unfavorite it; its menu unfavorites it here.
 */
public class MyFavoritesActivity extends YouTubeActivity implements UserAuthListener {

  ErrorHelper errorHelper;
  EventAdapter favoritesAdapter;
  private GDataClient gdataClient;
  private UserAuthorizer userAuthorizer;
  private VideoListController favoritesController;
  private ContextMenuHelper contextMenu;
  /** Set by each sign-in; the removals are sent with it. */
  private UserAuth userAuth;

  public static Intent createIntent(Context context) {
    return new Intent(context, MyFavoritesActivity.class);
  }

  /** Takes the video out of the favorites on the server, then out of the list. */
  static void removeFavorite(MyFavoritesActivity activity, Video video) {
    // userAuth is set by onAuthenticated, which is also what loads the list, so a video shown in
    // the list has credentials ready for its removal.
    activity.gdataClient.removeFavorite(video.editUri, activity.userAuth,
        AsyncCallbacks.forActivity(activity, new RemoveFavoriteCallback(activity, video)));
  }

  @Override
  protected void bindApplication(YouTubeApplication app) {
    super.bindApplication(app);
    gdataClient = app.getGDataClient();
    errorHelper = app.getErrorHelper();
    userAuthorizer = app.getUserAuthorizer();
  }

  @Override
  protected String getPageId() {
    return "yt_your_channel";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.my_favorites_activity);
    setActionBarTitle(R.string.channel_favorites);
    // 1021 is the menu's dialog id; createDialog returns the menu's dialog for the same id, so the
    // two must change together.
    contextMenu = new ContextMenuHelper(this, 1021);
    // addItem returns the item's id, which UnfavoriteListener uses to recognise the remove choice.
    int unfavoriteItem =
        contextMenu.addItem(R.string.remove_from_favorites, R.drawable.ic_contextual_delete);
    contextMenu.setListener(new UnfavoriteListener(this, unfavoriteItem));
    YouTubeApplication app = (YouTubeApplication) getApplication();
    favoritesAdapter = AdapterFactories.createStatefulVideoAdapter(this, app.getImageClient(),
        app.getMusicClient(), app.getPreferences(), contextMenu, R.layout.default_video_item);
    favoritesController = new VideoListController(this,
        (PagedListView) findViewById(R.id.favorites), favoritesAdapter,
        gdataClient.getRequester(), errorHelper, true, getNavigator(), true,
        Referrers.MY_FAVORITES, getAnalytics(), VideoCategory.Favorites);
    favoritesController.initialize();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Signing in on every resume reloads the list each time the screen returns and refreshes the
    // stored credentials.
    userAuthorizer.authenticate(this, this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Stops the controller while the screen is not visible; the next resume starts a new load.
    favoritesController.stop();
  }

  @Override
  protected Dialog createDialog(int id) {
    return id == 1021 ? contextMenu.createDialog() : null;
  }

  @Override
  public void onAuthenticated(UserAuth userAuth) {
    this.userAuth = userAuth;
    favoritesController.load(new GDataRequest[] {
        gdataClient.getRequestFactory().getMyFavoritesRequest(userAuth)});
  }

  @Override
  public void onNotAuthenticated() {
    // The list needs a signed-in user, so the screen closes instead of staying empty.
    finish();
  }

  @Override
  public void onAuthError(String accountName, Exception exception) {
    errorHelper.showError(exception);
    finish();
  }
}
