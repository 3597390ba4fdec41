/*
 * Declares loading a video by id with an asynchronous callback, along with enabling and clearing
 * the loader.
 */
package com.norderex.flashback4dot1.core.loader;

import com.norderex.flashback4dot1.core.async.AsyncCallback;

public interface VideoLoader {
    public void setEnabled(boolean enabled);

    public void clear();

    public void loadVideo(String videoId, AsyncCallback callback);
}
