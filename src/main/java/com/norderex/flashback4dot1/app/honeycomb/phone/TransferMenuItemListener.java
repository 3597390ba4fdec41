/*
 * For any menu pick on a transfer row, hands that transfer to the activity's uploads controller to
 * be cancelled and reports the pick as handled, whichever item id was chosen.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.app.ui.SelectionListener;
import com.norderex.flashback4dot1.core.transfer.Transfer;

final class TransferMenuItemListener implements SelectionListener {

  TransferMenuItemListener(MyUploadsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onSelect(int selectedId, Object item) {
    Transfer transfer = (Transfer) item;
    // Cancelling stops the upload and takes its row off the list.
    this.activity.uploadsController.cancelTransfer(transfer);
    return true;
  }

  final MyUploadsActivity activity;
}
