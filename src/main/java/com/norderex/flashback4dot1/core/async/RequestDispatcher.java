/*
 * Declares one asynchronous request whose outcome arrives through a callback under the same key.
 */
package com.norderex.flashback4dot1.core.async;

/** Runs a request by its key and reports the result, or the failure, to the callback. */
public interface RequestDispatcher {
  void request(Object key, AsyncCallback callback);
}
