/*
 * Two-outcome listener that requesters such as BitmapRequester and ChainedRequester report to;
 * both outcomes carry the request they answer.
 */
package com.norderex.flashback4dot1.core.async;

/**
 * Receives the outcome of an asynchronous request: its result, or the exception that ended it.
 */
public interface AsyncCallback {
  void onSuccess(Object request, Object result);

  void onError(Object request, Exception exception);
}
