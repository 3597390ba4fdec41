/*
 * Groups static helpers that turn string resources and video data into URIs and intents and start
 * them on the caller's context. The upload flow spans two calls: startUpload opens a content
 * picker under a private request code, and the activity must pass its onActivityResult arguments
 * to handleActivityResult, which forwards the picked video to this app as a send intent.
 */
package com.norderex.flashback4dot1.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norderex.flashback4dot1.core.model.Video;

import java.text.ParseException;

/** Builds and opens the URIs and intents the screens ask for: links, help pages, share, upload. */
public final class IntentHelper {
  /** Request code of the video picker started by {@link #startUpload}. */
  private static final int PICK_UPLOAD_VIDEO = 0x5550;

  private IntentHelper() {}

  public static void viewUri(Context context, Uri uri) {
    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
  }

  public static String getUriString(Context context, int resId) {
    return context.getString(resId);
  }

  /** The URI resource with {@code value}, encoded, in its placeholder. */
  public static String formatUri(Context context, int resId, String value) {
    // The value is percent-encoded before it fills the resource's format argument, so spaces or
    // ampersands in it cannot break the URI.
    return context.getString(resId, Uri.encode(value));
  }

  /** Shares the video's title and watch link as text. */
  public static Intent createShareIntent(Activity activity, Video video) {
    return new Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_SUBJECT, video.title)
        .putExtra(Intent.EXTRA_TEXT, String.valueOf(video.watchUri));
  }

  /** The link's last path segment: NAME in /user/NAME or /NAME. */
  public static String usernameFromUri(Uri uri) {
    // A link with no path segments gives null.
    return uri.getLastPathSegment();
  }

  /** The link as an {@link InterceptedUri}, or null when it cannot be read. */
  public static InterceptedUri parseInterceptedUri(Uri uri) {
    try {
      return InterceptedUri.parse(uri);
    } catch (ParseException e) {
      // Callers get null instead of handling the checked exception.
      return null;
    }
  }

  /** Lets the user pick a video; the result goes to {@link #handleActivityResult}. */
  public static void startUpload(Activity activity) {
    activity.startActivityForResult(
        new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), PICK_UPLOAD_VIDEO);
  }

  /** Hands a picked video to this app's upload screen, as a shared video. */
  public static void handleActivityResult(
      Activity activity, int requestCode, int resultCode, Intent data) {
    // All three must hold: a cancelled pick, another request code or missing data are ignored.
    if (requestCode == PICK_UPLOAD_VIDEO && resultCode == Activity.RESULT_OK && data != null) {
      // setPackage limits the send intent to this app, so no chooser appears and no other app
      // receives the stream.
      activity.startActivity(new Intent(Intent.ACTION_SEND).setType("video/*")
          .putExtra(Intent.EXTRA_STREAM, data.getData())
          .setPackage(activity.getPackageName()));
    }
  }
}
