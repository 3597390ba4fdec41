// Stands in for a TV screen running the TV app: its play queue, its player's state and its clock.
package com.google.android.ytremote.backend;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** An in-process TV screen whose clock plays each queued video to its length, then the next. */
public final class Screen {
  /** The states of the screen's player. */
  public enum PlayerState { UNSTARTED, PLAYING, PAUSED, ENDED }

  /** Hears every change of a screen's queue, video or player state. */
  public interface Listener {
    void onScreenChanged(Screen screen);
  }

  private final String name;
  /** Video lengths in seconds by id; a video without one plays until told otherwise. */
  private final Map<String, Integer> durations;
  private final List<String> queue = new ArrayList<>();
  private final Set<Listener> listeners = new CopyOnWriteArraySet<>();
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable endOfVideo = this::onVideoEnded;
  private int current = -1;
  private PlayerState playerState = PlayerState.UNSTARTED;
  /** The position at {@link #clockBase}, which is when playback last started. */
  private long positionMs;
  private long clockBase;
  private boolean connected = true;

  Screen(String name, Map<String, Integer> durations) {
    this.name = name;
    this.durations = durations;
  }

  public String getName() {
    return name;
  }

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  public void removeListener(Listener listener) {
    listeners.remove(listener);
  }

  public List<String> getQueue() {
    return Collections.unmodifiableList(new ArrayList<>(queue));
  }

  /** The current video's id, or null before anything was played. */
  public String getVideoId() {
    return current < 0 ? null : queue.get(current);
  }

  public PlayerState getPlayerState() {
    return playerState;
  }

  /** False once the TV app has closed. */
  public boolean isConnected() {
    return connected;
  }

  /** The TV app closes: its clock stops where it is, and its listeners hear it. */
  public void disconnect() {
    positionMs = getPositionMillis();
    handler.removeCallbacks(endOfVideo);
    connected = false;
    changed();
  }

  public long getPositionMillis() {
    return playerState == PlayerState.PLAYING && connected
        ? positionMs + SystemClock.uptimeMillis() - clockBase : positionMs;
  }

  /** Plays the video from the position, queueing it after the current one when not queued yet. */
  public void playVideo(String videoId, long positionMs) {
    int index = queue.indexOf(videoId);
    if (index < 0) {
      index = current + 1;
      queue.add(index, videoId);
    }
    start(index, positionMs);
  }

  /** Resumes the paused video, or plays the ended one again from the start. */
  public void play() {
    if (playerState == PlayerState.ENDED && current >= 0) {
      start(current, 0);
    } else if (playerState == PlayerState.PAUSED) {
      start(current, positionMs);
    }
  }

  public void pause() {
    if (playerState == PlayerState.PLAYING) {
      positionMs = getPositionMillis();
      handler.removeCallbacks(endOfVideo);
      playerState = PlayerState.PAUSED;
      changed();
    }
  }

  public void next() {
    if (current + 1 < queue.size()) {
      start(current + 1, 0);
    }
  }

  /** Drops the video from the queue; dropping the current one plays the next, or ends the queue. */
  public void remove(String videoId) {
    int index = queue.indexOf(videoId);
    if (index < 0) {
      return;
    }
    queue.remove(index);
    if (index < current) {
      current--;
    } else if (index == current) {
      if (current < queue.size()) {
        start(current, 0);
        return;
      }
      current = -1;
      positionMs = 0;
      handler.removeCallbacks(endOfVideo);
      playerState = PlayerState.ENDED;
    }
    changed();
  }

  private void start(int index, long position) {
    current = index;
    positionMs = position;
    clockBase = SystemClock.uptimeMillis();
    playerState = PlayerState.PLAYING;
    handler.removeCallbacks(endOfVideo);
    Integer duration = durations.get(queue.get(index));
    if (duration != null) {
      handler.postDelayed(endOfVideo, Math.max(0, duration * 1000L - position));
    }
    changed();
  }

  private void onVideoEnded() {
    if (current + 1 < queue.size()) {
      start(current + 1, 0);
    } else {
      positionMs = durations.get(queue.get(current)) * 1000L;
      playerState = PlayerState.ENDED;
      changed();
    }
  }

  private void changed() {
    for (Listener listener : listeners) {
      listener.onScreenChanged(this);
    }
  }
}
