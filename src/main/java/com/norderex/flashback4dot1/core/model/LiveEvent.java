/*
 * Immutable live broadcast value made by its Builder, with three status checks derived from status
 * and, for finished broadcasts, from the carried video's state.
 */
package com.norderex.flashback4dot1.core.model;

import android.net.Uri;

/** A live broadcast and the video that carries it. */
public final class LiveEvent {

  /** Where the broadcast stands: not started yet, on air, or over. */
  public enum Status {
    PENDING,
    ACTIVE,
    COMPLETED
  }

  /** The live event entry's own link; identifies the event. */
  public final Uri selfUri;
  /** The broadcast's video; never null. */
  public final Video video;
  /**
   * Null if the builder never set it; then isLiveNow, isUpcoming and isPlayable all return false.
   */
  public final Status status;

  private LiveEvent(Builder builder) {
    selfUri = builder.selfUri;
    video = builder.video;
    status = builder.status;
  }

  /** Whether the broadcast is on air. */
  public boolean isLiveNow() {
    return status == Status.ACTIVE;
  }

  /** Whether the broadcast has not started yet. */
  public boolean isUpcoming() {
    return status == Status.PENDING;
  }

  /** Whether there is something to watch: the broadcast is on air, or its recording plays. */
  public boolean isPlayable() {
    // ACTIVE is playable whatever the video's state; COMPLETED is playable only when the video is
    // present and PLAYABLE; PENDING and a null status never are.
    return isLiveNow()
        || (status == Status.COMPLETED && video != null && video.state == Video.State.PLAYABLE);
  }

  /** Builds a {@link LiveEvent}. */
  public static final class Builder {
    private Uri selfUri;
    /**
     * The field comment promises non-null, but nothing here enforces it; isPlayable still checks
     * for null.
     */
    private Video video;
    private Status status;

    public Builder selfUri(Uri selfUri) {
      this.selfUri = selfUri;
      return this;
    }

    public Builder video(Video video) {
      this.video = video;
      return this;
    }

    public Builder status(Status status) {
      this.status = status;
      return this;
    }

    public LiveEvent build() {
      return new LiveEvent(this);
    }
  }
}
