// Stands in for the TV remote library's SSDP id: the uid a TV screen announces on the local network.
package com.google.android.ytremote.model;

/** The uid a screen announces over SSDP; two ids are equal when their uids are. */
public final class SsdpId {
  private final String uid;

  public SsdpId(String uid) {
    this.uid = uid;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof SsdpId && uid.equals(((SsdpId) other).uid);
  }

  @Override
  public int hashCode() {
    return uid.hashCode();
  }

  @Override
  public String toString() {
    return uid;
  }
}
