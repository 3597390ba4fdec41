/*
 * Layer that shows the connected remote screen's queue and lets the user remove entries through a
 * context menu. The constructor first takes shared services from the application. It combines the
 * video item, thumbnail and remote-queue item renderers into one list adapter, wraps that adapter
 * in a ClickableAdapter whose column count comes from a resource, inflates the layer into its
 * container, and hands the list to a QueueController. onStart requests authentication. Only while
 * the remote is CONNECTED does onStart load the current queue and register as a remote listener;
 * onStop unregisters. Remote callbacks then either replace the queue items or redraw the rows.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.adapter.CompositeListAdapter;
import com.norderex.flashback4dot1.app.adapter.CompositeRendererFactory;
import com.norderex.flashback4dot1.app.adapter.RemoteQueueItemFactory;
import com.norderex.flashback4dot1.app.adapter.VideoItemFactory;
import com.norderex.flashback4dot1.app.adapter.VideoThumbnailFactory;
import com.norderex.flashback4dot1.app.remote.RemoteControl;
import com.norderex.flashback4dot1.app.remote.RemoteControlListener;
import com.norderex.flashback4dot1.app.ui.ClickableAdapter;
import com.norderex.flashback4dot1.app.ui.ContextMenuHelper;
import com.norderex.flashback4dot1.app.ui.QueueController;
import com.norderex.flashback4dot1.app.ui.SelectionListener;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.Preferences;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.ui.CustomListView;
import com.norderex.flashback4dot1.core.utils.NetworkStatus;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.List;

public final class RemoteQueueLayer extends BaseLayer
    implements RemoteControlListener, SelectionListener, UserAuthListener {

  public RemoteQueueLayer(YouTubeActivity youTubeActivity,
      Navigator navigator, Analytics analytics) {
    super(youTubeActivity);
    // analytics is required because onSelect and the queue item factory both report events through
    // it.
    this.analytics = (Analytics) Preconditions.checkNotNull(analytics,
        "analytics can not be null");
    YouTubeApplication application = (YouTubeApplication) youTubeActivity
        .getApplication();
    this.resources = application.getResources();
    this.videoStore = application.getGDataClient();
    this.preferenceStore = application.getImageClient();
    this.remoteControl = application.getRemoteControl();
    this.userAuthorizer = application.getUserAuthorizer();
    // The context menu uses dialog id 1004, the same id that createDialog answers, so showing that
    // dialog builds this menu.
    this.contextMenu = new ContextMenuHelper(youTubeActivity, 1004);
    // Menu picks come back to this layer's onSelect.
    this.contextMenu.setListener(this);
    // Keeps the id returned for the remove entry; onSelect compares picks against it.
    this.removeItemId = this.contextMenu.addItem(R.string.remove_from_queue,
        R.drawable.ic_contextual_delete);
    NetworkStatus networkStatus = application.getNetworkStatus();
    Preferences preferences = application.getPreferences();
    VideoItemFactory videoItemFactory = new VideoItemFactory(
        youTubeActivity);
    RemoteQueueItemFactory remoteQueueItemFactory = new RemoteQueueItemFactory(
        youTubeActivity, this.remoteControl, this.contextMenu, analytics);
    // The duration preference is read once, here, when the layer is built.
    videoItemFactory.setShowDuration(preferences
        .showDuration());
    VideoThumbnailFactory videoThumbnailFactory = VideoThumbnailFactory
        .create(youTubeActivity, this.preferenceStore, networkStatus);
    // All three renderer factories are combined, so each queue row is drawn by the item, thumbnail
    // and remote-queue renderers together.
    CompositeRendererFactory compositeRendererFactory = new CompositeRendererFactory()
        .addRendererFactory(videoItemFactory)
        .addRendererFactory(videoThumbnailFactory)
        .addRendererFactory(remoteQueueItemFactory);
    this.adapter = new CompositeListAdapter(youTubeActivity,
        R.layout.default_video_item, compositeRendererFactory);
    // Both the QueueController and updateColumns work on this wrapper rather than on the raw list
    // adapter.
    this.gridController = new ClickableAdapter(youTubeActivity,
        this.adapter);
    // Sets the first column count; onStart and onConfigurationChanged set it again.
    updateColumns();
    // With a root given, inflate attaches the layout and returns the container, so the list lookup
    // below searches the whole container.
    this.layerView = LayoutInflater.from(youTubeActivity).inflate(
        R.layout.remote_queue_layer, (ViewGroup) getContainer());
    this.listView = (CustomListView) this.layerView
        .findViewById(R.id.queue_list_view);
    this.queueController = new QueueController(youTubeActivity,
        this.listView, this.gridController, this.videoStore.getRequester(),
        application.getErrorHelper(), navigator, analytics);
    // Initialized once, before any showItems call can reach the controller.
    this.queueController.initialize();
  }

  /**
   * Credentials are cleared when the user is not signed in or authentication fails, and stored
   * when it succeeds; onStart requests them again on each start.
   */
  @Override
  public final void onNotAuthenticated() {
    this.userAuth = null;
  }

  @Override
  public final void onAuthError(String message, Exception exception) {
    this.userAuth = null;
  }

  @Override
  public final void onAuthenticated(UserAuth userAuth) {
    this.userAuth = userAuth;
  }

  @Override
  public final void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
    updateColumns();
  }

  /**
   * Answers only dialog id 1004, with the context-menu dialog, and returns null for any other id.
   */
  public final Dialog createDialog(int id) {
    if (id == 1004) {
      return this.contextMenu.createDialog();
    }
    return null;
  }

  @Override
  public final void onDisconnected() {
  }

  @Override
  public final void onFlagChanged(boolean flag) {
  }

  @Override
  public final String getTitle() {
    // The title is the screen_queue string formatted with the current remote screen's name, looked
    // up on every call.
    return this.activity.getString(R.string.screen_queue,
        new Object[] { this.remoteControl.getScreen().getName() });
  }

  @Override
  public final boolean onSelect(int selectedId, Object item) {
    Video video = (Video) item;
    // Only the remove entry is handled: it removes the video from the remote queue by id and logs
    // an event. Any other id returns false.
    if (selectedId == this.removeItemId) {
      this.remoteControl.removeFromQueue(video.id);
      this.analytics.trackEvent("RemoteQueueDeleteQueueLayer");
      return true;
    }
    return false;
  }

  @Override
  public final void onPlayerStateChanged(
      RemoteControl.RemotePlayerState playerState) {
    // A player state change only redraws the rows; the remote-queue item factory holds the same
    // RemoteControl.
    this.adapter.notifyDataSetChanged();
  }

  @Override
  public final void onScreensChanged(List items) {
    // The list received here replaces the controller's items as a whole.
    showItems(items);
  }

  @Override
  public final void onStart() {
    super.onStart();
    // Asks for credentials on every start; the answer arrives in one of the three authentication
    // callbacks above.
    this.userAuthorizer.authenticate(this);
    // When the remote is not connected, nothing is loaded and no listener is added, so the layer
    // gets no queue updates until a later start finds a connection.
    if (this.remoteControl.getState() == RemoteControl.State.CONNECTED) {
      showItems(this.remoteControl.getQueue());
      this.remoteControl.addListener(this);
      updateColumns();
    }
  }

  @Override
  public final void onStop() {
    super.onStop();
    // Added again by the next onStart while connected.
    this.remoteControl.removeListener(this);
  }

  @Override
  public final void onStateChanged(RemoteControl.State state) {
    if (this.remoteControl.getState() != RemoteControl.State.CONNECTED) {
      ;
    }
  }

  @Override
  public final void onVideoIdChanged(String videoId) {
    // Reacts only when the id differs from the last one seen, including the first call while
    // searchQuery is still null. The rows are redrawn in every case.
    if ((this.searchQuery == null) ||
        (!this.searchQuery.equals(videoId))) {
      this.searchQuery = videoId;
      this.remoteControl.getQueue().indexOf(videoId);
    }
    this.adapter.notifyDataSetChanged();
  }

  private void showItems(List items) {
    this.queueController.setItems(items);
  }

  private void updateColumns() {
    // The column count is read from resources on each call, so a configuration-specific value,
    // such as one for landscape, applies after a change.
    this.gridController.setNumColumns(this.resources
        .getInteger(R.integer.guide_content_num_columns));
  }

  private final Analytics analytics;
  private CompositeListAdapter adapter;
  private ContextMenuHelper contextMenu;
  private final ClickableAdapter gridController;
  private final View layerView;
  private final CustomListView listView;
  private QueueController queueController;
  private final Resources resources;
  /**
   * Menu id of the remove entry, assigned by the context menu in the constructor.
   */
  private int removeItemId;
  private final ImageClient preferenceStore;
  /**
   * Last video id received by onVideoIdChanged, or null before the first call.
   */
  private String searchQuery;
  private final RemoteControl remoteControl;
  /**
   * Latest credentials from the authorizer, or null after a failure or when no user is signed in.
   */
  private UserAuth userAuth;
  private final GDataClient videoStore;
  private final UserAuthorizer userAuthorizer;
}
