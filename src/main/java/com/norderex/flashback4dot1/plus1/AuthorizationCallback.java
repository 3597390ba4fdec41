package com.norderex.flashback4dot1.plus1;

/** Waits on a +1 authorization; its callers only hold and pass it on. */
public interface AuthorizationCallback {
}
