/*
 * Async callback that passes fetched social settings to UploadScreen.applySocialSettings. On
 * failure it logs the error and calls the same method with null, so the screen is updated on both
 * outcomes.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.SocialSettings;

final class SocialSettingsCallback implements AsyncCallback {
    final UploadScreen screen;

    SocialSettingsCallback(UploadScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onSuccess(Object key, Object result) {
        SocialSettings settings = (SocialSettings) result;
        UploadScreen.applySocialSettings(this.screen, settings);
    }

    @Override
    public final void onError(Object key, Exception exception) {
        L.error("Failed to fetch social settings", exception);
        UploadScreen.applySocialSettings(this.screen, null);
    }
}
