package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.app.ui.CloseListener;

/**
 * Closes the pairing screen. finish runs on every path.
 */
final class ScreenPairingCloseListener implements CloseListener {

  ScreenPairingCloseListener(ScreenPairingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClose() {
    // Only when opened from a pairing link: a non-empty videoId opens that video, anything else
    // goes home. Otherwise the activity just finishes.
    if (this.activity.pairedFromUri)
      if ((this.activity.videoId != null)
          && (!android.text.TextUtils.isEmpty(this.activity.videoId))) {
        this.activity.getNavigator().openVideo(this.activity.videoId, false,
            Referrers.SCREEN_PAIRING);
      } else {
        this.activity.getNavigator().openHome();
      }
    this.activity.finish();
  }

  final ScreenPairingActivity activity;
}
