/*
 * Immutable value naming where a playback began; toString returns only the id, so any string use
 * of a referrer yields its key.
 */
package com.norderex.flashback4dot1.core.loader;

/** Where a playback started: its id ({@code toString}) and the source that pings report. */
public final class Referrer {
  public final String id;
  public final String sourceId;
  /**
   * May be null; several ReferrerSource rows leave it unset.
   */
  public final String sourceDetail;

  public Referrer(String id, String sourceId, String sourceDetail) {
    this.id = id;
    this.sourceId = sourceId;
    this.sourceDetail = sourceDetail;
  }

  @Override
  public String toString() {
    return id;
  }
}
