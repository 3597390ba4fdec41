/*
 * Reads the response body as JSON and maps the single entry it holds to a model object through
 * GDataJson.
 */
package com.norderex.flashback4dot1.core.converter.http;

import com.norderex.flashback4dot1.core.converter.ResponseConverter;

import org.json.JSONObject;

/** Turns a one-entry response into its model object; an empty answer (a delete) gives null. */
public final class EntryConverter implements ResponseConverter {
  @Override
  public Object convert(Object response) throws Exception {
    JSONObject entry = GDataJson.body(response);
    return entry == null ? null : GDataJson.entry(entry);
  }
}
