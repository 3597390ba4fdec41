/*
 * Looks up the system ConnectivityManager once at construction, then asks it for the active
 * network on each isOnline call, so the answer is never cached.
 */
package com.norderex.flashback4dot1.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells whether the device has a connected network, from the ConnectivityManager. */
public final class NetworkStatus {
  private final ConnectivityManager connectivityManager;

  public NetworkStatus(Context context) {
    this.connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  public boolean isOnline() {
    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    // No active network gives null, which reads as offline; a network that exists but is still
    // connecting also reads as offline.
    return info != null && info.isConnected();
  }
}
