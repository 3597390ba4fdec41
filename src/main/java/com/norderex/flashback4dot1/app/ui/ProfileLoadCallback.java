/*
 * Handles the asynchronous user-profile request that WatchInfoPresenter.bindVideo makes for the
 * video's owner. A successful profile chains a second load for the avatar image, delivered to the
 * presenter's ThumbnailLoadCallback. It also hands the profile to the subscribe helper before
 * revealing the subscribe button. A failure hides that button and shows the bundled missing-avatar
 * image.
 */
package com.norderex.flashback4dot1.app.ui;

import android.graphics.BitmapFactory;
import android.view.View;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.model.UserProfile;

final class ProfileLoadCallback implements AsyncCallback {
    final WatchInfoPresenter owner;

    ProfileLoadCallback(WatchInfoPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Object context, Exception e) {
        L.error("Error retrieving user profile", e);
        if (owner.subscribeButton != null) {
            owner.subscribeButton.setVisibility(View.GONE);
        }
        owner.channelAvatar.setImageBitmap(BitmapFactory.decodeResource(owner.activity.getResources(),
                        R.drawable.missing_avatar));
    }

    @Override
    public void onSuccess(Object context, Object result) {
        UserProfile profile = (UserProfile) result;
        // With no thumbnail URI no image load starts, so the avatar view keeps whatever it already
        // shows.
        if (profile.thumbnailUri != null) {
            owner.imageClient.loadImage(profile.thumbnailUri,
                    AsyncCallbacks.forActivity(owner.activity, owner.thumbnailCallback));
        }
        // This is the only place in these files that makes the subscribe button visible, and only
        // when a helper exists to handle its clicks.
        if (owner.subscribeHelper != null) {
            owner.subscribeHelper.setProfile(profile);
            if (owner.subscribeButton != null) {
                owner.subscribeButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
