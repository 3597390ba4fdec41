/*
 * Keeps the signed-in account name in shared preferences and gets an OAuth2 token for it from the
 * platform AccountManager. Both authenticate methods read the stored name. With none stored, the
 * no-UI form reports not signed in, while the Activity form uses the device's sole Google account
 * or starts the account chooser, whose result must be passed back through onActivityResult. Every
 * token that arrives goes through signedIn, which stores a changed account before broadcasting it.
 * signOut clears the name and then tells the sign-out and state listeners.
 */
package com.norderex.flashback4dot1.core.async;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.norderex.flashback4dot1.core.model.UserAuth;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/** Signs the user in with a Google account of the platform account manager and tells listeners. */
public class UserAuthorizer {
  private static final String ACCOUNT_TYPE = "com.google";
  /** Token type asked of the account manager: an OAuth2 token for the account's email scope. */
  public static final String AUTH_TOKEN_TYPE = "oauth2:email";
  /**
   * Request code that marks the chooser's result, so onActivityResult can ignore results of other
   * requests.
   */
  static final int REQUEST_CHOOSE_ACCOUNT = 0x5551;
  /** The chosen account's name; the auto-sync adapter reads the same key. */
  private static final String KEY_ACCOUNT = "user_account";

  private final AccountManager accountManager;
  private final SharedPreferences preferences;
  /**
   * Listener sets keep registration order and ignore a listener that is added twice.
   */
  private final Set<UserAuthListener> userAuthListeners = new LinkedHashSet<>();
  private final Set<SignOutListener> signOutListeners = new LinkedHashSet<>();
  private final Set<AuthListener> authListeners = new LinkedHashSet<>();
  /**
   * The caller waiting on the account chooser. Only one is held, so a second chooser started
   * before the first returns replaces it.
   */
  private UserAuthListener chooserListener;

  public UserAuthorizer(AccountManager accountManager, SharedPreferences preferences) {
    this.accountManager = accountManager;
    this.preferences = preferences;
  }

  public boolean isSignedIn() {
    return preferences.getString(KEY_ACCOUNT, null) != null;
  }

  /** Gets the signed-in user's auth for the listener without any UI; no account: not signed in. */
  public void authenticate(UserAuthListener listener) {
    String accountName = preferences.getString(KEY_ACCOUNT, null);
    if (accountName == null) {
      listener.onNotAuthenticated();
    } else {
      requestToken(null, accountName, listener);
    }
  }

  /**
   * Like {@link #authenticate(UserAuthListener)}, but with no account chosen yet it signs in the
   * device's only Google account, or lets the user pick one in the platform account chooser.
   */
  public void authenticate(Activity activity, UserAuthListener listener) {
    String accountName = preferences.getString(KEY_ACCOUNT, null);
    if (accountName == null) {
      Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
      // Zero accounts and several accounts both go to the chooser, which lets the user add or pick
      // one. Only exactly one account is signed in directly.
      if (accounts.length != 1) {
        chooserListener = listener;
        activity.startActivityForResult(AccountManager.newChooseAccountIntent(
            null, null, new String[] {ACCOUNT_TYPE}, false, null, null, null, null),
            REQUEST_CHOOSE_ACCOUNT);
        return;
      }
      accountName = accounts[0].name;
    }
    requestToken(activity, accountName, listener);
  }

  /** Finishes a sign-in started in the account chooser; false for other requests. */
  public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    if (requestCode != REQUEST_CHOOSE_ACCOUNT) {
      return false;
    }
    UserAuthListener listener = chooserListener;
    // Cleared before the token request, so a later chooser result cannot reach this listener
    // again.
    chooserListener = null;
    if (resultCode == Activity.RESULT_OK && data != null) {
      requestToken(activity, data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME), listener);
    } else {
      listener.onNotAuthenticated();
      // A cancelled chooser concerns only the screen it was shown on.
      for (AuthListener authListener : authListeners) {
        // Identity match: only an AuthListener that is the very Activity showing the chooser hears
        // of the cancellation.
        if (authListener == activity) {
          authListener.onAuthCancelled();
        }
      }
    }
    return true;
  }

  /** Forgets the account and tells the sign-out and state listeners. */
  public void signOut() {
    // Removed first, so listeners that call isSignedIn while being notified already see false.
    // apply updates the in-memory preferences at once.
    preferences.edit().remove(KEY_ACCOUNT).apply();
    for (SignOutListener listener : signOutListeners) {
      listener.onSignOut();
    }
    for (UserAuthListener listener : userAuthListeners) {
      listener.onNotAuthenticated();
    }
  }

  /** Tells the listener of every sign-in and sign-out, and now of the current state. */
  public void addUserAuthListener(UserAuthListener listener) {
    userAuthListeners.add(listener);
    // Calls the new listener right away with the current state, using the path that shows no UI.
    authenticate(listener);
  }

  public void addSignOutListener(SignOutListener listener) {
    signOutListeners.add(listener);
  }

  public void addListener(AuthListener listener) {
    authListeners.add(listener);
  }

  public void removeListener(AuthListener listener) {
    authListeners.remove(listener);
  }

  private void requestToken(Activity activity, String accountName, UserAuthListener listener) {
    // With no Handler given, AccountManager runs this callback on the main thread.
    AccountManagerCallback<Bundle> callback = future -> {
      try {
        String token = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
        if (token == null) {
          throw new AuthenticatorException("No token for " + accountName);
        }
        signedIn(activity, new UserAuth(accountName, null, token, AUTH_TOKEN_TYPE), listener);
      } catch (OperationCanceledException e) {
        // The user declined or the request was cancelled; this counts as not signed in rather than
        // as an error.
        listener.onNotAuthenticated();
      } catch (IOException | AuthenticatorException e) {
        listener.onAuthError(accountName, e);
      }
    };
    Account account = new Account(accountName, ACCOUNT_TYPE);
    if (activity != null) {
      // With an Activity, the platform may show its own consent screen from it before returning
      // the token.
      accountManager.getAuthToken(account, AUTH_TOKEN_TYPE, null, activity, callback, null);
    } else {
      // Without an Activity, notifyAuthFailure is true: if the user must approve access, the
      // platform posts a notification instead of showing a screen.
      accountManager.getAuthToken(account, AUTH_TOKEN_TYPE, null, true, callback, null);
    }
  }

  private void signedIn(Activity activity, UserAuth userAuth, UserAuthListener listener) {
    // Compares against the stored name. The first sign-in, with nothing stored, and a switch to
    // another account both count as new; a repeat token request for the same account does not.
    boolean newAccount = !userAuth.account.equals(preferences.getString(KEY_ACCOUNT, null));
    if (newAccount) {
      preferences.edit().putString(KEY_ACCOUNT, userAuth.account).apply();
    }
    listener.onAuthenticated(userAuth);
    // State listeners and AuthListeners hear only of an account change. A caller that is also a
    // state listener therefore hears onAuthenticated twice for a new account.
    if (newAccount) {
      for (UserAuthListener stateListener : userAuthListeners) {
        stateListener.onAuthenticated(userAuth);
      }
      for (AuthListener authListener : authListeners) {
        authListener.onAuthorized(activity, userAuth);
      }
    }
  }
}
