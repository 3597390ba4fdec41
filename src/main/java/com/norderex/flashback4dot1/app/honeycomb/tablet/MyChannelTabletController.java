/*
 * Drives the tablet channel screen: a sidebar of cards (uploads, favorites, watch later,
 * playlists, subscriptions) over a card frame, each card backed by its own grid and request queue.
 * onViewCreated builds every grid and then the sidebar, and onResume asks the authorizer to
 * authenticate. onAuthenticated stores the credentials and loads the selected card; until then
 * userAuth is null and card selections load nothing. Hiding a card or pausing stops its grid, and
 * a failed or missing login sends the user home. Helper classes in this package, such as
 * UploadsActionModeCallback, read several package-private fields directly.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.app.AccountSettings;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.adapter.ViewHolderListAdapter;
import com.norderex.flashback4dot1.app.adapter.VideoAdapter;
import com.norderex.flashback4dot1.app.adapter.TransferAdapter;
import com.norderex.flashback4dot1.app.adapter.SubscriptionAdapter;
import com.norderex.flashback4dot1.app.compat.ActionMenuItem;
import com.norderex.flashback4dot1.app.compat.CompatMenuInflater;
import com.norderex.flashback4dot1.app.compat.MenuWrapper;
import com.norderex.flashback4dot1.app.ui.CardSelectionListener;
import com.norderex.flashback4dot1.app.ui.HeaderController;
import com.norderex.flashback4dot1.app.ui.ItemSelectionBase;
import com.norderex.flashback4dot1.app.ui.SubscriptionsGrid;
import com.norderex.flashback4dot1.app.ui.VideoGridBase;
import com.norderex.flashback4dot1.app.ui.VideoGrid;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.Analytics.VideoCategory;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.model.Playlist;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.ui.BaseEventList;
import com.norderex.flashback4dot1.core.ui.PagedGridView;
import com.norderex.flashback4dot1.core.ui.ThemedAlertDialogBuilder;

public final class MyChannelTabletController extends TabletBaseController implements CardSelectionListener, UserAuthListener {
  /**
   * Package-private because UploadsActionModeCallback cancels transfers on it; it is null until
   * onViewCreated runs.
   */
  VideoGridBase uploadsGrid;
  private VideoGrid favoritesGrid;
  private VideoGrid watchLaterGrid;
  private BaseEventList playlistsGrid;
  private SubscriptionsGrid subscriptionsGrid;
  private ItemSelectionBase sidebarCards;
  private HeaderController headerController;
  /**
   * Created in the constructor, before any view exists, so the delete dialog listener and
   * UploadsGrid can both reach it; it holds the current upload selection.
   */
  final UploadsActionModeCallback actionModeCallback;
  UserAuthorizer authorizer;
  Analytics analytics;
  final GDataClient dataStore;
  final ErrorHelper errorReporter;
  private AccountSettings accountManager;
  /**
   * Set by onAuthenticated and cleared by onNotAuthenticated or onAuthError; onCardSelected loads
   * only while it is non-null.
   */
  private UserAuth userAuth;
  private Playlist selectedPlaylist;
  /**
   * Shared with UploadsGrid, which asks it per position whether a cell holds an uploaded video or
   * a transfer.
   */
  TransferAdapter uploadsAdapter;

  public MyChannelTabletController(YouTubeApplication application, Activity activity, Navigator navigator, Bundle savedState) {
    super(application, activity, navigator, null, "yt_your_channel");

    dataStore = application.getGDataClient();
    errorReporter = application.getErrorHelper();
    actionModeCallback = new UploadsActionModeCallback(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.my_channel_controller;
  }

  @Override
  protected void onViewCreated(View view, Bundle savedState) {
    super.onViewCreated(view, savedState);

    ImageClient imageClient = app.getImageClient();

    // authorizer must be set before onResume calls authorize(), which dereferences it.
    authorizer = app.getUserAuthorizer();
    analytics = app.getAnalytics();
    accountManager = app.getAccountSettings();

    // Queue used to get user feeds
    AsyncRequestQueue uploadsQueue = dataStore.getRequester();
    AsyncRequestQueue activityQueue = dataStore.getRequester();
    AsyncRequestQueue usersQueue = dataStore.getRequester();
    AsyncRequestQueue favoritesQueue = dataStore.getRequester();
    AsyncRequestQueue watchLaterQueue = dataStore.getRequester();
    AsyncRequestQueue playlistsQueue = dataStore.getRequester();
    AsyncRequestQueue recommendationsQueue = dataStore.getRequester();

    MusicClient musicClient = app.getMusicClient();

    headerController = new HeaderController(activity, view, dataStore, imageClient,
        errorReporter);

    // Setup my uploaded videos
    PagedGridView uploadedGridView = (PagedGridView) view.findViewById(R.id.uploads);
    // Column counts come from GridLayouts for this activity; playlists and subscriptions use their
    // own column helpers below.
    uploadedGridView.setNumColumns(GridLayouts.getColumns(activity));

    uploadsAdapter = TransferAdapter.create(activity);

    // The same grid view is passed twice: once as the list the base class drives and once so
    // UploadsGrid can start the action mode on it.
    uploadsGrid = new UploadsGrid(this, activity, authorizer, navigator, uploadedGridView,
        uploadsAdapter, uploadsQueue, dataStore, imageClient, musicClient, analytics,
        VideoCategory.Uploads, Referrers.MY_UPLOADS, errorReporter, uploadedGridView);
    // The uploads under way head the card, until the controller is destroyed.
    uploadsGrid.startTransfers();

    // Favorites videos
    PagedGridView favoritesGridView = (PagedGridView) view.findViewById(R.id.favorites);
    favoritesGridView.setNumColumns(GridLayouts.getColumns(activity));

    // FavoritesGrid swaps the base VideoGrid tap handling for the unfavorite screen.
    favoritesGrid = new FavoritesGrid(
        this, activity, navigator, favoritesGridView,
        VideoAdapter.create(activity), favoritesQueue, imageClient, musicClient, true, analytics,
        VideoCategory.Favorites, Referrers.MY_FAVORITES, errorReporter);

    // Watch later videos
    PagedGridView watchLaterGridView = (PagedGridView) view.findViewById(R.id.watch_later);
    watchLaterGridView.setNumColumns(GridLayouts.getColumns(activity));
    // Watch later uses a plain VideoGrid with no click override.
    watchLaterGrid = new VideoGrid(
        activity, navigator, watchLaterGridView, VideoAdapter.create(activity), watchLaterQueue,
        imageClient, musicClient, true, analytics, VideoCategory.WatchLater, Referrers.WATCH_LATER,
        errorReporter);

    // Playlists
    ViewHolderListAdapter playlistsAdapter = new ViewHolderListAdapter(activity);
    PagedGridView gridView = (PagedGridView) view.findViewById(R.id.playlists);
    gridView.setNumColumns(GridLayouts.getChannelColumns(activity));
    // The playlist grid takes a second requester from dataStore as well as playlistsQueue.
    playlistsGrid = new PlaylistAdapter(activity, gridView, playlistsAdapter,
        playlistsQueue, dataStore.getRequester(), imageClient, errorReporter);
    // Clicks are wired on the view rather than the grid, and read the playlist from the same
    // adapter the grid fills.
    gridView.setOnItemClickListener(new PlaylistClickListener(this, playlistsAdapter));

    // Setup subscriptions
    SubscriptionAdapter subscriptionsAdapter = new SubscriptionAdapter(activity);
    PagedGridView subscriptionsGridView = (PagedGridView) view.findViewById(R.id.subscriptions);
    subscriptionsGridView.setNumColumns(GridLayouts.getPlaylistColumns(activity));
    subscriptionsGrid = new SubscriptionsGrid(activity, subscriptionsGridView,
        subscriptionsAdapter, dataStore, errorReporter, imageClient);
    subscriptionsGridView.setOnItemClickListener(
        new SubscriptionClickListener(this, subscriptionsAdapter));

    Bundle navigationExtras = getArguments();

    // Precedence is saved state, then navigation arguments, then subscriptions. For example, after
    // a restart where the user had picked favorites, R.id.favorites is restored even if the
    // arguments name uploads.
    int initialCard = R.id.subscriptions;
    if (savedState != null) {
      initialCard = savedState.getInt("selected_card_id", initialCard);
      // A missing key yields null here; a present value must be a Playlist or the cast fails.
      selectedPlaylist = (Playlist) savedState.getSerializable("selected_playlist");
    } else if (navigationExtras != null) {
      initialCard = navigationExtras.getInt("selected_card_id", initialCard);
    }

    // The sidebar is built after every grid exists. Its listener is attached only after creation,
    // so the initial selection does not reach onCardSelected here. The first load comes from
    // onAuthenticated.
    sidebarCards = ItemSelectionBase
        .create((ListView) view.findViewById(R.id.sidebar_list),
            R.layout.sidebar_item,
            (FrameLayout) view.findViewById(R.id.card_frame),
            initialCard);
    sidebarCards.setListener(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // These keys must match the ones read in onViewCreated and onRestoreState.
    outState.putInt("selected_card_id", sidebarCards.getSelectedId());
    outState.putSerializable("selected_playlist", selectedPlaylist);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Authenticating on every resume re-runs onAuthenticated, which reloads the card that onPause
    // stopped.
    authorize();
  }

  void authorize() {
    // The controller is its own listener, so the result arrives in onAuthenticated,
    // onNotAuthenticated or onAuthError; DeleteUploadCallback also calls this to refresh after a
    // delete.
    authorizer.authenticate(activity, this);
  }

  @Override
  public void onAuthenticated(UserAuth userAuth) {
    this.userAuth = userAuth;
    headerController.setUserAuth(userAuth);
    // Loads whatever the sidebar shows now, whether that came from saved state, arguments or a tap
    // made before authentication finished.
    onCardSelected(sidebarCards.getSelectedId());
  }

  @Override
  public void onNotAuthenticated() {
    this.userAuth = null;
    // With no signed-in user the screen is left for home.
    navigator.openHome();
  }

  @Override
  public void onAuthError(String message, Exception e) {
    this.userAuth = null;
    errorReporter.showError(e);
    navigator.openHome();
  }

  @Override
  public void onRestoreState(Bundle savedState) {
    if (savedState != null) {
      int cardId = savedState.getInt("selected_card_id", -1);
      // A missing key yields -1, which is handed to select unchanged.
      sidebarCards.select(cardId);
    }
  }

  @Override
  public void onCardSelected(int cardId) {
    // Selections made before authentication are dropped. onAuthenticated reloads whichever
    // card is selected at that point.
    if (userAuth != null) {
      GDataRequestFactory requestFactory = dataStore.getRequestFactory();
      // Each case builds a fresh request for the current userAuth. An id outside these five cards
      // is ignored. The playlists request takes 23 as an extra argument.
      switch (cardId) {
        case R.id.uploads:
          uploadsGrid.load(new GDataRequest[] {requestFactory.getMyUploadsRequest(userAuth)});
          break;
        case R.id.favorites:
          favoritesGrid.load(new GDataRequest[] {requestFactory.getMyFavoritesRequest(userAuth)});
          break;
        case R.id.watch_later:
          watchLaterGrid.load(new GDataRequest[] {requestFactory.getWatchLaterRequest(userAuth)});
          break;
        case R.id.subscriptions:
          subscriptionsGrid.load(new GDataRequest[] {requestFactory.getMySubscriptionsRequest(userAuth)});
          break;
        case R.id.playlists:
          playlistsGrid.load(new GDataRequest[] {requestFactory.getMyPlaylistsRequest(userAuth, 23)});
          break;
      }
    }
  }

  @Override
  public void onCardHidden(int cardId) {
    // Mirrors onCardSelected case for case, stopping the grid that each card loads.
    switch (cardId) {
      case R.id.uploads:
        // Hiding uploads also ends any open action mode, so no selection survives on a hidden
        // grid.
        actionModeCallback.finish();
        uploadsGrid.stop();
        break;
      case R.id.favorites:
        favoritesGrid.stop();
        break;
      case R.id.watch_later:
        watchLaterGrid.stop();
        break;
      case R.id.subscriptions:
        subscriptionsGrid.stop();
        break;
      case R.id.playlists:
        playlistsGrid.stop();
        break;
    }
  }

  @Override
  protected void onDestroy() {
    // Pairs with startTransfers in onViewCreated and runs before the base teardown.
    uploadsGrid.stopTransfers();
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    // Stops the visible card's grid on pause; the authorize call in onResume loads it again.
    onCardHidden(sidebarCards.getSelectedId());
    sidebarCards.notifyDataSetInvalidated();
    headerController.clear();
    super.onPause();
  }

  @Override
  protected void onCreateMenu(MenuWrapper menu, CompatMenuInflater menuInflater) {
    super.onCreateMenu(menu, menuInflater);
    menuInflater.inflate(R.menu.my_channel_menu, menu);
  }

  @Override
  protected boolean onMenuItemSelected(ActionMenuItem item) {
    switch (item.getItemId()) {
      // Upload is gated by preferences.authenticate with a prompt to create a username.
      // UploadAuthListener starts the upload once its auth callback fires.
      case R.id.menu_upload:
        preferences.authenticate(activity,
            new UploadAuthListener(this, errorReporter),
            R.string.create_username_to_upload_videos_message, accountManager.getAccount());
        return true;
      default:
        return super.onMenuItemSelected(item);
    }
  }

  @Override
  protected Dialog onCreateDialog(int id, Bundle args) {
    switch (id) {
      // This is the id UploadsActionModeCallback passes to showDialog for its delete action.
      case 1007:
        // One listener serves both buttons. It acts only on the positive one, so No simply closes
        // the dialog.
        DeleteConfirmListener deleteConfirmListener = new DeleteConfirmListener(this);
        return new ThemedAlertDialogBuilder(activity)
            .setMessage(R.string.delete_upload_confirmation)
            .setPositiveButton(android.R.string.yes, deleteConfirmListener)
            .setNegativeButton(android.R.string.no, deleteConfirmListener)
            .create();
      default:
        return super.onCreateDialog(id, args);
    }
  }
}
