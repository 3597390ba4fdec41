package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.transfer.Transfer;
import com.norderex.flashback4dot1.core.utils.DateFormatter;

/**
 * Contextual action mode for the uploads card. It holds one selection at a time: a video, which
 * offers delete, or an unfinished transfer, which offers cancel.
 */
final class UploadsActionModeCallback implements ActionMode.Callback {
  final MyChannelTabletController controller;
  private ActionMode actionMode;
  private MenuItem deleteItem;
  private MenuItem cancelItem;
  Video selectedVideo;
  private View selectedView;
  private Transfer selectedTransfer;

  UploadsActionModeCallback(
      MyChannelTabletController controller) {
    this.controller = controller;
  }

  /**
   * Called when action mode is first created. The menu supplied will be
   * used to generate action buttons for the action mode.
   *
   * @param mode ActionMode being created
   * @param menu Menu used to populate action buttons
   * @return true if the action mode should be created, false if entering
   *         this mode should be aborted.
   */
  @Override
  public boolean onCreateActionMode(ActionMode mode, Menu menu) {
    // The menu items are kept so select() can toggle them. select() must therefore run only after
    // this, which UploadsGrid ensures by starting action mode first.
    actionMode = mode;
    MenuInflater inflater = mode.getMenuInflater();
    inflater.inflate(R.menu.my_uploads_actions_menu, menu);
    deleteItem = menu.findItem(R.id.menu_delete);
    cancelItem = menu.findItem(R.id.menu_cancel_upload);
    return true;
  }

  /**
   * Called to refresh an action mode's action menu whenever it is
   * invalidated.
   *
   * @param mode ActionMode being prepared
   * @param menu Menu used to populate action buttons
   * @return true if the menu or action mode was updated, false otherwise.
   */
  @Override
  public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    return true;
  }

  /**
   * Called to report a user click on an action button.
   *
   * @param mode The current ActionMode
   * @param item The item that was clicked
   * @return true if this callback handled the event, false if the
   *         standard MenuItem invocation should continue.
   */
  @Override
  public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_delete:
        // Delete goes through confirmation dialog 1007, built by the controller. deleteUpload runs
        // only on yes.
        controller.activity.showDialog(1007);
        return true;
      case R.id.menu_cancel_upload:
        // Cancel applies only to a transfer selection. Without one, the click is reported
        // unhandled.
        if (selectedTransfer != null) {
          controller.uploadsGrid.cancelTransfer(selectedTransfer);
          finish();
          return true;
        }
        return false;
      default:
        return false;
    }
  }

  /**
   * Called when an action mode is about to be exited and destroyed.
   *
   * @param mode The current ActionMode being destroyed
   */
  @Override
  public void onDestroyActionMode(ActionMode mode) {
    selectedView.setSelected(false);
    actionMode = null;
  }

  public boolean isActive() {
    return actionMode != null;
  }

  /**
   * The previous view is deselected only when it differs, so reselecting keeps the highlight. A
   * null video means a transfer selection: cancel is shown, delete is hidden, and the title is
   * left as it was.
   */
  public void select(View view, Video video) {
    if (selectedView != null && selectedView != view) {
      selectedView.setSelected(false);
    }
    deleteItem.setVisible(video != null);
    cancelItem.setVisible(video == null);
    selectedVideo = video;
    selectedView = view;
    selectedView.setSelected(true);
    if (actionMode != null && selectedVideo != null) {
      actionMode.setTitle(selectedVideo.title);
      actionMode.setSubtitle(DateFormatter.formatAge(selectedVideo.uploadedDate, controller.activity.getResources()));
    }
  }

  public void selectTransfer(View view, Transfer transfer) {
    // A transfer that already has a video id can no longer be cancelled, so action mode ends
    // instead.
    if (transfer.properties.getString("video_id") != null) {
      selectedTransfer = null;
      finish();
    } else {
      selectedTransfer = transfer;
      select(view, null);
    }
  }

  public void finish() {
    if (actionMode != null) {
      actionMode.finish();
      // actionMode is cleared here as well as in onDestroyActionMode, so isActive() turns false
      // immediately.
      actionMode = null;
    }
  }

  public void deleteUpload() {
    // Action mode ends before the authorized delete starts. finish() leaves selectedVideo
    // untouched, and UserAuthHandler receives this callback.
    AsyncCallbacks callback = AsyncCallbacks.forActivity(controller.activity, new DeleteUploadCallback(this));
    finish();
    controller.authorizer.authenticate(controller.activity, new UserAuthHandler(this, controller.errorReporter, callback));
  }

}
