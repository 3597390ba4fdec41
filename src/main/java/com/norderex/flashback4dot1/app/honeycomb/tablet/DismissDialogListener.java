/*
 * Closes the activity's managed dialog 1011 whenever a close event arrives. TabletBaseController
 * builds that id in onCreateDialog as the add-screen dialog that hosts the pairing view.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.app.Activity;

import com.norderex.flashback4dot1.app.ui.CloseListener;

final class DismissDialogListener implements CloseListener {

    final TabletBaseController owner;
    final Activity activity;

    DismissDialogListener(TabletBaseController owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.dismissDialog(1011);
    }
}
