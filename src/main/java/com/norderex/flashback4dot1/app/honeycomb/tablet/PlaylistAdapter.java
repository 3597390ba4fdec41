/*
 * Loads a list of playlists and then fetches a thumbnail for each one. The base list handles the
 * playlist feed. onDataLoaded then sends one authenticated request per playlist through a
 * requester that chains the playlist queue with an image requester. ThumbnailCallback writes each
 * resulting bitmap into the shared list adapter.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.app.Activity;
import android.content.res.Resources;

import com.norderex.flashback4dot1.app.adapter.ViewHolderListAdapter;
import com.norderex.flashback4dot1.app.ui.ThumbnailProcessor;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.ChainedRequester;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory;
import com.norderex.flashback4dot1.core.async.ImageRequester;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.Playlist;
import com.norderex.flashback4dot1.core.ui.BaseEventList;
import com.norderex.flashback4dot1.core.ui.CustomListView;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.Iterator;
import java.util.List;

public final class PlaylistAdapter extends BaseEventList {
   private final AsyncRequestQueue dataLoader;
   private final ImageClient imageClient;
   /**
    * The same adapter that is passed to the base list. ThumbnailCallback reaches it through this
    * field to store bitmaps by request URI.
    */
   final ViewHolderListAdapter imageCache;
   private final AsyncCallbacks imageLoader;
   private final AsyncRequestQueue thumbnailRequester;

   public PlaylistAdapter(Activity activity, CustomListView listView, ViewHolderListAdapter adapter, AsyncRequestQueue requester, AsyncRequestQueue playlistRequester, ImageClient imageClient, ErrorHelper errorHelper) {
      super(activity, listView, adapter, requester, errorHelper);
      this.imageClient = (ImageClient)Preconditions.checkNotNull(imageClient, "imageClient may not be null");
      this.imageCache = adapter;
      this.dataLoader = playlistRequester;
      // Thumbnail results reach ThumbnailCallback through the callback that
      // AsyncCallbacks.forActivity builds for this activity.
      this.imageLoader = AsyncCallbacks.forActivity(activity, new ThumbnailCallback(this));
      Resources resources = activity.getResources();
      ImageRequester imageRequester = new ImageRequester(this.imageClient, new ThumbnailProcessor(resources));
      this.thumbnailRequester = new ChainedRequester(this.dataLoader, imageRequester);
   }

   @Override
   protected final void onDataLoaded(GDataRequest request, List items) {
      // The base class handles the list first. Every item is then cast to Playlist, so the list
      // must hold only playlists; an empty list sends no thumbnail requests.
      super.onDataLoaded(request, items);
      Iterator iterator = items.iterator();

      while(iterator.hasNext()) {
         Playlist playlist = (Playlist)iterator.next();
         // Each request is authenticated with the current user auth and keyed by the playlist's
         // content URI, which ThumbnailCallback later uses to place the bitmap.
         GDataRequest thumbnailRequest = new GDataRequestFactory().createAuthenticatedRequest(playlist.contentUri, this.getUserAuth());
         this.thumbnailRequester.request(thumbnailRequest, this.imageLoader);
      }

   }
}
