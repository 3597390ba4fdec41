/*
 * Talks to the +1 server over HTTP with JSON bodies, and is the PlusOneSource the fetcher loads
 * from. getResults, getAccount and write each build a JSON request, send it through call, and turn
 * the reply into PlusOneResult or AccountState values. Any JSONException becomes a
 * PlusOneException. call fetches the account's token before each request, and on a 401 it
 * invalidates that token. A missing or refused token surfaces as PlusOneAuthException, whose
 * resolve asks again with an activity so the user can grant access.
 */
package com.google.android.plus1;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.common.base.Supplier;
import com.google.common.io.ByteStreams;
import com.norderex.flashback4dot1.core.async.Callback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The +1 server's client: the account's state, results for uris and +1 changes, as JSON over HTTP.
 */
public final class ApiaryPlusOneApi implements PlusOneSource {
  /** The auth token type asked of the AccountManager for the account. */
  public static final String AUTH_SCOPE = "oauth2:plusone";
  /** The base when the system property {@code flashback.server} is not set. */
  private static final String DEFAULT_BASE = "https://plusone.invalid";

  private final AccountManager accountManager;
  private final Account account;
  /**
   * Read on every request, so a changed key is picked up without building a new api.
   */
  private final Supplier developerKey;
  private final String packageName;
  /**
   * Read on every request, like the developer key, and sent as X-Client-Id.
   */
  private final Supplier clientId;

  /**
   * Without an account the requests carry no token: results then come unpersonalized and
   * getAccount fails with a PlusOneAuthException. The package manager is not used, as the server
   * checks no app signature.
   */
  public ApiaryPlusOneApi(AccountManager accountManager, Account account, Supplier developerKey,
      PackageManager packageManager, String packageName, Supplier clientId) {
    this.accountManager = accountManager;
    this.account = account;
    this.developerKey = developerKey;
    this.packageName = packageName;
    this.clientId = clientId;
  }

  /**
   * Sends every uri in one POST and keys the answer by each result's own parsed uri. Uris the
   * server leaves out are absent from the map, and a uri listed twice keeps the later result.
   */
  @Override
  public final Map getResults(Set<Uri> uris) throws IOException, PlusOneException {
    try {
      JSONArray list = new JSONArray();
      for (Uri uri : uris) {
        list.put(uri.toString());
      }
      // The request body is {"uris": [...]}. A reply without a "results" array throws
      // JSONException, which is rethrown below as a PlusOneException.
      JSONArray results = call("POST", "/plusone/results", new JSONObject().put("uris", list))
          .getJSONArray("results");
      Map found = new HashMap();
      for (int i = 0; i < results.length(); i++) {
        PlusOneResult result = result(results.getJSONObject(i));
        found.put(result.uri, result);
      }
      return found;
    } catch (JSONException e) {
      // Only the JSON message is kept; the JSONException itself is not attached as the cause.
      throw new PlusOneException("bad +1 results: " + e.getMessage());
    }
  }

  /**
   * A GET with no body. getBoolean makes "optedIn" required, so a reply without it fails as a bad
   * account; the name and picture fall back to null.
   */
  @Override
  public final AccountState getAccount() throws IOException, PlusOneException {
    try {
      JSONObject json = call("GET", "/plusone/account", null);
      return new AccountState(json.getBoolean("optedIn"), json.optString("displayName", null),
          json.optString("thumbnailUrl", null));
    } catch (JSONException e) {
      throw new PlusOneException("bad +1 account: " + e.getMessage());
    }
  }

  @Override
  public final PlusOneResult write(StoreOperation operation)
      throws IOException, PlusOneException {
    try {
      // The request body is {"uri": ..., "plusOned": ...}. The server's reply is read as the uri's
      // single updated result.
      return result(call("POST", "/plusone/change", new JSONObject()
          .put("uri", operation.uri.toString()).put("plusOned", operation.plusOned)));
    } catch (JSONException e) {
      throw new PlusOneException("bad +1 change: " + e.getMessage());
    }
  }

  /**
   * Requires "uri", "plusOned" and "totalCount" in the JSON, and any one missing throws. The
   * annotations and label are always null here, so they never come from the server.
   */
  private static PlusOneResult result(JSONObject json) throws JSONException {
    return new PlusOneResult(Uri.parse(json.getString("uri")), json.getBoolean("plusOned"), null,
        json.getInt("totalCount"), null);
  }

  /**
   * Sends the request under the server base, with the account's token when there is an account.
   * A 401 drops the token from the AccountManager and fails with a PlusOneAuthException.
   */
  private JSONObject call(String method, String path, JSONObject body)
      throws IOException, PlusOneException, JSONException {
    // The token is fetched before any connection opens, so a token failure throws without sending
    // a request.
    String token = account == null ? null : token();
    // The path is appended to the base as is, so the property must hold a base without a trailing
    // slash. The property is read on each call.
    HttpURLConnection connection = (HttpURLConnection) new URL(
        System.getProperty("flashback.server", DEFAULT_BASE) + path).openConnection();
    try {
      connection.setRequestMethod(method);
      connection.setRequestProperty("X-Developer-Key", (String) developerKey.get());
      connection.setRequestProperty("X-Client-Id", (String) clientId.get());
      connection.setRequestProperty("X-Package", packageName);
      if (token != null) {
        connection.setRequestProperty("Authorization", "Bearer " + token);
      }
      // Only requests with a body turn on output; the account GET sends none.
      if (body != null) {
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
          out.write(body.toString().getBytes(UTF_8));
        }
      }
      // Reading the response code is what sends the request and waits for the reply.
      int status = connection.getResponseCode();
      if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
        // Invalidating the refused token makes the next blockingGetAuthToken fetch a new one
        // rather than hand back the cached one.
        if (token != null) {
          accountManager.invalidateAuthToken(account.type, token);
        }
        // Thrown on a 401 even without an account. resolve then reports this exception to the
        // callback with a null account.
        throw new PlusOneAuthException(accountManager, account, "the +1 server refused the token");
      }
      // Any 2xx counts as success. For a 204 with an empty body, text is "" and new JSONObject("")
      // throws JSONException, which the public methods turn into a PlusOneException.
      boolean ok = status / 100 == 2;
      // The error stream can be null when the server sends no body, and the text then stays empty.
      InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
      String text = in == null ? "" : new String(ByteStreams.toByteArray(in), UTF_8);
      if (!ok) {
        throw new PlusOneException("+1 server answered " + status + ": " + text);
      }
      return new JSONObject(text);
    } finally {
      // Runs on every path, including the auth and HTTP exceptions thrown above.
      connection.disconnect();
    }
  }

  /**
   * Blocks until the AccountManager answers, so it must not run on the main thread. A null token
   * and the three checked failures both end in a PlusOneAuthException.
   */
  private String token() throws PlusOneAuthException {
    Exception cause = null;
    try {
      String token = accountManager.blockingGetAuthToken(account, AUTH_SCOPE, true);
      if (token != null) {
        return token;
      }
    } catch (OperationCanceledException | AuthenticatorException | IOException e) {
      cause = e;
    }
    PlusOneAuthException failure =
        new PlusOneAuthException(accountManager, account, "no +1 token for the account");
    // The cause stays null when the AccountManager returned a null token without throwing.
    failure.initCause(cause);
    throw failure;
  }

  /**
   * No token could be had for the account, or the server refused it; resolve lets the user act.
   */
  public static class PlusOneAuthException extends PlusOneException {
    /**
     * Kept so that resolve can ask for a token for the same account again.
     */
    private final AccountManager accountManager;
    private final Account account;

    PlusOneAuthException(AccountManager accountManager, Account account, String message) {
      super(message);
      this.accountManager = accountManager;
      this.account = account;
    }

    /**
     * Asks for a token again with the activity, so the AccountManager can prompt the user. The
     * callback gets the account and the token, or the error (this exception without an account).
     */
    public void resolve(Activity activity, Callback callback) {
      // With no account there is nothing to ask for, so the error goes straight to the callback
      // with a null account.
      if (account == null) {
        callback.onError(null, this);
        return;
      }
      // Passing the activity lets the AccountManager start its own prompt. With a null handler the
      // AccountManager runs the callback on the main thread.
      accountManager.getAuthToken(account, AUTH_SCOPE, null, activity, future -> {
        try {
          // The future is done by the time this callback runs. Only the three checked
          // AccountManager failures are caught and passed to onError.
          callback.onResult(account, future.getResult().getString(AccountManager.KEY_AUTHTOKEN));
        } catch (OperationCanceledException | AuthenticatorException | IOException e) {
          callback.onError(account, e);
        }
      }, null);
    }
  }
}
