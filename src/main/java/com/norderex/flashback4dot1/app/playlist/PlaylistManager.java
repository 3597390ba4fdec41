package com.norderex.flashback4dot1.app.playlist;

/** The app's playlist manager; its only caller holds it without using it. */
public final class PlaylistManager {
}
