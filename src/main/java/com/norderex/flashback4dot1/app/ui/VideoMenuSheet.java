/*
 * Adds a video to the user's watch later list once sign-in gives a UserAuth, then reports the
 * outcome. The sheet is also the AsyncCallback for that request: a success shows a short toast,
 * and a failure goes to the inherited errorHelper. The callback is wrapped for the activity passed
 * in.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.widget.Toast;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.ui.BaseActivityDialog;
import com.norderex.flashback4dot1.core.utils.Util;

/** The video menu's "add to watch later": adds the video once the user is signed in. */
public final class VideoMenuSheet extends BaseActivityDialog implements AsyncCallback {
  private final Video video;
  private final Activity activity;
  private final GDataClient gdataClient;

  public VideoMenuSheet(Video video, Activity activity, GDataClient gdataClient,
      ErrorHelper errorHelper) {
    super(errorHelper);
    this.video = video;
    this.activity = activity;
    this.gdataClient = gdataClient;
  }

  @Override
  public void onAuthenticated(UserAuth userAuth) {
    // Runs once per authentication. Each call sends another add request for the same video.
    gdataClient.addToWatchLater(video.id, userAuth, AsyncCallbacks.forActivity(activity, this));
  }

  @Override
  public void onSuccess(Object request, Object result) {
    // The result is not read; any success shows the same toast.
    Util.showToast(activity, R.string.added_to_watch_later, Toast.LENGTH_SHORT);
  }

  @Override
  public void onError(Object request, Exception exception) {
    // The message comes from ErrorHelper.errorMessage, network or generic.
    errorHelper.showError(exception);
  }
}
