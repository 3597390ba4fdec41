/*
 * Two-outcome listener like AsyncCallback, used by ActivityCallback; onResult gets the request and
 * its result.
 */
package com.norderex.flashback4dot1.core.async;

/**
 * Receives the outcome of a lookup whose result may be empty (an {@link Optional}).
 */
public interface Callback {
  void onResult(Object request, Object result);

  void onError(Object request, Exception exception);
}
