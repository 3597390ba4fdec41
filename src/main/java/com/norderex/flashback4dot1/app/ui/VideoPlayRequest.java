/*
 * Records a view of the video under the signed-in user by requesting the video with that user's
 * auth. It is its own UserAuthListener: a signed-out user gets no request. Both an auth error and
 * a request error are only logged, so playback is never interrupted, and a successful result is
 * ignored.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;

import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;

/**
 * Tells the server that the signed-in user watches the video, which puts it in the user's watch
 * history; nothing is done for a signed-out user.
 */
public final class VideoPlayRequest implements UserAuthListener, AsyncCallback {
  private final Video video;
  private final GDataClient gdataClient;

  public VideoPlayRequest(Video video, Activity activity, GDataClient gdataClient,
      ErrorHelper errorHelper) {
    this.video = video;
    this.gdataClient = gdataClient;
  }

  @Override
  public void onAuthenticated(UserAuth userAuth) {
    // The request carries the user's auth; this object is the callback.
    gdataClient.requestVideo(video.id, userAuth, this);
  }

  @Override
  public void onNotAuthenticated() {
  }

  @Override
  public void onAuthError(String account, Exception exception) {
    // An auth failure is logged only; nothing is shown to the user.
    L.error("Cannot record the view of " + video.id, exception);
  }

  @Override
  public void onSuccess(Object request, Object result) {
  }

  @Override
  public void onError(Object request, Exception exception) {
    L.error("Cannot record the view of " + video.id, exception);
  }
}
