/*
 * An immutable snapshot of one upload, made through the Builder. TransferManager replaces the
 * whole value on each report and compares the statuses of successive snapshots.
 */
package com.norderex.flashback4dot1.core.transfer;

import android.os.Bundle;

/** A pending upload: its progress, its status and the properties it was started with. */
public final class Transfer {

  /** Where the transfer stands. */
  public enum Status {
    PENDING,
    RUNNING,
    COMPLETED,
    FAILED
  }

  public final Status status;
  public final long bytesSent;
  public final long totalBytes;
  /**
   * The upload's properties, e.g. {@code "video_id"} once the server has created the video. A copy;
   * do not change it.
   */
  public final Bundle properties;

  private Transfer(Builder builder) {
    status = builder.status;
    bytesSent = builder.bytesSent;
    totalBytes = builder.totalBytes;
    // The bundle is copied, so later changes to the builder's bundle do not reach this snapshot;
    // the copy is shallow, as Bundle's copy constructor is.
    properties = new Bundle(builder.properties);
  }

  /** Builds a {@link Transfer}; status starts as PENDING and properties as empty. */
  public static final class Builder {
    private Status status = Status.PENDING;
    private long bytesSent;
    private long totalBytes;
    private Bundle properties = new Bundle();

    public Builder status(Status status) {
      this.status = status;
      return this;
    }

    public Builder bytesSent(long bytesSent) {
      this.bytesSent = bytesSent;
      return this;
    }

    public Builder totalBytes(long totalBytes) {
      this.totalBytes = totalBytes;
      return this;
    }

    public Builder properties(Bundle properties) {
      // Null becomes an empty bundle, so a Transfer's properties are never null and lookups such
      // as uri simply return null.
      this.properties = properties != null ? properties : new Bundle();
      return this;
    }

    public Transfer build() {
      return new Transfer(this);
    }
  }
}
