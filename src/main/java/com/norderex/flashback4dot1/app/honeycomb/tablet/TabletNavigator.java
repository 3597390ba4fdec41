/*
 * Implements Navigator by starting the tablet activities. Home tabs and cards go to HomeActivity
 * and channels to ChannelActivity. Playlists, searches and videos have their own activities, and
 * settings uses the honeycomb SettingsActivity. Screen pairing shows the activity's managed dialog
 * 1011 instead of starting anything.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.honeycomb.SettingsActivity;
import com.norderex.flashback4dot1.app.ui.ChannelStoreOutline;
import com.norderex.flashback4dot1.core.loader.Referrer;
import com.norderex.flashback4dot1.core.model.Video;

/**
 * A Navigator that opens tablet variants of the activities.
 */
public final class TabletNavigator implements Navigator {

    /**
     * Every navigation is started from this activity with startActivity.
     */
    private final Activity activity;

    public TabletNavigator(Activity activity) {
        this.activity = activity;
    }

    /**
     * The three tab methods select a HomeActivity tab by position: first, second or third.
     */
    @Override
    public void openHome() {
        activity.startActivity(HomeActivity.intentForFirstTab(activity));
    }

    @Override
    public void showBrowse() {
        activity.startActivity(HomeActivity.intentForSecondTab(activity));
    }

    @Override
    public void showMyChannel() {
        activity.startActivity(HomeActivity.intentForThirdTab(activity));
    }

    /**
     * Card entries open HomeActivity on the card with this resource id. openMyFavorites,
     * openMyPlaylists and openWatchLater work the same way with their own ids.
     */
    @Override
    public void openMyUploads() {
        activity.startActivity(HomeActivity.intentForCard(activity, R.id.uploads));
    }

    @Override
    public void openMyFavorites() {
        activity.startActivity(HomeActivity.intentForCard(activity, R.id.favorites));
    }

    @Override
    public void openMyPlaylists() {
        activity.startActivity(HomeActivity.intentForCard(activity, R.id.playlists));
    }

    /**
     * Looks the channel up by username; the two Uri methods below build their intents from a
     * channel Uri instead.
     */
    @Override
    @Deprecated
    public void openChannel(String username) {
        activity.startActivity(ChannelActivity.intentForUsername(activity, username));
    }

    @Override
    public void openChannel(Uri channelUri) {
        activity.startActivity(ChannelActivity.intentForUri(activity, channelUri));
    }

    @Override
    public void openChannelTab(Uri channelUri, int tab) {
        activity.startActivity(ChannelActivity.intentForUriTab(activity, channelUri, tab));
    }

    @Override
    public void openPlaylist(Uri playlistUri, boolean playback) {
        activity.startActivity(PlaylistActivity.intentForPlaylist(activity, playlistUri,
                playback));
    }

    @Override
    public void openResults(String query) {
        activity.startActivity(ResultsActivity.intentForSearch(activity, query));
    }

    @Override
    public void openChannelStoreCategory(Uri categoryUri, ChannelStoreOutline.Category category) {
    }

    /**
     * The watch entry points differ only in the WatchActivity factory used. This one passes a
     * video id with the admPlaylist flag, openUnfavorite passes a video id plus a media Uri, and
     * openPlaylistAt passes a feed Uri with a tab and a play flag.
     */
    @Override
    public void openVideo(String videoId, boolean admPlaylist, Referrer referrer) {
        activity.startActivity(WatchActivity.intentForVideoAuth(activity, videoId, admPlaylist,
                referrer));
    }

    /**
     * Always throws UnsupportedOperationException, so callers holding this navigator must not
     * route here.
     */
    @Override
    public void openArtist(String videoId, Referrer referrer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void openUnfavorite(String videoId, Uri playMediaUri, Referrer referrer) {
        activity.startActivity(WatchActivity.intentForVideoUri(activity, videoId, playMediaUri,
                referrer));
    }

    @Override
    public void openPlaylistAt(Uri feedUri, int tab, boolean play, Referrer referrer) {
        activity.startActivity(WatchActivity.intentForVideoTab(activity, feedUri, tab, play,
                referrer));
    }

    @Override
    public void openEditVideo(Video video) {
    }

    @Override
    public void openSettings() {
        // Settings is started with an explicit intent for the shared honeycomb SettingsActivity.
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    @Override
    public void openLive() {
    }

    @Override
    public void openWatchLater() {
        activity.startActivity(HomeActivity.intentForCard(activity, R.id.watch_later));
    }

    @Override
    public void openWatchHistory() {
    }

    /**
     * Both arguments are ignored; the only effect is showing the activity's managed dialog 1011.
     */
    @Override
    public void openScreenPairing(String mediaRouteSelector, int callbackOption) {
        // Shows the add screen dialog
        activity.showDialog(1011);
    }
}
