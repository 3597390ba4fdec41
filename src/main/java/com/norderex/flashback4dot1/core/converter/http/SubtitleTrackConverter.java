/*
 * Builds the timed-text GET for one subtitle track from its video id, on the same server and path
 * as the list request. Reading the response body is delegated to the converter passed in at
 * construction, so the caller chooses the content format.
 */
package com.norderex.flashback4dot1.core.converter.http;

import com.norderex.flashback4dot1.core.converter.RequestConverter;
import com.norderex.flashback4dot1.core.converter.ResponseConverter;
import com.norderex.flashback4dot1.core.model.SubtitleTrack;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/** Requests a subtitle track's content and reads it with the given converter. */
public final class SubtitleTrackConverter implements RequestConverter, ResponseConverter {
  private final ResponseConverter contentConverter;

  public SubtitleTrackConverter(ResponseConverter contentConverter) {
    this.contentConverter = contentConverter;
  }

  @Override
  public HttpUriRequest toRequest(Object track) {
    // Only v goes into the query, without type=list; that difference is what makes this a track
    // request rather than a list request.
    return new HttpGet(SubtitleListConverter.timedTextUri()
        .appendQueryParameter("v", ((SubtitleTrack) track).videoId).build().toString());
  }

  @Override
  public Object convert(Object response) throws Exception {
    return contentConverter.convert(response);
  }
}
