/*
 * Turns exceptions and string resources into long toasts on the given Context. errorMessage
 * separates network failures from everything else, and isHttpStatus lets callers test for a given
 * HTTP error status.
 */
package com.norderex.flashback4dot1.core;

import android.content.Context;
import android.widget.Toast;

import com.norderex.flashback4dot1.R;

import java.io.IOException;

import org.apache.http.client.HttpResponseException;

/** Shows errors to the user as toasts and turns exceptions into messages. */
public final class ErrorHelper {
  private final Context context;

  public ErrorHelper(Context context) {
    this.context = context;
  }

  /** Whether the exception is an HTTP error response with the given status code. */
  public static boolean isHttpStatus(Exception e, int statusCode) {
    // Any other exception type, or a different status, gives false.
    return e instanceof HttpResponseException
        && ((HttpResponseException) e).getStatusCode() == statusCode;
  }

  public void showError(int resId) {
    Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
  }

  public void showError(Exception e) {
    Toast.makeText(context, errorMessage(e), Toast.LENGTH_LONG).show();
  }

  /** A network failure gets the network message; an error response or anything else the generic one. */
  public String errorMessage(Exception e) {
    // HttpResponseException is itself an IOException, so it is excluded explicitly. A socket
    // timeout gets the network message, while an HTTP 404 response gets the generic one.
    boolean network = e instanceof IOException && !(e instanceof HttpResponseException);
    return context.getString(network ? R.string.error_network : R.string.error_generic);
  }
}
