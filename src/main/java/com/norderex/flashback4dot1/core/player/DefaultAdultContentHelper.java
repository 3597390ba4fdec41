/*
 * Gates a restricted video behind a one-time age confirmation stored in SharedPreferences, then
 * signs the user in and asks GDataClient for the video with their credentials. Every outcome
 * reaches the caller's AsyncCallback. It gets either the video request's result or an error keyed
 * by the video id, sent when the user declines, is not signed in or sign-in fails.
 */
package com.norderex.flashback4dot1.core.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;

import java.util.concurrent.CancellationException;

/** The age check of a restricted video: confirmed once, then fetched as the user sees it. */
public final class DefaultAdultContentHelper {
  private static final String CONFIRMED = "adult_content_confirmed";

  private final Activity activity;
  private final SharedPreferences preferences;
  private final UserAuthorizer userAuthorizer;
  private final GDataClient gdataClient;

  public DefaultAdultContentHelper(Activity activity, SharedPreferences preferences,
      UserAuthorizer userAuthorizer, GDataClient gdataClient) {
    this.activity = activity;
    this.preferences = preferences;
    this.userAuthorizer = userAuthorizer;
    this.gdataClient = gdataClient;
  }

  /** Delivers the video as the signed-in user sees it, or an error when the check is not passed. */
  void confirm(Video video, AsyncCallback callback) {
    // Once confirmed, later calls skip the dialog. The flag is stored before fetching, so it stays
    // set even if the fetch fails.
    if (preferences.getBoolean(CONFIRMED, false)) {
      fetch(video, callback);
      return;
    }
    // The negative button only cancels the dialog. The cancel listener, which also hears the back
    // key, reports a CancellationException, so every way of declining ends in the same error.
    new AlertDialog.Builder(activity).setMessage(R.string.player_adult_content)
        .setPositiveButton(R.string.player_adult_content_confirm, (dialog, which) -> {
          preferences.edit().putBoolean(CONFIRMED, true).apply();
          fetch(video, callback);
        })
        .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
        .setOnCancelListener(dialog -> callback.onError(video.id, new CancellationException()))
        .show();
  }

  private void fetch(Video video, AsyncCallback callback) {
    userAuthorizer.authenticate(activity, new UserAuthListener() {
      @Override
      public void onAuthenticated(UserAuth userAuth) {
        gdataClient.requestVideo(video.id, userAuth, callback);
      }

      @Override
      public void onNotAuthenticated() {
        // Not being signed in is reported as a cancellation, the same as declining the dialog.
        callback.onError(video.id, new CancellationException());
      }

      @Override
      public void onAuthError(String accountName, Exception exception) {
        callback.onError(video.id, exception);
      }
    });
  }
}
