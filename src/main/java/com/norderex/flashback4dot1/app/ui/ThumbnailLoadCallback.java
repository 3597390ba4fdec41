/*
 * Receives the avatar bitmap requested by ProfileLoadCallback and shows it in the presenter's
 * channel avatar view. On failure it logs the error and falls back to the bundled missing-avatar
 * drawable, the same fallback ProfileLoadCallback uses when the profile request itself fails.
 */
package com.norderex.flashback4dot1.app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.AsyncCallback;

final class ThumbnailLoadCallback implements AsyncCallback {
    final WatchInfoPresenter owner;

    ThumbnailLoadCallback(WatchInfoPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Object context, Exception e) {
        L.error("Error retrieving user thumbnail", e);
        owner.channelAvatar.setImageBitmap(BitmapFactory.decodeResource(owner.activity.getResources(),
                        R.drawable.missing_avatar));
    }

    @Override
    public void onSuccess(Object context, Object result) {
        Bitmap avatar = (Bitmap) result;
        owner.channelAvatar.setImageBitmap(avatar);
    }
}
