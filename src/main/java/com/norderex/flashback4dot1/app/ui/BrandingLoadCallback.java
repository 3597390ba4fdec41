/*
 * Receives the result of the asynchronous banner image load that WatchInfoPresenter.setBranding
 * starts, and writes it into the presenter's branding views. On success the banner frame is fixed
 * to a 4:1 aspect ratio and revealed, and a click-through listener is attached only when the
 * branding has a target URI. On error only a log line is written, so the banner section stays
 * hidden.
 */
package com.norderex.flashback4dot1.app.ui;

import android.graphics.Bitmap;
import android.net.Uri;

import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.model.Branding;

final class BrandingLoadCallback implements AsyncCallback {
    final WatchInfoPresenter owner;
    final Branding branding;

    BrandingLoadCallback(WatchInfoPresenter owner, Branding branding) {
        this.owner = owner;
        this.branding = branding;
    }

    @Override
    public void onError(Object context, Exception e) {
        L.error("Couldn't retrieve branding image from [uri=" + (Uri) context + "]", e);
    }

    @Override
    public void onSuccess(Object context, Object result) {
        Bitmap thumb = (Bitmap) result;
        if (owner.brandingFrame != null) {
            owner.brandingFrame.setAspectRatio(4f);
            owner.brandingHolder.setVisible(true);
        }
        owner.brandingImage.setImageBitmap(thumb);
        if (branding.bannerTargetUri != null) {
            owner.brandingImage.setOnClickListener(
                    new BrandingClickListener(this));
        }
    }
}
