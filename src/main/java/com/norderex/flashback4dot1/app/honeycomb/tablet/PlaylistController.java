/*
 * Shows one playlist's title, summary and author line above a paged grid of its videos. The
 * constructor settles where the playlist comes from: a link in the launching intent gives an id
 * and an autoplay flag, and otherwise the saved bundle gives a content URI. A bundle flag picks
 * the authenticated or plain requester. onResume then either authenticates first or requests
 * metadata by URI or by id. onSuccess fills the header and, for id lookups, supplies the URI that
 * the video grid and PlaylistVideoAdapter clicks depend on.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.adapter.VideoAdapter;
import com.norderex.flashback4dot1.app.ui.VideoGridController;
import com.norderex.flashback4dot1.core.Analytics.VideoCategory;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.model.Playlist;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.ui.PagedGridView;
import com.norderex.flashback4dot1.core.utils.PlaylistLink;

public final class PlaylistController extends TabletBaseController implements UserAuthListener, AsyncCallback {
   /**
    * Read by PlaylistVideoAdapter so that tapped videos open with the same authentication mode.
    */
   final boolean authenticated;
   /**
    * Null for id-based links until onSuccess sets it from the playlist's content URI; after that,
    * later resumes take the URI branch.
    */
   Uri playlistUri;
   private final GDataClient apiClient;
   private final ImageClient imageClient;
   private final MusicClient musicClient;
   private final ErrorHelper errorHelper;
   private TextView titleView;
   private TextView summaryView;
   private TextView detailsView;
   private PagedGridView videoGrid;
   private VideoGridController videoAdapter;
   private String playlistId;
   private final UserAuthorizer userAuthorizer;
   private final AsyncRequestQueue playlistService;
   private final AsyncCallback playlistCallback;
   /**
    * Set from the link's autoplay flag and cleared after the first successful load, so playback
    * starts at most once per controller.
    */
   private boolean playOnLoad;

   public PlaylistController(YouTubeApplication application, Activity activity, Navigator navigator, Bundle bundle) {
      super(application, activity, navigator, bundle, "yt_playlist");
      boolean authenticate = false;
      activity.setTitle(R.string.title_playlist);
      this.userAuthorizer = application.getUserAuthorizer();
      this.errorHelper = application.getErrorHelper();
      Uri data = activity.getIntent().getData();
      // Intent data takes precedence: when it is present, the bundle's playlist URI is never read,
      // and a link that cannot be parsed leaves both the id and the URI null.
      if(data != null) {
         PlaylistLink link = PlaylistLink.parse(data);
         String id;
         if(link != null) {
            id = link.playlistId;
         } else {
            id = null;
         }

         this.playlistId = id;
         boolean autoPlay;
         if(link != null) {
            autoPlay = link.autoPlay;
         } else {
            autoPlay = false;
         }

         this.playOnLoad = autoPlay;
      } else if(bundle != null) {
         this.playlistUri = (Uri)bundle.getParcelable("playlist_uri");
      }

      if(bundle != null) {
         authenticate = bundle.getBoolean("authenticate");
      }

      this.authenticated = authenticate;
      this.apiClient = application.getGDataClient();
      this.imageClient = application.getImageClient();
      this.musicClient = application.getMusicClient();
      AsyncRequestQueue requester;
      if(this.authenticated) {
         requester = this.apiClient.getAuthenticatedRequester();
      } else {
         requester = this.apiClient.getRequester();
      }

      this.playlistService = requester;
      // Metadata results from requestPlaylist, requestPlaylistById and
      // requestAuthenticatedPlaylist all arrive at this controller's onSuccess and onError.
      this.playlistCallback = AsyncCallbacks.forActivity(activity, this);
   }

   @Override
   protected final int getLayoutId() {
      return R.layout.playlist_controller;
   }

   @Override
   protected final void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      // With neither an id nor a URI there is nothing to request, so the activity is finished.
      if(TextUtils.isEmpty(this.playlistId) && this.playlistUri == null) {
         L.warn("Invalid intent: Playlist Uri or Playlist Id not set");
         this.activity.finish();
      }

      this.titleView = (TextView)view.findViewById(R.id.title);
      this.summaryView = (TextView)view.findViewById(R.id.summary);
      this.detailsView = (TextView)view.findViewById(R.id.details);
      this.videoGrid = (PagedGridView)view.findViewById(R.id.videos);
      this.videoGrid.setNumColumns(GridLayouts.getPhoneLandscapeColumns(this.activity));
      // The adapter uses the requester chosen in the constructor, so the grid's video requests
      // match the authentication mode.
      this.videoAdapter = new PlaylistVideoAdapter(this, this.activity, this.navigator, this.videoGrid, VideoAdapter.create(this.activity), this.playlistService, this.imageClient, this.musicClient, true, this.authenticated, this.app.getAnalytics(), VideoCategory.Playlist, Referrers.PLAYLIST, this.errorHelper);
   }

   @Override
   protected final void onResume() {
      super.onResume();
      // Authenticated mode defers both loads to onAuthenticated. With a URI, metadata and videos
      // load together; with only an id, the video grid waits until onSuccess learns the URI.
      if(this.authenticated) {
         this.userAuthorizer.authenticate(this.activity, this);
      } else if(this.playlistUri != null) {
         this.apiClient.requestPlaylist(this.playlistUri, this.playlistCallback);
         this.videoAdapter.load(new GDataRequest[]{this.apiClient.getRequestFactory().createRequest(this.playlistUri)});
      } else {
         this.apiClient.requestPlaylistById(this.playlistId, this.playlistCallback);
      }
   }

   @Override
   public final void onAuthenticated(UserAuth auth) {
      // Both the video feed and the metadata use the fresh auth and the stored playlistUri.
      this.videoAdapter.load(new GDataRequest[]{this.apiClient.getRequestFactory().createAuthenticatedRequest(this.playlistUri, auth)});
      this.apiClient.requestAuthenticatedPlaylist(this.playlistUri, auth, this.playlistCallback);
   }

   @Override
   public final void onAuthError(String account, Exception exception) {
      // An authentication error is shown and then ends the screen; onNotAuthenticated ends it
      // without a message.
      this.errorHelper.showError(exception);
      this.activity.finish();
   }

   @Override
   public final void onNotAuthenticated() {
      this.activity.finish();
   }

   @Override
   protected final void onPause() {
      // The grid's pending requests are stopped before the base class pauses.
      this.videoAdapter.stop();
      super.onPause();
   }

   @Override
   public final void onError(Object request, Exception exception) {
      // A metadata failure switches the grid to its error state and hides all three header text
      // views.
      this.videoAdapter.showError();
      this.titleView.setVisibility(View.GONE);
      this.summaryView.setVisibility(View.GONE);
      this.detailsView.setVisibility(View.GONE);
   }

   @Override
   public final void onSuccess(Object request, Object result) {
      Playlist playlist = (Playlist)result;
      if(this.playOnLoad) {
         // Autoplay opens the playlist at position 0 in the same auth mode, then clears the flag
         // so a later resume does not reopen it.
         this.navigator.openPlaylistAt(playlist.contentUri, 0, this.authenticated, Referrers.PLAYLIST);
         this.playOnLoad = false;
      }

      // For an id-based lookup the URI is still null here, so the grid's first load happens now,
      // with a plain unauthenticated request.
      if(this.playlistUri == null) {
         this.playlistUri = playlist.contentUri;
         this.videoAdapter.load(new GDataRequest[]{this.apiClient.getRequestFactory().createRequest(this.playlistUri)});
      }

      this.titleView.setText(playlist.title);
      // The summary and author lines are hidden when they are empty, so no blank rows remain.
      if(!TextUtils.isEmpty(playlist.summary)) {
         this.summaryView.setText(playlist.summary);
         this.summaryView.setVisibility(View.VISIBLE);
      } else {
         this.summaryView.setVisibility(View.GONE);
      }

      if(!TextUtils.isEmpty(playlist.author)) {
         // The size picks the string. A size of 0 uses the no-videos text and 1 uses the
         // single-video text. Any other value, say 12, uses the several-videos text formatted with
         // the author and 12.
         if(playlist.size == 0) {
            this.detailsView.setText(this.activity.getString(R.string.playlist_details_without_videos, new Object[]{playlist.author}));
         } else if(playlist.size == 1) {
            this.detailsView.setText(this.activity.getString(R.string.playlist_details_with_one_video, new Object[]{playlist.author}));
         } else {
            this.detailsView.setText(this.activity.getString(R.string.playlist_details_with_several_videos, new Object[]{playlist.author, Integer.valueOf(playlist.size)}));
         }

         this.detailsView.setVisibility(View.VISIBLE);
      } else {
         this.detailsView.setVisibility(View.GONE);
      }

   }
}
