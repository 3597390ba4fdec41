package com.norderex.flashback4dot1.app.ui;

/**
 * Determines whether a long click on a playlist can be handled.
 */
public interface PlaylistLongClickHandler {

    /**
     * @return {@code true} if this handler can handle the long click;
     *          {@code false} otherwise.
     */
    boolean canHandleLongClick();
}
