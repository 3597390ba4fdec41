/*
 * Loads pages of videos into a list and turns taps into opening a video, or hands the tap to a
 * VideoListListener. When data arrives, onDataLoaded walks the new items. It starts a thumbnail
 * load for each video (only if there is an ImageClient and the adapter is an ItemListAdapter) and
 * a music lookup (only if there is a MusicClient and the adapter is a VideoAdapter), with
 * callbacks that write back into the same adapter. The end of loading and errors both reach
 * onFeedLoaded, which subclasses may override and which by default redraws the list. A tap goes
 * first to the listener; otherwise it is logged and opened through the navigator, as an unfavorite
 * link with withEditUri or as a plain video.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.adapter.VideoAdapter;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.Analytics.VideoCategory;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.adapter.ItemListAdapter;
import com.norderex.flashback4dot1.core.async.ActivityCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.Callback;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.Optional;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.Referrer;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.ui.BaseEventList;
import com.norderex.flashback4dot1.core.ui.CustomListView;
import com.norderex.flashback4dot1.core.ui.PagedListView;

import java.util.List;

/**
 * Loads pages of videos into a list; a tap opens the video (the click is tracked), or goes to a
 * {@link VideoListListener}. Given an ImageClient it loads the videos' thumbnails into the
 * adapter, and given the music client it badges the music videos.
 */
public class VideoListController extends BaseEventList implements AdapterView.OnItemClickListener {
  /** The adapter that holds the videos. */
  private final EventAdapter adapter;
  /**
   * Null when built with a VideoListListener; taps then never reach it.
   */
  private final Navigator navigator;
  private final boolean authenticate;
  /**
   * When true, a tap opens the video with its edit link instead of as a plain watch.
   */
  private final boolean withEditUri;
  private final Referrer referrer;
  private final Analytics analytics;
  private final VideoCategory category;
  private final VideoListListener listener;
  private final ImageClient imageClient;
  private final MusicClient musicClient;
  /**
   * Checked in onItemClick. Starts true, so taps work until setEnabled(false).
   */
  private boolean enabled = true;

  private VideoListController(Activity activity, CustomListView listView, EventAdapter adapter,
      AsyncRequestQueue queue, ErrorHelper errorHelper, Navigator navigator, boolean authenticate,
      boolean withEditUri, Referrer referrer, Analytics analytics, VideoCategory category,
      VideoListListener listener, ImageClient imageClient, MusicClient musicClient) {
    super(activity, listView, adapter, queue, errorHelper);
    // A ClickableAdapter reports clicks itself, by index in the adapter it wraps.
    if (adapter instanceof ClickableAdapter) {
      ((ClickableAdapter) adapter).setOnItemClickListener(this);
      // The wrapped adapter is stored, so thumbnails, music badges, redraws and index-based
      // lookups all use it, not the wrapper.
      this.adapter = ((ClickableAdapter) adapter).getWrappedAdapter();
    } else {
      listView.setOnItemClickListener(this);
      this.adapter = adapter;
    }
    this.navigator = navigator;
    this.authenticate = authenticate;
    this.withEditUri = withEditUri;
    this.referrer = referrer;
    this.analytics = analytics;
    this.category = category;
    this.listener = listener;
    this.imageClient = imageClient;
    this.musicClient = musicClient;
  }

  /** A video opens with the user's auth when {@code authenticate}. */
  public VideoListController(Activity activity, Navigator navigator, CustomListView listView,
      VideoAdapter adapter, AsyncRequestQueue queue, ImageClient imageClient,
      MusicClient musicClient, boolean authenticate, Analytics analytics,
      VideoCategory category, Referrer referrer, ErrorHelper errorHelper) {
    // No listener, so taps are opened through the navigator.
    this(activity, listView, adapter, queue, errorHelper, navigator, authenticate, false, referrer,
        analytics, category, null, imageClient, musicClient);
  }

  public VideoListController(Activity activity, Navigator navigator, CustomListView listView,
      VideoAdapter adapter, AsyncRequestQueue queue, ImageClient imageClient,
      MusicClient musicClient, Analytics analytics, VideoCategory category, Referrer referrer,
      ErrorHelper errorHelper) {
    // Defaults authenticate to false.
    this(activity, navigator, listView, adapter, queue, imageClient, musicClient, false, analytics,
        category, referrer, errorHelper);
  }

  /**
   * The adapter makes its own thumbnails. With {@code withEditUri} a video opens with its edit
   * link, so the watch screen can take it out of the list.
   */
  public VideoListController(Activity activity, CustomListView listView, EventAdapter adapter,
      AsyncRequestQueue queue, ErrorHelper errorHelper, boolean authenticate,
      Navigator navigator, boolean withEditUri, Referrer referrer, Analytics analytics,
      VideoCategory category) {
    // With no image or music client, onDataLoaded starts no thumbnail or music requests; the
    // adapter has to supply thumbnails itself.
    this(activity, listView, adapter, queue, errorHelper, navigator, authenticate, withEditUri,
        referrer, analytics, category, null, null, null);
  }

  public VideoListController(Activity activity, CustomListView listView, EventAdapter adapter,
      AsyncRequestQueue queue, ErrorHelper errorHelper, boolean authenticate,
      VideoListListener listener) {
    // No navigator, analytics or referrer: every tap must go to the listener, which takes priority
    // in onVideoClicked.
    this(activity, listView, adapter, queue, errorHelper, null, authenticate, false, null, null,
        null, listener, null, null);
  }

  /** While disabled (e.g. during an edit of the list) taps do nothing. */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    // The list view is disabled too, and the flag also blocks taps reported by a ClickableAdapter.
    listView.setEnabled(enabled);
  }

  /** Says in the list that its feed could not be had. */
  public void showError() {
    // The list is cleared first, so the message shows in place of stale items. A non-paged list is
    // only cleared.
    clear();
    if (listView instanceof PagedListView) {
      ((PagedListView) listView).showMessage(callbackListener.getString(R.string.error_generic));
    }
  }

  @Override
  protected void onDataLoaded(GDataRequest request, List items) {
    for (Object item : items) {
      Video video = (Video) item;
      // The uri is marked loading before the request, so the adapter knows a bitmap is on its way.
      // The instanceof check is also what makes the cast in ThumbnailCallback hold.
      if (imageClient != null && video.thumbnailUri != null
          && adapter instanceof ItemListAdapter) {
        ((ItemListAdapter) adapter).markLoading(video.thumbnailUri);
        imageClient.loadThumbnail(video.thumbnailUri,
            AsyncCallbacks.forActivity(callbackListener, new ThumbnailCallback()));
      }
      // The VideoAdapter check guards the cast in MusicVideoCallback. Only videos that could be
      // music videos are looked up, one request per video.
      if (musicClient != null && video.couldBeMusicVideo() && adapter instanceof VideoAdapter) {
        musicClient.requestMusicVideo(video.id,
            ActivityCallback.create(callbackListener, new MusicVideoCallback()));
      }
    }
    // The count is reported after every page, taken from the item count after the page was added.
    onCountChanged(getItemCount());
  }

  @Override
  protected void onLoadEnded() {
    // Finishing counts as success with no error message.
    onFeedLoaded(null, false, true);
  }

  @Override
  public void onError(GDataRequest request, Exception exception) {
    super.onError(request, exception);
    // The superclass handles the error first; subclasses then get the exception's message, which
    // may be null.
    onFeedLoaded(exception.getMessage(), false, false);
  }

  /** All pages asked for have come ({@code success}) or one failed with {@code error}. */
  protected void onFeedLoaded(String error, boolean isSearchRequest, boolean success) {
    // The default ignores the outcome and only redraws; overrides should keep calling updateViews
    // or super.
    updateViews();
  }

  /** Draws the list again. */
  protected void updateViews() {
    adapter.notifyDataSetChanged();
  }

  /** The number of videos changed. */
  protected void onCountChanged(int count) {
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // A null parent means the position indexes this.adapter, which for a ClickableAdapter is the
    // wrapped adapter whose indexes it reports. Otherwise the view's own adapter is asked.
    Object item = (parent != null ? parent.getAdapter() : adapter).getItem(position);
    // Non-video rows and taps while disabled are ignored.
    if (enabled && item instanceof Video) {
      onVideoClicked(view, (Video) item, position);
    }
  }

  /** Tracks the click and opens the video, or hands it to the listener. */
  protected void onVideoClicked(View view, Video video, int position) {
    // A listener replaces the whole default path: no analytics and no navigation.
    if (listener != null) {
      listener.onVideoClicked(video, position);
      return;
    }
    // A click is logged only when both analytics and a category were given.
    if (analytics != null && category != null) {
      analytics.logCategoryClick(category, position);
    }
    if (withEditUri) {
      // Passes the edit link so the opened screen can remove the video from this list.
      navigator.openUnfavorite(video.id, video.editUri, referrer);
    } else {
      navigator.openVideo(video.id, authenticate, referrer);
    }
  }

  /** Puts a loaded thumbnail in the adapter. */
  private final class ThumbnailCallback implements AsyncCallback {
    @Override
    public void onSuccess(Object request, Object result) {
      ((ItemListAdapter) adapter).setBitmap((Uri) request, (Bitmap) result);
    }

    @Override
    public void onError(Object request, Exception exception) {
      ((ItemListAdapter) adapter).markFailed((Uri) request);
    }
  }

  /** Badges a video the music client knows. */
  private final class MusicVideoCallback implements Callback {
    @Override
    public void onResult(Object request, Object result) {
      // An empty Optional means the video is not a known music video, and nothing changes. The
      // request is the video id given to requestMusicVideo.
      if (((Optional) result).get() != null) {
        ((VideoAdapter) adapter).markPending((String) request);
      }
    }

    @Override
    public void onError(Object request, Exception exception) {
    }
  }
}
