/*
 * Drives a tablet channel screen for one username: a header, a subscribe menu item and four cards
 * (uploads, favorites, activity, playlists), each backed by its own list controller and switched
 * by a sidebar. onViewCreated builds every controller and restores the selected card. onResume
 * requests the user profile, and ChannelProfileCallback stores it and calls onCardSelected, which
 * loads nothing until that profile is set. Hiding a card stops its loader, and this includes the
 * shown card on pause. The menu item's title, icon and enabled state follow SubscribeHelper's
 * status.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.adapter.EventListAdapter;
import com.norderex.flashback4dot1.app.adapter.VideoAdapter;
import com.norderex.flashback4dot1.app.adapter.ViewHolderListAdapter;
import com.norderex.flashback4dot1.app.compat.ActionMenuItem;
import com.norderex.flashback4dot1.app.compat.CompatMenuInflater;
import com.norderex.flashback4dot1.app.compat.MenuWrapper;
import com.norderex.flashback4dot1.app.ui.CardSelectionListener;
import com.norderex.flashback4dot1.app.ui.ChannelHeader;
import com.norderex.flashback4dot1.app.ui.EventVideoClickListener;
import com.norderex.flashback4dot1.app.ui.ItemSelectionBase;
import com.norderex.flashback4dot1.app.ui.SubscribeHelper;
import com.norderex.flashback4dot1.app.ui.SubscriptionListener;
import com.norderex.flashback4dot1.app.ui.VideoListController;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.Analytics.VideoCategory;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.model.Playlist;
import com.norderex.flashback4dot1.core.model.UserProfile;
import com.norderex.flashback4dot1.core.ui.BaseEventList;
import com.norderex.flashback4dot1.core.ui.PagedGridView;
import com.norderex.flashback4dot1.core.ui.PagedListView;

public final class ChannelController extends TabletBaseController
    implements SubscriptionListener, CardSelectionListener {

  /**
   * Controller for the activity card; it loads the channel's activity feed when R.id.activity is
   * selected and stops when that card is hidden.
   */
  EventVideoClickListener activityList;

  /**
   * Controller for the playlists card, built as a PlaylistAdapter over the playlists grid.
   */
  private BaseEventList playlistsList;

  /**
   * Shows errors for this screen; it is package-visible so ChannelProfileCallback can report
   * profile failures through it.
   */
  ErrorHelper dataManager;

  private Analytics analytics;

  private VideoListController favoritesGrid;

  private VideoListController uploadsGrid;

  private final GDataClient dataService;

  /**
   * Switches cards; its selected id is what onSaveInstanceState saves, what onPause stops and what
   * ChannelProfileCallback loads.
   */
  ItemSelectionBase sidebar;

  /**
   * Channel owner read from the "username" argument; the header, the profile request and every
   * list request use it.
   */
  private String username;

  /**
   * Null until ChannelProfileCallback.onSuccess sets it; while it is null, onCardSelected ignores
   * every card.
   */
  UserProfile userProfile;

  /**
   * Holds the subscription state; it receives the profile on success, and this controller is
   * passed to its constructor.
   */
  SubscribeHelper subscribeHelper;

  private UserAuthorizer userAuthorizer;

  /**
   * Shows the username as soon as the view is built, and the full profile once the callback
   * delivers it.
   */
  ChannelHeader headerView;

  /**
   * Null until onPrepareMenu finds it, which is why onSubscriptionStatusChanged checks it first.
   */
  private ActionMenuItem subscribeMenuItem;

  /**
   * Restored from saved state under "selected_playlist" and written back under the same key.
   */
  private Playlist selectedPlaylist;

  public ChannelController(YouTubeApplication app, Activity activity, Navigator navigator, Bundle data) {
    super(app, activity, navigator, data, "yt_channel");
    // Set in the constructor because onResume and onCardSelected both use it, and the
    // request queues below come from it.
    dataService = app.getGDataClient();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.channel_controller;
  }

  @Override
  protected void onViewCreated(View container, Bundle savedState) {
    super.onViewCreated(container, savedState);
    activity.setTitle(R.string.title_channel);
    userAuthorizer = app.getUserAuthorizer();
    analytics = app.getAnalytics();
    dataManager = app.getErrorHelper();
    ImageClient imageClient = app.getImageClient();
    AsyncRequestQueue queue = dataService.getRequester();
    AsyncRequestQueue favoritesQueue = dataService.getRequester();
    AsyncRequestQueue playlistsQueue = dataService.getRequester();
    MusicClient musicClient = app.getMusicClient();

    Bundle intentArgs = getArguments();
    username = intentArgs.getString("username");

    subscribeHelper = new SubscribeHelper(activity, analytics,
        userAuthorizer, dataService, dataManager, this, "ChannelController");
    headerView = new ChannelHeader(activity, container, dataService, imageClient, dataManager);
    headerView.setUsername(username);

    PagedGridView uploads = (PagedGridView) container.findViewById(R.id.uploads);
    // The column count comes from GridLayouts, so it follows the screen width and orientation at
    // the time the view is built.
    uploads.setNumColumns(GridLayouts.getColumns(activity));

    uploadsGrid =
        new VideoListController(activity, navigator, uploads, VideoAdapter.create(activity), queue, imageClient,
            musicClient, true, analytics, VideoCategory.ChannelUploads,
            Referrers.CHANNEL_UPLOADS, dataManager);
    uploadsGrid.initialize();

    PagedGridView favorites = (PagedGridView) container.findViewById(R.id.favorites);
    favorites.setNumColumns(GridLayouts.getColumns(activity));
    favoritesGrid =
        new VideoListController(activity, navigator, favorites, VideoAdapter.create(activity), favoritesQueue,
            imageClient, musicClient, true, analytics, VideoCategory.ChannelFavorites,
            Referrers.CHANNEL_FAVORITES, dataManager);
    favoritesGrid.initialize();

    activityList =
        new EventVideoClickListener(activity, navigator, (PagedListView) container
            .findViewById(R.id.activity), new EventListAdapter(activity), dataService, dataManager,
            analytics, VideoCategory.ChannelActivity, Referrers.CHANNEL_ACTIVITY, false);
    activityList.initialize();

    // One adapter is shared by the playlists controller and the click listener, so a clicked
    // position indexes the same items the grid shows.
    ViewHolderListAdapter playlistAdapter = new ViewHolderListAdapter(activity);

    PagedGridView playlists = (PagedGridView) container.findViewById(R.id.playlists);
    // Playlists use the channel column count rather than the video grid count.
    playlists.setNumColumns(GridLayouts.getChannelColumns(activity));
    playlistsList =
        new PlaylistAdapter(activity, playlists, playlistAdapter, playlistsQueue,
            dataService.getRequester(), imageClient, dataManager);
    playlists.setOnItemClickListener(new PlaylistItemClickListener(this, playlistAdapter));
    playlistsList.initialize();

    // Uploads is the default card. A saved state overrides it, for example after a rotation, using
    // the id stored in onSaveInstanceState; without a saved state, the arguments may name a card.
    // The selected playlist is restored only on the saved-state path.
    int selectedCardId = R.id.uploads;
    if (savedState != null) {
      selectedCardId = savedState.getInt("selected_card_id", R.id.uploads);
      selectedPlaylist = (Playlist) savedState.getSerializable("selected_playlist");
    } else if (intentArgs != null) {
      selectedCardId = intentArgs.getInt("selected_card_id", R.id.uploads);
    }

    sidebar =
        ItemSelectionBase.create((ListView) container.findViewById(R.id.sidebar_list),
            R.layout.sidebar_item, (FrameLayout) container.findViewById(R.id.card_frame),
            selectedCardId);
    // The listener is attached only after all four controllers exist, because onCardSelected and
    // onCardHidden dereference them.
    sidebar.setListener(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These keys are the ones onViewCreated reads back, so the same card is selected again when
    // the view is rebuilt.
    outState.putInt("selected_card_id", sidebar.getSelectedId());
    outState.putSerializable("selected_playlist", selectedPlaylist);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // The profile is requested on every resume; the selected card loads only when the profile
    // arrives, through ChannelProfileCallback.onSuccess.
    dataService.requestUserProfile(username,
        AsyncCallbacks.forActivity(activity, new ChannelProfileCallback(this)));
  }

  @Override
  public void onCardSelected(int cardId) {
    // A selection made before the profile arrives does nothing, and ChannelProfileCallback later
    // loads whichever card is selected by then. Ids other than the four cards are ignored.
    if (userProfile != null) {
      switch (cardId) {
        case R.id.uploads:
          uploadsGrid
              .load(new GDataRequest[] {dataService.getRequestFactory().getUploadsRequest(username)});
          break;
        case R.id.favorites:
          favoritesGrid.load(new GDataRequest[] {dataService
              .getRequestFactory().getFavoritesRequest(username)});
          break;
        case R.id.activity:
          activityList
              .load(new GDataRequest[] {dataService
                  .getRequestFactory().getActivityRequest(username)});
          break;
        case R.id.playlists:
          playlistsList
              .load(new GDataRequest[] {dataService
                  .getRequestFactory().getPlaylistsRequest(username, 23)});
          break;
      }
    }
  }

  @Override
  public void onCardHidden(int cardId) {
    // Stops only the controller for the hidden card; any other id does nothing.
    switch (cardId) {
      case R.id.uploads:
        uploadsGrid.stop();
        break;
      case R.id.favorites:
        favoritesGrid.stop();
        break;
      case R.id.activity:
        activityList.stop();
        break;
      case R.id.playlists:
        playlistsList.stop();
        break;
    }
  }

  @Override
  protected void onPause() {
    // The shown card is treated as hidden so its loader stops while the screen is paused; the next
    // onResume reloads it through the profile callback.
    onCardHidden(sidebar.getSelectedId());
    sidebar.notifyDataSetInvalidated();
    super.onPause();
  }

  @Override
  protected void onCreateMenu(MenuWrapper menu, CompatMenuInflater inflater) {
    super.onCreateMenu(menu, inflater);
    inflater.inflate(R.menu.channel_menu, menu);
  }

  @Override
  protected void onPrepareMenu(MenuWrapper menu) {
    super.onPrepareMenu(menu);
    subscribeMenuItem = menu.findItem(R.id.menu_subscribe);
    updateSubscribeMenu();
  }

  /**
   * The caller must have set subscribeMenuItem first. WORKING only disables the item and leaves
   * the previous title and icon. ERROR shows the subscribe action, enabled, just as NOT_SUBSCRIBED
   * does.
   */
  private void updateSubscribeMenu() {
    switch (subscribeHelper.getStatus()) {
      case SUBSCRIBED:
        subscribeMenuItem.setTitle(R.string.unsubscribe);
        subscribeMenuItem.setIcon(R.drawable.ic_menu_minus_holo_dark);
        subscribeMenuItem.setEnabled(true);
        break;
      case NOT_SUBSCRIBED:
      case ERROR:
        subscribeMenuItem.setTitle(R.string.subscribe);
        subscribeMenuItem.setIcon(R.drawable.ic_menu_add_holo_dark);
        subscribeMenuItem.setEnabled(true);
        break;
      case WORKING:
        subscribeMenuItem.setEnabled(false);
        break;
    }
  }

  @Override
  protected boolean onMenuItemSelected(ActionMenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_subscribe:
        // This only starts the toggle; the item is refreshed when a status change is reported to
        // onSubscriptionStatusChanged.
        subscribeHelper.toggleSubscription();
        return true;
      default:
        return super.onMenuItemSelected(item);
    }
  }

  @Override
  public void onSubscriptionStatusChanged(SubscribeHelper.SubscriptionStatus status) {
    if (subscribeMenuItem != null) {
      updateSubscribeMenu();
    }
  }
}
