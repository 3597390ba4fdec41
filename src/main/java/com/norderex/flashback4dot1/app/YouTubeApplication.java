/*
 * Creates the service graph in onCreate and exposes each service through a getter that reads it
 * from the components object, so every screen shares the same instances. The auto-upload policy is
 * applied once after the services exist, and again whenever the policy or the signed-in account
 * changes in the preferences. It also keeps the current screen state, so that playback requests
 * can be reported with it.
 */
package com.norderex.flashback4dot1.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.provider.SearchRecentSuggestions;

import com.google.android.ytremote.backend.LoungeServer;
import com.norderex.flashback4dot1.app.autosync.AutoSyncAdapter;
import com.norderex.flashback4dot1.app.honeycomb.phone.GuideLayer;
import com.norderex.flashback4dot1.app.playlist.PlaylistManager;
import com.norderex.flashback4dot1.app.plusone.PlusOneClient;
import com.norderex.flashback4dot1.app.prefetch.Prefetcher;
import com.norderex.flashback4dot1.app.remote.AtHomeConnection;
import com.norderex.flashback4dot1.core.transfer.TransferManager;
import com.norderex.flashback4dot1.app.remote.PairingManager;
import com.norderex.flashback4dot1.app.remote.RemoteControl;
import com.norderex.flashback4dot1.app.remote.RemoteRegistry;
import com.norderex.flashback4dot1.app.remote.SsdpConnector;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.Preferences;
import com.norderex.flashback4dot1.core.ThirdPartyAccountStore;
import com.norderex.flashback4dot1.core.TypefaceProvider;
import com.norderex.flashback4dot1.core.UserSettings;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.AdTrackingCallbacks;
import com.norderex.flashback4dot1.core.loader.AnalyticsListener;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.PlayerSettings;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.loader.VideoLoader;
import com.norderex.flashback4dot1.core.player.PlaybackClient;
import com.norderex.flashback4dot1.core.utils.NetworkStatus;
import com.norderex.flashback4dot1.core.utils.Util;

/**
 * The app's service locator: creates the shared services at its start ({@link AppComponents}) and
 * hands each screen the one instance of each; applies the auto-upload policy on start and on each
 * change of it.
 */
public class YouTubeApplication extends Application {
  /** The app's services; read by the auto-upload sync adapter through the service locator. */
  public AppComponents components;
  /** The phone home's guide while it shows: the channel store's subscription changes reach it. */
  public GuideLayer guide;
  /**
   * Volatile because screens set it and onPlaybackRequested reads it, possibly on different
   * threads; it stays 0 until a screen sets it.
   */
  private volatile int uiState;
  /** Kept here: the preferences hold their change listeners weakly. */
  private final SharedPreferences.OnSharedPreferenceChangeListener syncPolicyListener =
      (preferences, key) -> {
        // A change to any other key leaves the sync policy alone.
        if ("autosync_policy".equals(key) || "user_account".equals(key)) {
          AutoSyncAdapter.applySyncPolicy(this);
        }
      };

  @Override
  public void onCreate() {
    super.onCreate();
    // The components must exist before the two steps below, since both the policy and the listener
    // reach them.
    components = new AppComponents(this);
    // Applied once directly here, because the listener only hears changes made after it is
    // registered.
    AutoSyncAdapter.applySyncPolicy(this);
    components.preferences.registerOnSharedPreferenceChangeListener(syncPolicyListener);
  }

  /**
   * Returns this same instance, so callers holding a service locator use the getters below.
   */
  public YouTubeApplication getServiceLocator() {
    return this;
  }

  /**
   * Every getter reads the components field, so calling one before onCreate throws a
   * NullPointerException.
   */
  public Analytics getAnalytics() {
    return components.analytics;
  }

  public ErrorHelper getErrorHelper() {
    return components.errorHelper;
  }

  public GDataClient getGDataClient() {
    return components.gdataClient;
  }

  /**
   * The image loader is handed out only through its ImageClient type.
   */
  public ImageClient getImageClient() {
    return components.imageClient;
  }

  /** The music client. */
  public MusicClient getMusicClient() {
    return components.musicClient;
  }

  public UserAuthorizer getUserAuthorizer() {
    return components.userAuthorizer;
  }

  public NetworkStatus getNetworkStatus() {
    return components.networkStatus;
  }

  public YouTubePlatformUtil getPlatformUtil() {
    return components.platformUtil;
  }

  public Prefetcher getPrefetcher() {
    return components.prefetcher;
  }

  /** The uploads under way or ended: the upload screen adds to it, the uploads screens show it. */
  public TransferManager getTransferManager() {
    return components.transferManager;
  }

  public TypefaceProvider getTypefaceProvider() {
    return components.typefaceProvider;
  }

  public AppConfig getConfig() {
    return components.config;
  }

  /** The list display preferences. */
  public Preferences getPreferences() {
    return components.displayPreferences;
  }

  /** The app's preferences file ("youtube"). */
  public SharedPreferences getAppPreferences() {
    return components.preferences;
  }

  /** The sign-in and create-username gate; builds the create-username dialog (1003). */
  public AccountHelper getAccountHelper() {
    return components.accountHelper;
  }

  public UserSettings getUserSettings() {
    return components.userSettings;
  }

  public AccountSettings getAccountSettings() {
    return components.accountManager;
  }

  /** The signed-in account's name, or null. */
  public String getAccountName() {
    // Reads the same "user_account" key as AccountSettings but returns the raw name without
    // building an Account.
    return components.preferences.getString("user_account", null);
  }

  public ThirdPartyAccountStore getThirdPartyAccountStore() {
    return components.thirdPartyAccountStore;
  }

  public PlaylistManager getPlaylistManager() {
    return components.playlistManager;
  }

  public PlusOneClient getPlusOneClient() {
    // The plus-one manager is handed out only through its PlusOneClient type.
    return components.plusOneManager;
  }

  public VideoLoader getVideoLoader() {
    return components.videoLoader;
  }

  /** The subtitle lists and tracks of the player. */
  public PlayerSettings getPlayerSettings() {
    // The subtitle loader is handed out through its PlayerSettings type.
    return components.playerSettings;
  }

  /** The playback and ad pings; also takes the referrer of each playback. */
  public AdTrackingCallbacks getAdTrackingCallbacks() {
    // The ping tracker is handed out through its AdTrackingCallbacks type, already holding the
    // referrers added at start.
    return components.adTrackingCallbacks;
  }

  /** The ad service's client. */
  public PlaybackClient getPlaybackClient() {
    return components.playbackClient;
  }

  /** Hears the player's stream errors. */
  public AnalyticsListener getStatsReporter() {
    return components.statsReporter;
  }

  /** Hears the ads played to their end or skipped. */
  public AnalyticsListener getAdStatsReporter() {
    return components.adStatsReporter;
  }

  public RemoteRegistry getRemoteRegistry() {
    return components.remoteRegistry;
  }

  /** The remote control while it has a TV screen, else null. */
  public RemoteControl getRemoteControl() {
    // Read from the registry on each call, so callers should check for null each time rather than
    // keep the result.
    return components.remoteRegistry.getRemoteControl();
  }

  /** The server that pairs TV screens. */
  public LoungeServer getScreenPairingService() {
    return components.loungeServer;
  }

  public PairingManager getPairingManager() {
    return components.pairingManager;
  }

  public SsdpConnector getSsdpConnector() {
    return components.ssdpConnector;
  }

  public AtHomeConnection getAtHomeConnection() {
    return components.atHomeConnection;
  }

  public SearchRecentSuggestions getSearchSuggestions() {
    return components.searchSuggestions;
  }

  /** The user's region, as an upper-case country code. */
  public String getRegion() {
    // Computed anew on each call, unlike the music client, which was given the region once at
    // start.
    return Util.getRegion(this);
  }

  /** The value the feedback page is opened with: the app's version. */
  public String getFeedbackParameter() {
    return Util.getAppVersion(this);
  }

  /** The screen the user is on (2: watching). */
  public void setUiState(int uiState) {
    this.uiState = uiState;
  }

  /** A screen is about to play a video: reported to analytics with the screen it is on. */
  public void onPlaybackRequested() {
    // Sends the last state that was set, or 0 if none was, as the event's value.
    components.analytics.trackEvent("PlaybackRequested", null, uiState);
  }
}
