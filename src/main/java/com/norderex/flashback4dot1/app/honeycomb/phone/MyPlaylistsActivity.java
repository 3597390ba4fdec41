/*
 * Lists the signed-in user's playlists: a tap opens one, a button creates one, and a context menu
 * deletes one. It signs in on each resume and loads the list only in onAuthenticated, closing the
 * screen if sign-in is declined or fails. Creating and deleting each start their own sign-in
 * before acting, through listener classes that receive this activity. createDialog builds the
 * three dialogs by id: the new-playlist dialog, the delete confirmation and the context menu. The
 * delete flow acts on selectedPlaylist.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.adapter.AdapterFactories;
import com.norderex.flashback4dot1.app.ui.ContextMenuHelper;
import com.norderex.flashback4dot1.app.ui.PlaylistClickListener;
import com.norderex.flashback4dot1.app.ui.PlaylistDialog;
import com.norderex.flashback4dot1.app.ui.PlaylistListController;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.Playlist;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.ui.PagedListView;
import com.norderex.flashback4dot1.core.ui.ThemedAlertDialogBuilder;

/** The signed-in user's playlists: each opens its list; create one (1005), delete one (1006). */
public class MyPlaylistsActivity extends YouTubeActivity
    implements UserAuthListener, PlaylistClickListener, View.OnClickListener {

  GDataClient gdataClient;
  ErrorHelper errorHelper;
  PlaylistListController playlistsController;
  EventAdapter playlistsAdapter;
  /** The playlist whose menu was opened last. */
  Playlist selectedPlaylist;
  private UserAuthorizer userAuthorizer;
  private ContextMenuHelper contextMenu;

  public static Intent createIntent(Context context) {
    return new Intent(context, MyPlaylistsActivity.class);
  }

  @Override
  protected void bindApplication(YouTubeApplication app) {
    super.bindApplication(app);
    gdataClient = app.getGDataClient();
    errorHelper = app.getErrorHelper();
    userAuthorizer = app.getUserAuthorizer();
  }

  @Override
  protected String getPageId() {
    return "yt_your_channel";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.my_playlists_activity);
    setActionBarTitle(R.string.my_playlists_title);
    // 1016 matches the case in createDialog that returns this menu's dialog.
    contextMenu = new ContextMenuHelper(this, 1016);
    // The returned item id lets PlaylistMenuItemListener recognise the delete choice.
    int deleteItem =
        contextMenu.addItem(R.string.delete_playlist_button, R.drawable.ic_contextual_delete);
    contextMenu.setListener(new PlaylistMenuItemListener(this, deleteItem));
    playlistsAdapter = AdapterFactories.createPlaylistThumbnailAdapter(this,
        ((YouTubeApplication) getApplication()).getImageClient(), contextMenu);
    playlistsController = new PlaylistListController(this,
        (PagedListView) findViewById(R.id.playlists), playlistsAdapter,
        gdataClient.getRequester(), errorHelper, this);
    playlistsController.initialize();
    findViewById(R.id.create_playlist).setOnClickListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Signing in on every resume reloads the list, so playlists created or deleted elsewhere show
    // up.
    userAuthorizer.authenticate(this, this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    playlistsController.stop();
  }

  @Override
  public void onAuthenticated(UserAuth userAuth) {
    // The list is requested only here, with the credentials from this sign-in.
    playlistsController.load(new GDataRequest[] {
        gdataClient.getRequestFactory().getMyPlaylistsRequest(userAuth, 23)});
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

  @Override
  protected Dialog createDialog(int id) {
    switch (id) {
      case 1005:
        // The new playlist's details go to PlaylistChosenListener.
        return new PlaylistDialog(this, userAuthorizer, gdataClient, errorHelper)
            .createDialog(new PlaylistChosenListener(this));
      case 1006:
        // One listener serves both buttons; Android passes it the button that was pressed, so it
        // tells yes from no by that.
        PlaylistDeleteDialogListener listener = new PlaylistDeleteDialogListener(this);
        return new ThemedAlertDialogBuilder(this)
            .setMessage(R.string.delete_playlist_confirmation)
            .setPositiveButton(android.R.string.yes, listener)
            .setNegativeButton(android.R.string.no, listener)
            .create();
      case 1016:
        return contextMenu.createDialog();
      default:
        return null;
    }
  }

  /** The create button: signs in, then asks for the new playlist's name. */
  @Override
  public void onClick(View view) {
    // Each tap starts its own sign-in, and CreatePlaylistAuthListener receives the outcome.
    userAuthorizer.authenticate(this, new CreatePlaylistAuthListener(this, errorHelper));
  }

  @Override
  public void onPlaylistClicked(Playlist playlist) {
    // Opens the tapped playlist's content address through the navigator.
    getNavigator().openPlaylist(playlist.contentUri, true);
  }

  /** Deletes the selected playlist on the server; it leaves the list once that is done. */
  void deletePlaylist() {
    // The server's answer to the delete goes to DeletePlaylistCallback, wrapped by
    // AsyncCallbacks.forActivity for this activity.
    userAuthorizer.authenticate(this, new DeletePlaylistAuthListener(this, errorHelper,
        AsyncCallbacks.forActivity(this, new DeletePlaylistCallback(this))));
  }
}
