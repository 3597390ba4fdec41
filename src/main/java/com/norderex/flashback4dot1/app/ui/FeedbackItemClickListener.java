/*
 * Handles a tap in the feedback dialog: the row index picks the action, and the owning builder
 * supplies the activity used to reach the application, format the feedback URI and start the bug
 * report.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.core.utils.FeedbackHelper;
import com.norderex.flashback4dot1.core.utils.IntentHelper;

/**
 * Listener for click on feedback dialog item.
 *
 */
final class FeedbackItemClickListener implements AdapterView.OnItemClickListener {

  final FeedbackDialogBuilder owner;

  final Dialog dialog;

  FeedbackItemClickListener(FeedbackDialogBuilder owner, Dialog dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int index, long id) {
    // Order of items defined at FeedbackDialogBuilder#createDialog
    switch (index) {
      // Index 0 is the feedback row, dismissed before the feedback page opens; any index other
      // than 0 and 1 is ignored and leaves the dialog open.
      case 0:
        dialog.dismiss();
        YouTubeApplication app = (YouTubeApplication) owner.activity.getApplication();
        IntentHelper.viewUri(owner.activity, Uri.parse(IntentHelper.formatUri(
                owner.activity, R.string.uri_feedback, app.getFeedbackParameter())));
        break;
      case 1:
        dialog.dismiss();
        FeedbackHelper.sendBugReport(owner.activity);
        break;
    }
  }
}
