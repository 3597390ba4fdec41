/*
 * Receives the end of a sign-in: the activity it ran on with the signed-in account's auth, or a
 * cancel with no data.
 */
package com.norderex.flashback4dot1.core.async;

import android.app.Activity;
import com.norderex.flashback4dot1.core.model.UserAuth;

/** Hears how a sign-in started on an activity ended: an account signed in, or it was cancelled. */
public interface AuthListener {
  void onAuthorized(Activity activity, UserAuth userAuth);

  void onAuthCancelled();
}
