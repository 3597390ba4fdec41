/*
 * Declares the navigation actions that screens call to move between one another; each
 * implementation decides which activity opens. Methods taking a Referrer pass on where a playback
 * started. The authenticate flags say whether the content is fetched as the signed-in user.
 */
package com.norderex.flashback4dot1.app;

import android.net.Uri;

import com.norderex.flashback4dot1.app.ui.ChannelStoreOutline;
import com.norderex.flashback4dot1.core.loader.Referrer;
import com.norderex.flashback4dot1.core.model.Video;

/** Opens the app's screens; the phone and the tablet each map these to their own activities. */
public interface Navigator {
  void openHome();

  void showBrowse();

  void showMyChannel();

  void openLive();

  void openSettings();

  void openMyUploads();

  void openMyFavorites();

  void openMyPlaylists();

  void openWatchLater();

  void openWatchHistory();

  /** @deprecated a channel is opened by its address; see {@link #openChannel(Uri)} */
  @Deprecated
  void openChannel(String username);

  void openChannel(Uri channelUri);

  /** The channel with one of its tabs (a card id such as {@code R.id.uploads}) selected. */
  void openChannelTab(Uri channelUri, int tab);

  void openChannelStoreCategory(Uri categoryUri, ChannelStoreOutline.Category category);

  void openPlaylist(Uri playlistUri, boolean authenticate);

  /** Plays the playlist from the video at {@code position}. */
  void openPlaylistAt(Uri playlistUri, int position, boolean authenticate, Referrer referrer);

  void openResults(String query);

  /**
   * Hands the video and its current position, in milliseconds, to the TV pairing screen.
   */
  void openScreenPairing(String videoId, int positionMs);

  /**
   * The referrer travels with the request, so the playback pings can name where the playback
   * began.
   */
  void openVideo(String videoId, boolean authenticate, Referrer referrer);

  /** Watches a favorite with the means to remove it from the favorites ({@code editUri}). */
  void openUnfavorite(String videoId, Uri editUri, Referrer referrer);

  void openArtist(String artistId, Referrer referrer);

  void openEditVideo(Video video);
}
