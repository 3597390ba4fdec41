/*
 * Implements the app's Navigator by turning each navigation request into an explicit Intent and
 * starting it from the single Activity given at construction. Most methods call a static factory
 * on the target activity to build the Intent and pass their arguments through unchanged. Settings
 * is the exception: it builds a plain Intent and picks its class by platform level. Every playback
 * request goes to WatchActivity, each through a different factory: playlist position, single
 * video, artist and unfavorite. showBrowse and showMyChannel have no effect in this navigator.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.honeycomb.SettingsActivity;
import com.norderex.flashback4dot1.app.honeycomb.SettingsActivityV8;
import com.norderex.flashback4dot1.app.ui.ChannelStoreOutline;
import com.norderex.flashback4dot1.core.loader.Referrer;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.utils.Util;

public final class IntentNavigator implements Navigator {

  /**
   * The activity is both the Context for building every Intent and the caller of startActivity.
   */
  public IntentNavigator(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void openChannel(Uri uri) {
    // Opens the channel with its default tab; openChannelTab adds an explicit tab index to the
    // same ChannelActivity factory.
    this.activity.startActivity(ChannelActivity.createIntent(this.activity, uri));
  }

  @Override
  public final void openChannelTab(Uri uri, int tab) {
    this.activity
        .startActivity(ChannelActivity.createIntent(this.activity, uri, tab));
  }

  @Override
  public final void openChannelStoreCategory(Uri uri,
      ChannelStoreOutline.Category category) {
    this.activity.startActivity(ChannelStoreCategoryActivity.createIntent(
        this.activity, uri, category));
  }

  @Override
  public final void openEditVideo(Video video) {
    this.activity.startActivity(EditVideoActivity.createIntent(this.activity, video));
  }

  @Override
  public final void openHome() {
    // Nothing is started when the caller already is HomeActivity, so asking for home from the home
    // screen has no effect. From any other activity a HomeActivity intent is started.
    if (!(this.activity instanceof HomeActivity)) {
      this.activity.startActivity(HomeActivity.createIntent(this.activity));
    }
  }

  @Override
  public final void openLive() {
    this.activity.startActivity(LiveActivity.createIntent(this.activity));
  }

  @Override
  public final void openMyFavorites() {
    this.activity.startActivity(MyFavoritesActivity.createIntent(this.activity));
  }

  @Override
  public final void openMyPlaylists() {
    this.activity.startActivity(MyPlaylistsActivity
        .createIntent(this.activity));
  }

  @Override
  public final void openMyUploads() {
    this.activity.startActivity(MyUploadsActivity.createIntent(this.activity));
  }

  @Override
  public final void openPlaylist(Uri uri, boolean flag) {
    // Opens the playlist screen itself; starting playback of a playlist at a given position goes
    // through openPlaylistAt and WatchActivity instead.
    this.activity.startActivity(PlaylistActivity.createIntent(this.activity,
        uri, flag));
  }

  @Override
  public final void openPlaylistAt(Uri uri, int position,
      boolean flag, Referrer referrer) {
    this.activity.startActivity(WatchActivity.playlistIntent(
        this.activity, uri, position, flag, referrer));
  }

  @Override
  public final void openResults(String query) {
    this.activity.startActivity(ResultsActivity.createIntent(this.activity,
        query));
  }

  @Override
  public final void openScreenPairing(String value, int number) {
    this.activity.startActivity(ScreenPairingActivity.createIntent(this.activity,
        value, number));
  }

  @Override
  public final void openSettings() {
    // Chooses the settings screen by platform level. An SDK of 11 (Honeycomb) or higher, for
    // example 14, opens SettingsActivity; an SDK of 8 falls through to SettingsActivityV8.
    if (Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
      this.activity.startActivity(new Intent(this.activity, SettingsActivity.class));
      // The return stops the older settings screen from also being started.
      return;
    }
    this.activity.startActivity(new Intent(this.activity, SettingsActivityV8.class));
  }

  @Override
  public final void openUnfavorite(String videoId, Uri uri, Referrer referrer) {
    // Like openVideo and openArtist, this lands in WatchActivity, here through its unfavorite
    // factory with the video id and URI.
    this.activity
        .startActivity(WatchActivity.unfavoriteVideoIntent(
            this.activity, videoId, uri, referrer));
  }

  @Override
  @Deprecated
  public final void openChannel(String username) {
    // Builds the channel intent from a username string instead of a Uri, for callers that have no
    // channel URI.
    this.activity.startActivity(ChannelActivity.createIntent(this.activity, username));
  }

  @Override
  public final void openVideo(String videoId, boolean flag, Referrer referrer) {
    this.activity.startActivity(WatchActivity.videoIntentWithAuth(
        this.activity, videoId, flag, referrer));
  }

  @Override
  public final void openArtist(String value, Referrer referrer) {
    this.activity.startActivity(WatchActivity.artistIntent(this.activity,
        value, referrer));
  }

  @Override
  public final void openWatchLater() {
    this.activity.startActivity(WatchLaterActivity.createIntent(this.activity));
  }

  @Override
  public final void openWatchHistory() {
    this.activity.startActivity(WatchHistoryActivity
        .createIntent(this.activity));
  }

  @Override
  public final void showBrowse() {
    // Do nothing
  }

  @Override
  public final void showMyChannel() {
    // Do nothing
  }

  /**
   * Set once in the constructor and used by every navigation method.
   */
  private final Activity activity;
}
