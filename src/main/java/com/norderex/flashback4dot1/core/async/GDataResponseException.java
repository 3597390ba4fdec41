/*
 * Carries an HTTP failure status together with the error code read from the response body, so
 * callers can tell a missing-username failure apart from other errors without parsing the body
 * again. The body is parsed once, in the constructor.
 */
package com.norderex.flashback4dot1.core.async;

import org.apache.http.client.HttpResponseException;
import org.json.JSONException;
import org.json.JSONObject;

/** An error answer of the data API: its HTTP status and the error code its body names. */
public final class GDataResponseException extends HttpResponseException {
  /** The body's error code for an account that has no channel username yet. */
  static final String SIGNUP_REQUIRED = "signupRequired";

  /** The body's {@code error.code}; null when the body names none. */
  private final String errorCode;

  public GDataResponseException(int statusCode, String reason, String body) {
    super(statusCode, reason);
    this.errorCode = codeOf(body);
  }

  /** Whether the account must first create its channel username (see CreateUsernameDialog). */
  public boolean containsSignupRequiredError() {
    return SIGNUP_REQUIRED.equals(errorCode);
  }

  /**
   * Reads error.code from a body such as {"error":{"code":"signupRequired"}}. A null body, text
   * that is not JSON, or a body without that object or field all give null rather than an
   * exception.
   */
  private static String codeOf(String body) {
    try {
      JSONObject error = new JSONObject(body).optJSONObject("error");
      return error == null ? null : error.optString("code", null);
    } catch (JSONException | NullPointerException e) {
      return null;
    }
  }
}
