/*
 * Builds every shared service once, in the constructor, in the order their dependencies need: the
 * executors, the HTTP client and the preferences come first, then the data clients, then the
 * services built on them, and last the TV pairing and place-broker connections. Two daemon thread
 * pools carry the background work and are handed to most loaders. The private classes adapt the
 * data client to the video loader interface and forward player reports to analytics. The fields
 * are package-private so that the application class can hand them out.
 */
package com.norderex.flashback4dot1.app;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.SearchRecentSuggestions;
import android.support.place.api.broker.BrokerManager;
import android.support.place.connector.Broker;

import com.google.android.ytremote.backend.LoungeServer;
import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.playlist.PlaylistManager;
import com.norderex.flashback4dot1.app.plusone.PlusOneManager;
import com.norderex.flashback4dot1.app.prefetch.Prefetcher;
import com.norderex.flashback4dot1.core.transfer.TransferManager;
import com.norderex.flashback4dot1.app.remote.AtHomeConnection;
import com.norderex.flashback4dot1.app.remote.EmptyRemoteControlClientHelper;
import com.norderex.flashback4dot1.app.remote.PairingManager;
import com.norderex.flashback4dot1.app.remote.RemoteControl;
import com.norderex.flashback4dot1.app.remote.RemoteRegistry;
import com.norderex.flashback4dot1.app.remote.RemoteSession;
import com.norderex.flashback4dot1.app.remote.SsdpConnector;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.Preferences;
import com.norderex.flashback4dot1.core.ThirdPartyAccountStore;
import com.norderex.flashback4dot1.core.TypefaceProvider;
import com.norderex.flashback4dot1.core.UserSettings;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.converter.http.HttpClients;
import com.norderex.flashback4dot1.core.loader.AnalyticsListener;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageLoader;
import com.norderex.flashback4dot1.core.loader.ImageOptions;
import com.norderex.flashback4dot1.core.loader.SubtitleLoader;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.loader.VideoAdPingTracker;
import com.norderex.flashback4dot1.core.loader.VideoLoader;
import com.norderex.flashback4dot1.core.player.PlaybackClient;
import com.norderex.flashback4dot1.core.utils.CacheDirectory;
import com.norderex.flashback4dot1.core.utils.NetworkStatus;
import com.norderex.flashback4dot1.core.utils.Util;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.HttpClient;

/** The services the application creates once, at its start, each joined to those it uses. */
public final class AppComponents {
  /** The authority of the recent-searches provider. */
  static final String SUGGESTIONS_AUTHORITY = "com.norderex.flashback4dot1.suggestions";

  /** Network reads and disk writes. */
  final ExecutorService executor = Executors.newFixedThreadPool(4, AppComponents::daemon);
  /** Image decoding. */
  final ExecutorService cpuExecutor = Executors.newFixedThreadPool(2, AppComponents::daemon);
  /**
   * One HTTP client is shared by the data, image, music, prefetch, subtitle, ping and playback
   * clients.
   */
  final HttpClient httpClient = HttpClients.newHttpClient();
  /** The "youtube" preferences: the settings, the chosen account, the auto-upload policy. */
  final SharedPreferences preferences;
  /**
   * Field initializers run before the constructor body, so this and the other initialized fields
   * already exist when the services below take them.
   */
  final Analytics analytics = new Analytics();
  final ErrorHelper errorHelper;
  final NetworkStatus networkStatus;
  final TypefaceProvider typefaceProvider = new TypefaceProvider();
  final AppConfig config;
  final Preferences displayPreferences;
  final UserSettings userSettings;
  final UserAuthorizer userAuthorizer;
  final GDataClient gdataClient;
  final ImageLoader imageClient;
  final MusicClient musicClient;
  final AccountHelper accountHelper;
  final AccountSettings accountManager;
  final ThirdPartyAccountStore thirdPartyAccountStore = new ThirdPartyAccountStore();
  final YouTubePlatformUtil platformUtil;
  final Prefetcher prefetcher;
  final TransferManager transferManager = new TransferManager();
  final PlaylistManager playlistManager = new PlaylistManager();
  final PlusOneManager plusOneManager;
  final SubtitleLoader playerSettings;
  final VideoAdPingTracker adTrackingCallbacks;
  final VideoLoader videoLoader;
  final PlaybackClient playbackClient;
  final AnalyticsListener statsReporter;
  final AnalyticsListener adStatsReporter;
  final SearchRecentSuggestions searchSuggestions;
  final RemoteRegistry remoteRegistry;
  final RemoteSession remoteSession;
  /** Pairs TV screens by the code they show, and finds them on the network. */
  final LoungeServer loungeServer;
  final PairingManager pairingManager;
  final SsdpConnector ssdpConnector;
  /** Follows the Android@Home place broker while the app runs. */
  final AtHomeConnection atHomeConnection;

  /**
   * Throws IllegalStateException when the pairing server's data file cannot be read, so the
   * application fails to start rather than run without it.
   */
  AppComponents(Context context) {
    // Taken before any service is built, so the first-feed time reported later includes this
    // constructor's own work.
    long startMillis = SystemClock.elapsedRealtime();
    Resources resources = context.getResources();
    CacheDirectory cacheDirectory = new CacheDirectory(context.getCacheDir());
    // Work posted through this handler runs on the main thread; the plus-one manager gets its post
    // method as its way back to that thread.
    Handler mainHandler = new Handler(Looper.getMainLooper());
    // Every preferences-backed service below reads this one private file, so it is opened before
    // any of them.
    preferences = context.getSharedPreferences("youtube", Context.MODE_PRIVATE);
    errorHelper = new ErrorHelper(context);
    networkStatus = new NetworkStatus(context);
    config = new AppConfig(resources);
    displayPreferences = new Preferences(preferences, typefaceProvider);
    userSettings = new UserSettings(preferences);
    userAuthorizer = new UserAuthorizer(AccountManager.get(context), preferences);
    gdataClient = new GDataClient(executor, httpClient);
    // The cropped, uncropped and preview widths are dimension resources resolved to pixels for
    // this screen; images are cached in an "images" folder of the cache directory.
    imageClient = ImageLoader.create(executor, cpuExecutor, httpClient, "images", cacheDirectory,
        new ImageOptions(resources.getDimensionPixelSize(R.dimen.image_cropped_width),
            resources.getDimensionPixelSize(R.dimen.image_uncropped_width),
            resources.getDimensionPixelSize(R.dimen.image_preview_width), true, true),
        Util.isLargeScreen(context));
    // The region is read once here and passed in as a value, while the application's getRegion
    // reads it anew on each call.
    musicClient = new MusicClient(executor, httpClient, Util.getRegion(context));
    accountHelper = new AccountHelper(userAuthorizer, gdataClient, analytics, errorHelper);
    accountManager = new AccountSettings(preferences);
    platformUtil = new YouTubePlatformUtil(analytics, startMillis);
    prefetcher = new Prefetcher(context, gdataClient, httpClient, executor);
    plusOneManager = new PlusOneManager(context.getPackageName(), context.getPackageManager(),
        resources.getString(R.string.plus_one_developer_key),
        resources.getString(R.string.plus_one_client_id), AccountManager.get(context),
        mainHandler::post, executor, userAuthorizer);
    // Subtitles get their own "subtitles" folder in the same cache directory, beside the image
    // loader's folder.
    playerSettings = new SubtitleLoader(executor, httpClient, HttpClients.defaultConverter(),
        "subtitles", cacheDirectory);
    // The sampling weight and the playback flag are integer and boolean resources, so resource
    // qualifiers can give them different values.
    adTrackingCallbacks = new VideoAdPingTracker(httpClient, executor, cacheDirectory, context,
        analytics, resources.getInteger(R.integer.playback_ping_sampling_weight),
        resources.getBoolean(R.bool.playback_ping_playback_flag));
    // The referrers of lists that only this app's screens name.
    adTrackingCallbacks.addReferrers(
        Arrays.asList(VideoSource.WATCH_HISTORY, NavigationSource.WATCH_PAGE));
    videoLoader = new PublicVideoLoader(gdataClient);
    playbackClient = new PlaybackClient(executor, httpClient);
    // Two separate reporters over the same analytics: one is handed out for stream errors, the
    // other for ad reports.
    statsReporter = new AnalyticsReporter(analytics);
    adStatsReporter = new AnalyticsReporter(analytics);
    // Must match the authority and mode that SearchSuggestionsProvider sets up, or saved queries
    // would go to a database the search box does not read.
    searchSuggestions = new SearchRecentSuggestions(context, SUGGESTIONS_AUTHORITY,
        android.content.SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
    // The "now playing" notification opens the TV queue, which only the phone screens have.
    remoteRegistry = new RemoteRegistry(new RemoteControl(!Util.isLargeScreen(context)));
    remoteSession = new RemoteSession(context, remoteRegistry, gdataClient, imageClient,
        userAuthorizer, new EmptyRemoteControlClientHelper());
    // The catch always rethrows, so the final field is assigned on every path that lets
    // construction finish.
    try {
      loungeServer = LoungeServer.fromDataFile();
    } catch (IOException e) {
      throw new IllegalStateException("The TV pairing server cannot start", e);
    }
    // Both are built only after the lounge server has loaded, since each takes it.
    pairingManager = new PairingManager(loungeServer, remoteRegistry);
    ssdpConnector = new SsdpConnector(loungeServer);
    atHomeConnection = new AtHomeConnection(new BrokerManager(Broker.get(context)));
    // Connects at once, so the broker is followed from the app's start.
    atHomeConnection.connect();
  }

  /**
   * Thread factory for both pools: daemon threads do not keep the process alive, and all of them
   * share one name, so thread dumps cannot tell the two pools apart.
   */
  private static Thread daemon(Runnable runnable) {
    Thread thread = new Thread(runnable, "flashback-worker");
    thread.setDaemon(true);
    return thread;
  }

  /** Loads a video (an ad's video, say) through the data API client while enabled. */
  private static final class PublicVideoLoader implements VideoLoader {
    private final GDataClient gdataClient;
    /**
     * Volatile, because setEnabled and loadVideo may run on different threads and a load must see
     * the latest switch.
     */
    private volatile boolean enabled = true;

    PublicVideoLoader(GDataClient gdataClient) {
      this.gdataClient = gdataClient;
    }

    @Override
    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }

    /** Keeps nothing: the data API client reads each video anew. */
    @Override
    public void clear() {
    }

    @Override
    public void loadVideo(String videoId, AsyncCallback callback) {
      // When disabled, the callback fails at once, keyed by the requested id, and no request is
      // sent.
      if (enabled) {
        gdataClient.requestPublicVideo(videoId, callback);
      } else {
        callback.onError(videoId, new IllegalStateException("Video loading is disabled"));
      }
    }
  }

  /** Passes the player's reports on to analytics as events. */
  private static final class AnalyticsReporter implements AnalyticsListener {
    private final Analytics analytics;

    AnalyticsReporter(Analytics analytics) {
      this.analytics = analytics;
    }

    @Override
    public void onReport(String event) {
      analytics.trackEvent(event);
    }

    @Override
    public void onReportDetails(int code, String event, String detail, int value) {
      // The code is appended to the event name, so event "Error" with code 403 is tracked as
      // "Error403", with the detail and value passed through.
      analytics.trackEvent(event + code, detail, value);
    }

    @Override
    public void onReportWithValue(String event, String detail, int value) {
      analytics.trackEvent(event, detail, value);
    }
  }
}
