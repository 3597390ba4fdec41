/*
 * Mirrors one Screen and forwards commands to it; commands are ignored while no device is set.
 * connect attaches a screen listener, and each screen change runs sync, which copies the queue,
 * video id and player state and reports only what differs. When the screen reports it is no longer
 * connected, sync calls disconnect: this drops the device, keeps its last position, and reports
 * OFFLINE and onDisconnected. RemoteRegistry drives connect and setListening. The screen listener
 * stays attached while listening is on or the player is active.
 */
package com.norderex.flashback4dot1.app.remote;

import android.text.TextUtils;

import com.google.android.ytremote.backend.Screen;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Controls the TV screen the app is connected to and tells listeners of its changes. */
public final class RemoteControl {
  /** The connection to the screen. */
  public enum State { OFFLINE, CONNECTED, SLEEP, ERROR }

  /** The state of the screen's player. */
  public enum RemotePlayerState {
    UNSTARTED, UNCONFIRMED, BUFFERING, PLAYING, PAUSED, ADVERTISEMENT, ENDED
  }

  private final boolean openRemote;
  private final Set<RemoteControlListener> listeners = new CopyOnWriteArraySet<>();
  /**
   * The one listener this control attaches to a screen; removing it is how connect, disconnect and
   * sync stop hearing that screen.
   */
  private final Screen.Listener screenListener = new Screen.Listener() {
    @Override
    public void onScreenChanged(Screen screen) {
      sync();
    }
  };
  private RemoteDevice device;
  private boolean listening;
  private State state = State.OFFLINE;
  /**
   * It starts as the shared empty list, so hasNext and the queue comparison in sync work before
   * the first sync.
   */
  private List<String> queue = Collections.emptyList();
  private String videoId;
  private RemotePlayerState playerState = RemotePlayerState.UNSTARTED;
  /** The position the screen had when it went away. */
  private long lastPositionMs;

  /**
   * @param openRemote whether the "now playing" notification opens the app's TV queue rather than
   *     the video's watch page
   */
  public RemoteControl(boolean openRemote) {
    this.openRemote = openRemote;
  }

  /** A listener added twice still hears each change once. */
  public void addListener(RemoteControlListener listener) {
    listeners.add(listener);
  }

  public void removeListener(RemoteControlListener listener) {
    listeners.remove(listener);
  }

  /** The connected screen, or null. */
  public RemoteDevice getScreen() {
    return device;
  }

  public State getState() {
    return state;
  }

  public boolean isConnected() {
    return state == State.CONNECTED;
  }

  public boolean shouldOpenRemote() {
    return openRemote;
  }

  /** The queued video ids. */
  public List<String> getQueue() {
    return queue;
  }

  /** The screen's current video, or null. */
  public String getCurrentVideoId() {
    return videoId;
  }

  public RemotePlayerState getPlayerState() {
    return playerState;
  }

  public long getCurrentPositionMillis() {
    // With no device this answers the position saved when a screen went away, or 0 if none ever
    // did; with a device it asks the screen each time.
    return device == null ? lastPositionMs : device.screen.getPositionMillis();
  }

  public boolean hasNext() {
    // indexOf uses equals, so a null or unqueued video gives -1 and no next. E.g. with queue [a,
    // b, c], b gives index 1 and 2 < 3, so true, while c gives false.
    int index = queue.indexOf(videoId);
    return index >= 0 && index + 1 < queue.size();
  }

  public boolean hasPrevious() {
    // True only when the current video is queued after the first entry.
    return queue.indexOf(videoId) > 0;
  }

  public void playVideo(String videoId) {
    playVideo(videoId, 0);
  }

  public void playVideo(String videoId, long positionMs) {
    if (device != null) {
      device.screen.playVideo(videoId, positionMs);
    }
  }

  public void play() {
    if (device != null) {
      device.screen.play();
    }
  }

  public void pause() {
    if (device != null) {
      device.screen.pause();
    }
  }

  public void next() {
    if (device != null) {
      device.screen.next();
    }
  }

  public void removeFromQueue(String videoId) {
    if (device != null) {
      device.screen.remove(videoId);
    }
  }

  /** Connects to the device's screen, leaving another one before, and takes on its state. */
  void connect(RemoteDevice device) {
    // On a move to a different screen, the old screen stops being heard, then OFFLINE and
    // onDisconnected are reported while this.device still names the old device. That is how
    // RemoteRegistry's hook tells a switch from a loss. Reconnecting the same screen skips this.
    if (this.device != null && this.device.screen != device.screen) {
      this.device.screen.removeListener(screenListener);
      setState(State.OFFLINE);
      for (RemoteControlListener listener : listeners) {
        listener.onDisconnected();
      }
    }
    this.device = device;
    device.screen.addListener(screenListener);
    // setState reports only real transitions, so reconnecting the same screen sends no state
    // change.
    setState(State.CONNECTED);
    // sync runs at once so listeners hear the new screen's queue, video and player state without
    // waiting for a change; it may also find the screen offline and disconnect straight away.
    sync();
  }

  /**
   * Starts hearing the screen, catching up with what changed meanwhile; when told to stop, it
   * goes on hearing a playback in progress until that ends.
   */
  void setListening(boolean listening) {
    // The listener is attached again whether listening turns on or off; sync then detaches it if
    // listening is off and nothing is playing, paused or buffering.
    this.listening = listening;
    if (device != null) {
      device.screen.addListener(screenListener);
      sync();
    }
  }

  /** The screen went away: forgets it, keeping its last position, and tells the listeners. */
  private void disconnect() {
    // This needs a device to be set. The position is read before device is cleared, because
    // getCurrentPositionMillis falls back to it.
    device.screen.removeListener(screenListener);
    lastPositionMs = device.screen.getPositionMillis();
    device = null;
    setState(State.OFFLINE);
    for (RemoteControlListener listener : listeners) {
      listener.onDisconnected();
    }
  }

  private void setState(State state) {
    // Equal states are not reported, so listeners hear each transition once.
    if (this.state != state) {
      this.state = state;
      for (RemoteControlListener listener : listeners) {
        listener.onStateChanged(state);
      }
    }
  }

  /** Takes on the screen's queue, video and player state, then tells the listeners what changed. */
  private void sync() {
    // Every sync checks the connection first, so a change that means the screen went away ends in
    // disconnect rather than a copy of the screen's state.
    if (!device.screen.isConnected()) {
      disconnect();
      return;
    }
    List<String> newQueue = device.screen.getQueue();
    String newVideoId = device.screen.getVideoId();
    RemotePlayerState newPlayerState =
        RemotePlayerState.valueOf(device.screen.getPlayerState().name());
    // Changes are found before the fields are overwritten, and listeners are told only after all
    // three fields are set, so every callback reads the new values through the getters.
    boolean queueChanged = !newQueue.equals(queue);
    // TextUtils.equals treats two nulls as equal, so having no video before and after is no
    // change.
    boolean videoChanged = !TextUtils.equals(newVideoId, videoId);
    boolean playerChanged = newPlayerState != playerState;
    queue = newQueue;
    videoId = newVideoId;
    playerState = newPlayerState;
    // Each listener hears its changes in the order queue, video, player state before the next
    // listener is told; the queue goes out through onScreensChanged.
    for (RemoteControlListener listener : listeners) {
      if (queueChanged) {
        listener.onScreensChanged(queue);
      }
      if (videoChanged) {
        listener.onVideoIdChanged(videoId);
      }
      if (playerChanged) {
        listener.onPlayerStateChanged(playerState);
      }
    }
    // With listening off, the screen is heard only while playback is active. E.g. after
    // setListening(false) during PLAYING, it is still heard through PAUSED and BUFFERING until the
    // player reaches ENDED or another inactive state.
    if (!listening && playerState != RemotePlayerState.PLAYING
        && playerState != RemotePlayerState.PAUSED && playerState != RemotePlayerState.BUFFERING) {
      device.screen.removeListener(screenListener);
    }
  }
}
