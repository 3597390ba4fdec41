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
    // Only when opened from the remote: a non-null videoId failing the helper check opens that
    // video, anything else goes home. Otherwise the activity just finishes.
    if (this.activity.fromRemote)
      if ((this.activity.videoId != null)
          && (!com.norderex.flashback4dot1.googlemobile.common.util.a.a.a(this.activity.videoId))) {
        this.activity.getNavigator().openVideo(this.activity.videoId, false,
            Referrers.SCREEN_PAIRING);
      } else {
        this.activity.getNavigator().openHome();
      }
    this.activity.finish();
  }

  final ScreenPairingActivity activity;
}
