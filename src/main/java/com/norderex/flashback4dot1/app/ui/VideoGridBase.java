/*
 * Shows the user's uploads in progress alongside the uploaded videos. The uploads live in a
 * TransferAdapter, and presses on videos are routed to an overridable hook. startTransfers seeds
 * the list from the app-wide TransferManager, then subscribes this grid to it. Each status or
 * progress event calls update, which stores the transfer by its "uri" property and pushes a fresh
 * snapshot list to the adapter. stopTransfers unsubscribes, and it should pair with startTransfers
 * so the manager drops its reference to this grid.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.adapter.TransferAdapter;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.Analytics.VideoCategory;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.Referrer;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.transfer.Transfer;
import com.norderex.flashback4dot1.core.transfer.TransferListener;
import com.norderex.flashback4dot1.core.transfer.TransferManager;
import com.norderex.flashback4dot1.core.ui.CustomListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user's uploads: the uploads under way, told by the app's {@link TransferManager} (for which
 * the screen registers the grid), before the uploaded videos. An upload is known by its
 * {@code "uri"} property (the file sent).
 */
public class VideoGridBase extends VideoGrid
    implements AdapterView.OnItemLongClickListener, TransferListener {
  /**
   * Kept typed as TransferAdapter; the superclass receives the same object as a VideoAdapter.
   */
  private final TransferAdapter adapter;
  /**
   * Keyed by the transfer's "uri" property, so repeated events for one upload replace its entry. A
   * LinkedHashMap keeps first-insertion order even when an existing key is re-put, so progress
   * updates never reorder the rows.
   */
  private final Map<String, Transfer> transfers = new LinkedHashMap<String, Transfer>();
  private final TransferManager transferManager;

  public VideoGridBase(Activity activity, UserAuthorizer userAuthorizer, Navigator navigator,
      CustomListView listView, TransferAdapter adapter, AsyncRequestQueue queue,
      GDataClient gdataClient, ImageClient imageClient, MusicClient musicClient,
      Analytics analytics, VideoCategory category, Referrer referrer, ErrorHelper errorHelper) {
    // Always authenticated, since these are the user's own uploads.
    super(activity, navigator, listView, adapter, queue, imageClient, musicClient, true,
        analytics, category, referrer, errorHelper);
    this.adapter = adapter;
    // Needs the app's Application to be a YouTubeApplication; otherwise the cast throws.
    this.transferManager = ((YouTubeApplication) activity.getApplication()).getTransferManager();
    listView.getListView().setOnItemLongClickListener(this);
  }

  /** Lists the app's uploads and follows them, until {@link #stopTransfers}. */
  public void startTransfers() {
    // Existing transfers are loaded before the listener is added.
    for (Transfer transfer : transferManager.getTransfers()) {
      update(transfer);
    }
    transferManager.addListener(this);
  }

  public void stopTransfers() {
    transferManager.removeListener(this);
  }

  /** Cancels the upload: it stops and leaves the grid. */
  public void cancelTransfer(Transfer transfer) {
    // The transfer is removed from the manager and from the local map, then the adapter gets a new
    // list without it.
    transferManager.removeTransfer(transfer);
    transfers.remove(transfer.properties.getString("uri"));
    adapter.setTransfers(new ArrayList<Transfer>(transfers.values()));
  }

  @Override
  public void onTransferStatusChanged(Transfer transfer) {
    update(transfer);
  }

  @Override
  public void onTransferProgress(Transfer transfer) {
    update(transfer);
  }

  private void update(Transfer transfer) {
    transfers.put(transfer.properties.getString("uri"), transfer);
    // A new list is built on every call, so the adapter gets a snapshot that later map changes do
    // not alter.
    adapter.setTransfers(new ArrayList<Transfer>(transfers.values()));
  }

  @Override
  public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    Video video = adapter.getVideo(position);
    // A position with no video (null) is not consumed, so the platform's default long-press
    // handling goes on.
    return video != null && onVideoLongClicked(view, video);
  }

  /** A long press on a video; returns whether it was used. */
  protected boolean onVideoLongClicked(View view, Video video) {
    // The default consumes nothing; subclasses override it to act on a long press.
    return false;
  }
}
