/*
 * Reads the subscriptions feed and returns the editUri link of its first entry, which is the
 * handle for ending that subscription.
 */
package com.norderex.flashback4dot1.core.converter.http;

import com.norderex.flashback4dot1.core.converter.ResponseConverter;

import org.json.JSONArray;

/** Turns the user's subscriptions to one channel into the link that ends it, or null. */
public final class SubscriptionUriConverter implements ResponseConverter {
  @Override
  public Object convert(Object response) throws Exception {
    JSONArray entries = GDataJson.body(response).optJSONArray("entries");
    // A missing or empty entries array means there is no subscription, so the result is null. Only
    // the first entry is read: two entries still give the first one's link.
    return entries == null || entries.length() == 0
        ? null : GDataJson.uri(entries.getJSONObject(0), "editUri");
  }
}
