/*
 * A home layer holding one paged grid of videos, built in the constructor with a padded,
 * multi-column feed adapter and a VideoListController. onCreate initializes the controller and
 * loads the given request at once. When the request is null, it first asks the authorizer for the
 * user. Signed in, the home feed is loaded for that user; signed out or after an auth error, the
 * home feed is loaded with null auth, so the layer is never left empty for lack of an account.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.content.res.Resources;
import android.view.LayoutInflater;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.adapter.AdapterFactories;
import com.norderex.flashback4dot1.app.ui.ClickableAdapter;
import com.norderex.flashback4dot1.app.ui.VideoListController;
import com.norderex.flashback4dot1.core.Analytics.VideoCategory;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.ui.PagedListView;

/**
 * A feed of videos in the phone home (the guide's trending, recommended and category rows); a
 * null request stands for the signed-in user's recommendations.
 */
final class VideoFeedLayer extends BaseLayer implements UserAuthListener {
  private final String title;
  private final GDataRequest request;
  private final GDataClient gdataClient;
  private final UserAuthorizer authorizer;
  private final VideoListController controller;

  VideoFeedLayer(YouTubeActivity activity, String title, GDataRequest request) {
    super(activity);
    this.title = title;
    this.request = request;
    YouTubeApplication app = (YouTubeApplication) activity.getApplication();
    gdataClient = app.getGDataClient();
    authorizer = app.getUserAuthorizer();
    Resources resources = activity.getResources();
    PagedListView listView = (PagedListView) LayoutInflater.from(activity)
        .inflate(R.layout.video_feed_layer, getContainer()).findViewById(R.id.videos);
    ClickableAdapter adapter = new ClickableAdapter(activity, AdapterFactories.createVideoFeedAdapter(
        activity, gdataClient, app.getImageClient(), app.getMusicClient(),
        app.getNetworkStatus(), app.getPrefetcher(), app.getPreferences()));
    // The bottom padding reuses row_padding_top, so rows get the same space above and below.
    adapter.setRowPadding((int) resources.getDimension(R.dimen.row_padding_left),
        (int) resources.getDimension(R.dimen.row_padding_top),
        (int) resources.getDimension(R.dimen.row_padding_right),
        (int) resources.getDimension(R.dimen.row_padding_top));
    // The column count comes from resources, so it can differ per screen configuration.
    adapter.setNumColumns(resources.getInteger(R.integer.guide_content_num_columns));
    controller = new VideoListController(activity, listView, adapter, gdataClient.getRequester(),
        app.getErrorHelper(), false, activity.getNavigator(), false, Referrers.HOME_FEED,
        app.getAnalytics(), VideoCategory.HomeFeed);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    controller.initialize();
    if (request != null) {
      controller.load(new GDataRequest[] {request});
    } else {
      // With a null request, the feed to load depends on the answer, which arrives in one of the
      // three listener methods.
      authorizer.authenticate(this);
    }
  }

  @Override
  public void onAuthenticated(UserAuth userAuth) {
    controller.load(new GDataRequest[] {gdataClient.getRequestFactory().getHomeFeedRequest(userAuth)});
  }

  /** Signed out, the recommendations are the signed-out home feed. */
  @Override
  public void onNotAuthenticated() {
    controller.load(new GDataRequest[] {gdataClient.getRequestFactory().getHomeFeedRequest(null)});
  }

  @Override
  public void onAuthError(String accountName, Exception exception) {
    // An auth error is treated as signed out: no error is shown, and the signed-out feed is
    // loaded.
    onNotAuthenticated();
  }

  @Override
  public String getTitle() {
    return title;
  }
}
