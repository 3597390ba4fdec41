/*
 * Builds the account menu layer: a list of the five enum rows, bound by an AccountAdapter, with a
 * click listener that opens each row's screen. On every resume it asks the authorizer for the
 * user. On success it requests the first page of four lists and keeps each list's first video in
 * latestVideos, which AccountThumbnailFactory reads to draw the row thumbnails. When the user is
 * signed out or authentication fails, the map is cleared. Every change notifies the adapter so the
 * rows redraw.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.view.LayoutInflater;
import android.widget.ListView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.adapter.CompositeListAdapter;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.model.Page;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * The account menu of the phone home: the signed-in user's lists (history, uploads, favorites,
 * playlists, watch later), each row with its latest video's thumbnail and opening its screen.
 */
public final class AccountLayer extends BaseLayer implements UserAuthListener {
  /** The rows of the menu, in order. */
  enum AccountLayerItem {
    HISTORY(R.string.account_watch_history),
    UPLOADS(R.string.account_uploads),
    FAVORITES(R.string.channel_favorites),
    PLAYLISTS(R.string.account_playlists),
    WATCH_LATER(R.string.channel_watch_later);

    final int titleId;

    AccountLayerItem(int titleId) {
      this.titleId = titleId;
    }
  }

  final ImageClient imageClient;
  final MusicClient musicClient;
  final CompositeListAdapter adapter;
  /** The latest video of each row's list, once loaded. */
  final Map latestVideos = new EnumMap(AccountLayerItem.class);
  private final GDataClient gdataClient;
  private final UserAuthorizer authorizer;

  public AccountLayer(YouTubeActivity activity) {
    super(activity);
    YouTubeApplication app = (YouTubeApplication) activity.getApplication();
    imageClient = app.getImageClient();
    musicClient = app.getMusicClient();
    gdataClient = app.getGDataClient();
    authorizer = app.getUserAuthorizer();
    adapter = new CompositeListAdapter(activity, R.layout.account_item, new AccountAdapter(this));
    // The rows are fixed and appear in the enum's declaration order.
    adapter.addAll(Arrays.asList(AccountLayerItem.values()));
    ListView listView = (ListView) LayoutInflater.from(activity)
        .inflate(R.layout.account_layer, getContainer()).findViewById(R.id.account_items);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AccountLayerItemClickListener(this));
  }

  @Override
  public void onResume() {
    super.onResume();
    // Authenticating on each resume means that a sign-in or sign-out made elsewhere updates or
    // clears the thumbnails when the layer comes back.
    authorizer.authenticate(this);
  }

  /** Loads the first page of each list that has videos, for the rows' thumbnails. */
  @Override
  public void onAuthenticated(UserAuth userAuth) {
    GDataRequestFactory requests = gdataClient.getRequestFactory();
    // PLAYLISTS gets no request, so its row never has an entry in latestVideos.
    loadLatest(AccountLayerItem.HISTORY, requests.getWatchHistoryRequest(userAuth));
    loadLatest(AccountLayerItem.UPLOADS, requests.getMyUploadsRequest(userAuth));
    loadLatest(AccountLayerItem.FAVORITES, requests.getMyFavoritesRequest(userAuth));
    loadLatest(AccountLayerItem.WATCH_LATER, requests.getWatchLaterRequest(userAuth));
  }

  @Override
  public void onNotAuthenticated() {
    latestVideos.clear();
    // Rows stay in the list after clearing; only their thumbnails lose their videos.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onAuthError(String accountName, Exception exception) {
    // An authentication error is treated the same as being signed out.
    onNotAuthenticated();
  }

  @Override
  public String getTitle() {
    return activity.getString(R.string.guide_account_label);
  }

  private void loadLatest(final AccountLayerItem item, GDataRequest request) {
    gdataClient.getRequester().request(request, AsyncCallbacks.forActivity(activity,
        new AsyncCallback() {
          @Override
          public void onSuccess(Object request, Object result) {
            Page page = (Page) result;
            // Only a first entry that is a Video counts. For example, if the history page comes
            // back with zero entries, HISTORY is removed from the map, so a list emptied since the
            // last load loses its old thumbnail.
            if (!page.entries.isEmpty() && page.entries.get(0) instanceof Video) {
              latestVideos.put(item, page.entries.get(0));
            } else {
              latestVideos.remove(item);
            }
            adapter.notifyDataSetChanged();
          }

          // Errors are ignored, so the row keeps whatever video it had from an earlier load.
          @Override
          public void onError(Object request, Exception exception) {
          }
        }));
  }
}
