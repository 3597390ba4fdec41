/*
 * Reads the response's JSON body and turns its playlist member into a Playlist. getJSONObject
 * throws when that member is missing, which fails the request.
 */
package com.norderex.flashback4dot1.core.converter.http;

import com.norderex.flashback4dot1.core.converter.ResponseConverter;

/** Turns a playlist's feed into the {@code Playlist} that heads it. */
public final class PlaylistConverter implements ResponseConverter {
  @Override
  public Object convert(Object response) throws Exception {
    return GDataJson.playlist(GDataJson.body(response).getJSONObject("playlist"));
  }
}
