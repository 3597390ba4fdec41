/*
 * Shows one channel: a header and subscribe button filled from its profile, and four tabs, each
 * driven by its own list controller. The username comes from the intent's channel URI or, when
 * there is no data, from its "username" extra. No tab loads until the profile request sent on
 * every resume succeeds. That callback stores the profile, fills the header and subscribe helper,
 * and then loads the selected tab. Tab changes come through onCardSelected and onCardHidden, which
 * load or stop the matching controller. onPause stops the shown tab, and the selected tab id is
 * kept across recreation in the saved state.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.adapter.AdapterFactories;
import com.norderex.flashback4dot1.app.adapter.EventListAdapter;
import com.norderex.flashback4dot1.app.adapter.VideoAdapter;
import com.norderex.flashback4dot1.app.ui.CardSelectionListener;
import com.norderex.flashback4dot1.app.ui.ChannelHeader;
import com.norderex.flashback4dot1.app.ui.EventVideoClickListener;
import com.norderex.flashback4dot1.app.ui.ItemSelectionBase;
import com.norderex.flashback4dot1.app.ui.PlaylistClickListener;
import com.norderex.flashback4dot1.app.ui.PlaylistListController;
import com.norderex.flashback4dot1.app.ui.SubscribeHelper;
import com.norderex.flashback4dot1.app.ui.SubscriptionListener;
import com.norderex.flashback4dot1.app.ui.VideoListController;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.Analytics.VideoCategory;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.model.Playlist;
import com.norderex.flashback4dot1.core.model.UserProfile;
import com.norderex.flashback4dot1.core.ui.PagedListView;
import com.norderex.flashback4dot1.core.utils.IntentHelper;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/** A channel: its profile header with subscribe, its uploads, favorites, activity and playlists. */
public class ChannelActivity extends YouTubeActivity implements AsyncCallback,
    CardSelectionListener, SubscriptionListener, PlaylistClickListener, View.OnClickListener {

  private GDataClient gdataClient;
  private ImageClient imageClient;
  private MusicClient musicClient;
  private ErrorHelper errorHelper;
  private String username;
  /** Set once the channel's profile has come; the tabs load only then. */
  private UserProfile profile;
  private ChannelHeader header;
  private SubscribeHelper subscribeHelper;
  private Button subscribeButton;
  private VideoListController uploads;
  private VideoListController favorites;
  private EventVideoClickListener activityList;
  private PlaylistListController playlists;
  private ItemSelectionBase tabs;

  public static Intent createIntent(Context context, Uri channelUri) {
    // A null URI throws in checkNotNull before any intent is built.
    return new Intent(context, ChannelActivity.class)
        .setData(Preconditions.checkNotNull(channelUri, "channelUri cannot be null"));
  }

  /** The tab is the view id of a tab: R.id.uploads, favorites, activity or playlists. */
  public static Intent createIntent(Context context, Uri channelUri, int tabId) {
    // onCreate reads this extra only when there is no saved state, so a saved tab takes
    // precedence.
    return createIntent(context, channelUri).putExtra("selected_tab_id", tabId);
  }

  public static Intent createIntent(Context context, String username) {
    // This form sets no data, so onCreate falls back to reading the username from this extra.
    return new Intent(context, ChannelActivity.class).putExtra("username", username);
  }

  @Override
  protected void bindApplication(YouTubeApplication app) {
    super.bindApplication(app);
    gdataClient = app.getGDataClient();
    imageClient = app.getImageClient();
    musicClient = app.getMusicClient();
    errorHelper = app.getErrorHelper();
  }

  @Override
  protected String getPageId() {
    return "yt_channel";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.channel_activity);
    setActionBarTitle(R.string.title_channel);
    Intent intent = getIntent();
    // Data takes precedence: an intent that carries both a URI and the extra uses the name parsed
    // from the URI.
    username = intent.getData() != null
        ? IntentHelper.usernameFromUri(intent.getData()) : intent.getStringExtra("username");

    Navigator navigator = getNavigator();
    Analytics analytics = getAnalytics();
    AsyncRequestQueue queue = gdataClient.getRequester();
    header = new ChannelHeader(this, getWindow().getDecorView(), gdataClient, imageClient,
        errorHelper);
    // The header gets the username before any profile arrives, so it can show the name while the
    // request is pending.
    header.setUsername(username);
    subscribeHelper = new SubscribeHelper(this, analytics,
        ((YouTubeApplication) getApplication()).getUserAuthorizer(), gdataClient, errorHelper,
        this, "Channel");
    subscribeButton = (Button) findViewById(R.id.channel_subscribe);
    subscribeButton.setOnClickListener(this);
    // The button stays disabled until the subscribe helper reports a status other than WORKING
    // through onSubscriptionStatusChanged.
    subscribeButton.setEnabled(false);

    uploads = new VideoListController(this, navigator, (PagedListView) findViewById(R.id.uploads),
        VideoAdapter.create(this), queue, imageClient, musicClient, analytics,
        VideoCategory.ChannelUploads, Referrers.CHANNEL_UPLOADS, errorHelper);
    // Each controller is set up here but loads nothing until its tab is selected with a profile
    // present.
    uploads.initialize();
    favorites = new VideoListController(this, navigator,
        (PagedListView) findViewById(R.id.favorites), VideoAdapter.create(this), queue,
        imageClient, musicClient, analytics, VideoCategory.ChannelFavorites,
        Referrers.CHANNEL_FAVORITES, errorHelper);
    favorites.initialize();
    activityList = new EventVideoClickListener(this, navigator,
        (PagedListView) findViewById(R.id.activity), new EventListAdapter(this), gdataClient,
        errorHelper, analytics, VideoCategory.ChannelActivity, Referrers.CHANNEL_ACTIVITY, false);
    activityList.initialize();
    playlists = new PlaylistListController(this, (PagedListView) findViewById(R.id.playlists),
        AdapterFactories.createPlaylistAdapter(this, imageClient), queue, errorHelper, this);
    playlists.initialize();

    // A saved tab wins over the one asked for; uploads is the default. The tabs are listened to
    // only from here on, so the first load waits for the profile.
    int tabId = savedInstanceState != null
        ? savedInstanceState.getInt("selected_tab_id", R.id.uploads)
        : intent.getIntExtra("selected_tab_id", R.id.uploads);
    tabs = ItemSelectionBase.create((ListView) findViewById(R.id.channel_tabs),
        R.layout.channel_tab_item, (FrameLayout) findViewById(R.id.card_frame), tabId);
    // The listener is attached only after the tabs exist with their initial selection.
    tabs.setListener(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saving the selected id lets onCreate restore the same tab after rotation or process death.
    outState.putInt("selected_tab_id", tabs.getSelectedId());
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The profile is asked for on every resume; its answer loads the selected tab.
    gdataClient.requestUserProfile(username, AsyncCallbacks.forActivity(this, this));
  }

  @Override
  protected void onPause() {
    // The shown tab's controller is stopped before pausing. The next resume asks for the profile
    // again, and its success reloads the tab.
    onCardHidden(tabs.getSelectedId());
    super.onPause();
  }

  @Override
  public void onSuccess(Object request, Object result) {
    // The profile is stored first because onCardSelected does nothing while it is null.
    profile = (UserProfile) result;
    header.showProfile(profile);
    subscribeHelper.setProfile(profile);
    // The selected tab loads again on every successful profile answer, even if it had loaded
    // before the pause.
    onCardSelected(tabs.getSelectedId());
  }

  @Override
  public void onError(Object request, Exception exception) {
    // On error the profile keeps its earlier value. On a first open that value is null, so no tab
    // loads until a later resume succeeds.
    errorHelper.showError(exception);
  }

  @Override
  public void onCardSelected(int cardId) {
    // A tab picked before the profile arrives loads nothing now; the profile callback later loads
    // whichever tab is selected at that time.
    if (profile == null) {
      return;
    }
    GDataRequestFactory requests = gdataClient.getRequestFactory();
    switch (cardId) {
      case R.id.uploads:
        uploads.load(new GDataRequest[] {requests.getUploadsRequest(username)});
        break;
      case R.id.favorites:
        favorites.load(new GDataRequest[] {requests.getFavoritesRequest(username)});
        break;
      case R.id.activity:
        activityList.load(new GDataRequest[] {requests.getActivityRequest(username)});
        break;
      case R.id.playlists:
        playlists.load(new GDataRequest[] {requests.getPlaylistsRequest(username, 23)});
        break;
      // Unknown card ids are ignored.
      default:
        break;
    }
  }

  @Override
  public void onCardHidden(int cardId) {
    // There is no profile check here, so hiding a tab stops its controller whether or not it ever
    // loaded.
    switch (cardId) {
      case R.id.uploads:
        uploads.stop();
        break;
      case R.id.favorites:
        favorites.stop();
        break;
      case R.id.activity:
        activityList.stop();
        break;
      case R.id.playlists:
        playlists.stop();
        break;
      default:
        break;
    }
  }

  @Override
  public void onSubscriptionStatusChanged(SubscribeHelper.SubscriptionStatus status) {
    // SUBSCRIBED shows the unsubscribe label; every other status, WORKING included, shows
    // subscribe.
    subscribeButton.setText(status == SubscribeHelper.SubscriptionStatus.SUBSCRIBED
        ? R.string.unsubscribe : R.string.subscribe);
    // Only WORKING disables the button, so clicks are accepted in every other status.
    subscribeButton.setEnabled(status != SubscribeHelper.SubscriptionStatus.WORKING);
  }

  /** The subscribe button. */
  @Override
  public void onClick(View view) {
    // The helper was given this activity as its listener, so the resulting status comes back
    // through onSubscriptionStatusChanged.
    subscribeHelper.toggleSubscription();
  }

  @Override
  public void onPlaylistClicked(Playlist playlist) {
    getNavigator().openPlaylist(playlist.contentUri, false);
  }
}
