/*
 * Immutable activity event assembled by a Builder, with an Action enum that maps each kind to a
 * format string resource. targetIsChannel and targetIsVideo split known actions into the two
 * target kinds; an unknown (null) action falls in neither. The constructor copies the timestamp,
 * so each Event owns its own Date.
 */
package com.norderex.flashback4dot1.core.model;

import android.net.Uri;

import com.norderex.flashback4dot1.R;

import java.util.Date;

/** An activity-feed event: who (the subject) did what (the action) to which video or channel. */
public final class Event {

  /** What the subject did; {@code stringId} is a format whose {@code %1$s} is the subject. */
  public enum Action {
    /**
     * Each constant carries its own format resource; adding an action means adding its string and
     * deciding whether it targets a channel in targetIsChannel.
     */
    VIDEO_RECOMMENDED(R.string.event_action_video_recommended),
    VIDEO_UPLOADED(R.string.event_action_video_uploaded),
    VIDEO_FAVORITED(R.string.event_action_video_favorited),
    VIDEO_RATED(R.string.event_action_video_rated),
    VIDEO_SHARED(R.string.event_action_video_shared),
    VIDEO_COMMENTED(R.string.event_action_video_commented),
    VIDEO_ADDED_TO_PLAYLIST(R.string.event_action_video_added_to_playlist),
    FRIEND_ADDED(R.string.event_action_friend_added),
    USER_SUBSCRIPTION_ADDED(R.string.event_action_user_subscription_added);

    /** String resource of the event's text, with {@code %1$s} standing for the subject. */
    public final int stringId;

    Action(int stringId) {
      this.stringId = stringId;
    }
  }

  /** Null for an action this app does not know. */
  public final Action action;
  /** Display name of the user who acted. */
  public final String subject;
  /** Profile link of the user who acted. */
  public final Uri subjectUri;
  /** The target: a video id for video actions, a username for channel actions. */
  public final String target;
  /** The target video; null for channel actions or when the video is no longer available. */
  public final Video targetVideo;
  /** Display name of the target channel, for channel actions. */
  public final String displayUsername;
  /** Events of one group (e.g. the same upload reported twice) share it; may be null. */
  public final String groupId;
  /** When the event happened. */
  public final Date when;

  private Event(Builder builder) {
    action = builder.action;
    subject = builder.subject;
    subjectUri = builder.subjectUri;
    target = builder.target;
    targetVideo = builder.targetVideo;
    displayUsername = builder.displayUsername;
    groupId = builder.groupId;
    // Copied, so later changes to the Date passed to the builder cannot alter this event's time; a
    // null time stays null.
    when = builder.when != null ? new Date(builder.when.getTime()) : null;
  }

  /** Whether the target is a channel: the subject added a friend or subscribed to a channel. */
  public boolean targetIsChannel() {
    // For example, FRIEND_ADDED and USER_SUBSCRIPTION_ADDED return true, VIDEO_RATED returns
    // false, and a null action returns false.
    return action == Action.FRIEND_ADDED || action == Action.USER_SUBSCRIPTION_ADDED;
  }

  /** Whether the target is a video: every known action other than the channel ones. */
  public boolean targetIsVideo() {
    // With a null action both this and targetIsChannel return false, so callers meet a third case
    // that matches neither target kind.
    return action != null && !targetIsChannel();
  }

  /** Builds an {@link Event}. */
  public static final class Builder {
    /**
     * Every field starts null; build() works with any of them left unset.
     */
    private Action action;
    private String subject;
    private Uri subjectUri;
    private String target;
    private Video targetVideo;
    private String displayUsername;
    private String groupId;
    private Date when;

    public Builder action(Action action) {
      this.action = action;
      return this;
    }

    public Builder subject(String subject) {
      this.subject = subject;
      return this;
    }

    public Builder subjectUri(Uri subjectUri) {
      this.subjectUri = subjectUri;
      return this;
    }

    public Builder target(String target) {
      this.target = target;
      return this;
    }

    public Builder targetVideo(Video targetVideo) {
      this.targetVideo = targetVideo;
      return this;
    }

    public Builder displayUsername(String displayUsername) {
      this.displayUsername = displayUsername;
      return this;
    }

    public Builder groupId(String groupId) {
      this.groupId = groupId;
      return this;
    }

    public Builder when(Date when) {
      this.when = when;
      return this;
    }

    /**
     * Each call makes a new Event with its own copy of the current time value.
     */
    public Event build() {
      return new Event(this);
    }
  }
}
