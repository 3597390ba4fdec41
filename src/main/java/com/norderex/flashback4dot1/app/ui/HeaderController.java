/*
 * Fills a channel header for a signed-in user. setUserAuth shows the username at once and asks the
 * GData client for the profile, which onSuccess hands to the header. Errors go to the ErrorHelper.
 * clear empties the header and nulls userAuth, so answers that arrive afterwards are dropped.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.view.View;

import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.UserProfile;

/** The header of the signed-in user's own channel: loads the user's profile into it. */
public final class HeaderController implements AsyncCallback {
  private final Activity activity;
  private final GDataClient gdataClient;
  private final ErrorHelper errorHelper;
  private final ChannelHeader header;
  /** The user shown; null after clear(), which drops the answers still to come. */
  private UserAuth userAuth;

  public HeaderController(Activity activity, View root, GDataClient gdataClient,
      ImageClient imageClient, ErrorHelper errorHelper) {
    this.activity = activity;
    this.gdataClient = gdataClient;
    this.errorHelper = errorHelper;
    // The header gets the same clients; this controller only adds the profile request on top.
    header = new ChannelHeader(activity, root, gdataClient, imageClient, errorHelper);
  }

  public void setUserAuth(UserAuth userAuth) {
    this.userAuth = userAuth;
    // userAuth.username is read at once, so userAuth must not be null.
    header.setUsername(userAuth.username);
    gdataClient.requestUserProfile(userAuth, AsyncCallbacks.forActivity(activity, this));
  }

  public void clear() {
    userAuth = null;
    header.clear();
  }

  @Override
  public void onSuccess(Object request, Object result) {
    if (userAuth != null) {
      header.showProfile((UserProfile) result);
    }
  }

  @Override
  public void onError(Object request, Exception exception) {
    if (userAuth != null) {
      errorHelper.showError(exception);
    }
  }
}
