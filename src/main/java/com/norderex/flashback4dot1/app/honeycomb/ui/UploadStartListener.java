/*
 * Menu click handler for the upload item. It marks the screen as started, then relabels and
 * disables the item so it cannot be pressed again. It records how long the user took before
 * starting, then starts the upload.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.os.SystemClock;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.compat.ActionMenuItem;
import com.norderex.flashback4dot1.app.compat.OnMenuItemClickListener;

final class UploadStartListener implements OnMenuItemClickListener {
    final UploadScreen screen;

    UploadStartListener(UploadScreen screen) {
        this.screen = screen;
    }

    @Override
    public final boolean onMenuItemClick(ActionMenuItem item) {
        // Clicks on any other menu item are left to other handlers.
        if (item != this.screen.uploadMenuItem) {
            return false;
        }
        UploadScreen.setUploadStarted(this.screen, true);
        this.screen.uploadMenuItem.setTitle(R.string.starting_upload_button);
        this.screen.uploadMenuItem.setEnabled(false);
        // The milliseconds elapsed since uploadStartTime are cast to int for the event value.
        this.screen.analytics.trackEvent("UploadStarted", null, (int) (SystemClock.elapsedRealtime() - this.screen.uploadStartTime));
        this.screen.startUpload();
        return true;
    }
}
