/*
 * Runs the tablet home screen, a PagedCarouselView filled from a HomeFeedQueue tied to the app's
 * region. loadFeed applies the carousel layout and builds a HomeCarouselFeed that uses that same
 * cache as both its item source and its request queue. Each resume rebuilds the cache if the
 * region changed, resumes rendering and asks the authorizer to authenticate. The auth callbacks
 * then load either the user's home feed or the default one. Pause stops the feed and the
 * rendering, and stop releases the carousel.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.HomeFeedQueue;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.YouTubePlatformUtil;
import com.norderex.flashback4dot1.app.adapter.VideoAdapter;
import com.norderex.flashback4dot1.app.compat.SupportActionBar;
import com.norderex.flashback4dot1.app.ui.VideoListController;
import com.norderex.flashback4dot1.core.Analytics.VideoCategory;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.coreicecream.ui.PagedCarouselView;

public final class HomeController extends TabletBaseController implements UserAuthListener {

  private PagedCarouselView carousel;

  private final MusicClient musicClient;

  private final UserAuthorizer userAuthorizer;

  private final ImageClient imageClient;

  /**
   * Passed to the adapter as its sources and to HomeCarouselFeed as its request queue; it is
   * replaced when the region changes.
   */
  private HomeFeedQueue feedCache;

  private VideoListController feedAdapter;

  private final GDataRequestFactory requestFactory;

  private final ErrorHelper dataManager;

  /**
   * Region the current feedCache was built for; onResume compares it with app.getRegion().
   */
  private String currentRegion;

  private final SupportActionBar actionBar;

  /**
   * Package-visible so HomeCarouselFeed can report shown feeds through it.
   */
  YouTubePlatformUtil platformUtil;

  public HomeController(YouTubeApplication app, Activity activity, Navigator navigator, Bundle data) {
    // Null is passed for the data bundle, so the base controller receives no arguments from this
    // screen.
    super(app, activity, navigator, null, "yt_home");
    imageClient = app.getImageClient();
    currentRegion = app.getRegion();
    // The feed cache is tied to one region. It is rebuilt in onResume when the region
    // changes.
    feedCache = new HomeFeedQueue(app.getGDataClient(), currentRegion);
    musicClient = app.getMusicClient();
    userAuthorizer = app.getUserAuthorizer();
    platformUtil = app.getPlatformUtil();
    requestFactory = app.getGDataClient().getRequestFactory();
    dataManager = app.getErrorHelper();
    actionBar = SupportActionBar.from(activity);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.home_controller;
  }

  @Override
  protected void onViewCreated(View container, Bundle savedState) {
    super.onViewCreated(container, savedState);
    carousel = (PagedCarouselView) container.findViewById(R.id.carousel);
    loadFeed();
  }

  /**
   * Builds the controller but sends no request; loading starts in the auth callbacks. The layout
   * is applied first, and the adapter takes carousel.getItemSize() at that moment.
   */
  private void loadFeed() {
    // apply layout
    CarouselLayoutHelper.applyCarouselLayout(activity, carousel);

    feedAdapter =
        new HomeCarouselFeed(this, activity, navigator, carousel, VideoAdapter.create(
            activity, feedCache.getSources(), carousel.getItemSize()), feedCache,
            imageClient, musicClient, app.getAnalytics(), VideoCategory.HomeFeed,
            Referrers.HOME_FEED, dataManager);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Example: if the region changes while the screen is paused, a fresh cache and controller are
    // built here, before the authenticate call below loads into the new controller.
    if (!currentRegion.equals(app.getRegion())) {
      // the region changed, so rebuild the feed for it
      currentRegion = app.getRegion();
      feedCache = new HomeFeedQueue(app.getGDataClient(), currentRegion);
      loadFeed();
    }
    // The transparent bar is set on resume and given back the theme's on pause, so it applies only
    // while this screen is shown.
    actionBar.setBackgroundDrawable(activity.getResources().getDrawable(R.color.darker_transparent));
    carousel.resumeRendering();
    // The home feed loads when the authorizer reports back through onAuthenticated.
    userAuthorizer.authenticate(this);
  }

  @Override
  protected void onPause() {
    actionBar.setBackgroundDrawable((Drawable) null);
    // The feed stops before rendering pauses; the authenticate call in onResume loads it again.
    feedAdapter.stop();
    carousel.pauseRendering();
    super.onPause();
  }

  @Override
  protected void onStop() {
    // Release happens in onStop, after onPause has already paused rendering.
    carousel.release();
    super.onStop();
  }

  @Override
  public void onAuthenticated(UserAuth userAuth) {
    feedAdapter.load(new GDataRequest[] {requestFactory
        .getHomeFeedRequest(userAuth)});
  }

  @Override
  public void onNotAuthenticated() {
    refreshFeed();
  }

  @Override
  public void onAuthError(String errorMessage, Exception exception) {
    refreshFeed();
  }

  private void refreshFeed() {
    feedAdapter.load(new GDataRequest[] {GDataRequestFactory.getDefaultHomeFeedRequest()});
  }
}
