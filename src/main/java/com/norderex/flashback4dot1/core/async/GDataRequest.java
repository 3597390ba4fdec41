/*
 * Identifies one API read by address and auth. Two requests are equal when their uris and auth
 * tokens match, so requests can serve as map or cache keys.
 */
package com.norderex.flashback4dot1.core.async;

import android.net.Uri;

import com.norderex.flashback4dot1.core.model.UserAuth;

import java.util.Objects;

/** A read of the data API: the address and, for a signed-in read, the user's auth. */
public final class GDataRequest {
  public final Uri uri;
  /** Null for a public read. */
  public final UserAuth userAuth;

  /**
   * Package-private, so requests come from GDataRequestFactory or from withUri.
   */
  GDataRequest(Uri uri, UserAuth userAuth) {
    this.uri = uri;
    this.userAuth = userAuth;
  }

  /** The same kind of read (public or with the same auth) of another address, e.g. a next page. */
  public static GDataRequest withUri(Uri uri, GDataRequest previous) {
    return new GDataRequest(uri, previous == null ? null : previous.userAuth);
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof GDataRequest)) {
      return false;
    }
    GDataRequest other = (GDataRequest) object;
    // Compares tokens rather than UserAuth objects. Two public reads of one uri are equal, because
    // both tokens are null.
    return uri.equals(other.uri) && Objects.equals(token(), other.token());
  }

  @Override
  public int hashCode() {
    return Objects.hash(uri, token());
  }

  @Override
  public String toString() {
    // Only the uri, so the token stays out of printed requests.
    return uri.toString();
  }

  private String token() {
    return userAuth == null ? null : userAuth.authToken;
  }
}
