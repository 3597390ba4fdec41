/*
 * Maps the play, pause, play-pause and next media keys to the attached remote control. attach and
 * detach set the remote that handles checks. A key is taken only while the setting is on, a remote
 * is attached and connected, and the key is one of the four. onKeyUp repeats that test, so a key's
 * release is consumed along with its press.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.view.KeyEvent;

import com.norderex.flashback4dot1.app.remote.RemoteControl;
import com.norderex.flashback4dot1.core.Analytics;

/**
 * Lets the media keys control the video playing on a connected TV, while a remote is attached
 * and the setting allows it.
 */
public final class RemoteHelper {
  private final Analytics analytics;
  private final boolean keysControlRemote;
  private RemoteControl remoteControl;

  public RemoteHelper(Activity activity, Analytics analytics, boolean keysControlRemote) {
    this.analytics = analytics;
    this.keysControlRemote = keysControlRemote;
  }

  public void attach(RemoteControl remoteControl) {
    this.remoteControl = remoteControl;
  }

  public void detach() {
    remoteControl = null;
  }

  /** Sends a media key to the TV; returns whether the key was used. */
  public boolean onKeyDown(int keyCode) {
    if (!handles(keyCode)) {
      return false;
    }
    switch (keyCode) {
      case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
        // Play-pause follows the TV's reported state: while it is playing the key pauses, and in
        // any other state it plays.
        if (remoteControl.getPlayerState() == RemoteControl.RemotePlayerState.PLAYING) {
          remoteControl.pause();
        } else {
          remoteControl.play();
        }
        break;
      case KeyEvent.KEYCODE_MEDIA_PLAY:
        remoteControl.play();
        break;
      case KeyEvent.KEYCODE_MEDIA_PAUSE:
        remoteControl.pause();
        break;
      default:
        // Only the next key reaches here; with nothing after the current video, the key is left to
        // others and no event is logged.
        if (!remoteControl.hasNext()) {
          return false;
        }
        remoteControl.next();
        break;
    }
    // Logged only for keys that were sent to the TV.
    analytics.trackEvent("RemoteControlKey", KeyEvent.keyCodeToString(keyCode));
    return true;
  }

  /** The release of a key onKeyDown sent is used too. */
  public boolean onKeyUp(int keyCode) {
    return handles(keyCode);
  }

  private boolean handles(int keyCode) {
    return keysControlRemote && remoteControl != null && remoteControl.isConnected()
        && (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
            || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT);
  }
}
