package com.norderex.flashback4dot1.core.async;

/** The requester that loaders and data clients hand out. */
public interface AsyncRequestQueue extends RequestDispatcher {
}
