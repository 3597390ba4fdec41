/*
 * Registers a beam callback, only on SDK 14 or later and only when the device has an NFC adapter.
 * At beam time the callback builds an NDEF message with one URI record: the uri_watch string
 * formatted with the director's current video id. The director is read when a beam starts, not at
 * setup, so the link always follows whatever video is playing at that moment.
 */
package com.norderex.flashback4dot1.app.honeycomb;

import android.app.Activity;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Build;
import android.text.TextUtils;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.player.Director;
import com.norderex.flashback4dot1.core.utils.IntentHelper;
import com.norderex.flashback4dot1.core.utils.Util;

/** Offers the video the watch screen plays to NFC beam, as its watch link. */
public final class NfcBeamHelper {
  private NfcBeamHelper() {}

  /**
   * From SDK 14, on devices with NFC, a beam from the activity sends the watch link of the video
   * the director then plays; nothing is sent while it plays none.
   */
  public static void setUpNfcBeam(final Activity activity, final Director director) {
    // The push-message callback needs SDK 14, so earlier devices get no beam setup at all.
    if (Util.getSdkVersion() < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      return;
    }
    NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
    if (adapter == null) {
      // A null adapter means the device has no NFC, so there is nothing to register.
      return;
    }
    adapter.setNdefPushMessageCallback(new NfcAdapter.CreateNdefMessageCallback() {
      @Override
      public NdefMessage createNdefMessage(NfcEvent event) {
        String videoId = director.getVideoId();
        if (TextUtils.isEmpty(videoId)) {
          // When the callback returns null, the platform sends no message for this beam.
          return null;
        }
        return new NdefMessage(new NdefRecord[] {NdefRecord.createUri(
            IntentHelper.formatUri(activity, R.string.uri_watch, videoId))});
      }
    }, activity);
  }
}
