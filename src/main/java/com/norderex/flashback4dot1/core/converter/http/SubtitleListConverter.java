/*
 * Handles both ends of fetching a video's subtitle list. toRequest builds the GET for a video id's
 * timed-text list. convert runs the response through an XML pull parser and collects the lang_code
 * of every track element, in document order. timedTextUri is shared with SubtitleTrackConverter,
 * so list and track requests go to the same server and path.
 */
package com.norderex.flashback4dot1.core.converter.http;

import android.net.Uri;
import android.util.Xml;

import com.norderex.flashback4dot1.core.converter.RequestConverter;
import com.norderex.flashback4dot1.core.converter.ResponseConverter;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.xmlpull.v1.XmlPullParser;

/** Requests a video's subtitle list and reads each track's language code. */
public final class SubtitleListConverter implements RequestConverter, ResponseConverter {
  /**
   * The subtitle service: {@code flashback.server} (default http://video.google.com) with path
   * /api/timedtext. The list of a video is GET /api/timedtext?type=list&v=VIDEO_ID, answered with
   * {@code <transcript_list><track lang_code="en" .../>...</transcript_list>}; a track is
   * GET /api/timedtext?v=VIDEO_ID, answered with the track's content.
   */
  static Uri.Builder timedTextUri() {
    // The system property is read on every call, so changing it redirects the next request to
    // another server.
    return Uri.parse(System.getProperty("flashback.server", "http://video.google.com"))
        .buildUpon().path("/api/timedtext");
  }

  @Override
  public HttpUriRequest toRequest(Object videoId) {
    return new HttpGet(timedTextUri().appendQueryParameter("type", "list")
        .appendQueryParameter("v", (String) videoId).build().toString());
  }

  @Override
  public Object convert(Object response) throws Exception {
    XmlPullParser parser = Xml.newPullParser();
    // A null encoding lets the parser detect the encoding from the document itself.
    parser.setInput(((HttpResponse) response).getEntity().getContent(), null);
    ArrayList languages = new ArrayList();
    for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
      // Only start tags named track count; enclosing elements such as transcript_list are passed
      // over.
      if (event == XmlPullParser.START_TAG && parser.getName().equals("track")) {
        // A track without lang_code adds null, so the list always has one item per track element.
        languages.add(parser.getAttributeValue(null, "lang_code"));
      }
    }
    return languages;
  }
}
