/*
 * Loads the related-videos list for the current video through a VideoListRequester built for the
 * watch page, led by the branding's featured playlist when there is one. setVideo stores the
 * video, drops both pending requests, and starts or stops the requester. setBranding then builds
 * the playlist request and, for a video with a related URI, asks the UserAuthorizer for
 * credentials. Each of the three auth outcomes builds the related request, signed or anonymous,
 * and calls loadRelated, which sends whatever requests exist as one batch.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;

import com.norderex.flashback4dot1.app.NavigationSource;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory;
import com.norderex.flashback4dot1.core.async.RequestDispatcher;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.model.Branding;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.ui.PagedListView;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/**
 * Requests the related videos of the current video and the branding's featured playlist, if any.
 */
public final class RelatedVideosController implements UserAuthListener {
  private final UserAuthorizer userAuthorizer;
  private final GDataRequestFactory requestFactory;
  private final VideoListRequester requester;

  private Video video;
  private GDataRequest relatedRequest;
  private GDataRequest playlistRequest;

  /**
   * Constructs a new RelatedVideosController.
   */
  public RelatedVideosController(Activity activity,
      PagedListView listView,
      EventAdapter eventAdapter,
      Navigator navigator,
      RequestDispatcher requestQueue,
      UserAuthorizer userAuthorizer,
      GDataRequestFactory gdataRequestFactory,
      Analytics analytics,
      ErrorHelper errorHelper) {

    this.userAuthorizer = Preconditions.checkNotNull(userAuthorizer, "userAuthorizer cannot be null");
    requestFactory =
        Preconditions.checkNotNull(gdataRequestFactory, "gdataRequestFactory cannot be null");

    requester = new VideoListRequester(activity, listView, eventAdapter,
        requestQueue, errorHelper, false, navigator, false, NavigationSource.WATCH_PAGE,
        analytics, Analytics.VideoCategory.RelatedVideos);
  }

  public void reset() {
    setVideo(null);
  }

  public void setVideo(Video video) {
    this.video = video;
    // Both requests are cleared here, so setBranding must be called after setVideo for each new
    // video, or the playlist request is lost.
    playlistRequest = null;
    relatedRequest = null;

    if (this.video != null) {
      requester.start();
    } else {
      requester.stop();
    }
  }

  public void setBranding(Branding branding) {
    if (branding != null && branding.featuredPlaylistId != null) {
      playlistRequest = requestFactory.newPlaylistRequest(branding.featuredPlaylistId);
    }

    // Without a related URI, the related request stays null. loadRelated then sends the playlist
    // alone, or stops the requester if there is no playlist either.
    if (video != null && video.relatedUri != null) {
      userAuthorizer.authenticate(this);
    } else {
      loadRelated();
    }
  }

  @Override
  public void onAuthenticated(UserAuth userAuth) {
    // If setVideo(null) ran while authentication was pending, the video is null here and the
    // result is dropped.
    if (video != null) {
      relatedRequest = requestFactory.createAuthenticatedRequest(video.relatedUri, userAuth);
      loadRelated();
    }
  }

  @Override
  public void onAuthError(String errorMessage, Exception exception) {
    if (video != null) {
      // An auth error falls back to an anonymous request, just as onNotAuthenticated does, so
      // related videos still load.
      relatedRequest = requestFactory.createRequest(video.relatedUri);
      loadRelated();
    }
  }

  @Override
  public void onNotAuthenticated() {
    if (video != null) {
      relatedRequest = requestFactory.createRequest(video.relatedUri);
      loadRelated();
    }
  }

  private void loadRelated() {
    // With both requests present, the playlist request is placed first in the batch, ahead of the
    // related request.
    if (relatedRequest != null && playlistRequest != null) {
      requester.request(new GDataRequest[]{playlistRequest, relatedRequest});
    } else if (relatedRequest != null) {
      requester.request(new GDataRequest[]{relatedRequest});
    } else if (playlistRequest != null) {
      requester.request(new GDataRequest[]{playlistRequest});
    } else {
      requester.stop();
    }
  }
}
