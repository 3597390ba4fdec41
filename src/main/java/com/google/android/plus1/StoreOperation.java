/*
 * Describes one +1 change to a uri. applyTo writes its effect into a store, and
 * ApiaryPlusOneApi.write sends it to the server.
 */
package com.google.android.plus1;

import android.net.Uri;

import java.io.IOException;

/**
 * A pending +1 change: the uri and whether it is now +1'd.
 */
public final class StoreOperation {
  public final Uri uri;
  public final boolean plusOned;

  public StoreOperation(Uri uri, boolean plusOned) {
    this.uri = uri;
    this.plusOned = plusOned;
  }

  /**
   * Puts the uri's result after this change into the store. A stored result keeps its annotations
   * and label, and its count moves by one if its +1 state changes; without one the count is 1 or 0.
   */
  public final void applyTo(PlusOneStore store) throws IOException, PlusOneException {
    PlusOneResult old = store.getResult(uri);
    if (old == null) {
      store.putResult(uri, new PlusOneResult(uri, plusOned, null));
      return;
    }
    // A null plusOned in the stored result counts as not +1'd.
    boolean wasPlusOned = Boolean.TRUE.equals(old.plusOned);
    // For example, a stored count of 5 that was +1'd becomes 4 when this un-+1s. When the state
    // does not change, the count stays 5.
    int count = old.totalCount + (plusOned ? 1 : 0) - (wasPlusOned ? 1 : 0);
    store.putResult(uri, new PlusOneResult(uri, plusOned, old.annotations, count, old.label));
  }
}
