package com.norderex.flashback4dot1.core.transfer;

/** Hears the uploads of the {@link TransferManager}, on the main thread. */
public interface TransferListener {
  /** More of the upload's bytes were sent. */
  void onTransferProgress(Transfer transfer);

  /** The upload started, completed or failed; a completed one has its {@code "video_id"}. */
  void onTransferStatusChanged(Transfer transfer);
}
