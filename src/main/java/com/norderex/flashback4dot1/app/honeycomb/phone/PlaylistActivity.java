/*
 * Shows one playlist's header and its videos. It is opened either by a link in the intent's data
 * or by a URI extra with an authenticate flag. Each resume requests the playlist's details into
 * onSuccess and the video feed into the controller. With authenticate, both requests wait for
 * onAuthenticated; with only an id, the feed waits until onSuccess supplies the content URI.
 * Clicking a video or play-all opens the player on the list at a position. On an authenticated
 * list, the menu's remove item disables the list and runs RemoveFromPlaylistTask once the user is
 * authorized.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.adapter.AdapterFactories;
import com.norderex.flashback4dot1.app.ui.ContextMenuHelper;
import com.norderex.flashback4dot1.app.ui.SelectionListener;
import com.norderex.flashback4dot1.app.ui.VideoListController;
import com.norderex.flashback4dot1.app.ui.VideoListListener;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.Playlist;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.ui.PagedListView;
import com.norderex.flashback4dot1.core.utils.PlaylistLink;

/**
 * A playlist: its title, summary, author and count, and its videos, each playing the list from
 * there. An own playlist (opened with auth) lets the user remove a video.
 */
public class PlaylistActivity extends YouTubeActivity implements UserAuthListener, AsyncCallback,
    VideoListListener, SelectionListener, View.OnClickListener {

  GDataClient gdataClient;
  VideoListController videoListController;
  EventAdapter videoAdapter;
  /** The number of videos shown; a removal lowers it by one. */
  int videoCount;
  private UserAuthorizer userAuthorizer;
  private ErrorHelper errorHelper;
  /**
   * This comes from the extra; when the screen is opened by id, it is set later from the loaded
   * playlist's contentUri in onSuccess.
   */
  private Uri playlistUri;
  /** Set only when opened from a link that names the playlist by id. */
  private String playlistId;
  /**
   * This is only read from the extra, so a list opened from a link is always read without auth.
   */
  private boolean authenticate;
  /** A link to a video of the playlist plays the list once it is known. */
  private boolean playOnLoad;
  private Playlist playlist;
  private ContextMenuHelper contextMenu;
  private TextView titleView;
  private TextView summaryView;
  private TextView detailsView;

  /** With authenticate the list is read as the signed-in user, who may remove its videos. */
  public static Intent createIntent(Context context, Uri playlistUri, boolean authenticate) {
    return new Intent(context, PlaylistActivity.class).putExtra("playlist_uri", playlistUri)
        .putExtra("authenticate", authenticate);
  }

  @Override
  protected void bindApplication(YouTubeApplication app) {
    super.bindApplication(app);
    gdataClient = app.getGDataClient();
    userAuthorizer = app.getUserAuthorizer();
    errorHelper = app.getErrorHelper();
  }

  @Override
  protected String getPageId() {
    return "yt_playlist";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.playlist_activity);
    setActionBarTitle(R.string.title_playlist);
    Intent intent = getIntent();
    // Data takes precedence: when it is present, the extras are ignored.
    if (intent.getData() != null) {
      PlaylistLink link = PlaylistLink.parse(intent.getData());
      playlistId = link != null ? link.playlistId : null;
      // An unparsable link leaves both id and URI unset, and the check below then closes the
      // screen.
      playOnLoad = link != null && link.autoPlay;
    } else {
      playlistUri = (Uri) intent.getParcelableExtra("playlist_uri");
      authenticate = intent.getBooleanExtra("authenticate", false);
    }
    if (TextUtils.isEmpty(playlistId) && playlistUri == null) {
      L.warn("Invalid intent: Playlist Uri or Playlist Id not set");
      // Returning early leaves videoListController null, and onResume and onPause check for that.
      finish();
      return;
    }
    titleView = (TextView) findViewById(getContentViewId()).findViewById(R.id.title);
    summaryView = (TextView) findViewById(R.id.summary);
    detailsView = (TextView) findViewById(R.id.details);
    findViewById(R.id.play_all).setOnClickListener(this);
    YouTubeApplication app = (YouTubeApplication) getApplication();
    // Only an authenticated list gets the menu and the stateful adapter. Otherwise contextMenu
    // stays null, which createDialog checks.
    if (authenticate) {
      contextMenu = new ContextMenuHelper(this, 1025);
      contextMenu.addItem(R.string.remove_from_playlist_button, R.drawable.ic_contextual_delete);
      contextMenu.setListener(this);
      videoAdapter = AdapterFactories.createStatefulVideoAdapter(this, app.getImageClient(),
          app.getMusicClient(), app.getPreferences(), contextMenu,
          R.layout.default_video_item);
    } else {
      videoAdapter = AdapterFactories.createDefaultVideoAdapter(this, app.getImageClient(),
          app.getMusicClient(), app.getPreferences());
    }
    videoListController = new PlaylistVideoAdapter(this, this,
        (PagedListView) findViewById(R.id.videos), videoAdapter, gdataClient.getRequester(),
        errorHelper, authenticate, this);
    videoListController.initialize();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // A null controller means onCreate finished the screen early.
    if (videoListController == null) {
      return;
    }
    AsyncCallback callback = AsyncCallbacks.forActivity(this, this);
    if (authenticate) {
      // In the authenticated case, both loads start in onAuthenticated.
      userAuthorizer.authenticate(this, this);
    } else if (playlistUri != null) {
      // Details and videos are requested together here, since the URI is already known.
      gdataClient.requestPlaylist(playlistUri, callback);
      videoListController.load(
          new GDataRequest[] {gdataClient.getRequestFactory().createRequest(playlistUri)});
    } else {
      // By id, only the details are requested; the videos follow in onSuccess.
      gdataClient.requestPlaylistById(playlistId, callback);
    }
  }

  @Override
  protected void onPause() {
    if (videoListController != null) {
      // Since onResume starts every request again, the details and videos are fetched anew after
      // each pause.
      videoListController.stop();
    }
    super.onPause();
  }

  @Override
  protected Dialog createDialog(int id) {
    // 1025 is the id given to the ContextMenuHelper in onCreate.
    return id == 1025 && contextMenu != null ? contextMenu.createDialog() : null;
  }

  @Override
  public void onAuthenticated(UserAuth userAuth) {
    // Both the feed and the details are read as the user, so the list can show and remove the
    // user's own videos.
    videoListController.load(new GDataRequest[] {
        gdataClient.getRequestFactory().createAuthenticatedRequest(playlistUri, userAuth)});
    gdataClient.requestAuthenticatedPlaylist(playlistUri, userAuth,
        AsyncCallbacks.forActivity(this, this));
  }

  @Override
  public void onNotAuthenticated() {
    finish();
  }

  @Override
  public void onAuthError(String accountName, Exception exception) {
    errorHelper.showError(exception);
    finish();
  }

  /** The playlist's details have come. */
  @Override
  public void onSuccess(Object request, Object result) {
    playlist = (Playlist) result;
    // The flag is cleared first because onSuccess runs again after every resume, and the player
    // must open only on the first load.
    if (playOnLoad) {
      playOnLoad = false;
      getNavigator().openPlaylistAt(playlist.contentUri, 0, authenticate, Referrers.PLAYLIST);
    }
    // Opened by id: the videos load once the list's address is known.
    if (playlistUri == null) {
      // After this, playlistUri is set, so the next onResume takes the URI branch and loads
      // details and videos at once.
      playlistUri = playlist.contentUri;
      videoListController.load(
          new GDataRequest[] {gdataClient.getRequestFactory().createRequest(playlistUri)});
    }
    titleView.setText(playlist.title);
    summaryView.setText(playlist.summary);
    summaryView.setVisibility(TextUtils.isEmpty(playlist.summary) ? View.GONE : View.VISIBLE);
    // The count shown is whatever videoCount holds when the details arrive.
    updateVideoCount(videoCount);
  }

  @Override
  public void onError(Object request, Exception exception) {
    errorHelper.showError(exception);
  }

  /** Shows the author and the number of videos, once the playlist's details are known. */
  void updateVideoCount(int count) {
    // Before the details arrive there is no author to show; onSuccess calls this method again.
    if (playlist == null) {
      return;
    }
    // A missing author is formatted as an empty string.
    String author = playlist.author != null ? playlist.author : "";
    // A count of 0 gives the text without videos, 1 the singular text, and, for example, 7 the
    // plural text with 7 in it.
    if (count == 0) {
      detailsView.setText(getString(R.string.playlist_details_without_videos, author));
    } else if (count == 1) {
      detailsView.setText(getString(R.string.playlist_details_with_one_video, author));
    } else {
      detailsView.setText(
          getString(R.string.playlist_details_with_several_videos, author, count));
    }
  }

  /** A video of the list plays the list from there. */
  @Override
  public void onVideoClicked(Video video, int position) {
    // The position in the shown list becomes the player's start position in the playlist.
    getNavigator().openPlaylistAt(playlistUri, position, authenticate, Referrers.PLAYLIST);
  }

  /** The play button plays the list from its start. */
  @Override
  public void onClick(View view) {
    // Until a list opened by id has loaded its details, there is no URI, and the button does
    // nothing.
    if (playlistUri != null) {
      getNavigator().openPlaylistAt(playlistUri, 0, authenticate, Referrers.PLAYLIST);
    }
  }

  /** The remove item of a video's menu: the list waits, disabled, until the removal is done. */
  @Override
  public boolean onSelect(int itemId, Object item) {
    // Disabled before authorizing, so no further menu action reaches the list while this removal
    // is pending.
    videoListController.setEnabled(false);
    userAuthorizer.authenticate(this,
        new RemoveFromPlaylistTask(this, (Video) item, this, errorHelper));
    return true;
  }
}
