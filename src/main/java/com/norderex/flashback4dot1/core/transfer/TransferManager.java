package com.norderex.flashback4dot1.core.transfer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The app's uploads: the latest {@link Transfer} of each upload under way or ended, known by its
 * {@code "uri"} property (the file sent), told to listeners as it changes. Used on the main thread.
 */
public final class TransferManager {
  private final Map<String, Transfer> transfers = new LinkedHashMap<String, Transfer>();
  private final Set<TransferListener> listeners = new CopyOnWriteArraySet<TransferListener>();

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

  /** Takes the upload's transfer off the list; its later reports are dropped. */
  public void removeTransfer(Transfer transfer) {
    transfers.remove(transfer.properties.getString("uri"));
  }

  /** A new upload, or the new state of one on the list; reports of removed uploads are dropped. */
  public void update(Transfer transfer) {
    String uri = transfer.properties.getString("uri");
    Transfer previous = transfers.get(uri);
    if (previous == null && transfer.status != Transfer.Status.PENDING) {
      return;
    }
    transfers.put(uri, transfer);
    for (TransferListener listener : listeners) {
      if (previous != null && previous.status == transfer.status) {
        listener.onTransferProgress(transfer);
      } else {
        listener.onTransferStatusChanged(transfer);
      }
    }
  }
}
