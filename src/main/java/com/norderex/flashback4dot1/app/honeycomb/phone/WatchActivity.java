/*
 * Plays video on a watch screen. onCreate builds one shared player host, the overlays, a director
 * that drives playback, a fullscreen controller used for remote playback, and a list presenter.
 * onStart routes the launching intent by action or extras to a search, an artist tape, a playlist,
 * explicit ids or an intercepted URI, and each route ends in a director play call. The director
 * reports back through listener callbacks, which update the status panel, menu controller and
 * action bar title. The landscape, hidden, suppressed and busy flags feed
 * updateControlsVisibility, and onStop saves the position and a stopped flag that the next play
 * call passes back.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.ytremote.model.SsdpId;
import com.norderex.flashback4dot1.AppStyleables;
import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.AccountSettings;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.YouTubePlatformUtil;
import com.norderex.flashback4dot1.app.compat.ActionMenuItem;
import com.norderex.flashback4dot1.app.compat.MenuWrapper;
import com.norderex.flashback4dot1.app.compat.SupportActionBar;
import com.norderex.flashback4dot1.app.compat.UiControllerFactory;
import com.norderex.flashback4dot1.app.compat.VisibilityListener;
import com.norderex.flashback4dot1.app.honeycomb.NfcBeamHelper;
import com.norderex.flashback4dot1.app.honeycomb.player.LiveBadgeOverlay;
import com.norderex.flashback4dot1.app.honeycomb.ui.ActionBarMenuHelper;
import com.norderex.flashback4dot1.app.honeycomb.ui.SearchActionListener;
import com.norderex.flashback4dot1.app.player.PlayerHostHandler;
import com.norderex.flashback4dot1.app.plusone.PlusOneClient;
import com.norderex.flashback4dot1.app.remote.PairingManager;
import com.norderex.flashback4dot1.app.remote.RemoteControl;
import com.norderex.flashback4dot1.app.remote.PlayingRemoteListener;
import com.norderex.flashback4dot1.app.remote.RemoteRegistry;
import com.norderex.flashback4dot1.app.remote.SsdpConnector;
import com.norderex.flashback4dot1.app.ui.ControllerListener;
import com.norderex.flashback4dot1.app.ui.FullscreenController;
import com.norderex.flashback4dot1.app.ui.LikeController;
import com.norderex.flashback4dot1.app.ui.PlaybackStateProvider;
import com.norderex.flashback4dot1.app.ui.VideoPlayRequest;
import com.norderex.flashback4dot1.app.ui.WatchPagePresenter;
import com.norderex.flashback4dot1.app.ui.WatchStatusListener;
import com.norderex.flashback4dot1.app.ui.YouTubeAdOverlay;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.adapter.CompositeAdapter;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.async.paging.IndexedNavigator;
import com.norderex.flashback4dot1.core.async.paging.NavigatorFactory;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.PlayerSettings;
import com.norderex.flashback4dot1.core.loader.Referrer;
import com.norderex.flashback4dot1.core.loader.AdTrackingCallbacks;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.loader.VideoLoader;
import com.norderex.flashback4dot1.core.model.Branding;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.VastAd;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.player.AdOverlay;
import com.norderex.flashback4dot1.core.player.DefaultAdultContentHelper;
import com.norderex.flashback4dot1.core.player.DefaultBrandingOverlay;
import com.norderex.flashback4dot1.core.player.DefaultControllerOverlay;
import com.norderex.flashback4dot1.core.player.DefaultLiveOverlay;
import com.norderex.flashback4dot1.core.player.DefaultSubtitleOverlay;
import com.norderex.flashback4dot1.core.player.Director;
import com.norderex.flashback4dot1.core.player.DirectorException;
import com.norderex.flashback4dot1.core.player.PlayerHost;
import com.norderex.flashback4dot1.core.player.PlayerStateListener;
import com.norderex.flashback4dot1.core.player.PlayerView;
import com.norderex.flashback4dot1.core.utils.DeviceOrientationHelper;
import com.norderex.flashback4dot1.core.utils.DockStateListener;
import com.norderex.flashback4dot1.core.utils.DockReceiver;
import com.norderex.flashback4dot1.core.utils.HdmiListener;
import com.norderex.flashback4dot1.core.utils.HdmiReceiver;
import com.norderex.flashback4dot1.core.utils.InterceptedUri;
import com.norderex.flashback4dot1.core.utils.IntentHelper;
import com.norderex.flashback4dot1.core.utils.NetworkStatus;
import com.norderex.flashback4dot1.core.utils.OrientationListener;
import com.norderex.flashback4dot1.core.utils.Preconditions;
import com.norderex.flashback4dot1.core.utils.Util;
import com.norderex.flashback4dot1.coreicecream.ui.FullscreenHelper;
import com.norderex.flashback4dot1.coreicecream.ui.OverlayVisibilityListener;

import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the listener for almost every collaborator it creates. The director, fullscreen
 * controller, receivers, action bar and authorizer all call back into this one object, so the
 * flags below are shared state that any of these callbacks may change.
 */
public class WatchActivity extends YouTubeActivity implements View.OnClickListener, VisibilityListener, SearchActionListener, PlayingRemoteListener, ControllerListener, PlaybackStateProvider, WatchStatusListener, UserAuthListener, PlayerStateListener, OrientationListener, DockStateListener, HdmiListener,
		OverlayVisibilityListener {

	/**
	 * Started in onStart and stopped in onStop, so it runs only between those two calls.
	 */
	private WatchLifecycleReceiver sessionWatcher;
	/**
	 * Registered in onStart and unregistered in onStop, at the same points where audio focus is
	 * requested and abandoned.
	 */
	private NoisyAudioReceiver sessionMonitor;
	/**
	 * Taken from each loaded video; when it is true, onControlsHidden shows the live badge.
	 */
	private boolean live;
	private YouTubeApplication app;
	/**
	 * Read once from the "force_fullscreen" extra. When true, onStart locks landscape and disables
	 * the fullscreen toggle, back finishes the activity, and updateLockState keeps the toggle
	 * disabled.
	 */
	private boolean forceFullscreen;

	PlayerHost playbackSession;
	private AccountSettings accountManager;
	private Analytics analytics;
	private SharedPreferences preferences;
	private YouTubePlatformUtil platformUtil;
	private LiveBadgeOverlay liveBadge;
	DefaultControllerOverlay controllerOverlay;

	/**
	 * True while the search view is expanded; it stops updateControlsVisibility from hiding the
	 * action bar.
	 */
	private boolean busy;
	/**
	 * Set by the controls shown and hidden callbacks; updateControlsVisibility hides the action
	 * bar only while it is false.
	 */
	private boolean hidden;
	/**
	 * Mirrors the action bar visibility callback; when true it also stops updateControlsVisibility
	 * from hiding the bar.
	 */
	private boolean suppressed;
	/**
	 * Tracks onResume and onPause, so a remote disconnect resumes local playback only while the
	 * activity is in the foreground.
	 */
	private boolean resumed;

	private AudioManager audioManager;
	private Navigator navigator;
	private SsdpConnector ssdpClient;

	private LikeController likeController;
	private boolean landscape;
	private boolean videoMenuEnabled;
	private WatchPagePresenter listController;
	private GDataClient gDataClient;
	private AdTrackingCallbacks referrerTracker;
	private MusicClient musicClient;
	private UserAuthorizer userAuthorizer;
	private HdmiReceiver hdmiReceiver;
	FullscreenController mediaOverlay;
	PairingManager pairingManager;
	RemoteRegistry remoteManager;
	ErrorHelper errorHelper;
	WatchMenuController menuManager;

	private IndexedNavigator playlistNavigator;
	private FullscreenHelper fullscreenHelper;
	private DockReceiver dockReceiver;
	private SupportActionBar actionBar;
	private AdOverlay adOverlay;
	/**
	 * Copied from the "finish_on_ended" extra; onStopped uses it to decide whether reaching the
	 * end of the queue also finishes the activity.
	 */
	private boolean finishOnEnded;
	/**
	 * Title of the current video, kept so displayTitle can be restored when an ad ends.
	 */
	private String videoTitle = "";
	/**
	 * Title the landscape action bar shows. It becomes the advertisement string during an ad and
	 * returns to videoTitle afterwards.
	 */
	private String displayTitle = "";

	private ViewGroup statusContainer;
	private ProgressBar loadingIcon;
	private ImageView errorIcon;
	private TextView errorMessage;
	private Button retryButton;

	private DeviceOrientationHelper orientationHelper;
	private PlayerView playerView;
	/**
	 * Position read from the director in onStop and handed to the next play call, so a restarted
	 * activity resumes from there.
	 */
	private int savedPosition;
	private Director director;
	private KeyguardManager keyguardManager;
	/**
	 * True after onStop, or when restored from a saved state holding "stopped"; the director
	 * receives it together with savedPosition on the next play call.
	 */
	private boolean stopped;

	/**
	 * Keeps the application's authorizer. onCreate passes it to the adult content helper, list
	 * presenter and like controller, and loadFromIntent and onVideoLoaded call it directly.
	 */
	@Override
	protected final void bindApplication(YouTubeApplication application) {
		super.bindApplication(application);
		userAuthorizer = application.getUserAuthorizer();
	}

	@Override
	protected void onCreate(Bundle savedState) {
		requestWindowFeatureCompat();
		super.onCreate(savedState);
		forceFullscreen = getIntent().getBooleanExtra("force_fullscreen", false);
		setContentView(Util.isS2Device() ? R.layout.s2_watch_activity
				: R.layout.watch_activity);

		// Off S2 devices the content is pushed down by the action bar height;
		// onConfigurationChanged later sets the padding again for the current orientation.
		if (!Util.isS2Device()) {
			setTopPadding(true);
		}

		app = (YouTubeApplication) getApplication();
		accountManager = app.getAccountSettings();
		analytics = app.getAnalytics();
		preferences = app.getAppPreferences();
		errorHelper = app.getErrorHelper();
		NetworkStatus networkStatus = app.getNetworkStatus();

		playerView = (PlayerView) findViewById(R.id.watch_player);
		// The only player host in the activity; the director, fullscreen controller and like
		// controller receive this same instance.
		playbackSession = new PlayerHost(this, playerView.getVideoSurface(), new PlayerHostHandler(app, app.getAccountSettings(), networkStatus));
		playbackSession.setVideoQuality(accountManager.getVideoQuality());
		hdmiReceiver = new HdmiReceiver(this, this);
		dockReceiver = new DockReceiver(this, this);
		actionBar = getSupportActionBar();
		gDataClient = app.getGDataClient();
		ImageClient imageClient = app.getImageClient();
		referrerTracker = app.getAdTrackingCallbacks();

		VideoLoader videoLoader = app.getVideoLoader();
		PlayerSettings playerSettings = app.getPlayerSettings();
		musicClient = app.getMusicClient();

		PlusOneClient plusOneStatusListener = app.getPlusOneClient();

		navigator = getNavigator();
		pairingManager = app.getPairingManager();

		// The badge sits directly in the player view rather than among the director's overlays;
		// onControlsHidden and onControlsShown toggle it.
		liveBadge = new LiveBadgeOverlay(this);
		playerView.addView(liveBadge);

		DefaultAdultContentHelper adultContentHelper = new DefaultAdultContentHelper(this, preferences, userAuthorizer, gDataClient);
		controllerOverlay = new DefaultControllerOverlay(this, analytics);
		controllerOverlay.setShowFullscreenInPortrait(getResources().getBoolean(R.bool.show_fullscreen_button_in_portrait));
		// The ad overlay reuses the ad controls of the main controller overlay, so ad buttons
		// appear inside the same controls.
		adOverlay = new YouTubeAdOverlay(this, analytics, controllerOverlay.getAdControls());

		DefaultBrandingOverlay brandingOverlay = new DefaultBrandingOverlay(this);
		DefaultLiveOverlay liveOverlay = new DefaultLiveOverlay(this);
		DefaultSubtitleOverlay subtitleOverlay = new DefaultSubtitleOverlay(this);

		playerView.addOverlays(brandingOverlay, subtitleOverlay, controllerOverlay, adOverlay, liveOverlay);

		director = Director.create(playbackSession, this, preferences, gDataClient, imageClient, videoLoader, referrerTracker, playerSettings,
				adultContentHelper, analytics, app.getPlaybackClient(), this, controllerOverlay, brandingOverlay, adOverlay, liveOverlay, subtitleOverlay, errorHelper,
				networkStatus, app.getStatsReporter(), app.getAdStatsReporter());

		// A second controller overlay that never auto-hides and ignores taps, reserved for the
		// fullscreen controller.
		DefaultControllerOverlay fullscreenOverlay = new DefaultControllerOverlay(this, analytics);
		fullscreenOverlay.setAutoHide(false);
		fullscreenOverlay.setShowFullscreenInPortrait(getResources().getBoolean(R.bool.show_fullscreen_button_in_portrait));
		fullscreenOverlay.setHideOnTap(false);

		mediaOverlay = FullscreenController.create(playbackSession, this, imageClient, playerSettings, analytics, fullscreenOverlay, this, this);
		mediaOverlay.setShowFullscreenButtonInPortrait(getResources().getBoolean(R.bool.show_fullscreen_button_in_portrait));
		playerView.addView(mediaOverlay.getView());

		View[] playerOverlays = director.getOverlayViews();
		// Grows the director's overlay array by one slot for the fullscreen controller's controls
		// view. For example, n director overlays give an array of n + 1 with those controls at
		// index n, so the UI controller handles all of them together.
		View[] allOverlays = (View[]) Util.copyOf(playerOverlays, playerOverlays.length + 1);
		allOverlays[allOverlays.length - 1] = mediaOverlay.getControlsView();

		fullscreenHelper = UiControllerFactory.createUiController(this, playerView, allOverlays, this);
		// S2 devices show the player fullscreen with the action bar hidden from the start,
		// whatever the orientation.
		if (Util.isS2Device()) {
			fullscreenHelper.setFullscreen(true);
			fullscreenHelper.setActionBarVisible(false);
		}

		platformUtil = app.getPlatformUtil();
		listController = WatchPagePresenter.create(this, imageClient, musicClient, gDataClient, plusOneStatusListener, analytics, navigator,
				userAuthorizer, app.getAccountHelper(), accountManager, networkStatus, app.getPrefetcher(), app.getUserSettings(), errorHelper, this);

		ListView listView = (ListView) findViewById(R.id.watch_list);
		// The list shows only the presenter's rows, wrapped in a composite adapter.
		CompositeAdapter adapter = new CompositeAdapter();
		adapter.addAdapter(listController);
		listView.setAdapter(adapter);

		statusContainer = (ViewGroup) findViewById(R.id.watch_status_container);
		loadingIcon = (ProgressBar) findViewById(R.id.watch_loading_icon);
		errorIcon = (ImageView) findViewById(R.id.watch_error_icon);
		errorMessage = (TextView) findViewById(R.id.watch_error_message);
		retryButton = (Button) findViewById(R.id.watch_retry_button);
		retryButton.setOnClickListener(this);
		// The status panel starts in its loading state until onContentReady hides it or
		// handleError turns it into an error panel.
		showLoading();

		ssdpClient = app.getSsdpConnector();
		app.getScreenPairingService();
		app.getPairingManager();

		ssdpClient = app.getSsdpConnector();
		likeController = new LikeController(this, gDataClient, userAuthorizer, app.getAccountHelper(), app.getAccountSettings(), analytics, listController, platformUtil,
				navigator, errorHelper, playbackSession);
		// Actions raised from list rows go to the like controller, which also serves the video
		// menu items.
		listController.setActionHandler(likeController);

		ActionBarMenuHelper actionBarMenuHelper = getActionBarMenuHelper();
		menuManager = new WatchMenuController(actionBarMenuHelper);

		sessionMonitor = new NoisyAudioReceiver(this);
		sessionWatcher = new WatchLifecycleReceiver(this);
		NfcBeamHelper.setUpNfcBeam(this, director);

		// Created only when the device is not S2; onDestroy, updateLockState and
		// onOrientationStateChanged check the same condition before using it.
		if (!Util.isS2Device()) {
			orientationHelper = new DeviceOrientationHelper(this, this);
		}

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		actionBar.addVisibilityListener(this);
		getActionBarMenuHelper().addListener(this);
		// Search stays disabled on this screen; onSearchExpanded and onSearchCollapsed still track
		// the busy flag.
		actionBarMenuHelper.setSearchMode(ActionBarMenuHelper.SearchMode.DISABLED);

		remoteManager = app.getRemoteRegistry();
		// Applies the layout for the current orientation right away instead of waiting for a real
		// configuration change.
		onConfigurationChanged(getResources().getConfiguration());

		// Restores the flag written by onSaveInstanceState, so the first play call after
		// recreation tells the director playback had been stopped.
		stopped = savedState != null && savedState.getBoolean("stopped");
		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
	}

	@Override
	public void onStart() {
		super.onStart();
		Intent intent = getIntent();
		// A forced fullscreen start marks the layout as landscape, fixes the director in
		// fullscreen and, off S2 devices, asks for sensor landscape.
		if (forceFullscreen) {
			landscape = true;
			director.setFullscreenToggleEnabled(false);
			director.setFullscreen(true);
			if (!Util.isS2Device()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		}

		finishOnEnded = intent.getBooleanExtra("finish_on_ended", false);
		hdmiReceiver.register();
		dockReceiver.register();

		// A non-empty "referrer" extra wins. Otherwise a play-from-search action is tagged as a
		// voice search, and with neither the tracker keeps its previous referrer.
		String referrer = intent.getStringExtra("referrer");
		if (!TextUtils.isEmpty(referrer)) {
			referrerTracker.setReferrer(referrer);
		} else if ("android.media.action.MEDIA_PLAY_FROM_SEARCH".equals(intent.getAction())) {
			referrerTracker.setReferrer(Referrers.VOICE_SEARCH.toString());
		}

		app.setUiState(2);
		audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		sessionMonitor.register();
		sessionWatcher.start();
		remoteManager.addListener((PlayingRemoteListener) this);
		// The intent is loaded last, after the receivers and remote listener are registered.
		loadFromIntent(intent);
	}

	/**
	 * With "authenticate" set, dispatch waits for onAuthenticated to supply the auth; refusal or
	 * an auth error finishes the activity. Otherwise the intent is dispatched at once with a null
	 * auth.
	 */
	private void loadFromIntent(Intent intent) {
		if (intent.getBooleanExtra("authenticate", false)) {
			userAuthorizer.authenticate(this, this);
		} else {
			dispatchIntent(intent, null);
		}
	}

	/**
	 * Chooses one source in a fixed order: a play-from-search action, then an "artist_id" extra,
	 * then whatever playVideos finds among video id, playlist URI and data URI.
	 */
	private void dispatchIntent(Intent intent, UserAuth auth) {
		if ("android.media.action.MEDIA_PLAY_FROM_SEARCH".equals(intent.getAction())) {
			String query = intent.getStringExtra("query");
			// A missing or empty query shows a generic error and finishes; a non-empty one starts
			// an all-time video search whose callback receives the same auth.
			if (TextUtils.isEmpty(query)) {
				L.warn("empty search query");
				errorHelper.showError(R.string.error_generic);
				finish();
			} else {
				gDataClient.getRequester().request(gDataClient.getRequestFactory().createVideoSearchRequest(query, GDataRequestFactory.TimeFilter.ALL_TIME),
						AsyncCallbacks.forActivity(this, new SearchResultCallback(this, auth)));
			}
		} else {
			String artistId = intent.getStringExtra("artist_id");
			// An absent artist id falls through to the other sources, but a present yet empty one
			// is an error that finishes the activity.
			if (artistId != null) {
				if (TextUtils.isEmpty(artistId)) {
					L.warn("empty artistId");
					errorHelper.showError(R.string.error_generic);
					finish();
				} else {
					musicClient.requestArtistTape(artistId, AsyncCallbacks.forActivity(this, new ArtistTapeCallback(this, auth)));
				}
			} else {
				Uri data = intent.getData();
				String videoId = intent.getStringExtra("video_id");
				Uri playlistUri = (Uri) intent.getParcelableExtra("playlist_uri");
				// Defaults to 0 when the intent carries no start position.
				int index = intent.getIntExtra("playlist_start_position", 0);

				List videos = null;
				// A non-empty video id becomes a one-element list; without one the list stays
				// null, so playVideos falls through to the playlist or data URI.
				if (!TextUtils.isEmpty(videoId)) {
					videos = new LinkedList();
					videos.add(videoId);
				}

				playVideos(auth, data, videos, playlistUri, index);
			}
		}
	}

	/**
	 * Plays the first source present: explicit ids, then a playlist URI, then an intercepted data
	 * URI; with none it shows an error and finishes. Each branch passes the stopped flag and a
	 * start position, so a restarted activity continues where it left off.
	 */
	void playVideos(UserAuth auth, Uri data, List videos, Uri playlistUri, int index) {
		Intent intent = getIntent();
		// Once a playlist navigator exists, its current index replaces the requested one. For
		// example, an intent index of 0 with the navigator at entry 3 rebuilds the navigator at 3
		// when onStart runs again.
		if (playlistNavigator != null) {
			index = playlistNavigator.getIndex();
		}

		app.onPlaybackRequested();

		if (videos != null && !videos.isEmpty()) {
			director.playVideos(buildRequest(videos, auth), auth, stopped, savedPosition);
		} else if (playlistUri != null) {
			playlistNavigator = NavigatorFactory.createForUri(gDataClient, playlistUri, auth, index);
			director.playVideos(playlistNavigator, auth, stopped, savedPosition);
		} else if (data != null) {

			InterceptedUri interceptedUri = IntentHelper.parseInterceptedUri(data);
			if (interceptedUri != null) {
				// A positive saved position wins over the URI's own start. On a first launch
				// savedPosition is 0, so the URI value is used; after a stop at 42000, 42000 is
				// used.
				int startPosition = savedPosition > 0 ? savedPosition : interceptedUri.startPosition;
				director.playVideosAt(buildRequest(interceptedUri.videoIds, auth), stopped, startPosition, interceptedUri.playlistId);

				// When this extra is present, the activity also connects to the device with that
				// id and hands its events to RemoteEventListener.
				String ssdpId = intent.getStringExtra("youtube_tv_uid");
				if (ssdpId != null) {
					interceptedUri.videoIds.get(0);
					SsdpId id = new SsdpId(ssdpId);
					ssdpClient.connect(id, new RemoteEventListener(this));
				}
			} else {
				// A data URI that does not parse as an intercepted URI ends the activity with a
				// generic error.
				L.warn("invalid intercepted URI");
				errorHelper.showError(R.string.error_generic);
				finish();
			}
		} else {
			L.warn("invalid intent format");
			errorHelper.showError(R.string.error_generic);
			finish();
		}
	}

	/**
	 * One id gives a single-video navigator; any other count gives an id-list navigator starting
	 * at position 0.
	 */
	private IndexedNavigator buildRequest(List videoIds, UserAuth auth) {
		if (videoIds.size() == 1) {
			return NavigatorFactory.createForVideo(gDataClient, (String) videoIds.get(0), auth);
		}

		return NavigatorFactory.createForIdList(gDataClient, videoIds, auth, 0);
	}

	@Override
	public final void onContentReady() {
		statusContainer.setVisibility(View.GONE);
		listController.setVisible(true);
	}

	@Override
	public final void onAuthenticated(UserAuth auth) {
		dispatchIntent(getIntent(), auth);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		InterceptedUri interceptedUri;
		try {
			interceptedUri = InterceptedUri.parse(intent.getData());
		} catch (ParseException e) {
			L.error("invalid intercepted URI", e);
			finish();
			return;
		}

		if (mediaOverlay.getVideoId() == null || !mediaOverlay.getVideoId().equals(interceptedUri.videoIds.get(0))) {
			startActivity(videoIntent(this, (String) interceptedUri.videoIds.get(0), Referrers.INTERCEPTED_URI));
		}
	}

	@Override
	public final void onNotAuthenticated() {
		finish();
	}

	@Override
	public final void onAuthError(String requestId, Exception exception) {
		L.error("error authenticating for playlist request", exception);
		finish();
	}

	@Override
	public final boolean onMenuCreated(MenuWrapper menu) {
		super.onMenuCreated(menu);
		// S2 devices inflate their own menu resource; the menu controller then takes over each
		// item's state.
		getMenuInflaterCompat().inflate(Util.isS2Device() ? R.menu.s2_watch_menu
				: R.menu.watch_menu, menu);
		// A large screen's watch menu gives share the tablet's share provider; here share opens
		// the chooser through the action handler.
		ActionMenuItem share = menu.findItem(R.id.menu_share);
		if (share != null && share.getActionProvider() != null) {
			share.getMenuItem().setActionProvider(null);
		}
		menuManager.onCreateMenu(menu);
		return true;
	}

	@Override
	public final boolean onMenuPrepared(MenuWrapper menu) {
		super.onMenuPrepared(menu);
		menuManager.onPrepareMenu();
		return true;
	}

	@Override
	public final boolean onMenuItemSelected(ActionMenuItem menuItem) {
		if (!videoMenuEnabled) {
			return super.onMenuItemSelected(menuItem);
		}

		switch (menuItem.getItemId()) {
		case R.id.menu_add_to:
		case R.id.menu_add_to_overflow:
			likeController.addToPlaylist();
			return true;

		case R.id.menu_flag:
			likeController.flag();
			return true;

		case R.id.menu_dislike:
			likeController.dislike();
			return true;

		case R.id.menu_like:
			likeController.like();
			return true;

		case R.id.menu_share:
		case R.id.menu_share_overflow:
			likeController.share();
			return true;

		case R.id.menu_copy_url:
			likeController.copyUrl();
			return true;

		case R.id.menu_add_youtube_tv:
			likeController.addToYouTubeTv();
			return true;

		case R.id.menu_learn_more:
			analytics.trackEvent("LearnMore", "Menu");
			director.learnMore();
			return true;

		case R.id.menu_goto_advert:
			analytics.trackEvent("GotoAd", "Menu");
			director.gotoAdvertiser();
			return true;

		default:
			return super.onMenuItemSelected(menuItem);
		}
	}

	@Override
	public final void onLoadingVideo() {
		applyVideo(null, null);
		showLoading();
		listController.clearVideo();
	}

	/**
	 * A null video, or one LikeController does not support, disables video menu handling in
	 * onMenuItemSelected.
	 */
	private void applyVideo(Video video, Uri favoritesUri) {
		likeController.setVideo(video, favoritesUri);
		videoMenuEnabled = video != null && LikeController.supportsActions(video);
	}

	@Override
	public final void onVideoLoaded(Video video) {
		videoTitle = video.title;
		displayTitle = videoTitle;
		if (landscape) {
			setActionBarTitle(displayTitle);
		}

		// The optional "unfavorite_uri" extra travels with the video to the like controller;
		// onAdEnded passes it again.
		applyVideo(video, (Uri) getIntent().getParcelableExtra("unfavorite_uri"));
		listController.showVideo(video);
		mediaOverlay.setVideo(video);
		if (getRemoteControlBar() != null) {
			getRemoteControlBar().setLastVideoId(video.id);
		}

		// The badge stays hidden until the controls hide, when the live flag decides whether it
		// appears.
		liveBadge.hide();
		live = video.isLive();
		// The loaded video is played through an authorized request, which receives this activity
		// and the error helper.
		userAuthorizer.authenticate(new VideoPlayRequest(video, this, gDataClient, errorHelper));
	}

	@Override
	public final void onError(DirectorException exception) {
		if (exception.reason == DirectorException.ErrorReason.REQUEST_FAILED) {
			handleError(exception.getMessage());
			mediaOverlay.showError(exception.getMessage());
		}
	}

	@Override
	public void onClick(View view) {
		if (director.canRetry()) {
			director.retry(false);
		} else {
			showLoading();
			loadFromIntent(getIntent());
		}
	}

	@Override
	public void onBackPressed() {
		if (forceFullscreen) {
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		RemoteControl control = remoteManager.getRemoteControl();
		if (control != null) {
			mediaOverlay.attachRemote(control);
			menuManager.setRemoteConnected(true);
		} else {
			mediaOverlay.detachRemote();
			menuManager.setRemoteConnected(false);
		}

		mediaOverlay.onResume();
		resumed = true;
	}

	@Override
	protected void onPause() {
		director.onActivityPause();
		mediaOverlay.onPause();
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onStop() {
		audioManager.abandonAudioFocus(null);
		sessionMonitor.unregister();
		sessionWatcher.stop();

		hdmiReceiver.unregister();
		dockReceiver.unregister();
		fullscreenHelper.setActionBarVisible(true);
		remoteManager.removeListener((PlayingRemoteListener) this);

		savedPosition = director.getCurrentPosition();
		stopped = true;

		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Always writes true, so an activity recreated from this state reports stopped on its
		// first play call.
		outState.putBoolean("stopped", true);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		director.release();
		if (!Util.isS2Device()) {
			orientationHelper.disable();
		}
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// S2 devices are pinned to landscape orientation but
		// always laid out as non-landscape.
		landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (Util.isS2Device()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			landscape = false;
		}

		director.setFullscreen(landscape);
		listController.setVisible(!landscape);
		// Top padding is kept only in portrait off S2 devices; in landscape the player runs under
		// the translucent bar.
		setTopPadding(landscape || Util.isS2Device() ? false : true);
		ViewGroup.LayoutParams params = playerView.getLayoutParams();

		if (!Util.isS2Device()) {
			fullscreenHelper.setFullscreen(landscape);
		}

		// In landscape the player fills its parent, the bar turns translucent and shows the
		// current title, and updateControlsVisibility may hide it.
		if (landscape) {
			setActionBarTitle(displayTitle);
			actionBar.setBackgroundDrawable(new ColorDrawable(
					getResources().getColor(R.color.darker_transparent)));

			updateControlsVisibility();
			params.width = -1;
			params.height = -1;
		} else {
			if (!Util.isS2Device()) {
				fullscreenHelper.setActionBarVisible(true);
			}
			// Portrait clears the window's fullscreen flag and always shows the action bar.
			getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			actionBar.show();
			actionBar.setBackgroundDrawable(Util.isS2Device() ? new ColorDrawable(getResources()
					.getColor(R.color.darker_transparent))
					: getResources().getDrawable(R.drawable.bg_stripes_dark_drawable));

			// 16:9 player in portrait
			params.width = getWindowManager().getDefaultDisplay().getWidth();
			// For example, a width of 720 gives 720 / 1.777 = 405.2, stored as 405. S2 devices
			// override the height with a fixed 480.
			params.height = (int) (params.width / 1.777F);
			if (Util.isS2Device()) {
				params.height = 480;
			}
		}

		mediaOverlay.onConfigurationChanged(newConfig);
		menuManager.setFullscreen(landscape);
		// The options menu is closed because the menu controller has just switched its fullscreen
		// state.
		closeOptionsMenu();
	}

	@Override
	public final void onControlsHidden() {
		hidden = false;
		if (live) {
			liveBadge.show();
		}
		updateControlsVisibility();
	}

	@Override
	public final void onControlsShown() {
		hidden = true;
		liveBadge.hide();
		if (landscape || Util.isS2Device()) {
			fullscreenHelper.setActionBarVisible(true);
		}
	}

	/**
	 * Can only hide the bar, never show it. Every condition must hold: landscape or S2, hidden and
	 * suppressed both false, not busy, no remote playback and no ad showing. For example, with the
	 * search expanded the bar stays up until onSearchCollapsed calls this again.
	 */
	private void updateControlsVisibility() {
		if (((landscape || Util.isS2Device()) && (!hidden && !suppressed) && !busy && !mediaOverlay.isRemotePlaybackActive())
				&& !director.isShowingAd()) {
			fullscreenHelper.setActionBarVisible(false);
		}
	}

	@Override
	public final void requestFullscreen(boolean isLandscape) {
		if (Util.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD) {
			if (!forceFullscreen && !Util.isS2Device()) {
				setRequestedOrientation(isLandscape ? 6 : 7);
				orientationHelper.enable();
			}
		} else {
			if (landscape != isLandscape) {
				setRequestedOrientation(isLandscape ? 0 : 1);
			}
			orientationHelper.enable();
		}
	}

	@Override
	public final void onBranding(Branding branding) {
		// Branding from the director is shown in the list rather than on the player.
		listController.showBranding(branding);
	}

	@Override
	public final void onAdStarted(VastAd vastAd) {
		menuManager.setAd(vastAd);
		displayTitle = getResources().getString(R.string.advertisement);
		if (landscape) {
			setActionBarTitle(displayTitle);
		}

		if (!Util.isS2Device()) {
			fullscreenHelper.setActionBarVisible(true);
		}
	}

	@Override
	public final void onAdEnded(Video video) {
		menuManager.setVideo(video);
		applyVideo(video, (Uri) getIntent().getParcelableExtra("unfavorite_uri"));
		displayTitle = videoTitle;
		if (landscape) {
			setActionBarTitle(displayTitle);
		}
	}

	@Override
	public final void onStopped(Director.StopReason stopReason) {
		if (stopReason == Director.StopReason.ITERATOR_FINISHED) {
			if (!forceFullscreen) {
				director.setFullscreen(false);
			}
		} else if (stopReason == Director.StopReason.AUTOPLAY_DENIED) {
			Util.showToast(this, R.string.autoplay_restriction, Toast.LENGTH_LONG);
		}

		if (stopReason != Director.StopReason.ITERATOR_FINISHED || finishOnEnded) {
			finish();
		}
	}

	@Override
	protected final Dialog createDialog(int id) {
		switch (id) {
		case 1000:
			return listController.createCommentsDialog();

		case 1005:
		case 1012:
		case 1015:
		case 1023:
			return likeController.createDialog(id);
		}

		return null;
	}

	/**
	 * Pads the watch view by the action bar height. Honeycomb and later read the platform
	 * actionBarSize attribute, earlier versions read the support action bar style, and the array
	 * is recycled after one dimension is read. Passing false sets the padding to 0.
	 */
	private void setTopPadding(boolean show) {
		View view = findViewById(R.id.watch);
		int actionBarHeight = 0;
		TypedArray a;
		if (show) {
			if (Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
				a = getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
			} else {
				a = obtainStyledAttributes(R.style.SupportActionBar, AppStyleables.SUPPORT_ACTION_BAR);
			}
			actionBarHeight = (int) a.getDimension(0, 0.0F);
			a.recycle();
		}

		view.setPadding(0, actionBarHeight, 0, 0);
	}

	@Override
	public final void onVisibilityChanged(boolean visible) {
		suppressed = visible;
		updateControlsVisibility();
	}

	@Override
	public final void onSearchExpanded() {
		busy = true;
		menuManager.onSearchExpanded();
	}

	@Override
	public final void onSearchCollapsed() {
		busy = false;
		menuManager.onSearchCollapsed();
		updateControlsVisibility();
	}

	@Override
	public final void onHdmiStateChanged() {
		updateLockState();
	}

	@Override
	public final void onDockStateChanged() {
		updateLockState();
		if (actionBar.isShowing()) {
			actionBar.hide();
			actionBar.show();
		}
	}

	// Keeps playback in fullscreen while an HDMI display or a dock is attached.
	private void updateLockState() {
		// Locks when an HDMI display is connected or the dock receiver reports any non-zero state.
		boolean locked = hdmiReceiver.isConnected() || dockReceiver.getDockState() != 0;
		// The fullscreen toggle is available only when unlocked and not forced fullscreen.
		director.setFullscreenToggleEnabled(!locked && !forceFullscreen);
		controllerOverlay.setLockedInFullscreen(locked);

		if (locked) {
			if (!Util.isS2Device()) {
				orientationHelper.disable();
				setRequestedOrientation(-1);
			}
		} else if (forceFullscreen && !Util.isS2Device()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	@Override
	protected final String getPageId() {
		return "yt_watch";
	}

	/**
	 * Recomputes the top padding and either shows the bar or lets updateControlsVisibility decide
	 * whether to hide it.
	 */
	public final void onTapToFullscreenChanged(boolean tapToFullscreen) {
		setTopPadding(!landscape && !Util.isS2Device());
		if (tapToFullscreen) {
			fullscreenHelper.setActionBarVisible(true);
		} else {
			updateControlsVisibility();
		}
	}

	@Override
	public final void onRemotePlaybackStarted() {
	}

	@Override
	public final void onRemotePlaybackEnded() {
	}

	@Override
	public final void onFullscreenTap() {
		if (landscape) {
			controllerOverlay.showControls();
		}
	}

	@Override
	public final void onOrientationStateChanged() {
		if (!Util.isS2Device()) {
			orientationHelper.disable();
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return director.onKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return director.onKeyUp(keyCode, event) ? true : super.onKeyUp(keyCode, event);
	}

	@Override
	public final void onRemoteControlChanged(RemoteControl remote) {
		super.onRemoteControlChanged(remote);

		if (remote == null) {
			if (mediaOverlay.hasRemote()) {
				// Continue locally from where the remote playback stopped.
				if (resumed && !keyguardManager.inKeyguardRestrictedInputMode()) {
					director.seekTo(mediaOverlay.getPosition());
					director.play();
				}

				mediaOverlay.detachRemote();
				menuManager.setRemoteConnected(false);
			}
		} else {
			mediaOverlay.attachRemote(remote);
			menuManager.setRemoteConnected(true);
		}
	}

	@Override
	public final String getCurrentVideoId() {
		return director.getVideoId();
	}

	@Override
	public final int getCurrentPosition() {
		return mediaOverlay.isRemotePlaybackActive() ? mediaOverlay.getPosition() : director.getCurrentPosition();
	}

	/**
	 * Loading state: only the spinner is visible in the status panel, and the list is hidden until
	 * onContentReady.
	 */
	private void showLoading() {
		statusContainer.setVisibility(View.VISIBLE);
		loadingIcon.setVisibility(View.VISIBLE);
		errorIcon.setVisibility(View.GONE);
		errorMessage.setVisibility(View.GONE);
		retryButton.setVisibility(View.GONE);
		listController.setVisible(false);
	}

	/**
	 * Error state: icon, message and retry button are visible in place of the spinner, and the
	 * list is hidden; the retry button leads to onClick.
	 */
	void handleError(String message) {
		statusContainer.setVisibility(View.VISIBLE);
		loadingIcon.setVisibility(View.GONE);
		errorIcon.setVisibility(View.VISIBLE);
		errorMessage.setText(message);
		errorMessage.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.VISIBLE);
		listController.setVisible(false);
	}

	/**
	 * Builds the extras dispatchIntent reads for a single video: the "video_id" and the referrer's
	 * string form, both passed through Preconditions.checkNotNull.
	 */
	public static Intent videoIntent(Context context, String videoId, Referrer referrer) {
		return new Intent(context, WatchActivity.class).putExtra("video_id", (String) Preconditions.checkNotNull((Object) videoId))
				.putExtra("referrer", ((Referrer) Preconditions.checkNotNull(referrer)).toString());
	}

	/**
	 * Adds the "authenticate" flag, so loadFromIntent authenticates before dispatching.
	 */
	public static Intent videoIntentWithAuth(Context context, String videoId, boolean hasAuth, Referrer referrer) {
		return videoIntent(context, videoId, referrer).putExtra("authenticate", hasAuth);
	}

	/**
	 * Adds the "unfavorite_uri" that onVideoLoaded and onAdEnded pass to the like controller.
	 */
	public static Intent unfavoriteVideoIntent(Context context, String videoId, Uri unfavoriteUri, Referrer referrer) {
		return new Intent(context, WatchActivity.class).putExtra("video_id", (String) Preconditions.checkNotNull((Object) videoId))
				.putExtra("unfavorite_uri", (Parcelable) Preconditions.checkNotNull(unfavoriteUri))
				.putExtra("referrer", ((Referrer) Preconditions.checkNotNull(referrer)).toString());
	}

	/**
	 * Sets "artist_id", which dispatchIntent checks before the video and playlist extras.
	 */
	public static Intent artistIntent(Context context, String artistId, Referrer referrer) {
		return new Intent(context, WatchActivity.class).putExtra("artist_id", (String) Preconditions.checkNotNull((Object) artistId))
				.putExtra("referrer", ((Referrer) Preconditions.checkNotNull(referrer)).toString());
	}

	/**
	 * Carries the playlist URI, start index and authenticate flag; playVideos later builds the
	 * playlist navigator from the URI and index.
	 */
	public static Intent playlistIntent(Context context, Uri playlistUri, int startIndex, boolean hasAuth, Referrer referrer) {
		return new Intent(context, WatchActivity.class).putExtra("playlist_uri", (Parcelable) Preconditions.checkNotNull(playlistUri))
				.putExtra("playlist_start_position", startIndex).putExtra("authenticate", hasAuth)
				.putExtra("referrer", ((Referrer) Preconditions.checkNotNull(referrer)).toString());
	}
}
