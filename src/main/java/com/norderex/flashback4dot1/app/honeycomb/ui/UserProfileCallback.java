/*
 * Async callback for the owner's profile on the upload screen. On success it stores the username,
 * fills and shows the author line, and refreshes the views. On failure it shows the error and
 * closes the activity.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.UserProfile;

final class UserProfileCallback implements AsyncCallback {
    final UploadScreen screen;

    UserProfileCallback(UploadScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onSuccess(Object key, Object result) {
        UserProfile userProfile = (UserProfile) result;
        this.screen.ownerUsername = userProfile.username;
        // The author text uses the display name, while ownerUsername keeps the plain username.
        this.screen.authorView.setText(String.format(this.screen.context.getString(R.string.video_author), new Object[]{userProfile.displayUsername}));
        UploadScreen.setAuthorVisible(this.screen, true);
        this.screen.refreshViews();
    }

    @Override
    public final void onError(Object key, Exception exception) {
        // Reports the error first, then finishes the activity.
        this.screen.errorReporter.showError(exception);
        this.screen.activity.finish();
    }
}
