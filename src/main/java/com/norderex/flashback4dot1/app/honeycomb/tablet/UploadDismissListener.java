/*
 * Stops the controller's upload screen and finishes its activity on dismissal. It needs
 * uploadScreen to exist, so it is only attached once onViewCreated has created it.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.content.DialogInterface;

final class UploadDismissListener implements DialogInterface.OnDismissListener {

    final TabletUploadController upload;

    UploadDismissListener(TabletUploadController upload) {
        this.upload = upload;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        upload.uploadScreen.stop();
        upload.activity.finish();
    }
}
