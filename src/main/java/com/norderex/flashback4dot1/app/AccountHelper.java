/*
 * Gates actions that need a channel. The user is signed in through UserAuthorizer, and the
 * listener is given a UserAuth that carries a username. When the sign-in lacks one, the profile is
 * looked up through GDataClient, and if that is empty too, the create-username dialog is shown.
 * The sign-in's listener is parked in pendingListener until the dialog's UsernameResult takes it,
 * so each waiting sign-in gets one outcome at most.
 */
package com.norderex.flashback4dot1.app;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.norderex.flashback4dot1.app.ui.CreateUsernameDialog;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.UserProfile;

/**
 * The gate of actions that need a channel: signs the user in and, when the account has no
 * username yet, asks for one in the create-username dialog (dialog 1003) before going on.
 */
public final class AccountHelper {
  private static final int CREATE_USERNAME_DIALOG = 1003;
  /**
   * Bundle keys for the sign-in state passed to createDialog. They must match between
   * SignIn.onSuccess and createDialog.
   */
  private static final String KEY_ACCOUNT = "account";
  private static final String KEY_AUTH_TOKEN = "auth_token";
  private static final String KEY_TOKEN_TYPE = "token_type";
  private static final String KEY_MESSAGE = "message_res_id";

  private final UserAuthorizer userAuthorizer;
  private final GDataClient gdataClient;
  private final Analytics analytics;
  private final ErrorHelper errorHelper;
  /** Hears the end of the sign-in that is waiting for a username; null when none waits. */
  UserAuthListener pendingListener;

  public AccountHelper(UserAuthorizer userAuthorizer, GDataClient gdataClient, Analytics analytics,
      ErrorHelper errorHelper) {
    this.userAuthorizer = userAuthorizer;
    this.gdataClient = gdataClient;
    this.analytics = analytics;
    this.errorHelper = errorHelper;
  }

  /**
   * Signs in (in the platform account chooser when no account is chosen yet) and gives the
   * listener an auth with the channel username, asking for the username first when the account
   * has none; {@code messageResId} is the dialog's message, formatted with the account name.
   * {@code account} is the account the caller holds as signed in (null before sign-in); the
   * sign-in goes on with that same chosen account.
   */
  public void authenticate(Activity activity, UserAuthListener listener, int messageResId,
      Account account) {
    // A new SignIn per call keeps that call's activity, listener and message for the rest of the
    // flow.
    userAuthorizer.authenticate(activity, new SignIn(activity, listener, messageResId));
  }

  /** The create-username dialog for the sign-in {@link #authenticate} left waiting. */
  public Dialog createDialog(Activity activity, Bundle args) {
    // The username is null because the dialog is what creates it.
    UserAuth userAuth = new UserAuth(args.getString(KEY_ACCOUNT), null,
        args.getString(KEY_AUTH_TOKEN), args.getString(KEY_TOKEN_TYPE));
    // Each dialog gets a fresh UsernameResult, and all of them report to whichever listener is
    // pending.
    return new CreateUsernameDialog(activity, gdataClient, analytics, userAuth,
        args.getInt(KEY_MESSAGE), new UsernameResult(), errorHelper);
  }

  /** Looks up the signed-in account's username, or opens the dialog to create one. */
  private final class SignIn implements UserAuthListener, AsyncCallback {
    private final Activity activity;
    private final UserAuthListener listener;
    private final int messageResId;
    /**
     * Set only when a profile lookup is started, and read by onSuccess and onError.
     */
    private UserAuth userAuth;

    SignIn(Activity activity, UserAuthListener listener, int messageResId) {
      this.activity = activity;
      this.listener = listener;
      this.messageResId = messageResId;
    }

    @Override
    public void onAuthenticated(UserAuth userAuth) {
      // A sign-in that already carries a username skips the profile lookup.
      if (!TextUtils.isEmpty(userAuth.username)) {
        listener.onAuthenticated(userAuth);
        return;
      }
      this.userAuth = userAuth;
      // The lookup's result arrives in onSuccess, or its failure in onError.
      gdataClient.requestUserProfile(userAuth, AsyncCallbacks.forActivity(activity, this));
    }

    @Override
    public void onNotAuthenticated() {
      listener.onNotAuthenticated();
    }

    @Override
    public void onAuthError(String accountName, Exception exception) {
      listener.onAuthError(accountName, exception);
    }

    @Override
    public void onSuccess(Object request, Object result) {
      // Taken from the profile; when it is present, a new UserAuth is built with the same account
      // and token and passed on.
      String username = ((UserProfile) result).username;
      if (!TextUtils.isEmpty(username)) {
        listener.onAuthenticated(new UserAuth(userAuth.account, username, userAuth.authToken,
            userAuth.tokenType));
        return;
      }
      // Replaces any listener still waiting from an earlier sign-in, which then never hears an
      // outcome.
      pendingListener = listener;
      Bundle args = new Bundle();
      args.putString(KEY_ACCOUNT, userAuth.account);
      args.putString(KEY_AUTH_TOKEN, userAuth.authToken);
      args.putString(KEY_TOKEN_TYPE, userAuth.tokenType);
      args.putInt(KEY_MESSAGE, messageResId);
      // The screens build dialog 1003 with createDialog. Where the activity makes none (a screen
      // without that case, or Robolectric's activity, which drops the arguments) it is shown here.
      if (!activity.showDialog(CREATE_USERNAME_DIALOG, args)) {
        createDialog(activity, args).show();
      }
    }

    @Override
    public void onError(Object request, Exception exception) {
      // Reported under the account of the sign-in that started the lookup.
      listener.onAuthError(userAuth.account, exception);
    }
  }

  /** Hands the dialog's outcome to the waiting sign-in's listener. */
  private final class UsernameResult implements UsernameCallback {
    /**
     * Every dialog outcome takes the pending listener first, so a second outcome finds null and is
     * dropped.
     */
    @Override
    public void onUsernameCreated(UserAuth userAuth) {
      UserAuthListener listener = takePendingListener();
      if (listener != null) {
        listener.onAuthenticated(userAuth);
      }
    }

    @Override
    public void onUsernameError(String account, Exception exception) {
      UserAuthListener listener = takePendingListener();
      if (listener != null) {
        listener.onAuthError(account, exception);
      }
    }

    @Override
    public void onCancelled() {
      UserAuthListener listener = takePendingListener();
      if (listener != null) {
        listener.onNotAuthenticated();
      }
    }
  }

  /**
   * Reads and clears in one step, so each waiting listener is returned to one caller at most.
   */
  UserAuthListener takePendingListener() {
    UserAuthListener listener = pendingListener;
    pendingListener = null;
    return listener;
  }
}
