/*
 * Uploads card grid in which a long press selects either an uploaded video or an upload still in
 * progress, through the controller's shared UploadsActionModeCallback. A long press starts the
 * action mode on the grid view if it is not already running, then passes the selection on. While
 * the mode is active, plain taps change the selection instead of using the base click behaviour.
 * Transfer events close the action mode once an upload completes or has sent all its bytes.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.adapter.TransferAdapter;
import com.norderex.flashback4dot1.app.ui.VideoGridBase;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.Referrer;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.transfer.Transfer;
import com.norderex.flashback4dot1.core.ui.CustomListView;
import com.norderex.flashback4dot1.core.ui.PagedGridView;

final class UploadsGrid extends VideoGridBase {
  final MyChannelTabletController controller;
  final PagedGridView gridView;

  UploadsGrid(MyChannelTabletController controller, Activity activity, UserAuthorizer authorizer, Navigator navigator, CustomListView listView, TransferAdapter adapter, AsyncRequestQueue requestQueue, GDataClient dataStore, ImageClient imageClient, MusicClient musicClient, Analytics analytics, Analytics.VideoCategory category, Referrer referrer, ErrorHelper errorHelper, PagedGridView gridView) {
    super(activity, authorizer, navigator, listView, adapter, requestQueue, dataStore, imageClient, musicClient, analytics, category, referrer, errorHelper);
    this.controller = controller;
    this.gridView = gridView;
  }

  @Override
  protected void onVideoClicked(View view, Video video, int position) {
    // Taps only select while the action mode is open; otherwise the base handling runs.
    if (controller.actionModeCallback.isActive()) {
      controller.actionModeCallback.select(view, video);
    } else {
      super.onVideoClicked(view, video, position);
    }
  }

  @Override
  protected boolean onVideoLongClicked(View itemView, Video data) {
    if (!controller.actionModeCallback.isActive()) {
      // The mode is started before select because select writes to the delete and cancel menu
      // items, which are created in onCreateActionMode.
      gridView.startActionMode(controller.actionModeCallback);
    }
    controller.actionModeCallback.select(itemView, data);
    return true;
  }

  @Override
  public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
    // A position holding a video defers to the base handling; positions without one are checked
    // for a transfer.
    if (controller.uploadsAdapter.getVideo(position) != null) {
      return super.onItemLongClick(adapterView, view, position, id);
    } else {
      Transfer transfer = controller.uploadsAdapter.getTransfer(position);
      // A transfer that already carries a video_id has a video behind it and falls through to the
      // base handling. Only a transfer with no video_id opens the mode for cancelling.
      if (transfer != null && transfer.properties.getString("video_id") == null) {
        if (!controller.actionModeCallback.isActive()) {
          gridView.startActionMode(controller.actionModeCallback);
        }
        controller.actionModeCallback.selectTransfer(view, transfer);
        return true;
      } else {
        return super.onItemLongClick(adapterView, view, position, id);
      }
    }
  }

  @Override
  public void onTransferStatusChanged(Transfer transfer) {
    // A completed upload ends the action mode first, so a selection made on that transfer does not
    // outlive it.
    if (transfer.status == Transfer.Status.COMPLETED) {
      controller.actionModeCallback.finish();
    }
    super.onTransferStatusChanged(transfer);
  }

  @Override
  public void onTransferProgress(Transfer transfer) {
    // Equal byte counts mean everything is sent, for example 5000000 of 5000000. The mode is
    // closed then too, before the base handling runs.
    if (transfer.bytesSent == transfer.totalBytes) {
      controller.actionModeCallback.finish();
    }
    super.onTransferProgress(transfer);
  }
}
