/*
 * Video grid for the playlist screen. Tapping a video starts playback of the whole playlist from
 * that video's position, using state read from the owning PlaylistController.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.app.Activity;
import android.view.View;

import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.app.adapter.VideoAdapter;
import com.norderex.flashback4dot1.app.ui.VideoGridController;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.Analytics.VideoCategory;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.Referrer;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.ui.CustomListView;

final class PlaylistVideoAdapter extends VideoGridController {
   /**
    * The owner's fields are read at click time, so a playlistUri that the owner's onSuccess fills
    * in later is the one used.
    */
   final PlaylistController owner;

   PlaylistVideoAdapter(PlaylistController owner, Activity activity, Navigator navigator, CustomListView listView, VideoAdapter adapter, AsyncRequestQueue requester, ImageClient imageClient, MusicClient musicClient, boolean paged, boolean authenticated, Analytics analytics, VideoCategory category, Referrer referrer, ErrorHelper errorHelper) {
      super(activity, navigator, listView, adapter, requester, imageClient, musicClient, true, authenticated, analytics, category, referrer, errorHelper);
      this.owner = owner;
   }

   @Override
   protected final void onVideoClicked(View view, Video video, int position) {
      // The grid position doubles as the playlist index: tapping the third cell opens the playlist
      // at index 2, with the owner's auth mode and the playlist referrer.
      this.owner.navigator.openPlaylistAt(this.owner.playlistUri, position, this.owner.authenticated, Referrers.PLAYLIST);
   }
}
