/*
 * Dialog button handler that recomputes the upload screen's state through
 * UploadScreen.refreshUploadState, whichever button was pressed.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final UploadScreen screen;

    DialogDismissListener(UploadScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UploadScreen.refreshUploadState(this.screen);
    }
}
