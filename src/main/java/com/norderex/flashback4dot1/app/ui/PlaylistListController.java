package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.GDataResponseException;
import com.norderex.flashback4dot1.core.model.Page;
import com.norderex.flashback4dot1.core.model.Playlist;
import com.norderex.flashback4dot1.core.ui.BaseEventList;
import com.norderex.flashback4dot1.core.ui.CustomListView;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/**
 * Handles fetching for playlists.
 *
 */
public final class PlaylistListController extends BaseEventList
    implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

  private final PlaylistClickListener playlistClickListener;
  private final EventAdapter adapter;
  private PlaylistLongClickHandler longClickHandler;
  /**
   * Set when the given adapter is a ClickableAdapter; it wraps the adapter
   * used to look up clicked items.
   */
  private final ClickableAdapter clickableAdapter;

  /**
   * Constructs a PlaylistListController.
   *
   * @param activity the {@link Activity}.
   * @param listView the list view showing the playlists.
   * @param eventAdapter the {@link EventAdapter} used to populate the list.
   * @param requestQueue the {@link AsyncRequestQueue} used for requests to
   *          gdata.
   * @param errorHelper the {@link ErrorHelper} used to process the error
   *          messages.
   * @param onPlaylistClickListener the listener to receive notifications when
   *          a playlist is clicked.
   */
  public PlaylistListController(
      Activity activity, CustomListView listView, EventAdapter eventAdapter,
      AsyncRequestQueue requestQueue, ErrorHelper errorHelper,
      PlaylistClickListener onPlaylistClickListener) {
    super(activity, listView, eventAdapter, requestQueue, errorHelper);
    // Throws if the click listener is null.
    this.playlistClickListener = Preconditions.checkNotNull(
        onPlaylistClickListener, "onPlaylistClickListener can't be null");
    // Check if this is one of our ClickableAdapter implementations.
    if (eventAdapter instanceof ClickableAdapter) {
      ((ClickableAdapter) eventAdapter).setOnItemClickListener(this);
      // The field keeps the wrapper, while adapter gets the inner EventAdapter, which the click
      // handlers use when no parent is given.
      this.clickableAdapter = (ClickableAdapter) eventAdapter;
      //reuse the adapter we're wrapping
      adapter = clickableAdapter.getWrappedAdapter();
    } else {
      this.clickableAdapter = null;
      //use the existing adapter
      adapter = eventAdapter;
      // Only a plain adapter needs the list view's own click listener. A ClickableAdapter delivers
      // clicks itself through the listener set above.
      listView.setOnItemClickListener(this);
    }
  }

  @Override
  public final void onError(GDataRequest request, Exception exception) {
    // All of these must hold: an authenticated request, an account with a null or empty username,
    // and a signup-required error response.
    if ((request.userAuth != null)
        && TextUtils.isEmpty(request.userAuth.username)
        && exception instanceof GDataResponseException
        && ((GDataResponseException) exception).containsSignupRequiredError()) {
      // An account without a YouTube username gets an empty page instead of an error.
      onPageLoaded(request, new Page.Builder().build());
    } else {
      // Any other failure goes through the base class's error handling.
      super.onError(request, exception);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    // Looks the item up in the adapter the click came from; with no parent, the held adapter is
    // used.
    Adapter clickedAdapter = parent != null ? parent.getAdapter() : adapter;
    // Positions at or past the item count are ignored rather than fetched.
    if (position < clickedAdapter.getCount()) {
      Playlist playlist = (Playlist) clickedAdapter.getItem(position);
      // Null items are never passed to the listener.
      if (playlist != null) {
        playlistClickListener.onPlaylistClicked(playlist);
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    Adapter clickedAdapter = parent != null ? parent.getAdapter() : adapter;
    Playlist playlist = (Playlist) clickedAdapter.getItem(position);
    // The long click is consumed only for a real playlist, and only when a handler is set and
    // accepts it.
    return playlist != null && longClickHandler != null && longClickHandler.canHandleLongClick();
  }
}
