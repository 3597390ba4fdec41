/*
 * Runs the related-videos section under a header. setVideo resets the list and setBranding then
 * picks the requests and starts loading, so for each video they must be called in that order. When
 * the video has a related link, loading waits for the authorizer, and each of its three answers
 * runs load on the UI thread, with or without the user's credentials. The video adapter and the
 * status row report back through the listener methods here. Those methods switch the row between
 * loading icon, load-more button and error, and pass the row's load-more and retry clicks back to
 * the adapter.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.net.Uri;

import com.norderex.flashback4dot1.app.adapter.CommentAdapterListener;
import com.norderex.flashback4dot1.app.adapter.HeaderAdapter;
import com.norderex.flashback4dot1.app.adapter.VideoListAdapter;
import com.norderex.flashback4dot1.core.adapter.CompositeOutline;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.model.Branding;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/**
 * The related videos section of the watch page: the channel's featured playlist, if any, then
 * the videos related to the watched one, pageSize at a time, with a load-more status row.
 */
public final class RelatedVideosOutline extends CompositeOutline
    implements UserAuthListener, CommentAdapterListener, CommentPageListener {
  private final Activity activity;
  private final UserAuthorizer userAuthorizer;
  private final GDataRequestFactory requestFactory;
  private final int pageSize;
  private final HeaderAdapter headerAdapter;
  private final StatusViewHolder statusView;
  private final VideoListAdapter videoAdapter;
  private Video video;
  private GDataRequest playlistRequest;

  public RelatedVideosOutline(Activity activity, UserAuthorizer userAuthorizer,
      GDataRequestFactory requestFactory, int pageSize, CompositeOutline bodyOutline,
      HeaderAdapter headerAdapter, StatusViewHolder statusView, VideoListAdapter videoAdapter) {
    super(headerAdapter, bodyOutline,
        WatchPagePresenter.createSectionSeparator(activity.getLayoutInflater()));
    this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
    this.userAuthorizer = Preconditions.checkNotNull(userAuthorizer, "userAuthorizer cannot be null");
    this.requestFactory = Preconditions.checkNotNull(requestFactory, "requestFactory cannot be null");
    this.pageSize = pageSize;
    this.headerAdapter = Preconditions.checkNotNull(headerAdapter, "headerAdapter cannot be null");
    this.statusView = Preconditions.checkNotNull(statusView, "statusView cannot be null");
    this.videoAdapter = Preconditions.checkNotNull(videoAdapter, "videoAdapter cannot be null");
    // Both report to this object, which keeps the status row in step with the adapter.
    statusView.setListener(this);
    videoAdapter.setListener(this);
  }

  /** Drops the videos shown; a null video leaves the section empty. */
  public void setVideo(Video video) {
    this.video = video;
    // Cleared so a playlist from the previous video's branding is not loaded again.
    playlistRequest = null;
    videoAdapter.reset();
    statusView.showLoading();
  }

  /** Loads the related videos, after the branding's featured playlist when it names one. */
  public void setBranding(Branding branding) {
    // A branding without a featured playlist leaves playlistRequest as setVideo left it, null.
    if (branding != null && branding.featuredPlaylistId != null) {
      playlistRequest = requestFactory.newPlaylistRequest(branding.featuredPlaylistId);
    }
    // Only the related request depends on the user; without a related link, load runs at once with
    // just the playlist, if there is one.
    if (video != null && video.relatedUri != null) {
      userAuthorizer.authenticate(this);
    } else {
      load(null);
    }
  }

  public void setBodyVisible(boolean visible) {
    headerAdapter.setBodyVisible(visible);
  }

  /** The related videos are read as the user sees them, when signed in. */
  @Override
  public void onAuthenticated(UserAuth userAuth) {
    // Each answer is posted to the UI thread before loading, because the adapter and views are
    // changed there.
    activity.runOnUiThread(() -> load(userAuth));
  }

  @Override
  public void onNotAuthenticated() {
    activity.runOnUiThread(() -> load(null));
  }

  @Override
  public void onAuthError(String accountName, Exception exception) {
    // An auth error is treated like being signed out: the related videos load without credentials.
    activity.runOnUiThread(() -> load(null));
  }

  private void load(UserAuth userAuth) {
    GDataRequest relatedRequest = null;
    if (video != null && video.relatedUri != null) {
      // pageSize caps each page: with pageSize 10, max-results=10 is appended to the related link.
      Uri uri = video.relatedUri.buildUpon()
          .appendQueryParameter("max-results", Integer.toString(pageSize)).build();
      relatedRequest = userAuth != null
          ? requestFactory.createAuthenticatedRequest(uri, userAuth)
          : requestFactory.createRequest(uri);
    }
    // With both requests the playlist comes first; with one, that one is loaded alone; with
    // neither, nothing loads and the row stays as setVideo left it.
    if (playlistRequest != null && relatedRequest != null) {
      videoAdapter.load(new GDataRequest[] {playlistRequest, relatedRequest});
    } else if (relatedRequest != null || playlistRequest != null) {
      videoAdapter.load(new GDataRequest[] {relatedRequest != null ? relatedRequest : playlistRequest});
    }
  }

  @Override
  public void onLoadMoreClicked() {
    videoAdapter.loadMore();
  }

  @Override
  public void onRetryClicked() {
    videoAdapter.retry();
  }

  @Override
  public void onPageLoaded() {
    showButton();
  }

  @Override
  public void onLoaded() {
    showButton();
  }

  /** The button shows while there are more videos to show. */
  private void showButton() {
    // After each load the row shows the load-more button while the adapter has more; otherwise
    // showLoading is called, as for an empty result.
    if (videoAdapter.hasMore()) {
      statusView.showButton();
    } else {
      statusView.showLoading();
    }
  }

  @Override
  public void onPageLoading() {
    statusView.showLoadingIcon();
  }

  @Override
  public void onEmpty() {
    statusView.showLoading();
  }

  @Override
  public void onLoading() {
    statusView.showLoadingIcon();
  }

  @Override
  public void onLoadError(String message, boolean allowRetry) {
    statusView.showError(message, allowRetry);
  }

  @Override
  public boolean shouldLoadMoreAt(int position) {
    // More is never loaded on scrolling; further pages come only from the load-more button.
    return false;
  }
}
