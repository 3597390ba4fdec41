/*
 * Maps the body's entries array through GDataJson; when the body has no such array, the result is
 * an empty list.
 */
package com.norderex.flashback4dot1.core.converter.http;

import com.norderex.flashback4dot1.core.converter.ResponseConverter;

/** Turns a list response (categories, username suggestions, batch results) into a List. */
public final class EntryListConverter implements ResponseConverter {
  @Override
  public Object convert(Object response) throws Exception {
    return GDataJson.entries(GDataJson.body(response).optJSONArray("entries"));
  }
}
