/*
 * A video list for the signed-in user's own videos. It passes every argument, including the
 * authenticate flag, unchanged to VideoListController and adds no behavior of its own. It exists
 * as a type that VideoGridBase extends, so loading, clicks and thumbnails all come from the
 * superclass.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;

import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.adapter.VideoAdapter;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.Analytics.VideoCategory;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.Referrer;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.ui.CustomListView;

/** A grid of the signed-in user's videos (my channel's cards). */
public class VideoGrid extends VideoListController {
  public VideoGrid(Activity activity, Navigator navigator, CustomListView listView,
      VideoAdapter adapter, AsyncRequestQueue queue, ImageClient imageClient,
      MusicClient musicClient, boolean authenticate, Analytics analytics,
      VideoCategory category, Referrer referrer, ErrorHelper errorHelper) {
    // The boolean is forwarded as the controller's authenticate flag. It decides whether a tapped
    // video opens with the user's auth.
    super(activity, navigator, listView, adapter, queue, imageClient, musicClient, authenticate,
        analytics, category, referrer, errorHelper);
  }
}
