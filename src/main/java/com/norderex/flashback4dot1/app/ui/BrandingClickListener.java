/*
 * Opens the branding banner's target URI in the owner's activity when the banner image is tapped,
 * reading both values through the callback that created this listener.
 */
package com.norderex.flashback4dot1.app.ui;

import android.view.View;

import com.norderex.flashback4dot1.core.utils.IntentHelper;

final class BrandingClickListener implements View.OnClickListener {
    final BrandingLoadCallback brandingCallback;

    BrandingClickListener(BrandingLoadCallback brandingCallback) {
        this.brandingCallback = brandingCallback;
    }

    @Override
    public void onClick(View v) {
        IntentHelper.viewUri(brandingCallback.owner.activity, brandingCallback.branding.bannerTargetUri);
    }
}
