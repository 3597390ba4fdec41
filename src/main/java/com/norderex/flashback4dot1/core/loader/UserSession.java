package com.norderex.flashback4dot1.core.loader;

/** The signed-in user's session handed to the tablet upload screen; callers only pass it. */
public interface UserSession {
}
