/*
 * Answers the unsubscribe confirmation of a channel store row: only the positive button starts the
 * change.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.DialogInterface;

/** The unsubscribe confirmation of a channel store row: "yes" unsubscribes, "no" does nothing. */
final class UnsubscribeDialogListener implements DialogInterface.OnClickListener {

  private final ChannelItemHolder holder;

  UnsubscribeDialogListener(ChannelItemHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Negative and neutral buttons, or closing the dialog, leave the subscription as it is.
    if (which == DialogInterface.BUTTON_POSITIVE) {
      // False asks for an unsubscribe through the row's holder.
      holder.requestSubscriptionChange(false);
    }
  }
}
