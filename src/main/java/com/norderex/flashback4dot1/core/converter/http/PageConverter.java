/*
 * Reads a feed response's JSON body and builds a Page from three parts of it, all through the
 * GDataJson helpers: the entries array, the elementsPerPage count and the nextUri link.
 */
package com.norderex.flashback4dot1.core.converter.http;

import com.norderex.flashback4dot1.core.converter.ResponseConverter;
import com.norderex.flashback4dot1.core.model.Page;

import org.json.JSONObject;

/** Turns a feed response into a {@link Page} of its entries' model objects and its next link. */
public final class PageConverter implements ResponseConverter {
  @Override
  public Object convert(Object response) throws Exception {
    JSONObject feed = GDataJson.body(response);
    // A feed without elementsPerPage gets 0 from optInt instead of failing, and a missing entries
    // array is handed on as null.
    return new Page.Builder().entries(GDataJson.entries(feed.optJSONArray("entries")))
        .elementsPerPage(feed.optInt("elementsPerPage")).nextUri(GDataJson.uri(feed, "nextUri"))
        .build();
  }
}
