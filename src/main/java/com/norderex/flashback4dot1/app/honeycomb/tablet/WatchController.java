/*
 * Runs the tablet watch screen: it plays a video, a list of videos or a playlist, and fills the
 * details, related, comments and like/dislike panes around the player. onViewCreated wires the
 * PlayerHost, the overlays, the Director and the FullscreenController, and the same controller
 * instance is registered as the listener of most of them. onStart then picks the source from the
 * hosting intent, authenticating first when asked, and gives a navigator to the Director. Director
 * callbacks such as onLoadingVideo, onVideoLoaded, onStopped and requestFullscreen fan out to the
 * panes and the menu. onStop records the position and a stopped flag that the next load uses to
 * resume, and the fullscreen, paused and dialogShowing fields decide together when the action bar
 * may hide.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ShareActionProvider;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.AccountSettings;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.YouTubePlatformUtil;
import com.norderex.flashback4dot1.app.adapter.CompositeListAdapter;
import com.norderex.flashback4dot1.app.adapter.CompositeRendererFactory;
import com.norderex.flashback4dot1.app.adapter.VideoItemFactory;
import com.norderex.flashback4dot1.app.adapter.VideoThumbnailFactory;
import com.norderex.flashback4dot1.app.compat.ActionMenuItem;
import com.norderex.flashback4dot1.app.compat.CompatMenuInflater;
import com.norderex.flashback4dot1.app.compat.MenuWrapper;
import com.norderex.flashback4dot1.app.compat.SupportActionBar;
import com.norderex.flashback4dot1.app.compat.VisibilityListener;
import com.norderex.flashback4dot1.app.honeycomb.player.LiveBadgeOverlay;
import com.norderex.flashback4dot1.app.honeycomb.ui.ActionBarMenuHelper;
import com.norderex.flashback4dot1.app.player.PlayerHostHandler;
import com.norderex.flashback4dot1.app.remote.PairingManager;
import com.norderex.flashback4dot1.app.remote.RemoteControl;
import com.norderex.flashback4dot1.app.remote.PlayingRemoteListener;
import com.norderex.flashback4dot1.app.remote.RemoteRegistry;
import com.norderex.flashback4dot1.app.ui.CommentComposer;
import com.norderex.flashback4dot1.app.ui.ControllerListener;
import com.norderex.flashback4dot1.app.ui.DetailsController;
import com.norderex.flashback4dot1.app.ui.FullscreenController;
import com.norderex.flashback4dot1.app.ui.LikeController;
import com.norderex.flashback4dot1.app.ui.PairingDialogController;
import com.norderex.flashback4dot1.app.ui.RelatedVideosController;
import com.norderex.flashback4dot1.app.ui.VideoPlayRequest;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.async.paging.IndexedNavigator;
import com.norderex.flashback4dot1.core.async.paging.NavigatorFactory;
import com.norderex.flashback4dot1.core.loader.AdTrackingCallbacks;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.PlayerSettings;
import com.norderex.flashback4dot1.core.loader.Referrer;
import com.norderex.flashback4dot1.core.loader.VideoLoader;
import com.norderex.flashback4dot1.core.model.Branding;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.VastAd;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.player.DefaultAdOverlay;
import com.norderex.flashback4dot1.core.player.DefaultAdultContentHelper;
import com.norderex.flashback4dot1.core.player.DefaultBrandingOverlay;
import com.norderex.flashback4dot1.core.player.DefaultControllerOverlay;
import com.norderex.flashback4dot1.core.player.DefaultLiveOverlay;
import com.norderex.flashback4dot1.core.player.DefaultSubtitleOverlay;
import com.norderex.flashback4dot1.core.player.Director;
import com.norderex.flashback4dot1.core.player.DirectorException;
import com.norderex.flashback4dot1.core.player.PlayerHost;
import com.norderex.flashback4dot1.core.player.PlayerStateListener;
import com.norderex.flashback4dot1.core.ui.PagedListCallback;
import com.norderex.flashback4dot1.core.ui.PagedListView;
import com.norderex.flashback4dot1.core.utils.InterceptedUri;
import com.norderex.flashback4dot1.core.utils.IntentHelper;
import com.norderex.flashback4dot1.core.utils.NetworkStatus;
import com.norderex.flashback4dot1.core.utils.Preconditions;
import com.norderex.flashback4dot1.core.utils.Util;
import com.norderex.flashback4dot1.coreicecream.ui.FullscreenHelper;
import com.norderex.flashback4dot1.coreicecream.ui.HoneycombUiController;
import com.norderex.flashback4dot1.coreicecream.ui.OverlayVisibilityListener;

import java.text.ParseException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements the many listener interfaces so that this one object can be passed to the Director,
 * FullscreenController, DetailsController, HoneycombUiController, action bar, user authorizer,
 * remote registry and player Handler. Those objects report back to it, and it updates layout, menu
 * and panes.
 */
public final class WatchController extends TabletBaseController implements Handler.Callback, View.OnClickListener, VisibilityListener, PlayingRemoteListener, ControllerListener, UserAuthListener, PlayerStateListener, PagedListCallback, OverlayVisibilityListener {
   Analytics analytics;
   private AudioManager audioManager;
   private DefaultControllerOverlay controllerOverlay;
   private SharedPreferences appPreferences;
   private boolean dialogShowing = false;
   /**
    * Read from the "finish_on_ended" argument in onStart. It decides whether an ITERATOR_FINISHED
    * stop closes the activity.
    */
   private boolean finishOnEnded;
   /**
    * Set from the "force_fullscreen" argument. While true, onBackPressed no longer leaves
    * fullscreen.
    */
   private boolean forceFullscreen;
   /**
    * Current fullscreen state. It is saved in onSaveInstanceState and read back in onViewCreated,
    * but it only reaches the Director and FullscreenController in onStart.
    */
   private boolean fullscreen;
   private FullscreenHelper fullscreenHelper;
   /**
    * Built in onVideoLoaded from the video's title and owner name. requestFullscreen uses it as
    * the activity title while fullscreen.
    */
   private String fullscreenTitle;
   private GDataClient dataService;
   private Director director;
   /**
    * True only after onVideoLoaded sees a PLAYABLE video with a watch URI, and false again from
    * onLoadingVideo. onPrepareMenu reads it.
    */
   private boolean hasPlayableVideo;
   boolean initialized;
   /**
    * Taken from the loaded video. onControlsHidden shows the live badge only when this is true.
    */
   private boolean isLive;
   private KeyguardManager keyguardManager;
   private LikeController videoActions;
   /**
    * True between onResume and onPause. onRemoteControlChanged resumes local playback only while
    * this is true.
    */
   private boolean inForeground;
   private ErrorHelper errorHelper;
   private IndexedNavigator playlistNavigator;
   private ImageButton dislikeButton;
   /**
    * Passed to the Director on every load. It becomes true in onStop and is restored from saved
    * state, which onSaveInstanceState always writes as true.
    */
   private boolean stopped;
   private RemoteRegistry remoteRegistry;
   private AccountSettings accountManager;
   private LiveBadgeOverlay liveBadge;
   private DetailsController detailsController;
   /**
    * Tracks whether the player controls are shown (true from onControlsShown, false from
    * onControlsHidden), not whether playback is paused.
    */
   private boolean paused = false;
   private ImageButton playPauseButton;
   private NoisyAudioReceiver noisyAudioReceiver;
   PairingManager pairingManager;
   private YouTubePlatformUtil platformUtil;
   PlayerHost player;
   private ImageButton likeButton;
   private AdTrackingCallbacks referrerTracker;
   private SupportActionBar actionBar;
   private Video video;
   private CommentComposer commentsController;
   private UserAuthorizer userAuthorizer;
   FullscreenController fullscreenController;
   PairingDialogController pairingDialog;
   private RelatedVideosController relatedController;
   /**
    * Position taken from the Director in onStop. loadVideos passes it back so that playback
    * resumes where it stopped.
    */
   private int resumePosition;
   private TabHost tabHost;
   private WatchLayout pageLayout;

   public WatchController(YouTubeApplication app, Activity activity, Navigator navigator, Bundle args) {
      super(app, activity, navigator, args, "yt_watch");
   }

   /**
    * Argument keys match what this class reads: loadFromIntent reads "video_id" and onStart reads
    * "referrer", stored as the Referrer's toString form.
    */
   public static Bundle createVideoArgs(String videoId, Referrer referrer) {
      Bundle args = new Bundle();
      args.putString("video_id", (String)Preconditions.checkNotNull((Object)videoId));
      args.putString("referrer", ((Referrer)Preconditions.checkNotNull(referrer, "referrer cannot be null")).toString());
      return args;
   }

   /**
    * Same as createVideoArgs, plus the "authenticate" flag that makes onStart run the user
    * authorizer before loading.
    */
   public static Bundle createAuthenticatedVideoArgs(String videoId, boolean authenticate, Referrer referrer) {
      Bundle args = createVideoArgs(videoId, referrer);
      args.putBoolean("authenticate", authenticate);
      return args;
   }

   /**
    * loadFromIntent reads "playlist_uri" and "playlist_start_position", and loadVideos hands that
    * index to NavigatorFactory.createForUri as the first item to play.
    */
   public static Bundle createPlaylistArgs(Uri playlistUri, int startIndex, boolean authenticate, Referrer referrer) {
      Bundle args = new Bundle();
      args.putParcelable("playlist_uri", (Parcelable)Preconditions.checkNotNull(playlistUri));
      args.putInt("playlist_start_position", startIndex);
      args.putBoolean("authenticate", authenticate);
      args.putString("referrer", ((Referrer)Preconditions.checkNotNull(referrer, "referrer cannot be null")).toString());
      return args;
   }

   /**
    * Unlike createVideoArgs, the video id is stored without a null check. onVideoLoaded reads
    * "unfavorite_uri" from the intent and gives it to the LikeController.
    */
   public static Bundle createUnfavoriteArgs(String videoId, Uri favoriteUri, Referrer referrer) {
      Bundle args = new Bundle();
      args.putString("video_id", videoId);
      args.putParcelable("unfavorite_uri", (Parcelable)Preconditions.checkNotNull(favoriteUri));
      args.putString("referrer", ((Referrer)Preconditions.checkNotNull(referrer, "referrer cannot be null")).toString());
      return args;
   }

   @Override
   protected final int getLayoutId() {
      return R.layout.watch_controller;
   }

   @Override
   protected final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.activity.setTitle(R.string.title_watch);
      this.actionBar = SupportActionBar.from(this.activity);
      this.actionBar.addVisibilityListener(this);
      this.accountManager = this.app.getAccountSettings();
      // The initial layout is chosen from the current orientation, and requestFullscreen and
      // setControlsVisible later switch it.
      this.pageLayout = new WatchLayout(this, view, this.activity.getResources().getDisplayMetrics().density);
      this.pageLayout.applyOrientation(this.isLandscape());
      this.player = new PlayerHost(this.activity, this.pageLayout.player.getVideoSurface(), new PlayerHostHandler(this.app, this.accountManager, this.app.getNetworkStatus()));
      this.player.setVideoQuality(this.accountManager.getVideoQuality());
      this.dataService = this.app.getGDataClient();
      ImageClient imageClient = this.app.getImageClient();
      this.referrerTracker = this.app.getAdTrackingCallbacks();
      VideoLoader videoLoader = this.app.getVideoLoader();
      PlayerSettings playerSettings = this.app.getPlayerSettings();
      NetworkStatus networkStatus = this.app.getNetworkStatus();
      this.userAuthorizer = this.app.getUserAuthorizer();
      this.appPreferences = this.app.getAppPreferences();
      this.platformUtil = this.app.getPlatformUtil();
      this.analytics = this.app.getAnalytics();
      this.errorHelper = this.app.getErrorHelper();
      this.liveBadge = new LiveBadgeOverlay(this.activity);
      this.pageLayout.player.addView(this.liveBadge);
      DefaultAdultContentHelper adultContentHelper = new DefaultAdultContentHelper(this.activity, this.appPreferences, this.userAuthorizer, this.dataService);
      this.controllerOverlay = new DefaultControllerOverlay(this.activity, this.analytics);
      DefaultAdOverlay adsOverlay = new DefaultAdOverlay(this.activity, this.controllerOverlay.getControlsView());
      this.controllerOverlay.setShowFullscreenInPortrait(true);
      DefaultBrandingOverlay brandingOverlay = new DefaultBrandingOverlay(this.activity);
      DefaultLiveOverlay liveOverlay = new DefaultLiveOverlay(this.activity);
      DefaultSubtitleOverlay subtitleOverlay = new DefaultSubtitleOverlay(this.activity);
      // The Director drives these same overlay instances, and they are passed to Director.create
      // below.
      this.pageLayout.player.addOverlays(brandingOverlay, subtitleOverlay, this.controllerOverlay, adsOverlay, liveOverlay);
      this.director = Director.create(this.player, this.activity, this.appPreferences, this.dataService, imageClient, videoLoader, this.referrerTracker, playerSettings, adultContentHelper, this.analytics, this.app.getPlaybackClient(), this, this.controllerOverlay, brandingOverlay, adsOverlay, liveOverlay, subtitleOverlay, this.errorHelper, networkStatus, this.app.getStatsReporter(), this.app.getAdStatsReporter());
      // This second overlay belongs to the FullscreenController. It never auto-hides and ignores
      // taps, so its controls stay on screen until something else hides them.
      DefaultControllerOverlay fullscreenOverlay = new DefaultControllerOverlay(this.activity, this.analytics);
      fullscreenOverlay.setAutoHide(false);
      fullscreenOverlay.setShowFullscreenInPortrait(true);
      fullscreenOverlay.setHideOnTap(false);
      this.fullscreenController = FullscreenController.create(this.player, this.activity, imageClient, playerSettings, this.analytics, fullscreenOverlay, this);
      this.fullscreenController.setShowFullscreenButtonInPortrait(this.activity.getResources().getBoolean(R.bool.show_fullscreen_button_in_portrait));
      this.pageLayout.player.addView(this.fullscreenController.getView());
      // The hide list is every Director overlay view plus the fullscreen controls view. For
      // example, 5 overlay views give an array of 6 with the controls view at index 5.
      // HoneycombUiController receives the list.
      View[] views = this.director.getOverlayViews();
      View[] hide = Arrays.copyOf(views, views.length + 1);
      hide[views.length] = this.fullscreenController.getControlsView();
      this.fullscreenHelper = new HoneycombUiController(this.activity.getWindow(), this.activity.getActionBar(), this.pageLayout.player, hide, this);
      this.detailsController = new DetailsController(this.activity, view, this.analytics, this.navigator, this.dataService, imageClient, this, this.userAuthorizer, this.app.getGDataClient(), networkStatus);
      VideoItemFactory videoItemFactory = new VideoItemFactory(this.activity);
      VideoThumbnailFactory videoThumbnailFactory = VideoThumbnailFactory.create(this.activity, imageClient, networkStatus);
      CompositeRendererFactory rendererFactory = (new CompositeRendererFactory()).addRendererFactory(videoItemFactory).addRendererFactory(videoThumbnailFactory);
      CompositeListAdapter relatedAdapter = new CompositeListAdapter(this.activity, R.layout.video_item, rendererFactory);
      // The related list and the comments list come from the ids related and comments inside this
      // view. They are reset on onLoadingVideo and onStop and filled again through setVideo.
      this.relatedController = new RelatedVideosController(this.activity, (PagedListView)view.findViewById(R.id.related), relatedAdapter, this.navigator, this.dataService.getRequester(), this.userAuthorizer, this.dataService.getRequestFactory(), this.analytics, this.errorHelper);
      this.commentsController = new CommentComposer(this.activity, (PagedListView)view.findViewById(R.id.comments), this.dataService, this.preferences, this.app.getAccountSettings(), this.analytics, this.errorHelper, false);
      this.pairingManager = this.app.getPairingManager();
      this.app.getRemoteRegistry();
      this.videoActions = new LikeController(this.activity, this.dataService, this.userAuthorizer, this.preferences, this.app.getAccountSettings(), this.analytics, this.detailsController, this.platformUtil, this.navigator, this.errorHelper, this.player);
      PairingDialogListener pairingCallback = new PairingDialogListener(this);
      this.pairingDialog = new PairingDialogController(this.activity, this.app.getRemoteRegistry(), this.app.getScreenPairingService(), this.app.getRemoteRegistry(), this.pairingManager, this.analytics, pairingCallback, this.errorHelper, R.layout.screen_pairing_dialog);
      // Starts on the first tab unless a saved tab index exists.
      int startTab = 0;
      if (savedInstanceState != null) {
         startTab = savedInstanceState.getInt("selected_tab_index");
         this.fullscreen = savedInstanceState.getBoolean("fullscreen", false);
      }

      this.tabHost = (TabHost)view.findViewById(android.R.id.tabhost);
      // TabHost.setup must run before addTab when the TabHost is found by id rather than hosted by
      // a TabActivity.
      this.tabHost.setup();
      LayoutInflater inflater = this.activity.getLayoutInflater();
      ViewGroup tabContent = (ViewGroup)view.findViewById(android.R.id.tabcontent);
      int i = 0;

      // One tab per content pane, labelled with the pane's tag
      for(int n = tabContent.getChildCount(); i < n; ++i) {
         View tabpane = tabContent.getChildAt(i);
         String tabSpecName = (String)tabpane.getTag();
         // The indicator is inflated with attachToRoot false so that addTab, not the inflater,
         // attaches it. The whole inflated view is used as the TextView label.
         View indicatorView = inflater.inflate(R.layout.tab_watch, this.tabHost, false);
         TextView tabLabel = (TextView)indicatorView;
         tabLabel.setText(tabSpecName);
         this.tabHost.addTab(this.tabHost.newTabSpec(tabSpecName).setIndicator(tabLabel).setContent(tabpane.getId()));
      }

      // The saved index is applied only after all tabs have been added, because setCurrentTab
      // needs the tab to exist.
      this.tabHost.setCurrentTab(startTab);
      this.hasPlayableVideo = false;
      this.likeButton = (ImageButton)view.findViewById(R.id.like_button);
      this.likeButton.setOnClickListener(this);
      this.dislikeButton = (ImageButton)view.findViewById(R.id.dislike_button);
      this.dislikeButton.setOnClickListener(this);
      this.videoActions.bindButtons(this.likeButton, this.dislikeButton);
      this.playPauseButton = (ImageButton)view.findViewById(R.id.play_pause_button);
      this.playPauseButton.setOnClickListener(this);
      // Hidden until handleMessage gets a message with code 2 while no remote is connected.
      this.playPauseButton.setVisibility(View.INVISIBLE);
      // Player messages reach handleMessage through this Handler on the thread that creates it.
      this.player.addHandler(new Handler(this));
      this.audioManager = (AudioManager)this.activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
      this.noisyAudioReceiver = new NoisyAudioReceiver(this);
      // On a fresh start this is false. After a restore it is true, because onSaveInstanceState
      // always stores true.
      this.stopped = savedInstanceState != null && savedInstanceState.getBoolean("stopped");
      this.remoteRegistry = this.app.getRemoteRegistry();
      this.keyguardManager = (KeyguardManager)this.activity.getSystemService(Context.KEYGUARD_SERVICE);
   }

   @Override
   protected final void onStart() {
      // Reads the options from the controller arguments, but loadFromIntent later reads its
      // sources from the activity intent. Both must carry the same extras for an authenticated or
      // fullscreen launch to play the right video.
      super.onStart();
      Bundle intentExtras = this.getArguments();
      boolean authenticate = intentExtras.getBoolean("authenticate", false);
      // Restore the saved fullscreen state first so that force_fullscreen below can override it.
      // force_fullscreen also disables the toggle and locks the orientation to sensor landscape.
      this.director.setFullscreen(this.fullscreen);
      this.fullscreenController.setFullscreen(this.fullscreen);
      if (intentExtras.getBoolean("force_fullscreen")) {
         this.forceFullscreen = true;
         this.director.setFullscreenToggleEnabled(false);
         this.director.setFullscreen(true);
         this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
      }

      this.finishOnEnded = intentExtras.getBoolean("finish_on_ended");
      // An explicit referrer wins. Without one, a MEDIA_PLAY_FROM_SEARCH launch is tagged
      // MEDIA_SEARCH, and otherwise the tracker is left as it is.
      String referrer = intentExtras.getString("referrer");
      if (!TextUtils.isEmpty(referrer)) {
         this.referrerTracker.setReferrer(referrer);
      } else if ("android.media.action.MEDIA_PLAY_FROM_SEARCH".equals(this.activity.getIntent().getAction())) {
         this.referrerTracker.setReferrer(Referrers.MEDIA_SEARCH.toString());
      }

      // With authentication the load is deferred: onAuthenticated calls loadFromIntent with the
      // account, and onAuthError or onNotAuthenticated finish the activity instead.
      if (authenticate) {
         this.userAuthorizer.authenticate(this.activity, this);
      } else {
         this.loadFromIntent(this.activity.getIntent(), (UserAuth)null);
      }

      // Audio focus and the noisy-audio receiver are taken here and released in onStop, so each
      // start/stop pair stays balanced.
      this.audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, 1);
      this.noisyAudioReceiver.registerReceiver();
      this.remoteRegistry.addListener(this);
   }

   /**
    * A voice or media search with a non-empty query runs a search request, and PageLoadCallback
    * receives its results together with this intent and account. An empty query falls through to
    * the normal extras.
    */
   void loadFromIntent(Intent intent, UserAuth userAuth) {
      if ("android.media.action.MEDIA_PLAY_FROM_SEARCH".equals(intent.getAction())) {
         String query = intent.getStringExtra("query");
         if (!TextUtils.isEmpty(query)) {
            this.dataService.getRequester().request(this.dataService.getRequestFactory().createVideoSearchRequest(query, GDataRequestFactory.TimeFilter.ALL_TIME), AsyncCallbacks.forActivity(this.activity, new PageLoadCallback(this, intent, userAuth)));
            return;
         }
      }

      Uri data = intent.getData();
      String singleVideoId = intent.getStringExtra("video_id");
      Uri playlistUri = (Uri)intent.getParcelableExtra("playlist_uri");
      int playlistPosition = intent.getIntExtra("playlist_start_position", 0);
      String artistId = intent.getStringExtra("artist_id");
      // A single "video_id" extra becomes a one-element list. Without one the list stays null, and
      // loadVideos tries the playlist URI next.
      List tempVideoIds = null;
      if (!TextUtils.isEmpty(singleVideoId)) {
         tempVideoIds = new LinkedList();
         ((List)tempVideoIds).add(singleVideoId);
      }

      this.loadVideos(userAuth, data, (List)tempVideoIds, playlistUri, playlistPosition, artistId);
   }

   /**
    * Sources are tried in this priority: an explicit id list, then a playlist URI, then, only when
    * artistId is null, the intent data URI. Every branch passes stopped and resumePosition, so a
    * restart after onStop resumes instead of starting over.
    */
   final void loadVideos(UserAuth accountName, Uri data, List tempVideoIds, Uri playlistUri, int playlistPosition, String artistId) {
      if (tempVideoIds != null && !tempVideoIds.isEmpty()) {
         IndexedNavigator request;
         // Only the single-id case tells the pairing dialog which video is playing. A list starts
         // its navigator at index 0.
         if (tempVideoIds.size() == 1) {
            String videoId = (String)tempVideoIds.get(0);
            this.pairingDialog.setVideoId(videoId);
            request = NavigatorFactory.createForVideo(this.dataService, (String)tempVideoIds.get(0), accountName);
         } else {
            request = NavigatorFactory.createForIdList(this.dataService, tempVideoIds, accountName, 0);
         }

         this.director.playVideos(request, accountName, this.stopped, this.resumePosition);
      } else if (playlistUri != null) {
         // The playlist navigator is kept in a field, while the id-list navigators are not stored.
         this.playlistNavigator = NavigatorFactory.createForUri(this.dataService, playlistUri, accountName, playlistPosition);
         this.director.playVideos(this.playlistNavigator, accountName, this.stopped, this.resumePosition);
      } else if (artistId == null) {
         if (data != null) {
            // A null parse result means the URI is not a recognised watch link, and the case is
            // only logged.
            InterceptedUri interceptedUri = IntentHelper.parseInterceptedUri(data);
            if (interceptedUri != null) {
               // A position saved on stop takes precedence over the one in the URI
               int position = this.resumePosition > 0 ? this.resumePosition : interceptedUri.startPosition;
               // For example, with resumePosition 30000 the stored position wins over the URI's
               // start position. With 0, the URI's startPosition is used.
               if (interceptedUri.videoIds.size() == 1) {
                  this.director.playVideosAt(NavigatorFactory.createForVideo(this.dataService, (String)interceptedUri.videoIds.get(0), accountName), this.stopped, position, interceptedUri.playlistId);
               } else {
                  this.director.playVideosAt(NavigatorFactory.createForIdList(this.dataService, interceptedUri.videoIds, accountName, 0), this.stopped, position, interceptedUri.playlistId);
               }

               this.pairingDialog.setVideoId((String)interceptedUri.videoIds.get(0));
            } else {
               L.warn("invalid intercepted URI");
            }

         } else {
            L.warn("invalid arguments format");
         }
      }
   }

   /**
    * Handles a new watch URI sent to the running activity. A parse failure is logged and ignored.
    * A different video, or no current video, opens a fresh watch activity with the NEW_INTENT
    * referrer, and the same id keeps the current playback untouched.
    */
   protected final void onNewIntent(Intent intent) {
      InterceptedUri interceptedUri;
      try {
         interceptedUri = InterceptedUri.parse(intent.getData());
      } catch (ParseException e) {
         L.error("invalid intercepted URI", e);
         return;
      }

      if (this.fullscreenController.getVideoId() == null || !this.fullscreenController.getVideoId().equals(interceptedUri.videoIds.get(0))) {
         this.activity.startActivity(WatchActivity.intentForVideo(this.activity, (String)interceptedUri.videoIds.get(0), Referrers.NEW_INTENT));
      }

   }

   @Override
   public final void onAuthenticated(UserAuth account) {
      this.loadFromIntent(this.activity.getIntent(), account);
   }

   @Override
   public final void onAuthError(String message, Exception e) {
      L.error("error authenticating for playlist request", e);
      this.activity.finish();
   }

   @Override
   public final void onNotAuthenticated() {
      this.activity.finish();
   }

   @Override
   protected final void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      outState.putInt("selected_tab_index", this.tabHost.getCurrentTab());
      outState.putBoolean("fullscreen", this.fullscreen);
      outState.putBoolean("stopped", true);
   }

   @Override
   protected final void onCreateMenu(MenuWrapper menu, CompatMenuInflater menuInflater) {
      super.onCreateMenu(menu, menuInflater);
      menuInflater.inflate(R.menu.watch_menu, menu);
      if (Util.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
         ShareActionProvider shareProvider = (ShareActionProvider)menu.findItem(R.id.menu_share).getActionProvider();
         if (shareProvider != null && this.video != null) {
            shareProvider.setShareIntent(IntentHelper.createShareIntent(this.activity, this.video));
            shareProvider.setOnShareTargetSelectedListener(new ShareTargetListener(this));
         }
      }

   }

   @Override
   protected final void onPrepareMenu(MenuWrapper menu) {
      super.onPrepareMenu(menu);
      // The share item's show-as-action mode is 2 by default and becomes 0 only in portrait on a
      // screen that is not large.
      byte shareMode = 2;
      if (!this.isLandscape() && !Util.isLargeScreen(this.activity)) {
         shareMode = 0;
      }

      menu.findItem(R.id.menu_share).setShowAsAction(shareMode);
      // INVISIBLE rather than GONE keeps the buttons' layout space while no playable video is
      // loaded.
      int visibility = this.hasPlayableVideo ? View.VISIBLE : View.INVISIBLE;
      this.likeButton.setVisibility(visibility);
      this.dislikeButton.setVisibility(visibility);
      menu.findItem(R.id.menu_add_to).setVisible(this.hasPlayableVideo);
      menu.findItem(R.id.menu_share).setVisible(this.hasPlayableVideo);
      menu.findItem(R.id.menu_flag).setVisible(this.hasPlayableVideo);
      menu.findItem(R.id.menu_copy_url).setVisible(this.hasPlayableVideo);
   }

   @Override
   public final void onLoadingVideo() {
      this.video = null;
      this.hasPlayableVideo = false;
      this.activity.invalidateOptionsMenu();
      this.videoActions.setVideo((Video)null, (Uri)null);
      this.detailsController.clear();
      this.relatedController.reset();
      this.commentsController.clearVideo();
   }

   @Override
   public final void onVideoLoaded(Video loadedVideo) {
      this.video = loadedVideo;
      this.fullscreenTitle = this.activity.getString(R.string.title_fullscreen_watch, new Object[]{loadedVideo.title, loadedVideo.ownerDisplayName});
      if (this.fullscreen) {
         this.actionBar.setTitle(this.fullscreenTitle);
      }

      // Playable means the PLAYABLE state plus a non-null watch URI. This flag drives the like
      // buttons and the video menu items in onPrepareMenu.
      this.hasPlayableVideo = !(loadedVideo == null || loadedVideo.state != Video.State.PLAYABLE || loadedVideo.watchUri == null);
      // invalidateOptionsMenu rebuilds the menu, so onCreateMenu runs again and can now
      // attach the share intent for this video.
      this.activity.invalidateOptionsMenu();
      // The unfavorite URI comes from the activity intent, as set by createUnfavoriteArgs.
      this.videoActions.setVideo(loadedVideo, (Uri)this.activity.getIntent().getParcelableExtra("unfavorite_uri"));
      this.activity.invalidateOptionsMenu();
      this.detailsController.setVideo(loadedVideo);
      this.relatedController.setVideo(loadedVideo);
      this.commentsController.setVideo(loadedVideo);
      this.fullscreenController.setVideo(loadedVideo);
      // The badge is hidden for every new video. onControlsHidden shows it again if the video is
      // live.
      this.liveBadge.hide();
      this.isLive = loadedVideo.isLive();
      // Runs a VideoPlayRequest for the loaded video through the user authorizer.
      this.userAuthorizer.authenticate(new VideoPlayRequest(loadedVideo, this.activity, this.dataService, this.errorHelper));
   }

   @Override
   public final void onError(DirectorException e) {
      if (e.reason == DirectorException.ErrorReason.REQUEST_FAILED) {
         this.detailsController.showError(e.getMessage());
         this.fullscreenController.showError(e.getMessage());
      }

   }

   @Override
   protected final void onResume() {
      super.onResume();
      RemoteControl remote = this.app.getRemoteControl();
      if (remote != null) {
         this.fullscreenController.attachRemote(remote);
      } else {
         this.fullscreenController.detachRemote();
         this.playPauseButton.setVisibility(View.INVISIBLE);
      }

      this.fullscreenController.onResume();
      this.inForeground = true;
   }

   @Override
   protected final void onPause() {
      this.fullscreenController.onPause();
      this.director.onActivityPause();
      this.pairingDialog.onPause();
      this.inForeground = false;
      super.onPause();
   }

   @Override
   protected final void onStop() {
      this.audioManager.abandonAudioFocus(null);
      this.noisyAudioReceiver.unregisterReceiver();
      this.relatedController.reset();
      this.commentsController.clearVideo();
      this.fullscreenHelper.setActionBarVisible(true);
      this.resumePosition = this.director.getCurrentPosition();
      this.stopped = true;
      this.remoteRegistry.removeListener(this);
      super.onStop();
   }

   @Override
   protected final void onDestroy() {
      super.onDestroy();
      this.director.release();
      this.actionBar.removeVisibilityListener(this);
   }

   @Override
   protected final Dialog onCreateDialog(int id, Bundle args) {
      Dialog dialog;
      switch(id) {
      case 1005:
      case 1012:
      case 1015:
      case 1023:
         dialog = this.videoActions.createDialog(id);
         break;
      case 1011:
         // Hosts the pairing controller's view in a plain dialog. The show and dismiss listeners
         // receive this controller.
         dialog = new Dialog(this.activity);
         dialog.setContentView(this.pairingDialog.getView());
         dialog.setTitle(R.string.add_screen);
         dialog.getWindow().setSoftInputMode(18);
         dialog.setOnShowListener(new PlaybackShowListener(this));
         dialog.setOnDismissListener(new PlaybackDismissListener(this));
         break;
      case 1027:
         dialog = this.pairingDialog.createDialog(id);
         break;
      default:
         dialog = super.onCreateDialog(id, args);
      }

      return dialog;
   }

   @Override
   protected final boolean onMenuItemSelected(ActionMenuItem item) {
      boolean handled = true;
      switch(item.getItemId()) {
      case R.id.menu_add_to:
         this.videoActions.addToPlaylist();
         break;
      case R.id.menu_add_youtube_tv:
         this.videoActions.addToYouTubeTv();
         break;
      case R.id.menu_copy_url:
         this.videoActions.copyUrl();
         break;
      case R.id.menu_flag:
         this.videoActions.flag();
         break;
      case R.id.menu_share:
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.videoActions.share();
         }
         break;
      default:
         handled = super.onMenuItemSelected(item);
      }

      return handled;
   }

   @Override
   public final void onClick(View v) {
      switch(v.getId()) {
      case R.id.dislike_button:
         this.videoActions.dislike();
         break;
      case R.id.like_button:
         this.videoActions.like();
         break;
      case R.id.play_pause_button:
         this.director.togglePlayPause();
      }

   }

   private boolean isLandscape() {
      return this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
   }

   /**
    * Key events go straight to the Director, and its return value tells the caller whether the key
    * was consumed.
    */
   final boolean onMediaKey(int keyCode, KeyEvent event) {
      return this.director.onKeyDown(keyCode, event);
   }

   /**
    * In fullscreen the fullscreen layout is always applied, whatever shown is. Otherwise shown
    * goes to applyOrientation, and the menu is rebuilt in both cases.
    */
   public final void setControlsVisible(boolean shown) {
      if (this.fullscreen) {
         this.pageLayout.applyFullscreen();
      } else {
         this.pageLayout.applyOrientation(shown);
      }

      this.activity.invalidateOptionsMenu();
   }

   @Override
   public final void requestFullscreen(boolean fullscreen) {
      this.fullscreen = fullscreen;
      this.fullscreenHelper.setFullscreen(fullscreen);
      if (!fullscreen) {
         this.fullscreenHelper.setActionBarVisible(true);
         this.activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
         this.activity.setTitle(R.string.title_watch);
         this.actionBar.setBackgroundDrawable((Drawable)null);
         this.actionBar.show();
         // Leaving fullscreen restores the controller's normal search mode, which is disabled
         // while fullscreen.
         this.actionBarHelper.setSearchMode(this.getSearchMode());
      } else {
         // FLAG_FULLSCREEN is set here and cleared above with a zero value under the same
         // mask.
         this.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
         this.activity.setTitle(this.fullscreenTitle);
         this.actionBar.setBackgroundDrawable(this.activity.getResources().getDrawable(R.color.dark_transparent));
         this.actionBarHelper.setSearchMode(ActionBarMenuHelper.SearchMode.DISABLED);
      }

      boolean landscape = this.isLandscape();
      if (fullscreen) {
         // Fullscreen requests sensor landscape. The fullscreen layout is applied right away
         // only if the screen is already landscape.
         this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
         if (landscape) {
            this.pageLayout.applyFullscreen();
         }
      } else {
         // Leaving fullscreen clears the orientation request and applies the portrait or landscape
         // layout for the current orientation at once.
         this.activity.setRequestedOrientation(-1);
         this.pageLayout.applyOrientation(landscape);
      }

      this.fullscreenController.setFullscreen(fullscreen);
   }

   @Override
   public final void onBranding(Branding branding) {
      this.detailsController.setBranding(branding);
      this.relatedController.setBranding(branding);
   }

   @Override
   public final void onAdStarted(VastAd ad) {
      this.fullscreenHelper.setActionBarVisible(true);
   }

   @Override
   public final void onAdEnded(Video video) {
   }

   @Override
   public final void onStopped(Director.StopReason reason) {
      if (reason == Director.StopReason.AUTOPLAY_DENIED) {
         Util.showToast(this.activity, R.string.autoplay_restriction, Toast.LENGTH_LONG);
      } else if (reason == Director.StopReason.ITERATOR_FINISHED && !this.finishOnEnded) {
         return;
      }

      this.activity.finish();
   }

   @Override
   public final void onVisibilityChanged(boolean visible) {
      this.dialogShowing = visible;
      this.updateControlsVisibility();
   }

   @Override
   public final void onControlsHidden() {
      this.paused = false;
      // The live badge reappears only for live videos, and it is hidden again in onControlsShown and
      // when a new video loads.
      if (this.isLive) {
         this.liveBadge.show();
      }

      this.updateControlsVisibility();
   }

   @Override
   public final void onControlsShown() {
      this.paused = true;
      this.liveBadge.hide();
      if (this.fullscreen) {
         this.fullscreenHelper.setActionBarVisible(true);
         this.actionBar.show();
      }

   }

   private void updateControlsVisibility() {
      // This hides the system UI only when every condition holds. It never shows the UI again;
      // onControlsShown, onAdStarted, onStop and leaving fullscreen do that.
      if (this.fullscreen && !this.paused && !this.dialogShowing && !this.fullscreenController.isRemotePlaybackActive() && !this.director.isShowingAd()) {
         // For example, fullscreen with the controls just hidden, no dialog, no remote and no ad
         // hides the action bar. The same state with the controls showing leaves it as it is.
         this.fullscreenHelper.setActionBarVisible(false);
      }

   }

   @Override
   public final boolean onBackPressed() {
      if (this.fullscreen && !this.forceFullscreen) {
         this.director.setFullscreen(false);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final boolean handleMessage(Message msg) {
      boolean handled = true;
      switch(msg.what) {
      case 2:
         this.playPauseButton.setImageResource(R.drawable.ic_pause);
         if (this.remoteRegistry.getConnectedRemote() == null) {
            this.playPauseButton.setVisibility(View.VISIBLE);
         }
         break;
      case 3:
         this.playPauseButton.setImageResource(R.drawable.ic_play);
         break;
      case 4:
      case 8:
      case 9:
         this.playPauseButton.setVisibility(View.INVISIBLE);
         break;
      default:
         handled = false;
      }

      return handled;
   }

   @Override
   public final void onFullscreenTap() {
      if (this.fullscreen) {
         this.controllerOverlay.showControls();
      }

   }

   @Override
   public final void onRemotePlaybackStarted() {
      // The TV plays the video now: closing the add-screen dialog must not resume it here.
      this.initialized = false;
   }

   @Override
   public final void onRemotePlaybackEnded() {
   }

   @Override
   public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
      return this.pairingDialog.onActivityResult(requestCode, resultCode, data) ? true : super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public final void onRemoteControlChanged(RemoteControl remote) {
      super.onRemoteControlChanged(remote);
      if (remote == null) {
         if (this.fullscreenController.hasRemote()) {
            if (this.inForeground && !this.keyguardManager.inKeyguardRestrictedInputMode()) {
               this.director.seekTo(this.fullscreenController.getPosition());
               this.director.play();
            }

            this.fullscreenController.detachRemote();
         }
      } else {
         this.playPauseButton.setVisibility(View.INVISIBLE);
         this.fullscreenController.attachRemote(remote);
      }

   }

   @Override
   public final String getCurrentVideoId() {
      return this.director.getVideoId();
   }

   @Override
   public final int getCurrentPosition() {
      return this.fullscreenController.isRemotePlaybackActive() ? this.fullscreenController.getPosition() : this.director.getCurrentPosition();
   }

}
