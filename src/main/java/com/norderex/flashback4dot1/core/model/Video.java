/*
 * Immutable model of one feed video, made only through the nested Builder, plus two enums that
 * pair each playback state and privacy level with a string resource for display. The builder
 * collects values, and build() passes it to the private constructor, which copies them into final
 * fields. On the way it replaces a null description with an empty string and copies the upload
 * date, so a Date the caller still holds cannot change the video. isLive and couldBeMusicVideo
 * read private fields that come from the builder's live and category values.
 */
package com.norderex.flashback4dot1.core.model;

import android.net.Uri;

import com.norderex.flashback4dot1.R;

import java.util.Date;

/** A video entry of a feed, with its owner, statistics, links and playback state. */
public final class Video {

  /** Whether and why a video can be played; {@code explanationId} tells the user why not. */
  public enum State {
    /**
     * Each constant carries its string resource; PLAYABLE is also the state a builder starts with.
     */
    PLAYABLE(R.string.video_state_playable),
    PROCESSING(R.string.video_state_processing),
    FAILED(R.string.video_state_failed),
    REJECTED(R.string.video_state_rejected),
    DELETED(R.string.video_state_deleted),
    RESTRICTED(R.string.video_state_restricted);

    /** String resource explaining the state. */
    public final int explanationId;

    State(int explanationId) {
      this.explanationId = explanationId;
    }
  }

  /** Who may see a video, in the order an upload form offers them. */
  public enum Privacy {
    /**
     * PUBLIC is the privacy a builder starts with when privacy() is never called.
     */
    PUBLIC(R.string.video_privacy_public),
    UNLISTED(R.string.video_privacy_unlisted),
    PRIVATE(R.string.video_privacy_private);

    /** String resource naming the privacy setting. */
    public final int nameId;

    Privacy(int nameId) {
      this.nameId = nameId;
    }
  }

  /** Category term of music videos. */
  private static final String MUSIC_CATEGORY = "Music";

  public final String id;
  public final String title;
  /** Never null; empty when the video has no description. */
  public final String description;
  /** Null when unknown. */
  public final Date uploadedDate;
  /** Length in seconds; 0 when unknown. */
  public final int duration;
  /**
   * 0 when the builder never set it, so a 0 cannot tell an unset count from a real zero; the same
   * holds for likesCount and dislikesCount.
   */
  public final int viewCount;
  public final int likesCount;
  public final int dislikesCount;
  /** Username of the owner. */
  public final String owner;
  public final String ownerDisplayName;
  public final Uri ownerUri;
  public final Uri editUri;
  public final Uri watchUri;
  /** Where the video's stream is played from (its quality in the itag parameter); may be null. */
  public final Uri streamUri;
  /**
   * PUBLIC unless the builder was given another value; a null passed to privacy() is kept as null.
   */
  public final Privacy privacy;
  /** Null when comments are disabled. */
  public final Uri commentsUri;
  public final Uri relatedUri;
  /** Null when the video has no captions. */
  public final Uri captionTracksUri;
  public final Uri thumbnailUri;
  public final Uri defaultThumbnailUri;
  public final Uri mqThumbnailUri;
  public final Uri hqThumbnailUri;
  public final boolean isHd;
  public final boolean is3d;
  /** Whether a content owner has claimed the video. */
  public final boolean claimed;
  /**
   * PLAYABLE unless the builder set another value; a null passed to state() is kept.
   */
  public final State state;
  /**
   * Private and read through isLive(); false unless live(true) was called on the builder.
   */
  private final boolean live;
  private final String category;

  private Video(Builder builder) {
    id = builder.id;
    title = builder.title;
    // This null check is what makes the description field never null.
    description = builder.description != null ? builder.description : "";
    // Copies the time into a new Date. Date is mutable, so without this copy a caller changing its
    // own Date after build() would change this video's upload date.
    uploadedDate = builder.uploadedDate != null ? new Date(builder.uploadedDate.getTime()) : null;
    duration = builder.duration;
    viewCount = builder.viewCount;
    likesCount = builder.likesCount;
    dislikesCount = builder.dislikesCount;
    owner = builder.owner;
    ownerDisplayName = builder.ownerDisplayName;
    ownerUri = builder.ownerUri;
    editUri = builder.editUri;
    watchUri = builder.watchUri;
    streamUri = builder.streamUri;
    privacy = builder.privacy;
    commentsUri = builder.commentsUri;
    relatedUri = builder.relatedUri;
    captionTracksUri = builder.captionTracksUri;
    thumbnailUri = builder.thumbnailUri;
    defaultThumbnailUri = builder.defaultThumbnailUri;
    mqThumbnailUri = builder.mqThumbnailUri;
    hqThumbnailUri = builder.hqThumbnailUri;
    isHd = builder.isHd;
    is3d = builder.is3d;
    claimed = builder.claimed;
    state = builder.state;
    live = builder.live;
    category = builder.category;
  }

  /** Whether the video is a live broadcast, as its feed entry says. */
  public boolean isLive() {
    return live;
  }

  /** Whether a music-video lookup is worth making: the video is in the music category. */
  public boolean couldBeMusicVideo() {
    // Calling equals on the constant handles a null category, which gives false. The match is
    // exact and case-sensitive, so "music" does not count.
    return MUSIC_CATEGORY.equals(category);
  }

  /** Builds a {@link Video}; unset fields stay null, 0 or false, and state stays PLAYABLE. */
  public static final class Builder {
    private String id;
    private String title;
    private String description;
    private Date uploadedDate;
    private int duration;
    private int viewCount;
    private int likesCount;
    private int dislikesCount;
    private String owner;
    private String ownerDisplayName;
    private Uri ownerUri;
    private Uri editUri;
    private Uri watchUri;
    private Uri streamUri;
    /**
     * Privacy also has a default besides state: PUBLIC, kept unless privacy() replaces it.
     */
    private Privacy privacy = Privacy.PUBLIC;
    private Uri commentsUri;
    private Uri relatedUri;
    private Uri captionTracksUri;
    private Uri thumbnailUri;
    private Uri defaultThumbnailUri;
    private Uri mqThumbnailUri;
    private Uri hqThumbnailUri;
    private boolean isHd;
    private boolean is3d;
    private boolean claimed;
    private State state = State.PLAYABLE;
    private boolean live;
    private String category;

    public Builder id(String id) {
      this.id = id;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder description(String description) {
      this.description = description;
      return this;
    }

    /**
     * Keeps the caller's Date itself. The copy happens in the Video constructor, so a change to
     * this Date before build() is seen and a later one is not.
     */
    public Builder uploadedDate(Date uploadedDate) {
      this.uploadedDate = uploadedDate;
      return this;
    }

    public Builder duration(int duration) {
      this.duration = duration;
      return this;
    }

    public Builder viewCount(int viewCount) {
      this.viewCount = viewCount;
      return this;
    }

    public Builder likesCount(int likesCount) {
      this.likesCount = likesCount;
      return this;
    }

    public Builder dislikesCount(int dislikesCount) {
      this.dislikesCount = dislikesCount;
      return this;
    }

    public Builder owner(String owner) {
      this.owner = owner;
      return this;
    }

    public Builder ownerDisplayName(String ownerDisplayName) {
      this.ownerDisplayName = ownerDisplayName;
      return this;
    }

    public Builder ownerUri(Uri ownerUri) {
      this.ownerUri = ownerUri;
      return this;
    }

    public Builder editUri(Uri editUri) {
      this.editUri = editUri;
      return this;
    }

    public Builder watchUri(Uri watchUri) {
      this.watchUri = watchUri;
      return this;
    }

    public Builder streamUri(Uri streamUri) {
      this.streamUri = streamUri;
      return this;
    }

    public Builder privacy(Privacy privacy) {
      this.privacy = privacy;
      return this;
    }

    public Builder commentsUri(Uri commentsUri) {
      this.commentsUri = commentsUri;
      return this;
    }

    public Builder relatedUri(Uri relatedUri) {
      this.relatedUri = relatedUri;
      return this;
    }

    public Builder captionTracksUri(Uri captionTracksUri) {
      this.captionTracksUri = captionTracksUri;
      return this;
    }

    public Builder thumbnailUri(Uri thumbnailUri) {
      this.thumbnailUri = thumbnailUri;
      return this;
    }

    public Builder defaultThumbnailUri(Uri defaultThumbnailUri) {
      this.defaultThumbnailUri = defaultThumbnailUri;
      return this;
    }

    public Builder mqThumbnailUri(Uri mqThumbnailUri) {
      this.mqThumbnailUri = mqThumbnailUri;
      return this;
    }

    public Builder hqThumbnailUri(Uri hqThumbnailUri) {
      this.hqThumbnailUri = hqThumbnailUri;
      return this;
    }

    public Builder isHd(boolean isHd) {
      this.isHd = isHd;
      return this;
    }

    public Builder is3d(boolean is3d) {
      this.is3d = is3d;
      return this;
    }

    public Builder claimed(boolean claimed) {
      this.claimed = claimed;
      return this;
    }

    public Builder state(State state) {
      this.state = state;
      return this;
    }

    /** Marks the video as a live broadcast; see {@link Video#isLive()}. */
    public Builder live(boolean live) {
      this.live = live;
      return this;
    }

    /** The term of the video's category, e.g. "Music"; see {@link Video#couldBeMusicVideo()}. */
    public Builder category(String category) {
      this.category = category;
      return this;
    }

    /**
     * Each call gives a new video with its own Date copy, so one builder can produce several
     * videos, for example by changing only the id between calls.
     */
    public Video build() {
      return new Video(this);
    }
  }
}
