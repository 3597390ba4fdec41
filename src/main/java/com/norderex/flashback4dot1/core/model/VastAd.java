/*
 * Immutable ad description with all its tracking link lists, made through the nested Builder.
 * Callers set any subset of fields on the builder, then build() passes it to the private
 * constructor. The constructor copies each link list into a read-only snapshot and turns a missing
 * list into an empty one, so later edits to a list given to the builder never reach a built ad.
 * isDummy and isSkippable work out their answers from adVideoId and skipPingUris rather than from
 * stored flags.
 */
package com.norderex.flashback4dot1.core.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A video ad played before a video, with the tracking links to ping as it plays. */
public final class VastAd {
  public final String title;
  /** The ad's own video; null for an ad with nothing to play. */
  public final String adVideoId;
  /** The video the ad was played for. */
  public final String originalVideoId;
  /** Length in seconds. */
  public final int duration;
  /** Whether an engaged view is also reported to the video statistics service. */
  public final boolean shouldPingVssOnEngaged;
  /** Pinged when the ad is shown. Never null. */
  public final List<Uri> impressionUris;
  /** Pinged when the ad starts. Never null. */
  public final List<Uri> startPingUris;
  /** Pinged at a quarter of the ad. Never null. */
  public final List<Uri> firstQuartilePingUris;
  /** Pinged at half of the ad. Never null. */
  public final List<Uri> midpointPingUris;
  /** Pinged at three quarters of the ad. Never null. */
  public final List<Uri> thirdQuartilePingUris;
  /** Pinged when the ad plays to its end. Never null. */
  public final List<Uri> completePingUris;
  /** Pinged when the ad is paused. Never null. */
  public final List<Uri> pausePingUris;
  /** Pinged when the ad resumes. Never null. */
  public final List<Uri> resumePingUris;
  /** Pinged when the ad is closed before its end. Never null. */
  public final List<Uri> closePingUris;
  /** Pinged when the ad has been watched long enough to count as a view. Never null. */
  public final List<Uri> engagedViewPingUris;
  /** Pinged when the user opens the advertiser. Never null. */
  public final List<Uri> clickthroughPingUris;
  /** Pinged when the user skips the ad. Never null. */
  public final List<Uri> skipPingUris;
  /** Pinged when the skip button appears. Never null. */
  public final List<Uri> skipShownPingUris;
  /** Pinged when the user taps the ad's title. Never null. */
  public final List<Uri> videoTitleClickedPingUris;

  /**
   * Scalars are taken as given, while every list goes through copyOf, which is what backs the
   * never-null promise on each list field.
   */
  private VastAd(Builder builder) {
    title = builder.title;
    adVideoId = builder.adVideoId;
    originalVideoId = builder.originalVideoId;
    duration = builder.duration;
    shouldPingVssOnEngaged = builder.shouldPingVssOnEngaged;
    impressionUris = copyOf(builder.impressionUris);
    startPingUris = copyOf(builder.startPingUris);
    firstQuartilePingUris = copyOf(builder.firstQuartilePingUris);
    midpointPingUris = copyOf(builder.midpointPingUris);
    thirdQuartilePingUris = copyOf(builder.thirdQuartilePingUris);
    completePingUris = copyOf(builder.completePingUris);
    pausePingUris = copyOf(builder.pausePingUris);
    resumePingUris = copyOf(builder.resumePingUris);
    closePingUris = copyOf(builder.closePingUris);
    engagedViewPingUris = copyOf(builder.engagedViewPingUris);
    clickthroughPingUris = copyOf(builder.clickthroughPingUris);
    skipPingUris = copyOf(builder.skipPingUris);
    skipShownPingUris = copyOf(builder.skipShownPingUris);
    videoTitleClickedPingUris = copyOf(builder.videoTitleClickedPingUris);
  }

  /** Whether the ad has no video of its own: only its impressions are pinged, with the content. */
  public boolean isDummy() {
    // Tests only for null; title, duration and the link lists play no part in the answer.
    return adVideoId == null;
  }

  /** Whether the user may skip the ad: it reports skips, so it has skip tracking links. */
  public boolean isSkippable() {
    // copyOf turns an unset list into an empty one, so an ad built without skipPingUris, or with
    // an empty list, is never skippable, and a single link is enough to make it skippable.
    return !skipPingUris.isEmpty();
  }

  /**
   * Null gives the shared empty list. Otherwise the elements are copied into a new ArrayList and
   * wrapped read-only, so neither the builder's caller nor a reader can change the ad's list. Null
   * elements inside the given list are kept as they are.
   */
  private static List<Uri> copyOf(List<Uri> uris) {
    return uris == null
        ? Collections.<Uri>emptyList()
        : Collections.unmodifiableList(new ArrayList<Uri>(uris));
  }

  /** Builds a {@link VastAd}; unset link lists are empty. */
  public static final class Builder {
    /**
     * All builder fields start null, 0 or false, and nothing is validated before build().
     */
    private String title;
    private String adVideoId;
    private String originalVideoId;
    private int duration;
    private boolean shouldPingVssOnEngaged;
    private List<Uri> impressionUris;
    private List<Uri> startPingUris;
    private List<Uri> firstQuartilePingUris;
    private List<Uri> midpointPingUris;
    private List<Uri> thirdQuartilePingUris;
    private List<Uri> completePingUris;
    private List<Uri> pausePingUris;
    private List<Uri> resumePingUris;
    private List<Uri> closePingUris;
    private List<Uri> engagedViewPingUris;
    private List<Uri> clickthroughPingUris;
    private List<Uri> skipPingUris;
    private List<Uri> skipShownPingUris;
    private List<Uri> videoTitleClickedPingUris;

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder adVideoId(String adVideoId) {
      this.adVideoId = adVideoId;
      return this;
    }

    public Builder originalVideoId(String originalVideoId) {
      this.originalVideoId = originalVideoId;
      return this;
    }

    /**
     * Seconds; not checked, so 0 or a negative value is kept as given.
     */
    public Builder duration(int duration) {
      this.duration = duration;
      return this;
    }

    public Builder shouldPingVssOnEngaged(boolean shouldPingVssOnEngaged) {
      this.shouldPingVssOnEngaged = shouldPingVssOnEngaged;
      return this;
    }

    /**
     * Stores the caller's list itself, not a copy. The copy is made only in build(), so changes to
     * the list before build() are seen and later ones are not; the other list setters behave the
     * same way.
     */
    public Builder impressionUris(List<Uri> impressionUris) {
      this.impressionUris = impressionUris;
      return this;
    }

    public Builder startPingUris(List<Uri> startPingUris) {
      this.startPingUris = startPingUris;
      return this;
    }

    public Builder firstQuartilePingUris(List<Uri> firstQuartilePingUris) {
      this.firstQuartilePingUris = firstQuartilePingUris;
      return this;
    }

    public Builder midpointPingUris(List<Uri> midpointPingUris) {
      this.midpointPingUris = midpointPingUris;
      return this;
    }

    public Builder thirdQuartilePingUris(List<Uri> thirdQuartilePingUris) {
      this.thirdQuartilePingUris = thirdQuartilePingUris;
      return this;
    }

    public Builder completePingUris(List<Uri> completePingUris) {
      this.completePingUris = completePingUris;
      return this;
    }

    public Builder pausePingUris(List<Uri> pausePingUris) {
      this.pausePingUris = pausePingUris;
      return this;
    }

    public Builder resumePingUris(List<Uri> resumePingUris) {
      this.resumePingUris = resumePingUris;
      return this;
    }

    public Builder closePingUris(List<Uri> closePingUris) {
      this.closePingUris = closePingUris;
      return this;
    }

    public Builder engagedViewPingUris(List<Uri> engagedViewPingUris) {
      this.engagedViewPingUris = engagedViewPingUris;
      return this;
    }

    public Builder clickthroughPingUris(List<Uri> clickthroughPingUris) {
      this.clickthroughPingUris = clickthroughPingUris;
      return this;
    }

    public Builder skipPingUris(List<Uri> skipPingUris) {
      this.skipPingUris = skipPingUris;
      return this;
    }

    public Builder skipShownPingUris(List<Uri> skipShownPingUris) {
      this.skipShownPingUris = skipShownPingUris;
      return this;
    }

    public Builder videoTitleClickedPingUris(List<Uri> videoTitleClickedPingUris) {
      this.videoTitleClickedPingUris = videoTitleClickedPingUris;
      return this;
    }

    /**
     * Can be called many times. Each call makes a new ad with its own list copies, so ads built
     * from one builder share no changeable lists.
     */
    public VastAd build() {
      return new VastAd(this);
    }
  }
}
