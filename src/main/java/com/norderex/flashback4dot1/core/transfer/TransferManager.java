/*
 * Keeps the newest snapshot per file in insertion order, and tells listeners whether each report
 * changed the status or only the progress. Only a PENDING report can put a file on the list, so
 * reports for a removed upload are ignored until it is sent again. The removed set is what the
 * upload thread polls to stop.
 */
package com.norderex.flashback4dot1.core.transfer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The app's uploads: the latest {@link Transfer} of each upload under way or ended, known by its
 * {@code "uri"} property (the file sent), told to listeners as it changes. Used on the main thread,
 * but for {@link #isRemoved}, which the upload's own thread reads.
 */
public final class TransferManager {
  private final Map<String, Transfer> transfers = new LinkedHashMap<String, Transfer>();
  /**
   * Copy-on-write sets let listeners be added or removed during a notification, and let the upload
   * thread read removed while the main thread writes it.
   */
  private final Set<TransferListener> listeners = new CopyOnWriteArraySet<TransferListener>();
  /** The files of uploads taken off the list, until they are sent again. */
  private final Set<String> removed = new CopyOnWriteArraySet<String>();

  /** The app's one list of uploads (YouTubeApplication hands it out). */
  public TransferManager() {}

  public void addListener(TransferListener listener) {
    listeners.add(listener);
  }

  public void removeListener(TransferListener listener) {
    listeners.remove(listener);
  }

  /** The uploads, oldest first. */
  public List<Transfer> getTransfers() {
    return new ArrayList<Transfer>(transfers.values());
  }

  /** Takes the upload's transfer off the list: a running upload stops, its reports are dropped. */
  public void removeTransfer(Transfer transfer) {
    String uri = transfer.properties.getString("uri");
    transfers.remove(uri);
    removed.add(uri);
  }

  /** Whether the upload of the file was taken off the list, so that it is to stop. */
  public boolean isRemoved(String uri) {
    return removed.contains(uri);
  }

  /** A new upload, or the new state of one on the list; reports of removed uploads are dropped. */
  public void update(Transfer transfer) {
    String uri = transfer.properties.getString("uri");
    Transfer previous = transfers.get(uri);
    // Removal deletes the entry, so a later RUNNING or COMPLETED report for that file finds no
    // previous entry and is dropped here.
    if (previous == null && transfer.status != Transfer.Status.PENDING) {
      return;
    }
    removed.remove(uri);
    transfers.put(uri, transfer);
    for (TransferListener listener : listeners) {
      // Same status means progress. RUNNING after RUNNING is progress; PENDING to RUNNING, or a
      // first PENDING report, is a status change.
      if (previous != null && previous.status == transfer.status) {
        listener.onTransferProgress(transfer);
      } else {
        listener.onTransferStatusChanged(transfer);
      }
    }
  }
}
