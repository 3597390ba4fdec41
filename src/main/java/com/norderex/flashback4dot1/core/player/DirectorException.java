/*
 * Pairs a reason code with a message meant for the user, so a caller can branch on what failed and
 * still show the text without parsing it. The reason is fixed at construction.
 */
package com.norderex.flashback4dot1.core.player;

/** Why a {@link Director} could not load or play a video; the message is for the user. */
public final class DirectorException extends Exception {
  /** What failed. */
  public enum ErrorReason {
    /** The video, or the list it is in, could not be fetched. */
    REQUEST_FAILED,
    /** The video cannot be played (processing, deleted, restricted...). */
    UNPLAYABLE,
    /** Its stream could not be played. */
    PLAYER_ERROR
  }

  public final ErrorReason reason;

  public DirectorException(ErrorReason reason, String message) {
    super(message);
    this.reason = reason;
  }
}
