/*
 * Carries a playlist request through sign-in and creation. PlaylistNameDialogListener passes it to
 * the authorizer; once a UserAuth arrives, onAuthenticated asks the playlist client to create the
 * playlist, naming this same object as the callback, so the created Playlist or the error comes
 * back to onSuccess or onError.
 */
package com.norderex.flashback4dot1.app.ui;

import android.widget.Toast;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.model.Playlist;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.ui.BaseActivityDialog;
import com.norderex.flashback4dot1.core.utils.Util;

/**
 * Creates a playlist once the user is authenticated.
 */
final class PlaylistCreateCallback extends BaseActivityDialog
    implements AsyncCallback {
  final PlaylistDialog owner;
  private final String playlistName;
  private final boolean publicPlaylist;
  private final PlaylistCallback callback;

  public PlaylistCreateCallback(PlaylistDialog owner, String playlistName,
                                boolean publicPlaylist, PlaylistCallback callback) {
    // The owner's error helper is handed to the base class and used by onError to show failures.
    super(owner.errorHelper);
    this.owner = owner;
    this.playlistName = playlistName;
    this.publicPlaylist = publicPlaylist;
    this.callback = callback;
  }

  @Override
  public final void onAuthenticated(UserAuth userAuth) {
    // The result of the request comes back to this object's onSuccess or onError.
    owner.playlistClient.createPlaylist(
        playlistName, publicPlaylist, userAuth, AsyncCallbacks.forActivity(owner.activity, this));
  }

  @Override
  public final void onSuccess(Object request, Object result) {
    Playlist newPlaylist = (Playlist) result;
    // The result is cast to Playlist; the caller's callback runs before the confirmation toast
    // appears.
    callback.onPlaylistCreated(newPlaylist);
    Util.showToast(owner.activity, R.string.create_playlist_done, Toast.LENGTH_LONG);
  }

  @Override
  public final void onError(Object request, Exception exception) {
    L.error("Error creating playlist", exception);
    errorHelper.showError(exception);
  }
}
