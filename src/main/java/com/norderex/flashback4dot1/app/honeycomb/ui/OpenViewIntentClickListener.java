/*
 * Click handler that starts a generic VIEW intent for UploadScreen.viewUri from the upload
 * screen's activity, letting the system choose the app that handles it.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.content.Intent;
import android.view.View;

final class OpenViewIntentClickListener implements View.OnClickListener {
    final UploadScreen screen;

    OpenViewIntentClickListener(UploadScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        this.screen.activity.startActivity(new Intent("android.intent.action.VIEW").setData(UploadScreen.viewUri));
    }
}
