/*
 * Sits between pairing and the single RemoteControl. setDevice connects the control to a device,
 * hands over a video playing here, and tells RemoteListeners and pairing listeners;
 * onDeviceNotFound tells only the pairing listeners. A hook added in the constructor turns a lost
 * screen into onRemoteControlChanged(null). start and stop count the started screens and switch
 * the control's listening only on the first start and the last stop.
 */
package com.norderex.flashback4dot1.app.remote;

import android.text.TextUtils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Connects the app's remote control to the screens found or paired, and tells listeners. */
public final class RemoteRegistry {
  private final RemoteControl remoteControl;
  private final Set<RemoteListener> listeners = new CopyOnWriteArraySet<>();
  private final Set<RemoteDeviceListener> pairingListeners = new CopyOnWriteArraySet<>();
  private int startCount;

  public RemoteRegistry(RemoteControl remoteControl) {
    this.remoteControl = remoteControl;
    // Only onDisconnected matters here; the other callbacks are left empty.
    remoteControl.addListener(new RemoteControlListener() {
      @Override public void onPlayerStateChanged(RemoteControl.RemotePlayerState state) {}
      @Override public void onStateChanged(RemoteControl.State state) {}
      @Override public void onVideoIdChanged(String videoId) {}
      @Override public void onScreensChanged(List screens) {}
      @Override public void onFlagChanged(boolean expired) {}

      /** The screen went away (not left for another): the listeners hear there is no control. */
      @Override public void onDisconnected() {
        // When the control leaves one screen for another, onDisconnected fires while the old
        // device is still set, so listeners are not told null in between. Only disconnect, which
        // clears the device first, gets through.
        if (remoteControl.getScreen() == null) {
          for (RemoteListener listener : listeners) {
            listener.onRemoteControlChanged(null);
          }
        }
      }
    });
  }

  /**
   * While at least one screen of the app is started, or a video plays on the TV screen, the remote
   * control hears that screen.
   */
  public void start() {
    // Post-increment means only the call that finds the count at 0 turns listening on; e.g. start,
    // start, stop leaves 1 and listening stays on.
    if (startCount++ == 0) {
      remoteControl.setListening(true);
    }
  }

  public void stop() {
    // A stop with the count already at 0 does nothing, so the count never goes negative.
    if (startCount > 0 && --startCount == 0) {
      remoteControl.setListening(false);
    }
  }

  public void addListener(RemoteListener listener) {
    listeners.add(listener);
  }

  public void removeListener(RemoteListener listener) {
    listeners.remove(listener);
  }

  /** Adds a listener for the outcome of each pairing and each screen connected. */
  public void register(RemoteDeviceListener pairingListener) {
    pairingListeners.add(pairingListener);
  }

  public void unregister(RemoteDeviceListener pairingListener) {
    pairingListeners.remove(pairingListener);
  }

  /** The remote control once it has a screen, else null. */
  public RemoteControl getRemoteControl() {
    // This depends on the device being set, while getConnectedRemote depends on the state being
    // CONNECTED.
    return remoteControl.getScreen() == null ? null : remoteControl;
  }

  /** The remote control while it is connected to its screen, else null. */
  public RemoteControl getConnectedRemote() {
    return remoteControl.isConnected() ? remoteControl : null;
  }

  /**
   * Connects the remote control to the device's screen. The first listener that plays a video
   * here hands it over at its position, unless the screen already plays it; then the listeners
   * hear the control and the pairing listeners the device.
   */
  public void setDevice(RemoteDevice device) {
    String videoId = null;
    int positionMs = 0;
    for (RemoteListener listener : listeners) {
      // Only a PlayingRemoteListener with a non-empty video id counts. A null or empty id is reset
      // to null so the next such listener is asked; the first listener with an id wins and later
      // ones are skipped.
      if (listener instanceof PlayingRemoteListener && videoId == null) {
        videoId = ((PlayingRemoteListener) listener).getCurrentVideoId();
        positionMs = ((PlayingRemoteListener) listener).getCurrentPosition();
        if (TextUtils.isEmpty(videoId)) {
          videoId = null;
        }
      }
    }
    // Connecting first lets the check below compare against the video the new screen reported
    // during connect's sync.
    remoteControl.connect(device);
    // The handover is skipped when the screen already shows the same video, so playback there is
    // not restarted at the position from here.
    if (videoId != null && !videoId.equals(remoteControl.getCurrentVideoId())) {
      remoteControl.playVideo(videoId, positionMs);
    }
    // Listeners hear the control only after the connect and any handover command.
    for (RemoteListener listener : listeners) {
      listener.onRemoteControlChanged(remoteControl);
    }
    for (RemoteDeviceListener pairingListener : pairingListeners) {
      pairingListener.onDeviceFound(device);
    }
  }

  /** Tells the pairing listeners that no screen could be reached. */
  void onDeviceNotFound() {
    for (RemoteDeviceListener pairingListener : pairingListeners) {
      pairingListener.onDisconnected();
    }
  }
}
