/*
 * Declares the mapping from a request key to the HTTP request that fetches it.
 */
package com.norderex.flashback4dot1.core.converter;

import org.apache.http.client.methods.HttpUriRequest;

/** Turns a request key into the HTTP request that fetches it. */
public interface RequestConverter {
  HttpUriRequest toRequest(Object key);
}
