/*
 * A video list whose tap can open the video with the user's auth when a UserAuthorizer is given
 * and reports the user signed in. Every public constructor funnels into the private one, which
 * stores the authorizer, navigator and referrer and passes the rest to VideoListController. The
 * authorizer is checked at click time, so signing in or out takes effect without rebuilding the
 * grid. A tap while signed out, or without an authorizer, falls back to the superclass's click
 * path.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.view.View;

import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.adapter.VideoAdapter;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.Analytics.VideoCategory;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.Referrer;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.ui.CustomListView;

/** A grid of videos of the tablet (browse, search, playlists). */
public class VideoGridController extends VideoListController {
  /**
   * Null for the constructors that take no authorizer; onVideoClicked checks for null first.
   */
  private final UserAuthorizer userAuthorizer;
  /**
   * Held again here because the superclass keeps its own copy private.
   */
  private final Navigator navigator;
  private final Referrer referrer;

  public VideoGridController(Activity activity, Navigator navigator, CustomListView listView,
      VideoAdapter adapter, AsyncRequestQueue queue, ImageClient imageClient,
      MusicClient musicClient, Analytics analytics, VideoCategory category, Referrer referrer,
      ErrorHelper errorHelper) {
    // No authorizer and authenticated false: a tap always takes the superclass path and opens
    // without auth.
    this(activity, null, navigator, listView, adapter, queue, imageClient, musicClient, false,
        analytics, category, referrer, errorHelper);
  }

  /** A video opens with the user's auth whenever the user is signed in. */
  public VideoGridController(Activity activity, UserAuthorizer userAuthorizer,
      GDataClient gdataClient, Navigator navigator, CustomListView listView,
      VideoAdapter adapter, AsyncRequestQueue queue, ImageClient imageClient,
      MusicClient musicClient, Analytics analytics, VideoCategory category, Referrer referrer,
      ErrorHelper errorHelper) {
    // Here the decision is made per tap from the authorizer, so the base authenticate flag stays
    // false for the signed-out path.
    this(activity, userAuthorizer, navigator, listView, adapter, queue, imageClient, musicClient,
        false, analytics, category, referrer, errorHelper);
  }

  /** {@code paged}: the grid asks for the next page at its end, as every grid does. */
  public VideoGridController(Activity activity, Navigator navigator, CustomListView listView,
      VideoAdapter adapter, AsyncRequestQueue queue, ImageClient imageClient,
      MusicClient musicClient, boolean paged, boolean authenticated, Analytics analytics,
      VideoCategory category, Referrer referrer, ErrorHelper errorHelper) {
    // The given authenticated value reaches the superclass, and with no authorizer it governs
    // every tap.
    this(activity, null, navigator, listView, adapter, queue, imageClient, musicClient,
        authenticated, analytics, category, referrer, errorHelper);
  }

  private VideoGridController(Activity activity, UserAuthorizer userAuthorizer,
      Navigator navigator, CustomListView listView, VideoAdapter adapter,
      AsyncRequestQueue queue, ImageClient imageClient, MusicClient musicClient,
      boolean authenticated, Analytics analytics, VideoCategory category, Referrer referrer,
      ErrorHelper errorHelper) {
    super(activity, navigator, listView, adapter, queue, imageClient, musicClient, authenticated,
        analytics, category, referrer, errorHelper);
    this.userAuthorizer = userAuthorizer;
    this.navigator = navigator;
    this.referrer = referrer;
  }

  @Override
  protected void onVideoClicked(View view, Video video, int position) {
    // When the user is signed in, the video opens with auth, bypassing the superclass, so no
    // category click is logged and no listener or edit-link path is used.
    if (userAuthorizer != null && userAuthorizer.isSignedIn()) {
      navigator.openVideo(video.id, true, referrer);
    } else {
      super.onVideoClicked(view, video, position);
    }
  }
}
