/*
 * Reads the whole entity of an HTTP response into a byte array and returns it undecoded, leaving
 * decoding to whoever receives the result.
 */
package com.norderex.flashback4dot1.core.converter.http;

import com.norderex.flashback4dot1.core.converter.ResponseConverter;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/** Hands on an HTTP response body as raw bytes (the image loader's data before decoding). */
public final class VideoInfoConverter implements ResponseConverter {
  @Override
  public Object convert(Object response) throws Exception {
    // The bytes must be read fully here, because the requester consumes the entity once convert
    // returns.
    return EntityUtils.toByteArray(((HttpResponse) response).getEntity());
  }
}
